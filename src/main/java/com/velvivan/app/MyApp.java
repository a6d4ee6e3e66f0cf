/*
 * Lives as long as the process, so screens share state by casting getApplication() to it. dataMap
 * carries the booking choices, the two flags tell lists to reload, and the cache keeps fetched
 * results such as a hospital's sections.
 */
package com.velvivan.app;

import android.app.Application;

import com.velvivan.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the booking selection that the screens hand on to one another, the
 * in-memory cache and the logged-in user.
 */
public class MyApp extends Application {
	/**
	 * The booking selection carried from screen to screen: area, hospital, section,
	 * section_detile, expert, am/pm/nm, type, collect_expert, collect_hos and fromcolect.
	 */
	public Map dataMap = new HashMap();
	public boolean loggedIn = false;
	/** Set when a favourite is added, so the favourites list reloads. */
	public boolean collectDirty = false;
	/** Set after a booking, so the booking records reload. */
	public boolean reserveChanged = false;
	public String reserveNumber;
	private Map cache = new HashMap();
	private UserInfo userInfo;
	private String province;
	private String areaName;

	/**
	 * Returns the live map, not a copy. HospitalSectionFragment puts SoftReference values straight
	 * into it under keys such as "sections12".
	 */
	public Map getCache() {
		return cache;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean getLoginState() {
		return loggedIn;
	}

	public String getProvince() {
		return province;
	}

	public String getAreaName() {
		return areaName;
	}
}
