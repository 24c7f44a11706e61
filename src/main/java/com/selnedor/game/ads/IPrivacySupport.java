/*
 * GameActivityBase calls every registered support on each consent set, even an unchanged one.
 */
package com.selnedor.game.ads;

/**
 * Told by the game activity whenever the user's ad personalization consent changes.
 */
public interface IPrivacySupport
{
    void onPersonalizedAdsAllowedStateChanged(boolean allowed);
}
