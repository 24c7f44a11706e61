/*
 * Wraps a single ad View so that it can be positioned, shown, hidden and removed from any thread.
 * Each mutating call posts a Runnable to the activity's UI thread and touches adView only under
 * syncLock. Inside the lock it checks adView for null again, because destroy() may have run
 * between posting and execution. destroy() hides the view, detaches it from its parent, calls the
 * beforeDestroy() hook for subclasses and then drops the reference, so later calls do nothing.
 */
package com.selnedor.game.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnedor.game.shared.GameActivityBase;

public class NativeAdViewBridge implements NativeAdViewBridgeInterface
{
    static final String TAG = NativeAdViewBridge.class.getCanonicalName();

    protected GameActivityBase gameActivity;
    protected View adView;

    /**
     * Guards adView between the runnables on the UI thread and getView() callers on other threads.
     */
    protected Object syncLock = new Object();

    public NativeAdViewBridge(GameActivityBase activity, View view)
    {
        adView = view;
        gameActivity = activity;
    }

    @Override
    public void destroy()
    {
        // Unsynchronized early exit; the check is repeated under the lock because an earlier
        // posted destroy may already have cleared the view.
        if (adView == null)
            return;

        gameActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (syncLock)
                {
                    if (adView == null)
                        return;

                    // Hidden before removal, so the view stops showing even when its parent is not
                    // a ViewGroup and removal is skipped.
                    adView.setVisibility(View.GONE);

                    if (adView.getParent() instanceof ViewGroup)
                    {
                        try
                        {
                            ((ViewGroup)adView.getParent()).removeView(adView);
                        }
                        catch (Throwable e)
                        {
                            e.getLocalizedMessage();
                        }
                    }

                    try
                    {
                        // Runs while adView is still set, so overrides can use the view; their
                        // exceptions are swallowed so the reference is cleared anyway.
                        beforeDestroy();
                    }
                    catch (Throwable e)
                    {
                        e.getLocalizedMessage();
                    }

                    adView = null;
                }
            }
        });
    }

    @Override
    public View getView()
    {
        synchronized (syncLock)
        {
            return adView;
        }
    }

    @Override
    public void beforeDestroy()
    {
        // override this
    }

    @Override
    public void setPosition(final int x, final int y, final int width, final int height)
    {
        if (adView == null || gameActivity == null)
            return;

        gameActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Gravity 0 means no gravity, so the margins offset the view from the parent's
                // top-left corner; for example x=20, y=40 gives leftMargin 20 and topMargin 40.
                FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(width, height, 0);
                adLayoutParams.topMargin = y;
                adLayoutParams.leftMargin = x;

                synchronized (syncLock)
                {
                    if (adView != null)
                        adView.setLayoutParams(adLayoutParams);
                }
            }
        });
    }

    @Override
    public void setVisibility(final int visibility)
    {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE, which is applied
        // later on the UI thread.
        if (adView == null || gameActivity == null)
            return;

        gameActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (syncLock)
                {
                    if (adView != null)
                        adView.setVisibility(visibility);
                }
            }
        });
    }
}
