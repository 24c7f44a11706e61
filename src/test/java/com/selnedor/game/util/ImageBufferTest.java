/*
 * Checks convert's three outcomes against a 16 to 1200 range.
 */
package com.selnedor.game.util;

import static com.selnedor.game.engine.GameLauncher.image;
import static org.junit.Assert.*;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageBufferTest
{
    @Test
    public void convert_drops_small_images_and_fits_large_ones_unless_their_size_is_fixed()
    {
        // A 10-pixel side is under 16, so the result is null.
        assertNull(ImageBuffer.convert(image(100, 10, Color.RED), 16, 1200, false));

        // Scale min(1200/2400, 1200/1000) = 0.5 gives 1200x500, still solid red.
        ImageBuffer fitted = ImageBuffer.convert(image(2400, 1000, Color.RED), 16, 1200, false);
        assertEquals(1200, fitted.width);
        assertEquals(500, fitted.height);
        assertEquals(1200 * 500, fitted.pixels.length);
        assertEquals(Color.RED, fitted.pixels[0]);

        // A fixed size skips scaling, keeping 2400x1000 above the maximum.
        ImageBuffer fixed = ImageBuffer.convert(image(2400, 1000, Color.RED), 16, 1200, true);
        assertEquals(2400, fixed.width);
        assertEquals(1000, fixed.height);
    }
}
