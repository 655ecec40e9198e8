package com.quarato.framework;

import android.graphics.Paint;

/**
 * Loads images and draws them, text and plain fills into the game's frame buffer.
 */
public interface Graphics {
    public static enum ImageFormat {
        ARGB8888, ARGB4444, RGB565
    }

    Image newImage(String fileName, ImageFormat format);

    void drawImage(Image image, int x, int y);

    void drawString(String text, int x, int y, Paint paint);

    void drawARGB(int a, int r, int g, int b);

    void drawRect(int x, int y, int width, int height, int color);
}
