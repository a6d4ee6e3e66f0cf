/*
 * Holds one account, which MyApp keeps through setUserInfo. Ids, names, contact fields and sex are
 * strings, alongside the favourites and bookings lists. The lists stay null until their setters
 * run. Getters return the stored list itself, so a change made by one caller shows up for every
 * other reader. The password can be set but has no getter.
 */
package com.velvivan.model;

import java.util.List;

/**
 * The logged-in account, with its favourites and bookings once loaded.
 */
public class UserInfo {
	private String id;
	private String healthCardId;
	private String userName;
	private String realName;
	private String password;
	private String email;
	private String address;
	private String phone;
	private String sex;
	/**
	 * A raw List with no element type, so callers cast what they take out.
	 */
	private List collects;
	private List reservations;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHealthCardId() {
		return healthCardId;
	}

	public void setHealthCardId(String healthCardId) {
		this.healthCardId = healthCardId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public List getCollects() {
		return collects;
	}

	public void setCollects(List collects) {
		this.collects = collects;
	}

	public List getReservations() {
		return reservations;
	}

	public void setReservations(List reservations) {
		this.reservations = reservations;
	}
}
