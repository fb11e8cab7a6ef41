/*
 * Keeps the leaf setting in step with the stored "Leaf" integer, which createLeaves reads with a
 * default of 3.
 */
package com.valmerio.kisslivewallpaper;

import android.preference.Preference;

final class LeafChangeListener implements
		Preference.OnPreferenceChangeListener {
	final Prefs prefs;
	LeafChangeListener(Prefs prefs) {
		this.prefs = prefs;
	}
	/**
	 * Only the strings "0" to "3" are handled. Index 0, 1 and 2 each give every leaf one fixed
	 * drawable, while 3 picks a random drawable for each leaf. Other values store nothing but are
	 * still accepted.
	 */
	public final boolean onPreferenceChange(final Preference preference,
			final Object newValue) {
		if (newValue.equals("0")) {
			this.prefs.leafPreference.setValueIndex(0);
			this.prefs.preferencesEditor.putInt("Leaf", 0);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("1")) {
			this.prefs.leafPreference.setValueIndex(1);
			this.prefs.preferencesEditor.putInt("Leaf", 1);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("2")) {
			this.prefs.leafPreference.setValueIndex(2);
			this.prefs.preferencesEditor.putInt("Leaf", 2);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("3")) {
			this.prefs.leafPreference.setValueIndex(3);
			this.prefs.preferencesEditor.putInt("Leaf", 3);
			this.prefs.preferencesEditor.commit();
		}

		return true;
	}}
