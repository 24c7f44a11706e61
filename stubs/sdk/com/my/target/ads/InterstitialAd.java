// Stand-in for the MyTarget SDK (not the real SDK): an interstitial video slot, served from
// Inventory. A shown video plays to its end unless Inventory says the viewer closes it early.
package com.my.target.ads;

import android.content.Context;

import com.my.target.Inventory;

public class InterstitialAd
{
    private final int slot;
    private volatile b_2 listener;
    private volatile boolean loaded;

    public InterstitialAd(int slot, Context context)
    {
        this.slot = slot;
    }

    public void f(b_2 listener)
    {
        this.listener = listener;
    }

    // load
    public void e()
    {
        final boolean served = Inventory.has(slot);
        loaded = served;

        Inventory.onMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                b_2 l = listener;
                if (l == null)
                    return;

                if (served)
                    l.onLoad(InterstitialAd.this);
                else
                    l.onNoAd("no ad", InterstitialAd.this);
            }
        });
    }

    // show: a loaded video is shown once
    public void g()
    {
        if (!loaded)
            return;

        loaded = false;
        final boolean watchedToEnd = !Inventory.viewerClosesVideoEarly;

        Inventory.onMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                b_2 l = listener;
                if (l == null)
                    return;

                l.onDisplay(InterstitialAd.this);
                if (watchedToEnd)
                    l.onVideoCompleted(InterstitialAd.this);
                l.onDismiss(InterstitialAd.this);
            }
        });
    }

    // destroy
    public void b()
    {
        loaded = false;
        listener = null;
    }
}
