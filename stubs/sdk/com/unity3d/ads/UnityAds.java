// Stand-in for the Unity Ads SDK (not the real SDK): serves the placements in Inventory and
// calls its listener on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UnityAds
{
    public enum UnityAdsError { SHOW_ERROR }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    // the game id that initialize was given; null before
    public static volatile String gameId;
    // the placements played, in order
    public static final List<String> SHOWN = Collections.synchronizedList(new ArrayList<String>());
    private static volatile IUnityAdsListener listener;

    static void reset()
    {
        gameId = null;
        listener = null;
        SHOWN.clear();
    }

    /**
     * The argument is ignored here; the real SDK switches its debug logging.
     */
    public static void setDebugMode(boolean debugMode)
    {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode)
    {
        // The real SDK tells the listener through onUnityAdsReady when a placement becomes ready;
        // this stub never calls it.
        UnityAds.listener = listener;
        UnityAds.gameId = gameId;
    }

    public static boolean isReady(String placementId)
    {
        return gameId != null && Inventory.has(placementId);
    }

    // a ready placement plays; otherwise the listener hears an error with the placement's id
    public static void show(Activity activity, final String placementId)
    {
        final boolean ready = isReady(placementId);
        final boolean skipped = Inventory.viewerSkipsVideo;
        if (ready)
            SHOWN.add(placementId);

        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                IUnityAdsListener l = listener;
                if (l == null)
                    return;

                if (!ready)
                {
                    l.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
                    return;
                }

                l.onUnityAdsStart(placementId);
                l.onUnityAdsFinish(placementId, skipped ? FinishState.SKIPPED : FinishState.COMPLETED);
            }
        });
    }
}
