/*
 * Orders UsageEntry objects by percent, so a sort puts the largest share first.
 */
package com.priremex.batterysave.inapp.batterysort;

import java.util.Comparator;

final class PowerUsageComparator implements Comparator {

	final PowerEstimator estimator;

	PowerUsageComparator(PowerEstimator estimator) {
		this.estimator = estimator;
	}

	// Sorts entries by percent, highest first
	@Override
	public final int compare(Object first, Object second) {
		double firstPercent = ((UsageEntry) first).getPercent();
		double secondPercent = ((UsageEntry) second).getPercent();
		// Uses the sign of the difference instead of casting it, since a gap like 0.4 would
		// truncate to 0. A NaN percent also yields 0.
		return firstPercent - secondPercent < 0.0 ? 1 : (firstPercent - secondPercent > 0.0 ? -1 : 0);
	}
}
