/*
 * Nine named constants listing component kinds, from IDLE through MEDIASERVER.
 */
package com.priremex.batterysave.inapp.batterysort;

public enum PowerComponent {
	
	IDLE,
	CELL,
	PHONE,
	WIFI,
	BLUETOOTH,
	SCREEN,
	APP,
	KERNEL,
	MEDIASERVER
}
