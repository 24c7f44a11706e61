// Stand-in for the Chartboost SDK (not the real SDK): its tracking setting.
package com.chartboost.sdk;

public final class t
{
    // limit ad tracking
    public static volatile boolean s;
}
