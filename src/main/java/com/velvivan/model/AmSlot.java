/*
 * Holds one half-day slot as plain strings. AfternoonOrder and NightOrder reuse it unchanged, and
 * OrderSlot keeps one of each kind per day.
 */
package com.velvivan.model;

/**
 * One half-day slot of a schedule day: its id, date and slot type (1, 2 or 3, another number for none).
 */
public class AmSlot {
	private String id;
	private String date;
	/**
	 * Held as text, so comparisons are made on strings such as "1".
	 */
	private String type;
	private String type2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}
}
