/*
 * Reports a paid first-class upgrade on the check-in seat map as a purchase event. The constructor
 * stores the payment details, and addProps writes them when trackEvent runs, with one product
 * entry covering all passengers.
 */
package com.solbetix.android.omniture;

public class TrackCheckInUpgradeToFirstClassPaidEvent extends TrackPnrEvent {

    private String pnr;
    private String transactionId;
    private String stateCode;
    private String zip;
    private double upgradeToFirstClassFeeAmount;
    private int numPax;

    public TrackCheckInUpgradeToFirstClassPaidEvent(String pnr, String transactionId, String stateCode, String zip,
            double upgradeFeeAmount, int numberOfPassengers) {
        super(pnr);
        addEvent(OMNITURE_EVENT_PURCHASE);
        this.pnr = pnr;
        this.transactionId = transactionId;
        this.stateCode = stateCode;
        this.zip = zip;
        this.upgradeToFirstClassFeeAmount = upgradeFeeAmount;
        this.numPax = numberOfPassengers;
    }

    @Override
    protected void addProps() {
        super.addProps();

        // This is set after super.addProps, so it replaces the channel that beginLogEvent set.
        omni.channel = "Checkin";
        omni.eVar7 = pnr;
        omni.purchaseID = transactionId; // Used for Transaction ID
        omni.state = stateCode;
        omni.zip = zip;

        // All passengers go on this same event: quantity purchased and fee amount
        String product = String.format(java.util.Locale.US, ";Fee:Upgrade to First Class;%1$d;%2$.2f", numPax,
                upgradeToFirstClassFeeAmount);

        // Example: 3 passengers with fee 120.0 give ";Fee:Upgrade to First Class;3;120.00",
        // formatted with a dot decimal under Locale.US.
        omni.products = product;
    }

    @Override
    protected String getPageName() {
        return "Checkin Seatmap";
    }
}
