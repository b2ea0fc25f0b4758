/*
 * Lets the user pick an SMS carrier. A background task builds the list, with "None" first and then
 * the carriers from the contact manager's support data. Once the task completes, the adapter shows
 * the list and checks the carrier whose name matches the one passed in. A tap returns the chosen
 * carrier, and onDestroy stops the task if it is still valid.
 */
package com.solbetix.android.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.data.support.SmsCarrier;
import com.solbetix.android.data.support.Support;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackViewEvent;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCarrierActivity extends ListActivity {
	
	public static final String CARRIER_EXTRA = "smsCarrier";

	private String selectedCarrier = "None";
	private AlaskaAsyncTask<List<SmsCarrier>> mTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_carrier);
		
		// This replaces the "None" default; if the extra is absent the field becomes null and no
		// row is checked.
		selectedCarrier = getIntent().getStringExtra("sms_carrier_name");
		
		final Support support = AlaskaApplication.getInstance().getContactManager(this).getSupport();
		
		mTask = new AlaskaAsyncTask<List<SmsCarrier>>(this, AlaskaAsyncTask.ACTIONONERROR.BACKTOLAST) {

			@Override
			protected List<SmsCarrier> doInBackground()
					throws SolbeTixException {
				List<SmsCarrier> carriers = new ArrayList<SmsCarrier>();
				// The "None" placeholder always comes first, ahead of the support carriers.
				carriers.add(new SmsCarrier("None", ""));
				carriers.addAll(support.getSmsCarriers());
				return carriers;
			}

			@Override
			protected void onRealPostExecute(List<SmsCarrier> airports) {
				// The adapter is set only after the task completes, so the list stays empty until
				// then.
				setListAdapter(new ArrayAdapter<SmsCarrier>(SelectCarrierActivity.this, 0, airports) {

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						if (convertView == null) {
							convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
							convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(),
									convertView.getPaddingRight() + 10, convertView.getPaddingBottom());

						}

						SmsCarrier carrier = getItem(position);
						TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
						text1.setText(carrier.getName());

						// Matching is by name, ignoring case; String.equalsIgnoreCase returns
						// false for a null selection.
						if (carrier.getName().equalsIgnoreCase(selectedCarrier)) {
							text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_check_buttonless_on, 0);
						} else {
							text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						}

						return convertView;
					}
				});
			}
			
		};
		mTask.execute();
		new TrackViewEvent("Select Wireless Carrier").trackEvent(getApplication());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTask != null && mTask.isValid()) {
			mTask.stop();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SmsCarrier carrier = (SmsCarrier) getListAdapter().getItem(position);
		if (carrier != null) {
			Intent data = new Intent();
			// The key matches CARRIER_EXTRA, which callers can use to read the result.
			data.putExtra("smsCarrier", carrier);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
