/*
 * Copies a bitmap's pixels into a row-major int array, after convert has dropped a too-small
 * bitmap or shrunk a too-large one.
 */
package com.selnedor.game.util;

import android.graphics.Bitmap;

/**
 * A bitmap's pixels as the engine takes them: ARGB, row by row.
 */
public class ImageBuffer
{
    public final int width;
    public final int height;
    public final int[] pixels;

    ImageBuffer(Bitmap bitmap)
    {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        // A stride of width packs rows back to back, so pixel (x, y) sits at y * width + x.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Null when a side is under minSize. A bitmap with a side over maxSize is scaled down to fit,
     * keeping its aspect ratio, unless sizeIsFixed, which keeps its size.
     */
    public static ImageBuffer convert(Bitmap bitmap, int minSize, int maxSize, boolean sizeIsFixed)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Uses the size before scaling, so a result can end below minSize: 2400x16 with max 1200
        // becomes 1200x8.
        if (width < minSize || height < minSize)
            return null;

        if (!sizeIsFixed && (width > maxSize || height > maxSize))
        {
            float scale = Math.min((float)maxSize / width, (float)maxSize / height);
            // Math.max keeps each side at least 1, since createScaledBitmap rejects zero.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }

        return new ImageBuffer(bitmap);
    }
}
