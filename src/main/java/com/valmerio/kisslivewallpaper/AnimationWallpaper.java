/*
 * Abstract wallpaper service that AnimationEngine takes as its outer instance.
 */
package com.valmerio.kisslivewallpaper;

import android.service.wallpaper.WallpaperService;

public abstract class AnimationWallpaper extends WallpaperService{
}
