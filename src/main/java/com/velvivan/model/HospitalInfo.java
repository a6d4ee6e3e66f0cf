/*
 * Adds a description to Area's id and name. parseSupport fills all three from "id", "hos_name" and
 * "hos_description".
 */
package com.velvivan.model;

/**
 * A hospital: its id and name, as an area has, and its description.
 */
public class HospitalInfo extends Area {
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
