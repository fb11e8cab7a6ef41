/*
 * Gives tests wallpaper engines that can draw without a running system, and a way to advance their
 * animation by a count of frames.
 */
package com.valmerio.kisslivewallpaper;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The system's part of a live wallpaper, as far as Robolectric lacks it: binds LiveWallPaper,
 * creates its engine, and gives that engine the drawing state and surface that the system would.
 */
final class WallpaperHost {

	static PetalEngine createEngine() throws Exception {
		LiveWallPaper service = Robolectric.setupService(LiveWallPaper.class);
		PetalEngine engine = (PetalEngine) service.onCreateEngine();
		// Sets framework-internal fields by reflection, so these names must exist in the Android
		// version that Robolectric runs.
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mDrawingAllowed", true);
		ReflectionHelpers.setField(com.android.internal.view.BaseSurfaceHolder.class, engine.getSurfaceHolder(),
				"mSurface", new Surface(new SurfaceTexture(0)));
		// onCreate comes last, once the surface and the drawing flag are in place.
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	/** Lets the main looper run the frames queued in the given time. */
	static void frames(int count) {
		// Counts each frame as 40 ms, so frames(25) idles one second; the counts match frames only
		// if the engine posts its next frame 40 ms ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40L * count));
	}
}
