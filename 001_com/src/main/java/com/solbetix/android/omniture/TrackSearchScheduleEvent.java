package com.solbetix.android.omniture;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TrackSearchScheduleEvent extends TrackEvent {

    private String departAirportCode;
    private String arrivalAirportCode;
    private Date departDate;


    public TrackSearchScheduleEvent(String departAirportCode, String arrivalAirportCode, Date departDate) {
        this.setChannel("Track Flights");
        this.addEvent("event9");
        this.departAirportCode = departAirportCode;
        this.arrivalAirportCode = arrivalAirportCode;
        this.departDate = departDate;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void addProps() {
        super.addProps();

        // Codes are copied as given, including null or empty values.
        omni.eVar11 = departAirportCode;
        omni.eVar12 = arrivalAirportCode;

        // A new formatter with a fixed US locale gives zero-padded two-digit month, day and year
        // joined by slashes; departDate must not be null by this point.
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy", Locale.US);
        omni.eVar13 = df.format(departDate).toString();
    }
}
