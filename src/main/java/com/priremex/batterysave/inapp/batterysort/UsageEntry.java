package com.priremex.batterysave.inapp.batterysort;

/**
 * One row of the list: an app (component APP) or another PowerComponent, with its estimated
 * drain in mAh and its share of the total in percent (0..100).
 */
final class UsageEntry {

	final PowerComponent component;
	final String label;
	final double value;
	double percent;

	UsageEntry(PowerComponent component, String label, double value) {
		this.component = component;
		this.label = label;
		this.value = value;
	}

	final double getPercent() {
		return percent;
	}
}
