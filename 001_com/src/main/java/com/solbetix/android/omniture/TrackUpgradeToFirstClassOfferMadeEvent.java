package com.solbetix.android.omniture;

public class TrackUpgradeToFirstClassOfferMadeEvent extends TrackEvent {

    private String mPNR = "";

    @Override
    protected void addProps() {
        super.addProps();

        omni.eVar47 = "FC Upgrade Shown on Upgrades Available";
        // pageName and channel are written after super.addProps, so these values replace whatever
        // the parent set.
        omni.pageName = TrackViewEvent.CHECKIN_UPGRADES_AVAILABLE;
        omni.channel = "Checkin";
        // The locator is copied as given, even when empty, whereas TrackPnrEvent skips empty
        // values.
        omni.eVar7 = mPNR;
    }

    @Override
    protected String getPageName() {
        return TrackViewEvent.CHECKIN_UPGRADES_AVAILABLE;
    }

    public TrackUpgradeToFirstClassOfferMadeEvent(String pnr) {
        this.mPNR = pnr;
    }

}
