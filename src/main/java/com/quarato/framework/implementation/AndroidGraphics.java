/*
 * Draws through one Canvas bound to the shared frame buffer, which AndroidFastRenderView later
 * copies onto the view. newImage turns an ImageFormat into a Bitmap config and decodes the asset
 * with it as the preferred config. It then reports the format the bitmap actually got.
 */
package com.quarato.framework.implementation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.quarato.framework.Graphics;
import com.quarato.framework.Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws into the frame buffer and loads images from the assets.
 */
public class AndroidGraphics implements Graphics {
    AssetManager assets;
    Bitmap frameBuffer;
    Canvas canvas;
    Paint paint;

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
        this.paint = new Paint();
    }

    /** What the loop shows on the view. */
    public Bitmap getFrameBuffer() {
        return frameBuffer;
    }

    @Override
    public Image newImage(String fileName, ImageFormat format) {
        Config config;
        if (format == ImageFormat.RGB565)
            config = Config.RGB_565;
        else if (format == ImageFormat.ARGB4444)
            config = Config.ARGB_4444;
        else
            config = Config.ARGB_8888;

        Options options = new Options();
        options.inPreferredConfig = config;

        Bitmap bitmap;
        // try-with-resources closes the stream whether decoding succeeds or not.
        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
        }
        // decodeStream returns null for data it can't decode, and that is reported like a read
        // failure.
        if (bitmap == null)
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");

        // The preferred config is only a request; reading the config back keeps AndroidImage's
        // format true to the decoded bitmap.
        if (bitmap.getConfig() == Config.RGB_565)
            format = ImageFormat.RGB565;
        else if (bitmap.getConfig() == Config.ARGB_4444)
            format = ImageFormat.ARGB4444;
        else
            format = ImageFormat.ARGB8888;

        return new AndroidImage(bitmap, format);
    }

    @Override
    public void drawImage(Image image, int x, int y) {
        // A screen may drop its images from another thread while its last frame is painted.
        if (image != null)
            canvas.drawBitmap(((AndroidImage) image).bitmap, x, y, null);
    }

    @Override
    public void drawString(String text, int x, int y, Paint paint) {
        // x is where the paint's alignment anchors the text and y is the baseline; the menus use
        // centre alignment.
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        canvas.drawARGB(a, r, g, b);
    }

    @Override
    public void drawRect(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        // The rectangle spans x to x + width - 1, so x 10 with width 5 gives a right edge of 14;
        // the one shared Paint gets its colour and fill style reset on each call.
        canvas.drawRect(x, y, x + width - 1, y + height - 1, paint);
    }
}
