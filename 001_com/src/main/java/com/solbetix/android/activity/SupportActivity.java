/*
 * Builds the contact screen from the Support data held by the application's contact manager. It
 * shows one tappable row per phone list, and each row opens SupportDataActivity with that list. It
 * also wires a feedback email button, up to three link buttons that ask for confirmation before
 * opening a URL, and a trip feedback button that opens a fixed URL. All wiring happens once in
 * onCreate, and each click handler records a tracking event around the intent it starts. The
 * options menu opens the license or settings screens.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.data.support.Link;
import com.solbetix.android.data.support.PhoneList;
import com.solbetix.android.data.support.Support;
import com.solbetix.android.omniture.TrackErrorEvent;
import com.solbetix.android.omniture.TrackNavigateAwayEvent;
import com.solbetix.android.omniture.TrackTripFeedbackEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SupportActivity extends Activity {
	private AlaskaAsyncTask<Support> mTask;

	/**  Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support);

        // Support may be null or may lack a phone list or links; each section below checks only
        // its own part, so a missing piece hides just that section while the other buttons still
        // work.
        final Support support = AlaskaApplication.getInstance().getContactManager(this)
        		.getSupport();
        if (support != null && support.getPhoneList() != null) {
        	final LinearLayout list = (LinearLayout)findViewById(R.id.contactList);
        	list.setVisibility(View.VISIBLE);
        	View contactUs = findViewById(R.id.contactUs);
        	contactUs.setVisibility(View.VISIBLE);
        	// Holds the most recently inflated row, so after the loop it refers to the last one.
        	View item = null;

        	for (final PhoneList phoneList : support.getPhoneList().getPhoneLists()) {
        		item = getLayoutInflater().inflate(R.layout.support_item, null);
        		list.addView(item);
        		TextView text = (TextView)item.findViewById(R.id.itemLabel);
        		text.setText(phoneList.getName());
        		// The listener captures this iteration's phoneList, so each row passes its own
        		// list as the "phoneList" extra, along with the name prefix that
        		// SupportDataActivity joins to the list name for tracking.
        		item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						Intent i = new Intent(SupportActivity.this, SupportDataActivity.class);
						i.putExtra("phoneList", phoneList);
						i.putExtra("omniture_name", "Contact");
						startActivity(i);
					}
				});
        	}
        	// Hides the divider under the last row only; item stays null when there are no phone
        	// lists, and then nothing is changed.
        	if (item != null) {
        		item.findViewById(R.id.itemDivider).setVisibility(View.GONE);
        	}
        }

        final Button button1 = (Button)findViewById(R.id.button1);
        button1.setText(R.string.lblFeedback);
        button1.setVisibility(View.VISIBLE);

        final String email = getApplicationContext().getString(R.string.feedbackEmail);
        button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        		// autogen includes some device specific content
            	String autoGenBody = String.format("\n\n\n----- About your device -----\n%s Android Version: %s \nDevice: %s %s\n", AlaskaApplication.getName(), android.os.Build.VERSION.RELEASE, android.os.Build.MANUFACTURER, android.os.Build.MODEL);
            	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            	emailIntent.setType("plain/text");
            	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { email });
        		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, autoGenBody);
        		// The view event is tracked only if startActivity returns; when no app handles
        		// ACTION_SEND, the ActivityNotFoundException leads instead to an alert and an
        		// error event carrying the same message text.
        		try {
					SupportActivity.this.startActivity(emailIntent);
			        new TrackViewEvent("Contact - Feedback").trackEvent(getApplication());
				} catch (ActivityNotFoundException e) {
					new AlertDialog.Builder(SupportActivity.this)
			   			   		   .setMessage(SupportActivity.this.getResources().getString(R.string.noEmail))
			   			   		   .setTitle("")
			   			           .setPositiveButton(android.R.string.ok, null)
			   			           .show();
					new TrackErrorEvent(SupportActivity.this.getResources().getString(R.string.noEmail)).trackEvent(SupportActivity.this.getApplication());
		        }
        	}
		});

        // Links are assigned in order to button2, button3 and button4; for example, two links fill
        // button2 and button3 and leave button4 as the layout declares it, and any links beyond
        // the third are never shown.
        if (support != null && support.getLinks() != null) {
        	List<Integer> buttons = new ArrayList<Integer>();
        	buttons.add(R.id.button2);
        	buttons.add(R.id.button3);
        	buttons.add(R.id.button4);
        	Iterator<Link> links = support.getLinks().iterator();
        	for (Integer id : buttons) {
        		Button button = (Button)findViewById(id);
        		// The check runs before links.next(), so running out of links ends the loop
        		// instead of throwing NoSuchElementException.
        		if (!links.hasNext()) {
        			break;
        		}
        		button.setVisibility(View.VISIBLE);
        		final Link link = links.next();
        		button.setText(link.getDisplayText());

                // Built for each button so that it opens that button's own link; it runs only from
                // the confirmation dialog's OK button, and the navigate-away event is tracked
                // before the browser intent starts.
                final DialogInterface.OnClickListener goToUrlListener = new DialogInterface.OnClickListener() {
                    @Override
					public void onClick(final DialogInterface dialog, final int which) {
                    	// omniture stats
                    	new TrackNavigateAwayEvent().trackEvent(getApplication());
                		final Intent i = new Intent(Intent.ACTION_VIEW);
                		i.setData(Uri.parse(link.getUrl()));
                		SupportActivity.this.startActivity(i);
                    }
                };

        		button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(SupportActivity.this)
				   			   .setMessage(SupportActivity.this.getResources().getString(R.string.leaveTheSite))
				   			   .setTitle("")
				   			   .setPositiveButton(android.R.string.ok, goToUrlListener)
				   			   .setNegativeButton(android.R.string.cancel, null)
				   			   .show();
					}
				});
        	}
        }

        final Button buttonFeedBackTrip = (Button)this.findViewById(R.id.support_button_feedback_trip);
        buttonFeedBackTrip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tracking event is sent before the launch, and unlike the feedback email,
				// this ACTION_VIEW start has no ActivityNotFoundException handling.
				new TrackTripFeedbackEvent(false).trackEvent(getApplication());
				Intent feedbackTripIntent = new Intent(Intent.ACTION_VIEW);
				feedbackTripIntent.setData(Uri.parse(SupportActivity.this.getString(R.string.urlFeedbackTrip)));
				SupportActivity.this.startActivity(feedbackTripIntent);
			}
		});

        final TextView version = (TextView)this.findViewById(R.id.appVersion);
        version.setText(AlaskaApplication.getNameForUi());

        new TrackViewEvent("Contact Us Main").trackEvent(getApplication());
    }

	@Override
    public boolean onCreateOptionsMenu(final Menu menu) {
    	super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.support_menu, menu);
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
    	// Returns true for the two items handled here, and otherwise whatever the base class
    	// reports.
    	boolean ret = true;
    	switch (item.getItemId()) {
    	case R.id.license_menuitem:
    		this.startActivity(new Intent(this, LicenseActivity.class));
    		break;
    	case R.id.settings_menuitem:
    		this.startActivity(new Intent(this, SettingsActivity.class));
        	break;
    	default:
    		ret = super.onOptionsItemSelected(item);
        	break;
    	}
    	return ret;
    }

	@Override
	protected void onDestroy() {
    	super.onDestroy();
		// Stops the task only when one exists and reports itself valid, so destroying the screen
		// with no task does nothing extra.
		if (mTask != null && mTask.isValid()) {
			mTask.stop();
		}
	}
}
