/*
 * Holds one favourite as plain strings: the doctor and hospital ids, the expert, hospital and
 * section names, and cid. Each field is null until its setter runs, and setters store values as
 * given.
 */
package com.velvivan.model;

public class CollectItem {
	private String doctorId;
	private String expertName;
	private String hospitalName;
	private String hospitalId;
	private String sectionName;
	private String cid;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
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

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
