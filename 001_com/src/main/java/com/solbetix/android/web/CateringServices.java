/*
 * Calls the catering endpoints for one flight segment. Each segment is identified by airline code,
 * flight number, departure date and departure and arrival city codes, placed as successive path
 * segments under CATERING_URL. Every call uses CATERING_DEFAULTS and goes through the inherited
 * JSON helpers. Every JSONException is turned into a SolbeTixException carrying the same message.
 * One method posts an order; the others read menus, items, the preorder window or a saved order.
 */
package com.solbetix.android.web;

import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.catering.FlightFoodItem;
import com.solbetix.android.data.catering.FlightFoodOrder;
import com.solbetix.android.exception.SolbeTixException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CateringServices extends AWebServices {

    private static final String JSON_CONVERT_ERROR = "Problem converting JSON result";
    private static final WebServiceOptions CATERING_DEFAULTS = new WebServiceOptions(false);
    private static final String CATERING_URL = AWebServices.BASE_URL + "/flights/catering";
    
    
    /**
     * Builds ".../flights/catering/menu/{airline}/{flight}/{MM-dd-yyyy}/{depart}/{arrive}", with
     * each part appended as given and not URL-encoded.
     */
    public static boolean getHasFoodMenu( String airlineCode, String flightNumber, AlaskaDate departDate, 
    		String departCityCode, String arrivalCityCode ) throws SolbeTixException {
        StringBuilder url = new StringBuilder();
        url.append(CATERING_URL + "/menu/");
        url.append(airlineCode);
        url.append("/");
        url.append(flightNumber);
        url.append("/");
        // Locale.US keeps the digits and the pattern independent of the device locale. A new
        // formatter is made for each call because SimpleDateFormat is not thread-safe.
        url.append(new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(departDate.getDate()));
        url.append("/");
        url.append(departCityCode);
        url.append("/");
        url.append(arrivalCityCode);
        
        try {
        	JSONObject jsonObj = AWebServices.getJSONObject(url.toString(), CATERING_DEFAULTS);
        	// A missing or non-boolean HasFoodMenu becomes an SolbeTixException rather than
        	// false.
        	return jsonObj.getBoolean("HasFoodMenu");
        } catch( JSONException jsonEx ) {
        	throw new SolbeTixException( JSON_CONVERT_ERROR, jsonEx );
        }
    }
    
    
    public static List<FlightFoodItem> getFoodMenuItems( String airlineCode, String flightNumber, AlaskaDate departDate, 
    		String departCityCode, String arrivalCityCode ) throws SolbeTixException {
    	List<FlightFoodItem> foodItems = new ArrayList<FlightFoodItem>();
    	
        StringBuilder url = new StringBuilder();
        url.append(CATERING_URL + "/menuitems/");
        url.append(airlineCode);
        url.append("/");
        url.append(flightNumber);
        url.append("/");
        url.append(new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(departDate.getDate()));
        url.append("/");
        url.append(departCityCode);
        url.append("/");
        url.append(arrivalCityCode);
        
        try {
	    	JSONObject jsonObj = AWebServices.getJSONObject(url.toString(), CATERING_DEFAULTS);
			// A missing FlightFoodItems array, or any item that fails to parse, fails the whole
			// call. Entries are not skipped one by one.
			JSONArray jsonArray = jsonObj.getJSONArray("FlightFoodItems");
		    for( int i = 0 ; i < jsonArray.length() ; i++ ) {
		    	JSONObject object = jsonArray.getJSONObject(i);
		    	foodItems.add( new FlightFoodItem(object) );
		    }
		    return foodItems;
	    } catch( JSONException jsonEx ) {
	    	throw new SolbeTixException( JSON_CONVERT_ERROR, jsonEx );
	    }
    }

    /**
     * Uses the same path layout under "/preorderwindow/" and returns the response's Open flag. A
     * missing flag throws rather than returning false.
     */
    public static boolean getPreorderWindow( String airlineCode, String flightNumber, AlaskaDate departDate, 
    		String departCityCode, String arrivalCityCode ) throws SolbeTixException {
        StringBuilder url = new StringBuilder();
        url.append(CATERING_URL + "/preorderwindow/");
        url.append(airlineCode);
        url.append("/");
        url.append(flightNumber);
        url.append("/");
        url.append(new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(departDate.getDate()));
        url.append("/");
        url.append(departCityCode);
        url.append("/");
        url.append(arrivalCityCode);
        
        try {
        	JSONObject jsonObj = getJSONObject(url.toString(), CATERING_DEFAULTS);
        	return jsonObj.getBoolean("Open");
        } catch( JSONException jsonEx ) {
        	throw new SolbeTixException( JSON_CONVERT_ERROR, jsonEx );
        }
    }
    
    
    /**
     * Posts the order's JSON. A non-empty ConfirmHash counts as saved and an empty one returns
     * false. A missing ConfirmHash throws.
     */
    public static boolean saveFoodOrder( FlightFoodOrder request ) throws SolbeTixException {
        String url = CATERING_URL + "/order";
        
    	try {
	        JSONObject jsonInput = request.toJson();
	    	JSONObject jsonResponse = getJSONObject( url.toString(), jsonInput, CATERING_DEFAULTS );

            String confirmHash = jsonResponse.getString("ConfirmHash");
            return (confirmHash.length() > 0);
    	} catch( JSONException jsonEx ) {
	    	throw new SolbeTixException( JSON_CONVERT_ERROR, jsonEx );
	    }
    }
    
    
    /**
     * Uses the same segment path under "/order/", with the confirmation code as the final segment,
     * not encoded.
     */
    public static FlightFoodOrder getSavedFoodOrder( String airlineCode, String flightNumber, AlaskaDate departDate, 
    		String departCityCode, String arrivalCityCode, String confirmCode ) throws SolbeTixException {
    	StringBuilder url = new StringBuilder();
        url.append(CATERING_URL + "/order/");
        url.append(airlineCode);
        url.append("/");
        url.append(flightNumber);
        url.append("/");
        url.append(new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(departDate.getDate()));
        url.append("/");
        url.append(departCityCode);
        url.append("/");
        url.append(arrivalCityCode);
        url.append("/");
        url.append(confirmCode);
        
        try {
        	JSONObject jsonObj = AWebServices.getJSONObject(url.toString(), CATERING_DEFAULTS);
        	// A JSONException from building the order is rethrown as SolbeTixException below.
        	FlightFoodOrder order = new FlightFoodOrder(jsonObj);
        	return order;
        } catch( JSONException jsonEx ) {
        	throw new SolbeTixException( JSON_CONVERT_ERROR, jsonEx );
        }
    }
    
    
    
}
