/*
 * Stores the touch switch under "touch", which addHeart reads every frame to decide whether
 * touches spawn hearts.
 */
package com.valmerio.kisslivewallpaper;

import android.preference.Preference;

final class TouchChangeListener implements
		Preference.OnPreferenceChangeListener {
	final Prefs prefs;
	TouchChangeListener(Prefs prefs) {
		this.prefs = prefs;
	}
	public final boolean onPreferenceChange(final Preference preference,
			final Object newValue) {
		// Only a Boolean true matches here. Any other value, including a String "true", stores
		// false.
		if (newValue.equals(true)) {
			this.prefs.preferencesEditor.putBoolean("touch", true);
			this.prefs.preferencesEditor.commit();
		} else {
			this.prefs.preferencesEditor.putBoolean("touch", false);
			this.prefs.preferencesEditor.commit();
		}
		return true;
	}}
