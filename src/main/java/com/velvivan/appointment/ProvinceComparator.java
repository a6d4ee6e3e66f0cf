/*
 * Sorts map entries ascending by their String values parsed as integers, so a non-numeric value
 * makes parseInt throw.
 */
package com.velvivan.appointment;

import java.util.Comparator;

class ProvinceComparator implements Comparator {
	final ProvinceFragment fragment;

	ProvinceComparator(ProvinceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareByValue((java.util.Map.Entry)first, (java.util.Map.Entry)second);
	}

	public int compareByValue(java.util.Map.Entry first, java.util.Map.Entry second) {
		// Example: values "12" and "5" give 12 - 5 = 7, so "5" comes first.
		return Integer.parseInt((String)first.getValue()) - Integer.parseInt((String)second.getValue());
	}
}
