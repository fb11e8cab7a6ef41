/*
 * Keeps the background setting in step with the stored "Background" integer, which the wallpaper's
 * loadBackground reads to choose a drawable.
 */
package com.valmerio.kisslivewallpaper;

import android.preference.Preference;

final class BackgroundChangeListener implements
		Preference.OnPreferenceChangeListener {
	final Prefs prefs;
	BackgroundChangeListener(Prefs prefs) {
		this.prefs = prefs;
	}
	/**
	 * Each of the strings "0" to "14" selects the same list index and stores the same number as an
	 * int, then commits at once. A string matches at most one branch, so only one write happens
	 * per change. For example, "7" sets index 7 and stores Background = 7, which loadBackground
	 * maps to R.drawable.s9. Any other value, or a value that is not one of these strings, writes
	 * nothing.
	 */
	public final boolean onPreferenceChange(final Preference preference,
			final Object newValue) {
		if (newValue.equals("0")) {
			this.prefs.backgroundPreference.setValueIndex(0);
			this.prefs.preferencesEditor.putInt("Background", 0);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("1")) {
			this.prefs.backgroundPreference.setValueIndex(1);
			this.prefs.preferencesEditor.putInt("Background", 1);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("2")) {
			this.prefs.backgroundPreference.setValueIndex(2);
			this.prefs.preferencesEditor.putInt("Background", 2);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("3")) {
			this.prefs.backgroundPreference.setValueIndex(3);
			this.prefs.preferencesEditor.putInt("Background", 3);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("4")) {
			this.prefs.backgroundPreference.setValueIndex(4);
			this.prefs.preferencesEditor.putInt("Background", 4);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("5")) {
			this.prefs.backgroundPreference.setValueIndex(5);
			this.prefs.preferencesEditor.putInt("Background", 5);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("6")) {
			this.prefs.backgroundPreference.setValueIndex(6);
			this.prefs.preferencesEditor.putInt("Background", 6);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("7")) {
			this.prefs.backgroundPreference.setValueIndex(7);
			this.prefs.preferencesEditor.putInt("Background", 7);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("8")) {
			this.prefs.backgroundPreference.setValueIndex(8);
			this.prefs.preferencesEditor.putInt("Background", 8);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("9")) {
			this.prefs.backgroundPreference.setValueIndex(9);
			this.prefs.preferencesEditor.putInt("Background", 9);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("10")) {
			this.prefs.backgroundPreference.setValueIndex(10);
			this.prefs.preferencesEditor.putInt("Background", 10);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("11")) {
			this.prefs.backgroundPreference.setValueIndex(11);
			this.prefs.preferencesEditor.putInt("Background", 11);
			this.prefs.preferencesEditor.commit();
		}
		if (newValue.equals("12")) {
			this.prefs.backgroundPreference.setValueIndex(12);
			this.prefs.preferencesEditor.putInt("Background", 12);
			this.prefs.preferencesEditor.commit();
		}

		if (newValue.equals("13")) {
			this.prefs.backgroundPreference.setValueIndex(13);
			this.prefs.preferencesEditor.putInt("Background", 13);
			this.prefs.preferencesEditor.commit();
		}
		if (newValue.equals("14")) {
			this.prefs.backgroundPreference.setValueIndex(14);
			this.prefs.preferencesEditor.putInt("Background", 14);
			this.prefs.preferencesEditor.commit();
		}
		// Returning true lets the preference framework accept and persist the new value as well,
		// including values that matched no branch above.
		return true;
	}}
