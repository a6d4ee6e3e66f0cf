package com.velvivan.appointment;

import java.util.Comparator;

/**
 * Sorts map entries in ascending order of the integer parsed from each String value.
 */
class AreaComparator implements Comparator {
	final AreaFragment fragment;

	AreaComparator(AreaFragment areafragment) {
		fragment = areafragment;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareByValue((java.util.Map.Entry)obj, (java.util.Map.Entry)obj1);
	}

	public int compareByValue(java.util.Map.Entry entry, java.util.Map.Entry entry1) {
		// A non-String value throws ClassCastException. A non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt((String)entry.getValue()) - Integer.parseInt((String)entry1.getValue());
	}
}
