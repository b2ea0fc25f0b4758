/*
 * Shows two styled choice buttons for adding a flight card, each opening a search screen for a
 * result. A successful result is passed back to this screen's caller, and this screen then
 * finishes. Each button label is split at its first delimiter so its two lines get different text
 * appearances. A view event is tracked on creation.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;

import com.solbetix.android.omniture.TrackViewEvent;
import com.ixleto.android.R;

/**
 * This is the screen where a user can add a new flight card
 * 
 */
public class AddCardActivity extends Activity {
    /**
     * Both launched screens use this code, and onActivityResult never checks it, so an OK result
     * from either screen is forwarded the same way.
     */
    private static final int CONFIRMATION_ETICKET_REQUEST_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_card);

        // The label resource must contain a newline: text before it takes the line-1 style, and
        // the newline plus the rest take the line-2 style.
        formatButton((Button) findViewById(R.id.btn_existing_reservation), R.style.AddCardButtonLine1,
                R.style.AddCardButtonLine2, getResources().getString(R.string.existing_reservation), '\n');

        formatButton((Button) findViewById(R.id.btn_schedules_tracking), R.style.AddCardButtonLine1,
                R.style.AddCardButtonLine2, getResources().getString(R.string.schedules_tracking), '\n');

        new TrackViewEvent("Add Flight Card").trackEvent(getApplication());
    }

    /**
     * Formats buttons to have 2 different textAppearances.
     */
    private void formatButton(Button button, int line1StyleId, int line2StyleId, String str, Character delimiter) {

        int startSpan = 0;
        // The string must contain the delimiter, because indexOf returns -1 otherwise and setSpan
        // rejects a negative end.
        int endSpan = str.indexOf(delimiter);

        Spannable spanString = new SpannableString(str);
        // Set line 1 text format
        TextAppearanceSpan ts = new TextAppearanceSpan(this, line1StyleId);

        spanString.setSpan(ts, startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        startSpan = str.indexOf(delimiter);
        endSpan = str.length();
        // Set line 2 text format
        TextAppearanceSpan ts1 = new TextAppearanceSpan(this, line2StyleId);
        spanString.setSpan(ts1, startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        button.setText(spanString);
    }

    public void onExistingReservationButtonClick(View button) {
        Intent intent = new Intent(this, EnterReservationActivity.class);
        startActivityForResult(intent, CONFIRMATION_ETICKET_REQUEST_CODE);
    }

    public void onSchedulesTrackingButtonClick(View button) {
        Intent intent = new Intent(this, FindFlightActivity.class);
        startActivityForResult(intent, CONFIRMATION_ETICKET_REQUEST_CODE);
    }

    /**
     * When a card is successfully added, pass the result data back to the
     * calling activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave this screen open, so the user can still pick the other
        // option.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
