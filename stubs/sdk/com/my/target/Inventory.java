// Stand-in for the MyTarget ad network (not the real SDK): what it has to serve, per slot.
package com.my.target;

import android.os.Handler;
import android.os.Looper;

import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.HashMap;
import java.util.Map;

public final class Inventory
{
    private static final Map<Integer, NativePromoBanner> ADS = new HashMap<>();

    // the viewer of a video closes it before its end
    public static volatile boolean viewerClosesVideoEarly;

    /**
     * Puts an ad for the slot: a native ad's content, or null for a video. A slot with nothing
     * answers "no ad".
     */
    public static synchronized void offer(int slot, NativePromoBanner content)
    {
        ADS.put(slot, content);
    }

    public static synchronized void clear()
    {
        ADS.clear();
        viewerClosesVideoEarly = false;
        com.my.target.common.d.userConsent = null;
    }

    public static synchronized boolean has(int slot)
    {
        return ADS.containsKey(slot);
    }

    public static synchronized NativePromoBanner content(int slot)
    {
        return ADS.get(slot);
    }

    // listeners hear from the network on the main thread
    public static void onMainThread(Runnable callback)
    {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
