// Stand-in for the Unity Ads SDK (not the real SDK): metadata that the game sends to the network.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MetaData
{
    // what the network has received
    public static final Map<String, Object> COMMITTED = Collections.synchronizedMap(new HashMap<String, Object>());

    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context)
    {
    }

    public void set(String key, Object value)
    {
        entries.put(key, value);
    }

    public void commit()
    {
        COMMITTED.putAll(entries);
    }
}
