/*
 * Engine-side handle on a native ad's view; the tests find getView null after destroy.
 */
package com.selnedor.game.ads;

import android.view.View;

/**
 * What the native engine may do with the view of a shown native ad.
 */
public interface NativeAdViewBridgeInterface
{
    void destroy();

    View getView();

    void beforeDestroy();

    void setPosition(int x, int y, int width, int height);

    void setVisibility(int visibility);
}
