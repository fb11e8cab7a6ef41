package com.valmerio.kisslivewallpaper;

public class LiveWallPaper extends AnimationWallpaper {

	/**
	 * Each call builds a new engine bound to this service.
	 */
	@Override
	public Engine onCreateEngine() {
		/*
		 * this is called when we select our wallpaper
		 */
		return new PetalEngine(this);
	}

}
