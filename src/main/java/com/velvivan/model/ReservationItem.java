/*
 * Holds one booking record as strings: its id and reserve number, the hospital's name and address,
 * the expert and section names, its state and its time. Setters store values as given and nothing
 * is checked, so an unset field reads back as null.
 */
package com.velvivan.model;

public class ReservationItem {
	private String id;
	private String reserveNumber;
	private String hospitalAddress;
	private String expertName;
	private String hospitalName;
	private String sectionName;
	/**
	 * Kept as raw text; nothing here maps it to a meaning.
	 */
	private String state;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReserveNumber() {
		return reserveNumber;
	}

	public void setReserveNumber(String reserveNumber) {
		this.reserveNumber = reserveNumber;
	}

	public String getHospitalAddress() {
		return hospitalAddress;
	}

	public void setHospitalAddress(String hospitalAddress) {
		this.hospitalAddress = hospitalAddress;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
