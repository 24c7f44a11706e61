// Stand-in for the Chartboost SDK (not the real SDK): why a click was not recorded.
package com.chartboost.sdk.Model;

/**
 * Empty here, though the real SDK names several click errors.
 */
public enum b_2
{
}
