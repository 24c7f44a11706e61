// Stand-in for the Chartboost SDK (not the real SDK): once started, caches and shows the ads in
// Inventory and tells the delegate on the main thread. An interstitial stays on screen until back
// is pressed; a rewarded video plays to its end unless Inventory says the viewer closes it early.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Chartboost
{
    // what the SDK has been given: app id and signature once started, and the activity's lifecycle
    public static volatile String appId, appSignature;
    public static final List<String> LIFECYCLE = Collections.synchronizedList(new ArrayList<String>());

    private static volatile ChartboostDelegate delegate;
    private static volatile boolean autoCache;
    private static final Set<String> CACHED = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> CACHED_REWARDED = Collections.synchronizedSet(new HashSet<String>());
    private static volatile String onScreen;

    static void reset()
    {
        appId = appSignature = null;
        LIFECYCLE.clear();
        delegate = null;
        autoCache = false;
        CACHED.clear();
        CACHED_REWARDED.clear();
        onScreen = null;
    }

    // start the SDK
    public static void p(Activity activity, String id, String signature)
    {
        // The real SDK starts its session here; this stub only stores the id and signature.
        appId = id;
        appSignature = signature;
    }

    public static void m(ChartboostDelegate chartboostDelegate)
    {
        delegate = chartboostDelegate;
    }

    // cache again what was shown
    public static void l(boolean cacheAdsByItself)
    {
        autoCache = cacheAdsByItself;
    }

    /**
     * The real SDK does its own work on each of these lifecycle calls; here each only logs a name.
     */
    public static void f(Activity activity) { LIFECYCLE.add("create"); }

    public static void j(Activity activity) { LIFECYCLE.add("start"); }

    public static void i(Activity activity) { LIFECYCLE.add("resume"); }

    public static void h(Activity activity) { LIFECYCLE.add("pause"); }

    public static void k(Activity activity) { LIFECYCLE.add("stop"); }

    public static void g(Activity activity) { LIFECYCLE.add("destroy"); }

    // back pressed: true when it closed an interstitial that was on screen
    public static boolean e()
    {
        final String location = onScreen;
        if (location == null)
            return false;

        onScreen = null;
        tell(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.didDismissInterstitial(location);
                delegate.didCloseInterstitial(location);
            }
        });
        return true;
    }

    // cache an interstitial
    public static void a(String location)
    {
        cache(location, CACHED, false);
    }

    public static boolean c(String location)
    {
        return CACHED.contains(location);
    }

    // show a cached interstitial
    public static void n(final String location)
    {
        // The real SDK asks the delegate's shouldDisplayInterstitial before showing; this stub
        // never asks it.
        if (!CACHED.remove(location))
            return;

        onScreen = location;
        tell(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.didDisplayInterstitial(location);
            }
        });

        if (autoCache)
            a(location);
    }

    // cache a rewarded video
    public static void b(String location)
    {
        cache(location, CACHED_REWARDED, true);
    }

    public static boolean d(String location)
    {
        return CACHED_REWARDED.contains(location);
    }

    // show a cached rewarded video: it plays, then closes
    public static void o(final String location)
    {
        if (!CACHED_REWARDED.remove(location))
            return;

        final int reward = Inventory.reward(location);
        final boolean watchedToEnd = !Inventory.viewerClosesVideoEarly;

        tell(new Runnable()
        {
            @Override
            public void run()
            {
                if (!delegate.shouldDisplayRewardedVideo(location))
                    return;

                // The real SDK also calls willDisplayVideo before a video plays; here that is
                // never called.
                delegate.didDisplayRewardedVideo(location);
                if (watchedToEnd)
                    delegate.didCompleteRewardedVideo(location, reward);
                delegate.didDismissRewardedVideo(location);
                delegate.didCloseRewardedVideo(location);
            }
        });

        if (autoCache)
            b(location);
    }

    private static void cache(final String location, Set<String> cached, final boolean rewarded)
    {
        if (appId == null)
            return;

        // Caching never consults the delegate's should-request methods here, unlike the real SDK
        // before it requests an ad.
        final boolean served = Inventory.reward(location) != null;
        if (served)
            cached.add(location);

        tell(new Runnable()
        {
            @Override
            public void run()
            {
                if (served && rewarded)
                    delegate.didCacheRewardedVideo(location);
                else if (served)
                    delegate.didCacheInterstitial(location);
                else if (rewarded)
                    delegate.didFailToLoadRewardedVideo(location, c_2.NO_AD_FOUND);
                else
                    delegate.didFailToLoadInterstitial(location, c_2.NO_AD_FOUND);
            }
        });
    }

    // the delegate hears on the main thread
    private static void tell(final Runnable callback)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (delegate != null)
                    callback.run();
            }
        });
    }
}
