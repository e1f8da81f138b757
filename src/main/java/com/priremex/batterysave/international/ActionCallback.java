package com.priremex.batterysave.international;

/**
 * Callback with a single no-argument method, onUpdate.
 */
public abstract interface ActionCallback {
	public abstract void onUpdate();
}
