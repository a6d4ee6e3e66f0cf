/*
 * Holds one doctor as plain strings: its id and expert name, the hospital's id and name, the
 * section name, and position, imageUrl, goodAt and info. No field is checked or converted, each is
 * null until set, and the section name can be set but not read.
 */
package com.velvivan.model;

public class Doctor {
	private String id;
	private String expertName;
	private String hospitalName;
	private String hospitalId;
	private String sectionName;
	private String position;
	/**
	 * Kept only as text; this class loads nothing from it.
	 */
	private String imageUrl;
	private String goodAt;
	private String info;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
