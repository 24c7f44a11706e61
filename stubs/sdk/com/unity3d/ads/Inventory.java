// Stand-in for the Unity Ads network (not the real SDK): the placements it has an ad for.
package com.unity3d.ads;

import com.unity3d.ads.metadata.MetaData;

import java.util.HashSet;
import java.util.Set;

public final class Inventory
{
    private static final Set<String> PLACEMENTS = new HashSet<>();

    // the viewer skips a video before its end
    public static volatile boolean viewerSkipsVideo;

    public static synchronized void offer(String placementId)
    {
        PLACEMENTS.add(placementId);
    }

    public static synchronized void clear()
    {
        PLACEMENTS.clear();
        viewerSkipsVideo = false;
        UnityAds.reset();
        MetaData.COMMITTED.clear();
    }

    static synchronized boolean has(String placementId)
    {
        return PLACEMENTS.contains(placementId);
    }
}
