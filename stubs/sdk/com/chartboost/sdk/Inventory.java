// Stand-in for the Chartboost network (not the real SDK): the locations it has an ad for, with the
// reward that a rewarded video gives.
package com.chartboost.sdk;

import java.util.HashMap;
import java.util.Map;

public final class Inventory
{
    private static final Map<String, Integer> ADS = new HashMap<>();

    // the viewer closes a rewarded video before its end
    public static volatile boolean viewerClosesVideoEarly;

    public static synchronized void offer(String location, int reward)
    {
        ADS.put(location, reward);
    }

    public static synchronized void clear()
    {
        ADS.clear();
        viewerClosesVideoEarly = false;
        Chartboost.reset();
    }

    static synchronized Integer reward(String location)
    {
        return ADS.get(location);
    }
}
