/* Stand-in for the NetView platform's file upload event (not served). */
package com.obviro.web.component.input.events;

import com.obviro.web.component.input.model.InputFileData;

import java.util.List;

public class FileActionEvent {
	private final List<InputFileData> queue;

	public FileActionEvent(List<InputFileData> queue) {
		this.queue = queue;
	}

	/** the files uploaded */
	public List<InputFileData> getCurrentQueue() {
		return queue;
	}
}
