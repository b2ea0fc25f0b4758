/*
 * Shows one level of a phone list tree passed in the "phoneList" extra. When the list has child
 * lists, they are shown as rows that reopen this same activity one level deeper; otherwise its
 * phones are shown with number and hours, and a tap opens the dialer. The tracking name grows
 * along the path, because each level appends its list name to the name it received and passes the
 * result down. onListItemClick tells the two kinds of row apart by the type of the adapter item.
 */
package com.solbetix.android.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.data.support.Phone;
import com.solbetix.android.data.support.PhoneList;
import com.solbetix.android.data.support.Support;
import com.solbetix.android.omniture.TrackContactEvent;
import com.solbetix.android.omniture.TrackErrorEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.ixleto.android.R;

import java.util.List;

public class SupportDataActivity extends ListActivity {
	private AlaskaAsyncTask<Support> mTask;
	private String omnitureName = "";
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.support_data);

        final PhoneList phoneList = (PhoneList)getIntent().getParcelableExtra("phoneList");
        // Example: opened from SupportActivity with "Contact" and a list named A, this gives
        // "Contact - A"; a child B opened from here gets "Contact - A - B".
        omnitureName = getIntent().getStringExtra("omniture_name") + " - " + phoneList.getName();
        this.setTitle(phoneList.getName());

        // A null or empty child list falls through to the phone adapter, so child lists win when a
        // list has both.
        if(phoneList.getPhoneLists() != null && phoneList.getPhoneLists().size() > 0) {
        	this.setupPhoneListAdapter(phoneList.getPhoneLists());
        } else {
        	this.setupPhoneAdapter(phoneList.getPhones());
        }
        
        new TrackViewEvent(omnitureName).trackEvent(getApplication());
    }

    private void setupPhoneListAdapter(final List<PhoneList> phoneLists) {
    	// The resource id 0 is never used for inflation, because getView inflates support_item
    	// itself and reuses any view passed in.
    	ArrayAdapter<PhoneList> adapter = new ArrayAdapter<PhoneList>(this, 0, phoneLists) {
    		@Override
			public View getView(final int position, View view, final ViewGroup parent) {
    			if (view == null) {
    				view = getLayoutInflater().inflate(R.layout.support_item, null);
    			}
    			final PhoneList childList = getItem(position);
    			TextView text = (TextView)view.findViewById(R.id.itemLabel);
    			text.setText(childList.getName());
    			TextView phoneNumber = (TextView)view.findViewById(R.id.phoneNumber);
    			// The phone number field is never filled for child lists, so this hides it
    			// whenever its text is empty.
    			if(phoneNumber.getText().length() == 0) {
    				phoneNumber.setVisibility(View.GONE);
    			}
    			// hide divider for last item
                final View v = view.findViewById(R.id.itemDivider);
                // Both branches are set because a recycled view may come from a row whose divider
                // was hidden; with 3 items, only position 2 loses its divider.
                if (position == this.getCount() - 1) {
                	v.setVisibility(View.GONE);
                } else {
                	v.setVisibility(View.VISIBLE);
                }
    			return view;
    		}
    	};
    	setListAdapter(adapter);
    }

    private void setupPhoneAdapter(final List<Phone> phones) {
    	// put phone list into list view
        this.setListAdapter(new ArrayAdapter<Phone>(SupportDataActivity.this, 0, phones) {
        	@Override
			public View getView(final int position, View view, final ViewGroup parent) {
        		if(view == null) {
        			view = getLayoutInflater().inflate(R.layout.support_item, null);
        		}

        		final Phone phone = getItem(position);
        		final TextView phoneLabel = (TextView)view.findViewById(R.id.itemLabel);
        		phoneLabel.setText(phone.getName());
        		final TextView phoneNum = (TextView)view.findViewById(R.id.phoneNumber);
        		phoneNum.setText(phone.getNumber());

        		// Hours are shown only when non-null and non-empty; the else branch hides the
        		// field again on a recycled view that showed hours earlier.
        		if (phone.getHours() != null && phone.getHours().length() > 0) {
        			final TextView hours = (TextView)view.findViewById(R.id.phoneHours);
        			hours.setText(phone.getHours());
        			hours.setVisibility(View.VISIBLE);
        		} else {
        			view.findViewById(R.id.phoneHours).setVisibility(View.GONE);
        		}
        		// hide divider for last item
                final View v = view.findViewById(R.id.itemDivider);
                if (position == this.getCount() - 1) {
                	v.setVisibility(View.GONE);
                } else {
                	v.setVisibility(View.VISIBLE);
                }
        		return view;
        	}
        });
    }

	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
    	// The adapter holds either Phone or PhoneList items depending on which setup method ran,
    	// so the instanceof checks pick the action.
    	final Object obj = this.getListAdapter().getItem(position);
        if (obj instanceof Phone) {
        	final Phone phone = (Phone)obj;

	        // The contact event is tracked before the dial attempt, whether or not a dialer app
	        // exists.
	        new TrackContactEvent().trackEvent(getApplication());

			try {
	            final Intent callIntent = new Intent(Intent.ACTION_DIAL);
	            // ACTION_DIAL opens the dialer filled with "tel:" plus the dial value rather than
	            // placing the call.
	            callIntent.setData(Uri.parse("tel:" + phone.getDial()));
	            startActivity(callIntent);
	        } catch (final ActivityNotFoundException e) {
	            // With no app to handle the dial intent, the user gets an alert and an error event
	            // records the same message.
	            new AlertDialog.Builder(this)
	            		.setMessage(SupportDataActivity.this.getResources().getString(R.string.noPhone))
	            		.setTitle("")
	            		.setPositiveButton(android.R.string.ok, null)
	            		.show();
	            new TrackErrorEvent(SupportDataActivity.this.getResources().getString(R.string.noPhone)).trackEvent(getApplication());
	        }
        } else if (obj instanceof PhoneList) {
        	final PhoneList phoneList = (PhoneList)this.getListAdapter().getItem(position);
        	final Intent i = new Intent(SupportDataActivity.this, SupportDataActivity.class);
			i.putExtra("phoneList", phoneList);
			// Passes the accumulated name so the child's view event extends this path.
			i.putExtra("omniture_name", omnitureName);
			startActivity(i);
        }
    }

	@Override
	protected void onDestroy() {
    	super.onDestroy();
		if (mTask != null && mTask.isValid()) {
			mTask.stop();
		}
	}

}
