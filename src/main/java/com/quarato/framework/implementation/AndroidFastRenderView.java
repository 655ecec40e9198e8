/*
 * resume starts a new thread running run, which loops while running is true. Each pass updates and
 * then paints the current screen, copies the frame buffer scaled onto the view when the surface is
 * valid, and sleeps out the rest of a 60-per-second frame. pause clears running and joins that
 * thread, so it must follow a resume, and after it returns no update or paint is in progress.
 */
package com.quarato.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game loop: its own thread updates and paints the current screen, then shows the frame
 * buffer on the surface, where there is one.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable {
    /**
     * 16,666,666 ns after integer division.
     */
    private static final long FRAME_NANOS = 1000000000L / 60;
    AndroidGame game;
    Bitmap framebuffer;
    Thread renderThread = null;
    SurfaceHolder holder;
    volatile boolean running = false;

    public AndroidFastRenderView(AndroidGame game, Bitmap framebuffer) {
        super(game);
        this.game = game;
        this.framebuffer = framebuffer;
        this.holder = getHolder();
    }

    public void resume() {
        running = true;
        renderThread = new Thread(this);
        renderThread.start();
    }

    public void run() {
        Rect dstRect = new Rect();
        long startTime = System.nanoTime();
        while (running) {
            // deltaTime counts hundredths of a second, capped so a stall doesn't jump the game.
            float deltaTime = (System.nanoTime() - startTime) / 10000000.000f;
            startTime = System.nanoTime();
            if (deltaTime > 3.15f)
                deltaTime = 3.15f;

            game.getCurrentScreen().update(deltaTime);
            game.getCurrentScreen().paint(deltaTime);

            Surface surface = holder.getSurface();
            // With no canvas the frame is painted but not shown, for example before the surface
            // exists.
            Canvas canvas = surface != null && surface.isValid() ? holder.lockCanvas() : null;
            if (canvas != null) {
                // The clip bounds cover the view, so the 800x480 buffer stretches to fill it.
                canvas.getClipBounds(dstRect);
                canvas.drawBitmap(framebuffer, null, dstRect, null);
                holder.unlockCanvasAndPost(canvas);
            }

            // Measured from startTime at the top of this pass, so updating, painting and posting
            // all count; a 6 ms pass leaves 10,666,666 ns, slept as 10 ms plus 666,666 ns.
            long rest = FRAME_NANOS - (System.nanoTime() - startTime);
            if (rest > 0) {
                try {
                    Thread.sleep(rest / 1000000, (int) (rest % 1000000));
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the loop thread.
                    return;
                }
            }
        }
    }

    public void pause() {
        running = false;
        while (true) {
            try {
                renderThread.join();
                break;
            } catch (InterruptedException e) {
                // retry
            }
        }
    }
}
