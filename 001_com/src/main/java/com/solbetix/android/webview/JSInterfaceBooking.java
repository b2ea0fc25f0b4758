package com.solbetix.android.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.JavascriptInterface;

import com.solbetix.android.activity.BookingActivity;

/**
 * <p>
 * Javascript interface used to provide JS functions to the book flights
 * webpage. After a trip is booked, finishBooking is called on the booking
 * activity.
 * </p>
 * 
 */
public class JSInterfaceBooking {

    Context mContext;

    /**
     * Instantiate the interface and set the context
     * 
     * @param c
     *            the context, expected to be a BookingActivity
     */
    public JSInterfaceBooking(final Context c) {
        mContext = c;
    }

    /**
     * Returns the stored user id to the booking page.
     * 
     * @return string id, or empty string
     */
    @JavascriptInterface
    public String getUserId() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        String id = settings.getString("user_id", null);
        // A missing preference and an empty one are returned alike.
        if (null == id || id.length() <= 0)
            id = "";
        return id;
    }

    /**
     * Called from the booking page once the booking is finished; lastname and
     * confirmCode are passed on to the booking activity on the UI thread.
     * 
     * @param lastname
     * @param confirmCode
     */
    @JavascriptInterface
    public void addFlightCard(final String lastname, final String confirmCode) {
        // Both values must be non-null and non-empty, otherwise the call does nothing.
        if ((null != lastname && lastname.length() > 0) && (null != confirmCode && confirmCode.length() > 0)) {
            // This is an exact class match: a subclass of BookingActivity or any other context is
            // ignored silently.
            if (mContext != null && mContext.getClass() == BookingActivity.class) {
                final BookingActivity activity = (BookingActivity) mContext;
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        activity.finishBooking(lastname, confirmCode);
                    }
                };
                // JavaScript interface calls arrive on a WebView background thread, so the
                // activity is called on the UI thread.
                activity.runOnUiThread(runnable);
            }
        }
    }
}
