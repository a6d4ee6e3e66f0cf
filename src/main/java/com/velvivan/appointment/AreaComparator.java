/*
 * Orders map entries ascending by their String values parsed as integers; a value that is not a
 * number makes parseInt throw.
 */
package com.velvivan.appointment;

import java.util.Comparator;

class AreaComparator implements Comparator {
	final AreaFragment fragment;

	AreaComparator(AreaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareByValue((java.util.Map.Entry)first, (java.util.Map.Entry)second);
	}

	public int compareByValue(java.util.Map.Entry first, java.util.Map.Entry second) {
		// Example: values "3" and "10" give 3 - 10 = -7, so the first entry sorts earlier.
		return Integer.parseInt((String)first.getValue()) - Integer.parseInt((String)second.getValue());
	}
}
