package com.samsung.ui;

/**
 * Stand-in for the maker's remote status service, which can't be reached from here. It answers as
 * a service that has no status for this device: with nothing, so the status stays -1 and is asked
 * again at the next start.
 */
final class StatusService {

	static String query(String deviceId, String packageName, String appName, String market, String version) {
		return null;
	}
}
