/* Stand-in for the NetView platform's uploaded file (not served). */
package com.obviro.web.component.input.model;

import java.io.File;

public class InputFileData {
	private final File file;
	private final String url;

	public InputFileData(File file, String url) {
		this.file = file;
		this.url = url;
	}

	/** where the uploaded file is served */
	public String getURL() {
		return url;
	}

	public File getFile() {
		return file;
	}
}
