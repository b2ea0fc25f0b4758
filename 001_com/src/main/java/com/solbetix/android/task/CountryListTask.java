/*
 * Loads the country list and/or the country phone-code list and caches them in static fields
 * shared by every instance. The style passed to the constructor picks which lists to load:
 * COUNTRYONLY, PHONEONLY or BOTH. A list is fetched only when its cache is null or empty, so a
 * later task reuses what an earlier one loaded. The task returns its style, so the subclass's
 * result handler knows which lists are now ready to read through the static getters.
 */
package com.solbetix.android.task;

import android.app.Activity;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.data.Country;
import com.solbetix.android.data.CountryForPhone;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.web.SupportServices;
import com.solbetix.android.web.WebServiceOptions;

import java.util.List;

public abstract class CountryListTask extends AlaskaAsyncTask<CountryListTask.CountryStyleType>
{
	/**
	 * Static caches: they stay null until a task loads them and persist across task instances.
	 */
	private static List<Country> countries = null;
	private static List<CountryForPhone> countryPhones = null;
	public static List<Country> getCountries() { return countries; }
	public static List<CountryForPhone> getCountryPhones() { return countryPhones; }
	public enum CountryStyleType { COUNTRYONLY, PHONEONLY, BOTH };
	private CountryStyleType mStyle;
	
    public CountryListTask(Activity activity, final ACTIONONERROR actionOnError, CountryStyleType style)
    {
        super(activity, actionOnError);
        mStyle = style;
    }

    @Override
    protected CountryStyleType doInBackground() throws SolbeTixException {
    	// Any style other than PHONEONLY loads countries; for example BOTH passes this check and
    	// the next one.
    	if (mStyle != CountryStyleType.PHONEONLY)
    	{
	    	// An empty list counts as not loaded, so an empty reply is fetched again by the next
	    	// task.
	    	if (countries == null || countries.size() == 0)
	    		countries = SupportServices.getCountryList(new WebServiceOptions(true));
    	}
    	if (mStyle != CountryStyleType.COUNTRYONLY)
    	{
	    	if (countryPhones == null || countryPhones.size() == 0)
	    		countryPhones = SupportServices.getCountryPhoneList(new WebServiceOptions(true));
    	}

    	// Returns the style rather than a list; callers read the data from getCountries or
    	// getCountryPhones.
    	return mStyle;
    }
}
