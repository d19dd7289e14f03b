/* Stand-in for the NetView platform's file upload builder (not served): the host hands the uploaded files to the action listener as a FileActionEvent. */
package com.obviro.netview.ui.composite.file;

import com.obviro.web.component.builders.base.AbstractBuilder;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;

public class InputFileUpload extends AbstractBuilder<InputFileUpload, HtmlPanelGroup> {
	public enum FileTypes {
		IMAGES
	}

	public InputFileUpload(String id) {
		super(new HtmlPanelGroup());
		id(id);
	}

	public InputFileUpload fileTypes(FileTypes types) {
		return attr("fileTypes", types);
	}

	public InputFileUpload autoStart(boolean autoStart) {
		return attr("autoStart", autoStart);
	}

	public InputFileUpload multipleFiles(boolean multiple) {
		return attr("multipleFiles", multiple);
	}
}
