/*
 * Collects missing Secure Flight details (names, birth date, gender) and, for passengers that need
 * it, international document details plus one shared US destination address, then submits the
 * passenger selection for check-in. onCreate inflates one row per passenger from the intent and
 * tags each row's name view with its CheckInPassenger, while an async task fills the country list
 * used by the citizenship and residence pickers. Picker callbacks write display text into fields
 * and store list positions in view tags or fields, which onContinueClick later maps back to server
 * codes. onContinueClick runs validateFormInfo, a fixed sequence of category checks that stops at
 * the first failure and shows one dialog, then builds a CheckInSelectPassengerRequest and sends it
 * in the background, handing the updated transaction to the next screen.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.data.Country;
import com.solbetix.android.data.StatesAndProvinces;
import com.solbetix.android.data.checkin.CheckInPassenger;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.request.CheckInSelectPassengerRequest;
import com.solbetix.android.data.request.InternationalTravelInfo;
import com.solbetix.android.data.request.PassengerCheckInRecord;
import com.solbetix.android.data.request.SecureFlightInfo;
import com.solbetix.android.data.request.USDestinationAddress;
import com.solbetix.android.data.support.CruiseLine;
import com.solbetix.android.data.support.Support;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.manager.StatesAndProvincesManager;
import com.solbetix.android.manager.ValidationManager;
import com.solbetix.android.omniture.TrackCheckInCancelledEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.task.CountryListTask;
import com.solbetix.android.ui.ClearableEditText;
import com.solbetix.android.util.CheckInUtility;
import com.solbetix.android.util.GuiUtils;
import com.solbetix.android.util.StringUtils;
import com.ixleto.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Shows the Get additional Secure Flight Dialog and validates the form info.<br>
 * <br>
 * Depending on the server requirements of each passenger, this form may
 * get and validate the Secure Flight Info or the International Travel	Form info. 
 * <br>
 * Note that the user can incurr multiple validation errors. We solve this by raising the individual cases and taking
 * action as needed.
 */

public class CheckinSecureFlightInfoActivity extends Activity
{
	/**
	 * Passengers list. (Parsable array of CheckInPassenger objects)
	 */
	public static final String DATA_PASSENGERS = "data.passengers";
	
	/**
	 * Unique identifier for the date picker dialog
	 */
	private static final int DATE_DIALOG_ID = 0;
	
	/**
	 * Current session in progress
	 */
	private CheckinSession mSession;	
	
	/**
	 * When selecting state (if the trip needs USDestAddress) we have to remember the current selection
	 */
	private int mCurrentStateIndex = 0;
	/**
	 * When selecting cruiseline(if the trip needs USDestAddress) we have to remember the current selection
	 */
	private int mCurrentCruiselineIndex = 0;
	
	/**
	 * Validation categories passed to doValidation; validateFormInfo runs them in a fixed order,
	 * and the failing category's value selects which error dialog is shown. The values only need
	 * to be distinct.
	 */
	private static final int VALIDATION_REQUIRED = 100;	
	private static final int VALIDATION_NAME = 101;
	private static final int VALIDATION_NAME_MATCH = 102;
	private static final int VALIDATION_BIRTHDATE = 104;
	private static final int VALIDATION_DOC_EXP_DATE = 105;
	private static final int VALIDATION_OTHER_DOC_TYPE = 106;
	private static final int VALIDATION_BASIC_INPUT = 107;
	private static final int VALIDATION_BASIC_INPUT_FOR_USDESTADDRESS = 108;
	
	/**
	 * Display keys for document types: the same text is listed in the picker, written into the doc
	 * type field, and looked up again in mAllDocTypes to get the server value.
	 */
	private static String DOCTYPE_KEY_PASSPORT = "Passport";
	private static String DOCTYPE_KEY_PERM_RES_CARD = "US Resident Card";
	private static String DOCTYPE_KEY_OTHER = "Other";
	
	/**
	 * Display keys for US destination types, compared with the destination type field text both
	 * when relabelling the address fields and when validating them.
	 */
	private static String KEY_RESIDENTIAL = "Residential";
	private static String KEY_BUSINESS = "Business";
	private static String KEY_HOTEL = "Hotel";
	private static String KEY_CRUISE = "Cruise Ship";
	private static String KEY_OTHER = "Other";
	private static String KEY_CRUISELINE_OTHER = "Other Cruise Line";
	
	
	/**
	 * Bundle key carrying the tapped date field's current text from onDateFieldClick to
	 * onCreateDialog.
	 */
	private static String KEY_DATEDIALOG_VALUE = "date_dialog_value";	
	
	/**
	 * Display label to code map for gender; LinkedHashMap keeps insertion order, so the picker
	 * built from keySet lists Male before Female.
	 */
	private HashMap<String,String> mGendersMap = new LinkedHashMap<String, String>();
	/**
	 * Rebuilt on every doc type click from the passenger's citizenship, so it only holds the
	 * choices offered in the latest picker.
	 */
	private HashMap<String,String> mDocTypes = new LinkedHashMap<String, String>();
	/**
	 * Holds every document type regardless of citizenship, so any label the field may hold can be
	 * turned into its server value on submit and during US address re-evaluation.
	 */
	private HashMap<String,String> mAllDocTypes = new LinkedHashMap<String, String>();
	private HashMap<String,String> mUSDestType = new LinkedHashMap<String, String>();
	
	/**
	 * Starts empty and is replaced when the country task finishes, so a country picker opened
	 * before then lists nothing. Citizenship and residence fields store a position in this list as
	 * their tag.
	 */
	private List<Country> countries = new ArrayList<Country>();	
	private CountryListTask mCountryTask;
	
	/**
	 * One row per passenger from the intent, in the same order, including rows hidden with GONE;
	 * every loop that reads passenger input walks this list.
	 */
	private List<LinearLayout> mPassengerLinearLayoutList = new ArrayList<LinearLayout>();
	
	/**
	 * Name-match advisory shows only once: doValidation clears it after the first mismatch, so the
	 * next Continue skips that check and lets the edited name through.
	 */
	private boolean mShowNameMatchAdisory = true;
	/**
	 * Cleared after the Other document message has been shown once from the doc type picker.
	 */
	private boolean mShowOtherDocMessage = true;
	
	/**
	 * Set when any passenger needs the document section and never reset; it gates the
	 * document-related validation categories.
	 */
	private boolean mNeedsInternationalTravelInfo = false;
	/**
	 * Whether the US destination block is shown, validated and sent. It is fixed true when a
	 * passenger needed it at load; otherwise evaluateNeedUSDestinationAddress recomputes it as
	 * citizenship and document type change.
	 */
	private boolean mNeedsUSDestAddress = false;
	/**
	 * Stays true only while no passenger required the address at load; populatePassengers clears
	 * it so later input cannot hide a block that was needed from the start.
	 */
	private boolean mNeedsUSDestAddressDynamically = true;
	

	private View mUSDestAddressContainer;
	/**
	 * Cruise lines from the support data plus a trailing Other Cruise Line entry;
	 * mCurrentCruiselineIndex is a position in this list.
	 */
	private List<CruiseLine> cruiseLines = new ArrayList<CruiseLine>();
	/**
	 * mCurrentStateIndex is a position in this list, used to pick the state code sent with the
	 * address.
	 */
	private List<StatesAndProvinces> usStates;
	
	/**
	 * Kept so showErrorDialog can skip a new message while the previous one is still on screen.
	 */
	private AlertDialog errorDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_checkin_secureflt_info);		
		
		// Get Session
		mSession = getIntent().getParcelableExtra("checkin_session");
		
		// Fill gender strings
		mGendersMap.put("Male", "M");
		mGendersMap.put("Female", "F");
		
		
		// Full document type table filled once here; unlike mDocTypes it never changes afterwards.
		mAllDocTypes.put(DOCTYPE_KEY_PASSPORT, "passport");
		mAllDocTypes.put(DOCTYPE_KEY_PERM_RES_CARD, "permanentresident");
		mAllDocTypes.put(DOCTYPE_KEY_OTHER, "other");
		
		
		// Run Task to get country codes
		runCountryTask();		
		
		// Fill hashmap of destination types
		mUSDestType.put(KEY_RESIDENTIAL, "residential");
		mUSDestType.put(KEY_BUSINESS, "business");
		mUSDestType.put(KEY_HOTEL, "hotel");
		mUSDestType.put(KEY_CRUISE, "cruise");
		mUSDestType.put(KEY_OTHER, "other");		
		
		// The loaded states back the state picker, and their order defines what mCurrentStateIndex
		// means.
		usStates = StatesAndProvincesManager.getInstance().getUSStates();
		
		// Get Destination address container
		mUSDestAddressContainer = findViewById(R.id.checkin_us_dest_address_container);
		
		// Get cruiselines list
		Support s = AlaskaApplication.getInstance().getContactManager(this).getSupport();
		// The Other entry is added after the support list, so its position follows all real lines
		// and its value other drives toggleOtherCruiselineControls.
		this.cruiseLines.addAll(s.getCruiseLines());
		cruiseLines.add(new CruiseLine(KEY_CRUISELINE_OTHER, "other"));
		
		// Get passengers from intent
		Parcelable[] listParcels = getIntent().getExtras().getParcelableArray(DATA_PASSENGERS);		
		LinearLayout passengerLinearLayout = (LinearLayout) findViewById(R.id.passengers);
		// Must run before the visibility check and tracking below, because it is what sets
		// mNeedsInternationalTravelInfo and mNeedsUSDestAddress.
		populatePassengers(passengerLinearLayout, listParcels);		
		
		// Check if we need to show USDest info at first (statically)
		if(this.mNeedsUSDestAddress)
		{
			// Only the load-time need is applied here; later changes are handled by
			// evaluateNeedUSDestinationAddress.
			mUSDestAddressContainer.setVisibility(View.VISIBLE);
		}		
		
		// Tracking
		if(!this.mNeedsInternationalTravelInfo && !this.mNeedsUSDestAddress)
		{
			// Tracked as missing birth date and gender only when, at load, no passenger needs the
			// document section or a US address; otherwise tracked as a missing international
			// document.
			new TrackViewEvent("Missing DoB & Gender", "Checkin").trackEvent();
		}
		else
		{
			new TrackViewEvent("Missing International Document", "Checkin").trackEvent();
		}
	}

	/**
	 * Populate passengers
	 */
	private void populatePassengers(LinearLayout passengersLayout, Parcelable[] listParcels)
	{		
		// Each array element is cast to CheckInPassenger, so the intent must carry only those
		// objects under DATA_PASSENGERS.
		for(int i=0; i< listParcels.length; i++)
		{
			CheckInPassenger passenger = (CheckInPassenger) listParcels[i];
			
			// Inflating with a null root drops the item layout's own root layout parameters, which
			// is why explicit params are set below before the row is added.
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.checkin_secureflt_info_item, null);		
			
			// Check if passenger needs international info
			if(passenger.needsInternationalTravelInfo())
			{
				// The document section is attached inside the same row, so its fields are later
				// found with findViewById on that row.
				getLayoutInflater().inflate(R.layout.checkin_international_doc_item, layout, true);
				mNeedsInternationalTravelInfo = true;
			}		
			
			// Check if it needs USDestinationAddress info
			boolean needsUSDest = CheckInUtility.passengerNeedsUSDestinationAddress(
					passenger.getCitizenship(),
					passenger.getDocumentType(),
					passenger.hasUSDestinationAddress(), 
					mSession.getTransaction().isInternational(), 
					mSession.getTransaction().isStopsInUS());			
			// Any single passenger needing the address at load makes the block permanent for this
			// screen.
			if(needsUSDest)
			{
				this.mNeedsUSDestAddress = true;
				this.mNeedsUSDestAddressDynamically = false;	// Don't need to watch for changes of citizenship or documenttype as it's been preset
			}
			
			// Fill name			
			TextView fullnameTextView =(TextView)layout.findViewById(R.id.passengerName);	
			// The tag links the row back to its passenger; onContinueClick, doValidation and
			// evaluateNeedUSDestinationAddress all read the passenger from here.
			fullnameTextView.setTag(passenger);			// Attach the CheckInPassenger object
			fullnameTextView.setText(passenger.getFullName());
			
			TextView firstNameTextView = (TextView)layout.findViewById(R.id.editFirstName);
			// Names are prefilled from the booking; the name-match check later compares edits
			// against these same values.
			firstNameTextView.setText(passenger.getFirstName());
			
			TextView lastNameTextView =(TextView)layout.findViewById(R.id.editLastName);
			lastNameTextView.setText(passenger.getLastName());

			// Hidden rows are still added and kept in the list: validation skips them, but
			// onContinueClick still submits them as selected.
			if (!passenger.needsSecureFlightInfo() && !passenger.needsInternationalTravelInfo()) {
				// if neither of the two needs to be filled out, hide it
				layout.setVisibility(View.GONE);
			}
			
			// Add to the list
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, leaving 20 pixels below each row.
			params.setMargins(0, 0, 0, 20);
			layout.setLayoutParams(params);
			
			passengersLayout.addView(layout);
			
			// Add to list
			mPassengerLinearLayoutList.add(layout);			
		}		
	}
	
	/**
	 * Create configure Country Task
	 */
	private void runCountryTask()
	{
	
		// The task's result argument is ignored; the list is read from the static
		// CountryListTask.getCountries instead.
		mCountryTask = new CountryListTask(this, AlaskaAsyncTask.ACTIONONERROR.BACKTOLAST, CountryListTask.CountryStyleType.BOTH)
		{
			@Override
			protected void onRealPostExecute(CountryListTask.CountryStyleType result)
			{
				// Replaces the field with the task's list; tags already stored in citizenship and
				// residence fields are positions in whichever list was current when chosen.
				countries = CountryListTask.getCountries();
			}
			
			/**
			 * After having resumed, trigger a restart of the country task
			 */
			@Override
			protected void onLostDataResumed()
			{
				// Cancels the old task and starts a fresh one through the same method, so
				// mCountryTask keeps pointing at the running task.
				mCountryTask.cancel(true);
				mCountryTask = null;
				runCountryTask();
			}
		};
				
		// Lets a data error offer a retry instead of only failing.
		mCountryTask.setShowRetryOnDataError(true);
		
		mCountryTask.execute();
	}

	// Click callbacks ========================
	
	public void onGenderClick(View view)
	{
		// The field receives the display key Male or Female; mGendersMap turns it into M or F on
		// submit.
		hideKeyboard();
		
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new ArrayList<String>(mGendersMap.keySet()));
		final TextView textView = (TextView) view;
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String gender = adapter.getItem(which);
				textView.setText(gender);
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, clickListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Writes month/day/year without zero padding, e.g. month 0, day 5, year Y gives 1/5/Y; the
	 * MM/dd/yyyy parsers used elsewhere still read this, since numeric parsing does not enforce
	 * the pattern width.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// must add 1 to month because month is zero based.
			String slash = "/";
			mDateView.setText((month + 1) + slash + day + slash + year);
		}
	};

	/**
	 * The date field last tapped; the one shared date dialog writes into whichever field this
	 * points at.
	 */
	private TextView mDateView;

	
	public void onDateFieldClick(View view)
	{
		// Remove any previous date dialog so it is recreated with the new value
		removeDialog(DATE_DIALOG_ID);
		
		// Set before the dialog is shown so the listener writes the picked date back into this
		// field.
		mDateView = (TextView) view;
		
		// Retrieve stored value
		String dateString = ((TextView) view).getText().toString().trim();
		
		// Pass the string to the bundle
		Bundle bundle = new Bundle();
		bundle.putString(KEY_DATEDIALOG_VALUE, dateString);
		
		// Show the dialog with the bundle
		showDialog(DATE_DIALOG_ID, bundle);
	}	
	
	
	/**
	 * Stores the chosen position as an Integer tag; onContinueClick reads countries.get(tag) for
	 * the code, so the tag is only meaningful against the country list.
	 */
	public void onCountryOfResidenceClick(View view)
	{		
		hideKeyboard();
		
		final ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(this, android.R.layout.simple_list_item_1,
				countries);
		final TextView textView = (TextView) view;
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Country country = adapter.getItem(which);
				textView.setTag(Integer.valueOf(which));
				textView.setText(country.toString());
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, clickListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Changing citizenship clears the document type, because the doc type choices depend on
	 * citizenship, and then re-evaluates whether the US address is needed.
	 */
	public void onCitizenshipClick(View view)
	{		
		hideKeyboard();
		
		final ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(this, android.R.layout.simple_list_item_1,
				countries);
		final TextView textView = (TextView) view;
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Clear doc type information
				ClearableEditText control_docType = (ClearableEditText) ((LinearLayout) textView.getParent().getParent())
						.findViewById(R.id.editDocType);
				// Cleared before the re-evaluation below, so it sees no document type for this
				// passenger until one is picked again.
				control_docType.setText("");

				Country country = adapter.getItem(which);
				// The tag keeps the country's position for later conversion to a country code.
				textView.setTag(Integer.valueOf(which));
				textView.setText(country.toString());
				
				//Evaluate if it needs USDestAddress
				evaluateNeedUSDestinationAddress();				
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, clickListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}	
	
	public void onDocTypeClick(View view)
	{
		hideKeyboard();
		
		// The field's grandparent is cast to the LinearLayout holding both the citizenship and doc
		// type fields; the cast fails if that nesting changes.
		ClearableEditText control_citizenship = (ClearableEditText) ((LinearLayout) view.getParent().getParent())
				.findViewById(R.id.editCitizenship);

		String paxCitizenship = "";
		// With no citizenship chosen yet, paxCitizenship stays empty and gets the same choices as
		// US.
		if (control_citizenship.getTrimmedString().length() > 0) {
			paxCitizenship = countries.get((Integer) control_citizenship.getTag()).getCode();
		}
		
		mDocTypes.clear();		

		// if empty or US, allow passport or "Other".
		// else allow passport, perm resident (if the transaction allows it), "Other".
		if (paxCitizenship.length() == 0 || paxCitizenship.equalsIgnoreCase("US")) {
			mDocTypes.put(DOCTYPE_KEY_PASSPORT, "passport");
			mDocTypes.put(DOCTYPE_KEY_OTHER, "other");
		} else {
			mDocTypes.put(DOCTYPE_KEY_PASSPORT, "passport");
			// Example: a non-US citizen is offered Passport, US Resident Card and Other when the
			// transaction allows the card, otherwise only Passport and Other.
			if(mSession.getTransaction().isAllowPermResCard())
			{
				mDocTypes.put(DOCTYPE_KEY_PERM_RES_CARD, "permanentresident");
			}
			mDocTypes.put(DOCTYPE_KEY_OTHER, "other");
		}

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new ArrayList<String>(mDocTypes.keySet()));

		final TextView textView = (TextView) view;
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String docType = adapter.getItem(which);
				textView.setText(docType);
				
				// If the user selects Other, show the other-document message once.
				if (docType.equalsIgnoreCase(DOCTYPE_KEY_OTHER) && mShowOtherDocMessage) {
					// Shown from the picker only once per screen; the Other choice still fails the
					// VALIDATION_OTHER_DOC_TYPE step on Continue.
					showErrorDialog(R.string.international_doc_others_msg);
					mShowOtherDocMessage = false;
				}
				
				//Evaluate if it needs USDestAddress
				evaluateNeedUSDestinationAddress();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, clickListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}	
	
	
	public void onUSDestTypeClick(View view)
	{
		hideKeyboard();
				
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new ArrayList<String>(mUSDestType.keySet()));
		
		DialogInterface.OnClickListener destTypeClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{				
				// The chosen display key goes into the type field, and the listener then relabels
				// the address fields to suit it.
				String item = adapter.getItem(which);
								
				((ClearableEditText)findViewById(R.id.us_dest_type)).setText(item);
				
				TextView usDestLine1Label = (TextView)findViewById(R.id.us_dest_line1_label);
				TextView usDestLine2Label = (TextView)findViewById(R.id.us_dest_line2_label);
				ClearableEditText usDestLine2 = (ClearableEditText)findViewById(R.id.us_dest_line2);
				TextView usDestCityLabel = (TextView)findViewById(R.id.us_dest_city_label);
				
				ClearableEditText usDestCruiseline = (ClearableEditText)findViewById(R.id.us_dest_cruiseline);
				View cruiselineContainer = findViewById(R.id.us_dest_cruiseline_container);
				
				// Line1 is shown by default; for cruises its visibility
				// follows toggleOtherCruiselineControls().
				View line1Container = findViewById(R.id.us_dest_line1_container);
				View cruiselineDivider = findViewById(R.id.us_dest_cruiseline_divider);
				
				usDestLine2.setHint(R.string.hint_required);
				usDestCityLabel.setText(R.string.txt_billing_city);
				line1Container.setVisibility(View.VISIBLE);
				cruiselineContainer.setVisibility(View.GONE);
				cruiselineDivider.setVisibility(View.GONE);
				
				// Change label according to USDestType
				if(item.equalsIgnoreCase(KEY_RESIDENTIAL)
						|| item.equalsIgnoreCase(KEY_OTHER))
				{					
					usDestLine1Label.setText(R.string.txt_billing_address1);
					usDestLine2Label.setText(R.string.txt_billing_address2);					
					usDestLine2.setHint(R.string.hint_optional); 
				}
				else if (item.equalsIgnoreCase(KEY_BUSINESS))
				{
					usDestLine1Label.setText(R.string.lbl_business_name);
					usDestLine2Label.setText(R.string.lbl_address);
				} 
				else if (item.equalsIgnoreCase(KEY_HOTEL))
				{
					usDestLine1Label.setText(R.string.lbl_hotel_name);
					usDestLine2Label.setText(R.string.lbl_address);
				} 
				else if (item.equalsIgnoreCase(KEY_CRUISE))
				{
					
					toggleOtherCruiselineControls(usDestCruiseline.getTrimmedString().equals(KEY_CRUISELINE_OTHER));
					cruiselineContainer.setVisibility(View.VISIBLE);
					usDestLine2Label.setText(R.string.lbl_ship_name);
					usDestCityLabel.setText(R.string.lbl_departure_city);
				}				
								
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, destTypeClickListener);
		AlertDialog dialog = builder.create();
		dialog.show();
		
	}
	
	public void onCruiseLineClick(View view)
	{
		hideKeyboard();
		
		// The adapter lists every entry of cruiseLines, so the clicked position is also a valid
		// position in that list.
		final ArrayAdapter<CruiseLine> adapter = new ArrayAdapter<CruiseLine>(this, android.R.layout.simple_list_item_1,
				cruiseLines);
		DialogInterface.OnClickListener statesClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Keep track of position. 
				mCurrentCruiselineIndex = which;	
				((ClearableEditText) findViewById(R.id.us_dest_cruiseline)).setText(adapter.getItem(which).getName());
				
				// Add/remove the additional USDestLine1 info
				toggleOtherCruiselineControls(adapter.getItem(which).getValue().equals("other"));
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, statesClickListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
		
	/**
	 * The field shows the state name, while onContinueClick sends the code found through
	 * mCurrentStateIndex, which stays 0 until a state is picked here.
	 */
	public void onStateClick(View view)
	{
		hideKeyboard();
		
		final ArrayAdapter<StatesAndProvinces> adapter = new ArrayAdapter<StatesAndProvinces>(this, android.R.layout.simple_list_item_1,
				usStates);
		DialogInterface.OnClickListener statesClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Keep track of position. 
				mCurrentStateIndex = which;	
			
				// Show the selected state name
				((ClearableEditText) findViewById(R.id.us_dest_state)).setText(adapter.getItem(which).getStateName());
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, statesClickListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	
	/**
	 * When back, confirm and then finish activity
	 */
	@Override
	public void onBackPressed()
	{
		// The listener passed in logs the cancel and returns RESULT_CANCELED; when it is called is
		// decided by GuiUtils.confirmCheckinBackButton.
		GuiUtils.confirmCheckinBackButton(this, mSession.hasCompletedStandbyTransaction(), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				// Log user cancelled.
				new TrackCheckInCancelledEvent(mSession.getPNR()).trackEvent(getApplication());
				
				setResult(RESULT_CANCELED);
				finish();
			}
		});		
	}

	/**
	 * Click continue to select passengers, triggers a validation and if valid a server request
	 * 
	 * @param view
	 *            Parent view
	 */
	public void onContinueClick(View view)
	{
		// Guards against a second tap starting a second validation and request.
		GuiUtils.preventMultiClick(view);		
		
		// Nothing is built or sent unless every validation category passes; a failing category has
		// already shown its dialog.
		if (validateFormInfo())
		{
			// Create a list based upon the AdditionalInfo layouts
			List<PassengerCheckInRecord> output = new ArrayList<PassengerCheckInRecord>();
			
			// Ids of the passengers shown in the form, to find the non selected ones afterwards
			Set<String> selectedPassengerIds = new HashSet<String>();
			
			// Walks all rows, hidden ones included, and marks every passenger listed in this form
			// as selected.
			for (LinearLayout passengerLayout : mPassengerLinearLayoutList)
			{
				// Get the checkinpassenger object to use it as template
				TextView fullnameTextView =(TextView)passengerLayout.findViewById(R.id.passengerName);			
				// The passenger object tagged in populatePassengers supplies index, id and infant
				// flag for the record.
				CheckInPassenger passenger = (CheckInPassenger)fullnameTextView.getTag();
				
				// Create a PassengerCheckInRecord from each checked passenger
				PassengerCheckInRecord passengerRecord = new PassengerCheckInRecord(
						passenger.getPassengerIndex(),
						passenger.getPassengerId(),
						true,
						passenger.hasInfant());
				
				// Set SecureFlight data
				ClearableEditText firstNameTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editFirstName);
				ClearableEditText lastNameTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editLastName);
				ClearableEditText middleNameTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editMiddleName);
				ClearableEditText birthDateTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editBirthDate);
				ClearableEditText genderTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editGender);				
				
				// If Secure Flight info is needed
				if(passenger.needsSecureFlightInfo())
				{
					// Secure Flight info wins when a passenger needs both kinds: the else-if
					// attaches only one info object per record. Gender is sent as the mapped code,
					// e.g. Male becomes M.
					SecureFlightInfo secureFlightInfo = new SecureFlightInfo(
						birthDateTextView.getTrimmedString(),
						firstNameTextView.getTrimmedString(),
						lastNameTextView.getTrimmedString(),
						middleNameTextView.getTrimmedString(),
						mGendersMap.get(genderTextView.getTrimmedString()));
					
					// Set SecureFlight info object
					passengerRecord.setSecureFlightInfo(secureFlightInfo);
				}
				else if(passenger.needsInternationalTravelInfo())
				{
					ClearableEditText citizenshipTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editCitizenship);
					ClearableEditText docTypeTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editDocType);
					ClearableEditText docNumTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editDocNumber);
					ClearableEditText docExpDateTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editExpirationDate);
					ClearableEditText countryTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editCountryOfResidence);
					
					// Citizenship and country of residence are converted from stored list
					// positions into country codes, and the doc type label into its server value
					// through mAllDocTypes.
					InternationalTravelInfo internationalTravelInfo = new InternationalTravelInfo(
							birthDateTextView.getTrimmedString(),
							firstNameTextView.getTrimmedString(),
							lastNameTextView.getTrimmedString(),
							middleNameTextView.getTrimmedString(),
							mGendersMap.get(genderTextView.getTrimmedString()),
							countries.get((Integer) citizenshipTextView.getTag()).getCode(),
							mAllDocTypes.get(docTypeTextView.getTrimmedString()),
							docNumTextView.getTrimmedString(),
							docExpDateTextView.getTrimmedString(),
							countries.get((Integer) countryTextView.getTag()).getCode()
						);
						
					// Set international travel info object
					passengerRecord.setInternationalTravelInfo(internationalTravelInfo);
				}
				
				// Add the PassengerCheckInRecord to the list
				output.add(passengerRecord);				
				
				// Add the pax id to selected passengers
				selectedPassengerIds.add(passenger.getPassengerId());
			}
			
			// Create requests for every non selected passengers
			for (CheckInPassenger passenger : mSession.getTransaction().getPassengers())
			{
				// Can't add a non selected ID
				if(!selectedPassengerIds.contains(passenger.getPassengerId()))
				{
					// Transaction passengers not shown in this form are added too, flagged false,
					// so the request covers the whole transaction.
					PassengerCheckInRecord passengerRecord = new PassengerCheckInRecord(
							passenger.getPassengerIndex(),
							passenger.getPassengerId(),
							false,
							passenger.hasInfant());
					
					// Add to the list
					output.add(passengerRecord);
				}
			}
			
			// build the USDestinationAddress
			USDestinationAddress us_address = null;			
			
			
			// If user must input us destination info...
			if(mNeedsUSDestAddress)
			{	
				ClearableEditText usDestType = (ClearableEditText)findViewById(R.id.us_dest_type);
				ClearableEditText usDestLine1 = (ClearableEditText)findViewById(R.id.us_dest_line1);
				ClearableEditText usDestLine2 = (ClearableEditText)findViewById(R.id.us_dest_line2);
				ClearableEditText usDestCity = (ClearableEditText)findViewById(R.id.us_dest_city);
				ClearableEditText usDestZipcode = (ClearableEditText)findViewById(R.id.us_dest_zipcode);
				ClearableEditText usDestCruiseline = (ClearableEditText)findViewById(R.id.us_dest_cruiseline);
					
				
				// Create request
				String selectedUSDestType = (mUSDestType.get(usDestType.getTrimmedString()));
				
				String line1ForAPIRequest =  usDestLine1.getTrimmedString();
				// If the user selected cruise line, and it's NOT "Other", we need to get it from the List.
				if(selectedUSDestType.equals("cruise") && !usDestCruiseline.getTrimmedString().equals(KEY_CRUISELINE_OTHER))
				{
					line1ForAPIRequest = cruiseLines.get(mCurrentCruiselineIndex).getValue();
				}				
				
				
				// The state is sent as a code looked up in usStates by the stored position, not as
				// the displayed name.
				us_address = new USDestinationAddress(
						selectedUSDestType,
						line1ForAPIRequest,
						usDestLine2.getTrimmedString(),
						usDestCity.getTrimmedString(),
						usStates.get(mCurrentStateIndex).getStateCode(),
						usDestZipcode.getTrimmedString());
				
			}

			// us_address stays null when no US destination is needed.
			final CheckInSelectPassengerRequest request = new CheckInSelectPassengerRequest(
					mSession.getTransaction().getTransactionId(), output, us_address);

			// doInBackground makes the server call off the main thread; onRealPostExecute receives
			// the updated transaction it returns.
			mTask = new AlaskaAsyncTask<CheckInTransaction>(this, AlaskaAsyncTask.ACTIONONERROR.STAYINCURRENT)
			{
				@Override
				protected CheckInTransaction doInBackground() throws SolbeTixException
				{
					return CheckInUtility.selectPassengers(request);
				}

				@Override
				protected void onRealPostExecute(CheckInTransaction checkInTransaction)
				{
					// Replace transaction with updated from server
					CheckinSession newSession = mSession.copyWithNewTransaction(checkInTransaction);

					// A new session copy carries the updated transaction; CheckInUtility picks the
					// next screen from it, and finish removes this one from the back stack.
					Intent intent = CheckInUtility.createIntentAfterPassSelection(CheckinSecureFlightInfoActivity.this,
							checkInTransaction, newSession);
					
					startActivity(intent);
					finish();
				}
			};
			
			// Disable cancel
			mTask.allowCancel(false);
		
			mTask.execute();
		}
	}
	
	/**
	 * Held so onDestroy can stop a request that is still running.
	 */
	private AlaskaAsyncTask<CheckInTransaction> mTask;

	/**
	 * Validate form. Check if fields are filled in properly and do some date
	 * validations.
	 */
	private boolean validateFormInfo()
	{
		// Each step runs only if all earlier ones passed, so one Continue shows at most one
		// dialog, for the first failing category. Name match runs last because it is an advisory
		// that passes on the next try.
		boolean isValidForm = doValidation(VALIDATION_REQUIRED);
		
		if (isValidForm)
		{
			isValidForm = doValidation(VALIDATION_NAME);
		}
		
		if (isValidForm)
		{
			isValidForm = doValidation(VALIDATION_BIRTHDATE);
		}

		// Document checks run only when at least one passenger has the document section;
		// doValidation also skips rows without it.
		if (mNeedsInternationalTravelInfo)
		{
			if (isValidForm)
			{
				isValidForm = doValidation(VALIDATION_DOC_EXP_DATE);
			}

			if (isValidForm)
			{
				isValidForm = doValidation(VALIDATION_OTHER_DOC_TYPE);
			}
			
			if (isValidForm)
			{
				// Only letters and digits allowed in the document number
				isValidForm = doValidation(VALIDATION_BASIC_INPUT); 
			}
		}
		
		// The address character check runs only after all earlier checks have passed.
		if(mNeedsUSDestAddress && isValidForm)
		{
			 isValidForm = doValidation(VALIDATION_BASIC_INPUT_FOR_USDESTADDRESS);
		}
		

		if (isValidForm)
		{
			// Runs after every hard check, so a name mismatch warning never hides another error.
			isValidForm = doValidation(VALIDATION_NAME_MATCH);
		}

		return isValidForm;
	}

	/**
	 * Do validation based on a category
	 * 
	 * @param validationCategory
	 *            Category of validation to perform
	 * @return Status of the validation, true means success.
	 */
	private boolean doValidation(int validationCategory)
	{
		boolean isValid = true;
		// Labels go into a LinkedHashSet, so a field missing for several passengers is named once,
		// in first-seen order; two passengers without birth dates give a single birth date entry.
		ValidationManager vm = ValidationManager.getInstance();
		
		// Prepare a list of validation error strings for dialog reference
		Set<String> mErrorFieldTexts = new LinkedHashSet<String>();		
		
		for (LinearLayout passengerLayout : mPassengerLinearLayoutList)
		{
			// Skip hidden passengers
			if (passengerLayout.getVisibility() != View.GONE) {
				// Get the checkinpassenger object that keep many parameters of our request
				TextView fullnameTextView = (TextView) passengerLayout.findViewById(R.id.passengerName);
				// The tagged passenger decides which fields this row has and what names to compare
				// against.
				CheckInPassenger checkinPassenger = (CheckInPassenger) fullnameTextView.getTag();
				
				// Prepare validated fiekds
				ClearableEditText firstNameTextView = (ClearableEditText) passengerLayout
						.findViewById(R.id.editFirstName);
				ClearableEditText middleNameTextView = (ClearableEditText) passengerLayout
						.findViewById(R.id.editMiddleName);
				ClearableEditText lastNameTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editLastName);
				ClearableEditText birthDateTextView = (ClearableEditText) passengerLayout
						.findViewById(R.id.editBirthDate);
				ClearableEditText genderTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editGender);
				
				// Document fields stay null for passengers without the document section; every
				// branch that reads them also checks needsInternationalTravelInfo.
				ClearableEditText citizenshipTextView = null;
				ClearableEditText docTypeTextView = null;
				ClearableEditText docNumTextView = null;
				ClearableEditText docExpDateTextView = null;
				ClearableEditText countryTextView = null;
				
				if (checkinPassenger.needsInternationalTravelInfo())
				{
					citizenshipTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editCitizenship);
					docTypeTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editDocType);
					docNumTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editDocNumber);
					docExpDateTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editExpirationDate);
					countryTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editCountryOfResidence);
				}
								
				// Required fields check for each passenger -----------------------------
				if (validationCategory == VALIDATION_REQUIRED)
				{
					if (vm.requiredError(firstNameTextView))
					{
						isValid = false;		
						mErrorFieldTexts.add(getString(R.string.lbl_first_name));
					}
					if(vm.requiredError(lastNameTextView))
					{
						isValid = false;			
						mErrorFieldTexts.add(getString(R.string.lbl_last_name));
					}
					if(vm.requiredError(birthDateTextView))
					{
						isValid = false;		
						mErrorFieldTexts.add(getString(R.string.lbl_birth_date));
					}
					if(vm.requiredError(genderTextView))
					{
						isValid = false;		
						mErrorFieldTexts.add(getString(R.string.lbl_gender));
					}
					
					// Document fields are only required for passengers whose row includes the
					// document section.
					if (checkinPassenger.needsInternationalTravelInfo())
					{
						if(vm.requiredError(citizenshipTextView))
						{
							isValid = false;	
							mErrorFieldTexts.add(getString(R.string.lbl_citizenship));
						}
						if (vm.requiredError(docTypeTextView))
						{
							isValid = false;			
							mErrorFieldTexts.add(getString(R.string.lbl_doc_type));
						}
						if(vm.requiredError(docNumTextView))
						{
							isValid = false;			
							mErrorFieldTexts.add(getString(R.string.lbl_doc_number));
						}
						if(vm.requiredError(docExpDateTextView))
						{
							isValid = false;			
							mErrorFieldTexts.add(getString(R.string.lbl_expiration_date));
						}
						if(vm.requiredError(countryTextView))
						{
							isValid = false;
							mErrorFieldTexts.add(getString(R.string.lbl_country));
						}
					}					
				}
				else if (validationCategory == VALIDATION_NAME)
				{
					// A letter or space first, then up to 30 letters, apostrophes, spaces or
					// hyphens, so 1 to 31 characters; names with apostrophes or hyphens pass,
					// while digits or accented letters fail.
					if (vm.regexError(firstNameTextView, "^[ A-Za-z][A-Za-z' \\-]{0,30}$"))
					{
						isValid = false;			
						mErrorFieldTexts.add(getString(R.string.lbl_first_name));
					}
					// The middle name is optional and only checked when something was typed.
					if(middleNameTextView.getTrimmedString().length() > 0 
							&& vm.regexError(middleNameTextView, "^[ A-Za-z][A-Za-z' \\-]{0,30}$"))
					{
						isValid = false;		
						mErrorFieldTexts.add(getString(R.string.lbl_middle_name));
					}
					if (vm.regexError(lastNameTextView, "^[ A-Za-z][A-Za-z' \\-]{0,30}$"))
					{
						isValid = false;
						mErrorFieldTexts.add(getString(R.string.lbl_last_name));
					}				
				}
				else if (validationCategory == VALIDATION_NAME_MATCH)
				{
					if (mShowNameMatchAdisory)
					{
						// The last name is compared only when the first name matches, so each
						// passenger adds at most one label; both compare against the names loaded
						// in populatePassengers.
						if (vm.stringMatchError(firstNameTextView, checkinPassenger.getFirstName()))
						{
							mErrorFieldTexts.add(getString(R.string.lbl_first_name));
							isValid = false;
						}
						else 
						{
							if(vm.stringMatchError(lastNameTextView, checkinPassenger.getLastName()))
							{
								mErrorFieldTexts.add(getString(R.string.lbl_last_name));
								isValid = false;							
							}
						}
					}
				}
				else if (validationCategory == VALIDATION_BIRTHDATE)
				{
					// Future date cannot be used as birth date.
					try
					{
						// Text that fails to parse, including an empty field, falls into the catch
						// and is marked invalid like a future date; a birth date of today passes
						// because after is strict.
						SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

						Date today = new Date();
						Date birthdate = sdf.parse(birthDateTextView.getTrimmedString());

						if (birthdate.after(today))
						{
							birthDateTextView.setCustomError();
							isValid = false;
						}
					}
					catch (Exception e)
					{
						birthDateTextView.setCustomError();
						isValid = false;
					}
				}
				else if (validationCategory == VALIDATION_DOC_EXP_DATE && checkinPassenger.needsInternationalTravelInfo())
				{
					// Make sure document date is not in the past or beyond 10
					// years from now.
					try
					{
						SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

						// Actual current date
						Calendar today = Calendar.getInstance();
						// Today is truncated to midnight so an expiry date of today, which parses
						// to midnight, is not before it and passes.
						today.set(Calendar.HOUR_OF_DAY, today.getActualMinimum(Calendar.HOUR_OF_DAY));
						today.set(Calendar.MINUTE, today.getActualMinimum(Calendar.MINUTE));
						today.set(Calendar.SECOND, today.getActualMinimum(Calendar.SECOND));
						today.set(Calendar.MILLISECOND, today.getActualMinimum(Calendar.MILLISECOND));

						// today's date cast to our "10 years from now" date.
						Calendar todayPlus10Years = new GregorianCalendar(today.get(Calendar.YEAR) + 10,
								today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

						// exp date cast
						Date dateDocExpDate = sdf.parse(docExpDateTextView.getTrimmedString());
						// The upper bound is the same calendar day ten years ahead at midnight,
						// and after is strict, so an expiry exactly ten years out passes and one
						// day later fails.
						Calendar calDocExpDate = Calendar.getInstance();
						calDocExpDate.setTime(dateDocExpDate);

						if (calDocExpDate.before(today) || calDocExpDate.after(todayPlus10Years))
						{
							docExpDateTextView.setCustomError();
							isValid = false;
						}
					}
					catch (Exception e)
					{
						docExpDateTextView.setCustomError();
						isValid = false;
					}
				}
				else if (validationCategory == VALIDATION_BASIC_INPUT && checkinPassenger.needsInternationalTravelInfo())
				{
					// The pattern also matches an empty string, but an empty number has already
					// failed the required step.
					if (vm.regexError(docNumTextView, "^[A-Za-z0-9]*$"))
					{
						isValid = false;
						mErrorFieldTexts.add(getString(R.string.lbl_doc_number));
					}
				}
				else if (validationCategory == VALIDATION_OTHER_DOC_TYPE && checkinPassenger.needsInternationalTravelInfo())
				{
					// Selecting "Other" as document type always fails validation.
					if (docTypeTextView.getTrimmedString().equalsIgnoreCase(mDocTypes.get(DOCTYPE_KEY_OTHER)))
					{
						// The field shows the display key Other while the mDocTypes value is
						// other; equalsIgnoreCase makes the two match.
						docTypeTextView.setCustomError();
						isValid = false;
					}
				}
				
			}
		}
		
		// Validate USDest fields
		if(mNeedsUSDestAddress)
		{
			// The shared address is checked once per category after the passenger rows, and can
			// only turn their result false.
			isValid = isUSDestinationAddressValid(validationCategory, mErrorFieldTexts, isValid);
		}

		if (!isValid)
		{
			// Show a proper dialog error depending on the category
			switch (validationCategory)
			{
			case VALIDATION_REQUIRED:
			{
			    // Required and basic-input failures list the offending labels in the message,
			    // joined with commas.
			    showErrorDialog(getString(R.string.validation_required_field, StringUtils.join(", ", mErrorFieldTexts.toArray())));
				break;
			}
			case VALIDATION_BASIC_INPUT_FOR_USDESTADDRESS:
			case VALIDATION_BASIC_INPUT:
			{
				showErrorDialog(getString(R.string.validation_invalid_field, StringUtils.join(", ", mErrorFieldTexts.toArray())));
				break;
			}
			case VALIDATION_NAME:
			{
				showErrorDialog(R.string.validation_invalid_secureflight_name);
				break;
			}
			case VALIDATION_NAME_MATCH:
			{
				showErrorDialog(R.string.validation_name_not_match_field);
				// Clearing the flag here makes name match a one-time warning: the next Continue
				// skips it.
				mShowNameMatchAdisory = false;
				break;
			}
			case VALIDATION_BIRTHDATE:
			{
				showErrorDialog(R.string.validation_future_birthdate);
				break;
			}
			case VALIDATION_DOC_EXP_DATE:
			{
				showErrorDialog(R.string.validation_invalid_document_expiration);
				break;
			}
			case VALIDATION_OTHER_DOC_TYPE:
			{
				showErrorDialog(R.string.international_doc_others_msg);
				break;
			}
			}
		}

		return isValid;
	}	
	
	
	/**
	 * Validate USDestinationAddress fields (if any)
	 * 
	 * @param validationCategory
	 *            Category of validation to perform
	 * @return Status of the validation, true means success.
	 */
	private boolean isUSDestinationAddressValid(int validationCategory, Set<String> mErrorFieldTexts, boolean paramIsValid)
	{		
		// Starts from the caller's result and can only turn it false; categories other than
		// required and the address character check leave it unchanged.
		boolean isValid = paramIsValid;
		
		// Get fields to validate
		ClearableEditText usDestType = (ClearableEditText)findViewById(R.id.us_dest_type);
		ClearableEditText usDestLine1 = (ClearableEditText)findViewById(R.id.us_dest_line1);
		ClearableEditText usDestLine2 = (ClearableEditText)findViewById(R.id.us_dest_line2);
		ClearableEditText usDestCity = (ClearableEditText)findViewById(R.id.us_dest_city);
		ClearableEditText usDestState = (ClearableEditText)findViewById(R.id.us_dest_state);
		ClearableEditText usDestZipcode = (ClearableEditText)findViewById(R.id.us_dest_zipcode);
		ClearableEditText usDestCruiseline = (ClearableEditText)findViewById(R.id.us_dest_cruiseline);
		
		// Labels are read from the screen, so error messages use whatever name onUSDestTypeClick
		// gave each field, e.g. the hotel name label for Hotel.
		TextView usDestLine1Label = (TextView)findViewById(R.id.us_dest_line1_label);
		TextView usDestLine2Label = (TextView)findViewById(R.id.us_dest_line2_label);
		TextView usDestCityLabel = (TextView)findViewById(R.id.us_dest_city_label);
		
				
		// Validator
		ValidationManager vm = ValidationManager.getInstance();
		
		// Displayed destination type key
		String selectedDestType = usDestType.getTrimmedString();
		
		if(validationCategory == VALIDATION_REQUIRED)
		{
			// Check for missing information
			if(vm.requiredError(usDestType)) 
			{
				isValid = false;
				mErrorFieldTexts.add(getString(R.string.lbl_destination_description));
			}
			
			
			if(selectedDestType.equals(KEY_CRUISE) 
					&& !usDestCruiseline.getTrimmedString().equals(KEY_CRUISELINE_OTHER))
			{
				if(vm.requiredError(usDestCruiseline)) 
				{
					isValid = false;
					mErrorFieldTexts.add(getString(R.string.lbl_cruise_line));
				}
			}
			else if(vm.requiredError(usDestLine1)) 
			{
				isValid = false;
				mErrorFieldTexts.add(usDestLine1Label.getText().toString());
			}
			
			if((selectedDestType.equals(KEY_BUSINESS)
					|| selectedDestType.equals(KEY_HOTEL)
					|| selectedDestType.equals(KEY_CRUISE))
					&& vm.requiredError(usDestLine2)) 
			{						
				isValid = false;
				mErrorFieldTexts.add(usDestLine2Label.getText().toString());
			}

			if(vm.requiredError(usDestCity)) 
			{						
				isValid = false;
				mErrorFieldTexts.add(usDestCityLabel.getText().toString());
			}

			// Zip code has no required check; it is only character-checked when filled in.
			if(vm.requiredError(usDestState)) 
			{						
				isValid = false;
				mErrorFieldTexts.add(getString(R.string.lbl_state));
			}
		}
		// Check for invalid characters
		else if(validationCategory == VALIDATION_BASIC_INPUT_FOR_USDESTADDRESS) 
		{
			// Check for special characters that are invalid
			
			// If is cruise, and user selected other, we need to check line1. If not, we don't		
			if(selectedDestType.equals(KEY_CRUISE))
			{
				if(usDestCruiseline.getTrimmedString().equals(KEY_CRUISELINE_OTHER))
				{
					// Address pattern: 1 to 29 letters, digits, spaces, hyphens or apostrophes; a
					// street with a house number passes, while a comma, period or # fails.
					if(vm.regexError(usDestLine1, "^[A-Za-z0-9 \\-']{1,29}$"))
					{
						isValid = false;
						mErrorFieldTexts.add(usDestLine1Label.getText().toString());
					}
				}
			}
			else if(vm.regexError(usDestLine1, "^[A-Za-z0-9 \\-']{1,29}$"))
			{
				isValid = false;
				mErrorFieldTexts.add(usDestLine1Label.getText().toString());
			}
						
			// not only for cruise, line2 may nor may not be filled in for certain types
			if(selectedDestType.equals(KEY_BUSINESS)
					|| selectedDestType.equals(KEY_HOTEL)
					|| selectedDestType.equals(KEY_CRUISE))
			{
				if(vm.regexError(usDestLine2, "^[A-Za-z0-9 \\-']{1,29}$"))
				{
					isValid = false;
					mErrorFieldTexts.add(usDestLine2Label.getText().toString());
				}
			}
			else if(usDestLine2.getTrimmedString().length() > 0)
			{
				if(vm.regexError(usDestLine2, "^[A-Za-z0-9 \\-']{1,29}$"))
				{
					isValid = false;
					mErrorFieldTexts.add(usDestLine2Label.getText().toString());				
				}
			}
			
			
			if(vm.regexError(usDestCity, "^[A-Za-z0-9 \\-']{1,29}$"))
			{
				isValid = false;
				mErrorFieldTexts.add(usDestCityLabel.getText().toString());
			}
			// Not required to enter a field
			if(usDestZipcode.getTrimmedString().length() > 0)
			{
				// Uses the same pattern as the address lines, so letters are accepted in the zip
				// code.
				if(vm.regexError(usDestZipcode, "^[A-Za-z0-9 \\-']{1,29}$"))
				{
					isValid = false;
					mErrorFieldTexts.add(getString(R.string.txt_billing_zip_code));
				}
			}			
		}
			
		return isValid;	
	}

	
	/**
	 * Does nothing when the address was required at load. Otherwise it hides the block and clears
	 * the flag, then shows it again if any passenger needs it, so the result is an OR over all
	 * rows.
	 */
	private void evaluateNeedUSDestinationAddress()
	{
		if(this.mNeedsUSDestAddressDynamically)
		{
			// Initially assume it does not need
			this.mNeedsUSDestAddress = false;			
			this.mUSDestAddressContainer.setVisibility(View.GONE);			
			
			String paxCitizenship;
			String paxDocType;
			
			for (LinearLayout passengerLayout : mPassengerLinearLayoutList)
			{
				// Get checkinpassenger object from layout
				TextView fullnameTextView =(TextView)passengerLayout.findViewById(R.id.passengerName);
				CheckInPassenger passenger = (CheckInPassenger)fullnameTextView.getTag();	
				
				ClearableEditText citizenshipTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editCitizenship);
				ClearableEditText docTypeTextView = (ClearableEditText) passengerLayout.findViewById(R.id.editDocType);
				
				// Reset per row so a citizenship from the previous passenger never carries over.
				paxCitizenship = "";
			
				// Hidden rows and rows without the document section have no input, so the
				// passenger's stored citizenship and document type are used instead.
				if(passengerLayout.getVisibility() == View.GONE || !passenger.needsInternationalTravelInfo())
				{
					// RECALL EXISTING FIELDS FROM ORIGINAL OBJECT, NO CHANGE SHOULD BE DONE
					paxCitizenship = passenger.getCitizenship();
					paxDocType = passenger.getDocumentType();					
				}
				else
				{
					// EVALUATE USER INPUT, SET VALUES LIVE
					
					if (citizenshipTextView.getTrimmedString().length() > 0)
					{
						// An empty field leaves citizenship as the empty string; otherwise the
						// stored position is turned into a country code.
						paxCitizenship = countries.get((Integer) citizenshipTextView.getTag()).getCode();
					}
					
					// An empty doc type label gives null from the map, which is passed on as is.
					paxDocType = mAllDocTypes.get(docTypeTextView.getTrimmedString());
				}
				
				
				// Check if it needs
				boolean needsUSDest = CheckInUtility.passengerNeedsUSDestinationAddress(
						paxCitizenship,
						paxDocType,
						passenger.hasUSDestinationAddress(), 
						mSession.getTransaction().isInternational(), 
						mSession.getTransaction().isStopsInUS());
				
				// One passenger needing it is enough; later rows cannot turn it back off.
				if(needsUSDest)
				{						
					this.mNeedsUSDestAddress = true;
					this.mUSDestAddressContainer.setVisibility(View.VISIBLE);
				}				
			}
		}
	}
	
	private void showErrorDialog(int stringID) 
	{		
		showErrorDialog(getString(stringID));
	}
	
	private void showErrorDialog(String errorMessage)
	{
		// While a dialog is still showing, a new message is dropped rather than stacked.
		if(errorDialog==null || !errorDialog.isShowing())
		{
			errorDialog = new AlertDialog.Builder(this)
									.setMessage(errorMessage)
									.setPositiveButton(android.R.string.ok, null)
									.create();

			errorDialog.show();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Stops whichever background task is still running so it does not deliver results to a
		// destroyed screen.
		if (mTask != null && mTask.isValid())
		{
			mTask.stop();
		}
		
		if (mCountryTask != null && mCountryTask.isValid())
		{
			mCountryTask.stop();
		}
	}	
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle b)
	{
		// The id is not checked because DATE_DIALOG_ID is the only dialog shown; the bundle is the
		// one built in onDateFieldClick.
		final String dateString = b.getString(KEY_DATEDIALOG_VALUE);

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

		// Try parsing date string. If it fails, set date to now. If it passes,
		// set date to the sring date.
		try
		{
			// Empty or malformed field text throws ParseException, and the picker opens on today's
			// date instead.
			cal.setTime(sdf.parse(dateString));
		}
		catch (ParseException e)
		{
			cal.setTime(new Date());
		}

		// Calendar months are zero based like DatePickerDialog's, so no adjustment is made here,
		// unlike the plus one in mDateSetListener.
		return new DatePickerDialog(this, mDateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
	}

	
	private void toggleOtherCruiselineControls(boolean display)
	{
		View line1Container = findViewById(R.id.us_dest_line1_container);
		View cruiselineDivider = findViewById(R.id.us_dest_cruiseline_divider);
		TextView line1Label = (TextView)findViewById(R.id.us_dest_line1_label);
		
		if(display)
		{
			line1Container.setVisibility(View.VISIBLE);
			cruiselineDivider.setVisibility(View.VISIBLE);
			line1Label.setText(R.string.lbl_name_of_cruise_line);
		}
		else
		{
			line1Container.setVisibility(View.GONE);
			cruiselineDivider.setVisibility(View.GONE);
		}
	}
	
	private void hideKeyboard()
	{
		// Only acts when some view has focus, since the window token is taken from that view.
		if(getCurrentFocus() != null)
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
}
