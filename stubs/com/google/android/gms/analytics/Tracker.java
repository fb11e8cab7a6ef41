// Stand-in for Google Analytics, which no registry here serves: a tracker made from an XML config.
package com.google.android.gms.analytics;

/**
 * Lacks the library's send method.
 */
public final class Tracker {
	final int configResId;

	Tracker(int configResId) {
		this.configResId = configResId;
	}
}
