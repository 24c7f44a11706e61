package com.selnedor.game.shared;

/**
 * Build-time switches.
 */
public class RuntimeConfiguration
{
    // a debug build keeps the ads that the engine filters out, with the reason
    public static final boolean IS_DEBUG = false;
}
