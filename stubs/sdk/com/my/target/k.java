// Stand-in for the MyTarget SDK (not the real SDK): an image of an ad.
package com.my.target;

import android.graphics.Bitmap;

public class k
{
    private final Bitmap bitmap;

    public k(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public Bitmap a()
    {
        return bitmap;
    }

    public int c()
    {
        // Width and height come from the bitmap here, so a null bitmap throws; the real SDK's
        // image data carries its own size.
        return bitmap.getWidth();
    }

    public int b()
    {
        return bitmap.getHeight();
    }
}
