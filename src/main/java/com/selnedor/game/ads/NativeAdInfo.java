/*
 * A bare holder of a native ad's texts, images, rating and view bridge, filled by an ad support
 * and read by the engine field by field; its static getters give the image size limits.
 */
package com.selnedor.game.ads;

import com.selnedor.game.util.ImageBuffer;

import java.util.ArrayList;

/**
 * A loaded native ad as the engine reads it: its texts, images and the view it is shown through.
 */
public class NativeAdInfo
{
    static final int MIN_NATIVE_BANNER_IMAGE_SIZE = 16;
    static final int MAX_NATIVE_BANNER_IMAGE_SIZE = 1024;
    static final int MAX_MYTARGET_NATIVE_BANNER_IMAGE_SIZE = 1200;

    public String provider;
    // empty when the engine allowed the ad; otherwise why it did not (debug builds keep such ads)
    public String filtered_out_reason;
    public String title;
    public String body;
    public String call_to_action;
    public String social_context;
    public ImageBuffer icon;
    /**
     * A raw list; the tests read ImageBuffer elements from it.
     */
    public ArrayList images;
    public float stars;
    public String subtitle;
    public NativeAdViewBridgeInterface ad_view_bridge;

    // an image with a side below this is dropped
    public static int getMinNativeBannerImageSize()
    {
        return MIN_NATIVE_BANNER_IMAGE_SIZE;
    }

    // a larger image is scaled down to fit, unless its size is fixed
    public static int getMaxNativeBannerImageSize(String provider)
    {
        // The constant comes first, so a null provider gives false and falls to 1024 rather than
        // throwing.
        if ("m".equals(provider))
            return MAX_MYTARGET_NATIVE_BANNER_IMAGE_SIZE;

        return MAX_NATIVE_BANNER_IMAGE_SIZE;
    }
}
