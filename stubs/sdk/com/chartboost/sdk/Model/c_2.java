// Stand-in for the Chartboost SDK (not the real SDK): why an ad did not load.
package com.chartboost.sdk.Model;

public enum c_2
{
    /**
     * Only one value here; the real SDK's load errors have many more.
     */
    NO_AD_FOUND
}
