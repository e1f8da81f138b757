package com.priremex.batterysave.inapp.batterysort;

import java.util.Comparator;

final class PowerUsageComparator implements Comparator {

	final PowerEstimator estimator;

	PowerUsageComparator(PowerEstimator powerestimator) {
		super();
		estimator = powerestimator;
	}

	// Sorts entries by percent, highest first
	@Override
	public final int compare(Object obj, Object obj1) {
		UsageEntry usageentry = (UsageEntry) obj;
		UsageEntry usageentry1 = (UsageEntry) obj1;
		double d = usageentry.getPercent();
		double d1 = usageentry1.getPercent();
		// A smaller first percent returns 1, putting larger values first; NaN compares equal to
		// everything.
		return d - d1 < 0.0 ? 1 : (d - d1 > 0.0 ? -1 : 0);
	}
}
