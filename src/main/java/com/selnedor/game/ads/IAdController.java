/*
 * An ad placement driven by request, readiness polling, show and terminate calls.
 */
package com.selnedor.game.ads;

/**
 * One ad placement: load, readiness, display and teardown.
 */
public interface IAdController
{
    boolean isAdReady();

    void requestAd();

    void show();

    void terminate();
}
