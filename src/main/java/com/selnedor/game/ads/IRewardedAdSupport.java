/*
 * In the tests, the answer turns true on show and false once the video is dismissed.
 */
package com.selnedor.game.ads;

public interface IRewardedAdSupport
{
    // is rewarded video ad on screen?
    boolean isRewardedAdShowing();
}
