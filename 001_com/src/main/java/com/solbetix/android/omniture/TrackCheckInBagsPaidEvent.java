/*
 * Records a paid check-in bag fee as an analytics purchase. The constructor tags the event as a
 * purchase and keeps the payment details, and addProps writes them into the measurement object
 * when trackEvent runs.
 */
package com.solbetix.android.omniture;

public class TrackCheckInBagsPaidEvent extends TrackPnrEvent {

    private static final String SECURITY_QUESTIONS_PAYMENT_CONFIRMED = "Checkin Security Questions Payment Confirmed";

    private String pnr;
    private String transactionId;
    private String stateCode;
    private String zip;
    private double bagFeeAmount;
    private int numBags;

    public TrackCheckInBagsPaidEvent(String pnr, String transactionId, String stateCode, String zip, double bagFeeAmount,
            int numBags) {
        super(pnr);
        addEvent(OMNITURE_EVENT_PURCHASE);
        this.pnr = pnr;
        this.transactionId = transactionId;
        this.stateCode = stateCode;
        this.zip = zip;
        this.bagFeeAmount = bagFeeAmount;
        this.numBags = numBags;
    }

    @Override
    protected void addProps() {
        super.addProps();
        // This is set after super.addProps, so it overrides the channel that beginLogEvent copied
        // in earlier.
        omni.channel = "Checkin";
        omni.eVar7 = pnr;
        omni.purchaseID = transactionId;
        omni.state = stateCode;
        omni.zip = zip;

        // Product string: ;<product>;<quantity>;<price>
        String product = String.format(java.util.Locale.US, ";Fee:Bag;%1$d;%2$.2f", numBags, bagFeeAmount);
        // Example: 2 bags at 25.0 give ";Fee:Bag;2;25.00". Locale.US keeps a dot as the decimal
        // separator.
        omni.products = product;
    }

    @Override
    protected String getPageName() {
        return SECURITY_QUESTIONS_PAYMENT_CONFIRMED;
    }
}
