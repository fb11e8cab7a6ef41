// Stand-in for Google Mobile Ads, which no registry here serves: the ad callbacks the app overrides.
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the library's AdListener also has onAdLoaded and others.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}
}
