/*
 * Runs one animation step, posting the engine's next frame through iteration and then drawing.
 */
package com.valmerio.kisslivewallpaper;

final class FrameRunnable implements Runnable
{
        FrameRunnable(AnimationEngine engine)
        {
                this.engine = engine;
        }       
        final public void run()
        {
                engine.iteration();
                engine.drawFrame();
        }
        final AnimationEngine engine;
}
