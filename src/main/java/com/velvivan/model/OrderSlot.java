/*
 * Holds one schedule day as three slot fields. am is typed as the base AmSlot while pm and nm use
 * the subclasses, and each is null until set.
 */
package com.velvivan.model;

/**
 * One schedule day: its morning, afternoon and night slots.
 */
public class OrderSlot {
	private AmSlot am;
	private AfternoonOrder pm;
	private NightOrder nm;

	public AmSlot getAm() {
		return am;
	}

	public void setAm(AmSlot am) {
		this.am = am;
	}

	public AfternoonOrder getPm() {
		return pm;
	}

	public void setPm(AfternoonOrder pm) {
		this.pm = pm;
	}

	public NightOrder getNm() {
		return nm;
	}

	public void setNm(NightOrder nm) {
		this.nm = nm;
	}
}
