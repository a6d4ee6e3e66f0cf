/*
 * Receives the result string delivered by ResultHandler.
 */
package com.velvivan.util;

public interface StringCallback {
	public void onResult(String result);
}
