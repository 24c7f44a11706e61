/*
 * Holds what every MyTarget placement controller shares: the owning MyTargetSDKSupport and the
 * placement id, both fixed at construction. Subclasses implement all of IAdController.
 */
package com.selnedor.game.ads;

/**
 * Base of the MyTarget controllers: one placement (slot) of one MyTargetSDKSupport.
 */
public abstract class MyTargetAdController implements IAdController
{
    protected final MyTargetSDKSupport m_mytarget_sdk_support;
    protected final int m_placement;

    public MyTargetAdController(MyTargetSDKSupport mytargetSDKSupport, int placementId)
    {
        m_mytarget_sdk_support = mytargetSDKSupport;
        m_placement = placementId;
    }
}
