package com.solbetix.android.carddata;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.data.Airport;
import com.solbetix.android.util.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SMS and email alert settings and the selected airports for one entry. Getters fall back to the
 * last values chosen anywhere in the app, which are kept in the default shared preferences.
 * Setters update those stored values.
 */
public class AlertData {
	
	/**
	 * Marks an unset SMS carrier name, and is the code given to the placeholder airports below.
	 */
	public static final String NONE = "None";
    /**
     * The key which specifies whether the user has enabled sms notifications for this entry.
     */
    public static final String SMS_ENABLED = "SMS_ENABLED";

    /**
     * The key which specifies the users phone this entry is registered to.
     */
    public static final String SMS_PHONE = "SMS_PHONE";
    
    /**
     * The key which specifies the sms carrier name
     */
    public static final String SMS_NAME = "SMS_NAME";
    
    /**
     * The key which specifies the sms carrier
     */
    public static final String SMS_CARRIER = "SMS_CARRIER";

    /**
     * The key which specifies the last phone number the user used for this app.
     */
    public static final String LAST_CHOSEN_PHONE = "last_chosen_phone";
    
    /**
     * The key which specifies the last sms carrier the user used for this app.
     */
    public static final String LAST_CHOSEN_SMS_CARRIER = "last_chosen_sms_carrier";
    
    /**
     * The key which specifies the last sms domain the user used for this app.
     */
    public static final String LAST_CHOSEN_SMS_DOMAIN = "last_chosen_sms_domain";

    /**
     * The key which specifies whether the user has enabled email notifications for this entry.
     */
    public static final String EMAIL_ENABLED = "EMAIL_ENABLED";

    /**
     * The key which specifies the users email this entry is registered to.
     */
    public static final String EMAIL_ADDRESS = "EMAIL_ADDRESS";

    /**
     * The key which specifies the last email address the user used for this app.
     */
    public static final String LAST_CHOSEN_EMAIL = "last_chosen_email";

    /**
     * The json key which contains the departure airport.
     */
    public static final String DEPARTURE_AIRPORT = "DEPARTURE_AIRPORT";

    /**
     * The json key which contains the arrival airport.
     */
    public static final String ARRIVAL_AIRPORT = "ARRIVAL_AIRPORT";

	private boolean smsAlertEnabled = false;
    private String smsPhoneNumber;
    private String smsName;
    private String smsCarrier;
	
	private boolean emailAlertEnabled = false;
	private String emailAddress;

    /**
     * Placeholder airports keep toJSON and areEndpointsChanged from meeting null unless a setter
     * passes null.
     */
    private Airport selectedArrival = new Airport(NONE, "");
    private Airport selectedDeparture = new Airport(NONE, "");
	
	private SharedPreferences prefs;

    /**
     * Strings start empty or NONE rather than null, so the equals calls in isSmsChanged and
     * isEmailChanged can run on a new instance.
     */
    public AlertData() {
    	smsPhoneNumber = "";
    	smsName = NONE;
    	smsCarrier = "";
    	emailAddress = "";
    	
        prefs = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext());
    }
    

    /**
     * Copies the fields by reference, so both instances share the same Airport objects.
     */
    public AlertData(AlertData other) {
    	prefs = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext());
    	
        setData(other);
    }
    
    /**
     * Every SMS and email key is required, and getString throws JSONException if one is missing.
     * The enabled flags are stored as strings; parseBoolean yields false for anything but "true"
     * in any case.
     */
    public AlertData (JSONObject cacheObj) throws JSONException {
    	prefs = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext());
    	
    	smsAlertEnabled = Boolean.parseBoolean(cacheObj.getString(SMS_ENABLED));
    	smsPhoneNumber = cacheObj.getString(SMS_PHONE);
    	smsName = cacheObj.getString(SMS_NAME);
    	smsCarrier = cacheObj.getString(SMS_CARRIER);
    	
    	emailAlertEnabled = Boolean.parseBoolean(cacheObj.getString(EMAIL_ENABLED));
    	emailAddress = cacheObj.getString(EMAIL_ADDRESS);

        // the airports are optional in the cached data
        if (cacheObj.has(ARRIVAL_AIRPORT)) {
            selectedArrival = new Airport(cacheObj.getJSONObject(ARRIVAL_AIRPORT));
        }

        if (cacheObj.has(DEPARTURE_AIRPORT)) {
            selectedDeparture = new Airport(cacheObj.getJSONObject(DEPARTURE_AIRPORT));
        }
    }
    
    /**
     * Copies the raw fields, not the getters, so the last-chosen fallbacks are not baked in.
     */
    public void setData(AlertData other) {
    	smsAlertEnabled = other.smsAlertEnabled;
    	smsPhoneNumber = other.smsPhoneNumber;
    	smsName = other.smsName;
    	smsCarrier = other.smsCarrier;
    	
    	emailAlertEnabled = other.emailAlertEnabled;
    	emailAddress = other.emailAddress;

        selectedArrival = other.selectedArrival;
        selectedDeparture = other.selectedDeparture;
    }
    
    public JSONObject toJSON () throws JSONException {
    	JSONObject obj = new JSONObject();
    	
    	// Booleans are written as strings to match the parsing in the JSON constructor.
    	JSONUtils.putValue(obj, SMS_ENABLED, Boolean.toString(smsAlertEnabled));
    	JSONUtils.putValue(obj, SMS_PHONE, smsPhoneNumber);
    	JSONUtils.putValue(obj, SMS_NAME, smsName);
    	JSONUtils.putValue(obj, SMS_CARRIER, smsCarrier);
    	
    	JSONUtils.putValue(obj, EMAIL_ENABLED, Boolean.toString(emailAlertEnabled));
    	JSONUtils.putValue(obj, EMAIL_ADDRESS, emailAddress);

        JSONUtils.putValue(obj, ARRIVAL_AIRPORT, selectedArrival.getJson());
        JSONUtils.putValue(obj, DEPARTURE_AIRPORT, selectedDeparture.getJson());

    	return obj;
    }
    
    /**
     * Sets all the SMS and email alert related information and the selected airports at one time
     * 
     * @param smsAlertEnabled
     * @param smsPhoneNumber
     * @param smsName
     * @param smsCarrier
     * @param emailAlertEnabled
     * @param emailAddress
     * @param arrival
     * @param departure
     */
    public void setData(boolean smsAlertEnabled, String smsPhoneNumber, String smsName, String smsCarrier,
                        boolean emailAlertEnabled, String emailAddress, Airport arrival, Airport departure) {
    	this.smsAlertEnabled = smsAlertEnabled;
    	this.smsPhoneNumber = smsPhoneNumber;
    	this.smsName = smsName;
    	this.smsCarrier = smsCarrier;

    	this.emailAlertEnabled = emailAlertEnabled;
    	this.emailAddress = emailAddress;

        selectedArrival = arrival;
        selectedDeparture = departure;
    }
    
    /**
     * Compares raw fields, and the name comparison ignores case. The carrier domain is not
     * compared. This instance's phone number and name must be non-null.
     */
    public boolean isSmsChanged (AlertData currData) {
    	return (( currData.smsAlertEnabled != smsAlertEnabled ) || 
    			(!smsPhoneNumber.equals(currData.smsPhoneNumber)) || 
    			(!smsName.equalsIgnoreCase(currData.smsName)));
    }
    
    public boolean isEmailChanged (AlertData currData) {
    	return ((currData.emailAlertEnabled != emailAlertEnabled) || 
    			(!emailAddress.equals(currData.emailAddress)));
    }

    /**
     * Relies on Airport.equals. Both airports of currData must be non-null.
     */
    public boolean areEndpointsChanged(AlertData currData) {
        return (!currData.selectedArrival.equals(selectedArrival) ||
                !currData.selectedDeparture.equals(selectedDeparture));
    }

    public boolean isSmsAlertEnabled() {
        return smsAlertEnabled;
    }

    public void setSmsAlertEnabled(boolean aSmsAlertEnabled) {
        smsAlertEnabled = aSmsAlertEnabled;
    }

    public String getSmsPhoneNumber() {
        // An empty or null number falls back to the last chosen phone, if one was saved.
        if ((smsPhoneNumber == null || smsPhoneNumber.length() == 0) && prefs.contains(LAST_CHOSEN_PHONE)) {
            return prefs.getString(AlertData.LAST_CHOSEN_PHONE, null);
        }

        return smsPhoneNumber;
    }
    
    /**
     * Keeps digits only, e.g. "(555) 123-4567" becomes "5551234567". The number from
     * getSmsPhoneNumber must not be null.
     */
    public String getSmsPhoneNumberForAPI() {
    	String phoneNumber = getSmsPhoneNumber();
    	phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
    	return phoneNumber;
    }

    public void setSmsPhoneNumber(String aSmsPhoneNumber) {
        smsPhoneNumber = aSmsPhoneNumber;
        // Null clears the field but leaves the saved default untouched. An empty string is saved
        // as the new default.
        if (aSmsPhoneNumber != null) {
            // Save the last chosen phone number to be our default for go forward
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(AlertData.LAST_CHOSEN_PHONE, smsPhoneNumber);
            editor.commit();
        }
    }
    
    public String getSmsName () {
    	// We default to using the last chosen sms carrier
    	if ((smsName == null) || (smsName.equals("")) || (smsName.equals(NONE))) {
    		if (prefs.contains(LAST_CHOSEN_SMS_CARRIER)) {
    			return prefs.getString(LAST_CHOSEN_SMS_CARRIER, null);
    		} else {
    			return NONE;
    		}
    	} else {
    		return smsName;
    	}
    }

    public void setSmsName(String aSmsName) {
    	// Null becomes NONE, and the saved default is left unchanged.
    	if (aSmsName != null) {
	    	smsName = aSmsName;
	    	
	    	// Save the last chosen sms carrier to be our default for go forward
	    	SharedPreferences.Editor editor = prefs.edit();
	        editor.putString(AlertData.LAST_CHOSEN_SMS_CARRIER, smsName);
	        editor.commit();
    	} else {
    		smsName = NONE;
    	}
    }
    
    public String getSmsCarrier () {
    	// We default to using the last chosen sms domain
    	if ((smsCarrier == null) || (smsCarrier.equals(""))) {
    		if (prefs.contains(LAST_CHOSEN_SMS_DOMAIN)) {
    			return prefs.getString(LAST_CHOSEN_SMS_DOMAIN, null);
    		} else {
    			return "";
    		}
    	} else {
    		return smsCarrier;
    	}
    }

    public void setSmsCarrier(String aSmsCarrier) {
    	// The preference is written before the field. Null leaves the saved domain as it was.
    	if (aSmsCarrier != null) {
	    	// Save the last chosen sms domain to be our default for go forward
	    	SharedPreferences.Editor editor = prefs.edit();
	        editor.putString(AlertData.LAST_CHOSEN_SMS_DOMAIN, aSmsCarrier);
	        editor.commit();
    	}

        smsCarrier = aSmsCarrier;
    }

    public boolean isEmailAlertEnabled() {
        return emailAlertEnabled;
    }

    public void setEmailAlertEnabled(boolean aEmailAlertEnabled) {
        emailAlertEnabled = aEmailAlertEnabled;
    }

    public String getEmailAddress() {
        // An empty or null address falls back to the last chosen email, if one was saved.
        if ((emailAddress == null || emailAddress.length() == 0) && prefs.contains(LAST_CHOSEN_EMAIL)) {
            return prefs.getString(AlertData.LAST_CHOSEN_EMAIL, null);
        }

        return emailAddress;
    }

    public void setEmailAddress(String aEmailAddress) {
        emailAddress = aEmailAddress;
        // Null clears the field but leaves the saved default untouched. commit writes
        // synchronously.
        if (aEmailAddress != null) {
            // Save the last chosen email address to be our default for go forward
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(AlertData.LAST_CHOSEN_EMAIL, emailAddress);
            editor.commit();
        }
    }

    public Airport getSelectedArrival() {
        return selectedArrival;
    }

    public void setSelectedArrival(Airport aSelectedArrival) {
        selectedArrival = aSelectedArrival;
    }

    public Airport getSelectedDeparture() {
        return selectedDeparture;
    }

    public void setSelectedDeparture(Airport aSelectedDeparture) {
        selectedDeparture = aSelectedDeparture;
    }
}
