package com.telvetor.vantage.commons;

import java.io.Serializable;

/**
 * One topology view of a user, as the topology page lists it.
 */
public class TopoViewForm implements Serializable {

	private String topoViewID;

	private String name;

	private String note;

	public String getTopoViewID() {
		return topoViewID;
	}

	public void setTopoViewID(String topoViewID) {
		this.topoViewID = topoViewID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
