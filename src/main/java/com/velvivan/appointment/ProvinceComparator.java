package com.velvivan.appointment;

import java.util.Comparator;

/**
 * Same ordering as AreaComparator: ascending by the integer parsed from each String value.
 * Non-numeric values throw.
 */
class ProvinceComparator implements Comparator {
	final ProvinceFragment fragment;

	ProvinceComparator(ProvinceFragment provincefragment) {
		fragment = provincefragment;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareByValue((java.util.Map.Entry)obj, (java.util.Map.Entry)obj1);
	}

	public int compareByValue(java.util.Map.Entry entry, java.util.Map.Entry entry1) {
		return Integer.parseInt((String)entry.getValue()) - Integer.parseInt((String)entry1.getValue());
	}
}
