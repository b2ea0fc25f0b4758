/*
 * Records a merchandising card link click: the parent writes any record locator, then prop3 gets a
 * fixed label.
 */
package com.solbetix.android.omniture;

public class TrackMechanidiseCardLinkClickEvent extends TrackPnrEvent {

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void addProps() {
        super.addProps();
        omni.prop3 = "MerchandisingCard:GetFlightDeal";
    }
}
