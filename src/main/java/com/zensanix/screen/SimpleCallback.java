/*
 * Callback that hands a single true or false outcome to its caller.
 */
package com.zensanix.screen;

public interface SimpleCallback {
	void result(boolean flag);
}
