/*
 * Declares a callback type whose single method, onUpdate, takes no arguments and returns nothing.
 */
package com.priremex.batterysave.international;

public interface ActionCallback {
	void onUpdate();
}
