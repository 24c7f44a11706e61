// Stand-in for the MyTarget SDK (not the real SDK): a native ad slot, served from Inventory.
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.Inventory;
import com.my.target.nativeads.banners.NativePromoBanner;

public class NativeAd
{
    private final int slot;
    private b_2 listener;
    private volatile NativePromoBanner banner;
    private View registeredView;

    public NativeAd(int slot, Context context)
    {
        this.slot = slot;
    }

    public void g(b_2 listener)
    {
        this.listener = listener;
    }

    // load the images with the ad; they always come with it here
    public void f(boolean loadImages)
    {
    }

    // load
    public void d()
    {
        final NativePromoBanner content = Inventory.content(slot);
        final boolean served = content != null;

        if (served)
            banner = content;

        Inventory.onMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener == null)
                    return;

                if (served)
                    listener.onLoad(NativeAd.this);
                else
                    listener.onNoAd("no ad", NativeAd.this);
            }
        });
    }

    public NativePromoBanner b()
    {
        return banner;
    }

    // register the view: it shows the ad, and a click on it is the ad's click
    public void e(View view)
    {
        h();
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                    listener.onClick(NativeAd.this);
            }
        });

        // Here onShow comes at once on registration, while the real SDK reports a show when the
        // view is seen on screen.
        if (listener != null)
            listener.onShow(this);
    }

    // unregister the view
    public void h()
    {
        if (registeredView != null)
            registeredView.setOnClickListener(null);

        registeredView = null;
    }
}
