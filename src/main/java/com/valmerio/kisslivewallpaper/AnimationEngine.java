/*
 * Drives a wallpaper animation loop in which every trigger calls iteration and then the subclass's
 * drawFrame. iteration removes any pending frame before posting the next one 40 ms later, so at
 * most one frame is queued and the rate stays near 25 frames per second. Hiding or losing the
 * surface clears visible and removes the pending frame, which ends the loop.
 */
package com.valmerio.kisslivewallpaper;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class AnimationEngine extends WallpaperService.Engine {
	private Handler handler = new Handler();
	private boolean visible;
	final AnimationWallpaper wallpaper;
	private Runnable frameRunnable = new FrameRunnable(
			this);

	protected AnimationEngine(
			AnimationWallpaper wallpaper) {
		// Engine is an inner class of WallpaperService, so it needs the service as outer instance
		wallpaper.super();
		this.wallpaper = wallpaper;
	}

	protected abstract void drawFrame();

	protected void iteration() {
		handler.removeCallbacks(frameRunnable);
		if (visible) {
			handler.postDelayed(frameRunnable, 40);
		}
	}

	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(frameRunnable);
	}

	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

		iteration();
		drawFrame();

	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder,
			int format, int width, int height) {
		iteration();
		drawFrame();
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		// Cleared before removing callbacks so a frame already running cannot post another one.
		visible = false;
		handler.removeCallbacks(frameRunnable);
	}

	@Override
	public void onVisibilityChanged(boolean pvisible) {
		this.visible = pvisible;
		if (pvisible) {
			iteration();
			drawFrame();
		} else {
			handler.removeCallbacks(frameRunnable);
		}
	}

}
