/*
 * Enum of three tracker kinds: app, global and e-commerce.
 */
package com.valmerio.kisslivewallpaper;

public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER,
}
