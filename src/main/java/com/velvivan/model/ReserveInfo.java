/*
 * Holds one booking's details as strings: the user name, the hospital, section and expert names,
 * the date and time as separate fields, the health card id and the reserve number. Fields are null
 * until set, and the user name can be set but has no getter.
 */
package com.velvivan.model;

public class ReserveInfo {
	private String userName;
	private String hospitalName;
	private String sectionName;
	private String expertName;
	/**
	 * The date and time are two strings that are never combined or parsed here.
	 */
	private String date;
	private String time;
	private String healthcardId;
	private String reserveNumber;

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHealthcardId() {
		return healthcardId;
	}

	public void setHealthcardId(String healthcardId) {
		this.healthcardId = healthcardId;
	}

	public String getReserveNumber() {
		return reserveNumber;
	}

	public void setReserveNumber(String reserveNumber) {
		this.reserveNumber = reserveNumber;
	}
}
