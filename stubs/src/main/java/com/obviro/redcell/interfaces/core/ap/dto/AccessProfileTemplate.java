/* Stand-in for the RedCell server's access profile template DTO (not served): a named profile sites can inherit. */
package com.obviro.redcell.interfaces.core.ap.dto;

import java.util.List;

public class AccessProfileTemplate extends AccessProfile {
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;
	private String description;

	public AccessProfileTemplate(List<String> entityTypes) {
		super(0L, entityTypes);
	}

	/** 0 until saved */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
