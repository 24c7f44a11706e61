// Stand-in for the MyTarget SDK (not the real SDK): the user's consent to personalized ads.
package com.my.target.common;

public final class d
{
    // null until the game sets it
    public static volatile Boolean userConsent;

    public static void c(boolean consent)
    {
        userConsent = consent;
    }
}
