/*
 * Mutable state for one drawn item: position, per-step x and y increments, alpha, a bitmap and a
 * start y, each written through plain setters and all but the start y read back through getters.
 */
package com.valmerio.kisslivewallpaper;

import android.graphics.Bitmap;

final public class Sprite
{
	public final int getAlpha()
	{
		return alpha;
	}
	public final Bitmap getBitmap()
	{
		return this.bitmap;
	}
	public final float getX()
	{
		return this.x;
	}
	public final float getX_inc() 
	{
		return this.xInc;
	}
	public final float getY()
	{
		return this.y;
	}
	public final float getY_inc() 
	{
		return this.yInc;
	}
	/**
	 * Returns the value just stored, so a caller can assign and use it in one expression.
	 */
	public final int setAlpha(int alpha)
	{
		return this.alpha = alpha;
	}
	public final void setBitmap(Bitmap bitmap) 
	{
		this.bitmap = bitmap;
	}
	public final void setX(float x) 
	{
		this.x = x;
	}
	public final void setX_inc(float inc)
	{
		this.xInc = inc;
	}
	public final void setY(float y)
	{
		this.y = y; 
	}
	public final void setY_inc(float inc) 
	{
		this.yInc = inc;
	}

	public final void setYstart( float ystart )
	{
		this.yStart = ystart;
	}
	
	private float x;
	private float y;
	private float xInc;
	private float yInc;
	private float yStart;
	private int alpha;
	private Bitmap bitmap;
}
