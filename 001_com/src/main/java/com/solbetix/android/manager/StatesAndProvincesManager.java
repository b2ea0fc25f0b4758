/*
 * Holds fixed lists of US, Mexican and Canadian regions as StatesAndProvinces objects and hands
 * them out through one lazily created instance. The first getInstance call runs the constructor,
 * which fills all three static lists in one pass. Until then the lists are null, so callers reach
 * the getters only through getInstance. Each getter returns the stored list itself rather than a
 * copy, so every caller shares the same objects and any change one caller makes is seen by all
 * later callers.
 */
package com.solbetix.android.manager;

import com.solbetix.android.data.StatesAndProvinces;

import java.util.ArrayList;
import java.util.List;

	public class StatesAndProvincesManager {
		 
	    /**
	     * Sixty-two entries, each with "US" as its first argument: the fifty states, then the
	     * district and territories, then three armed-forces codes.
	     */
	    private static   ArrayList<StatesAndProvinces> USStates;
	    /**
	     * Thirty-two entries whose codes run from two letters, as in "DF" and "NL", to five, as in
	     * "TAMPS", so code that stores or compares them cannot assume a fixed width.
	     */
	    private static   ArrayList<StatesAndProvinces> MXStates;
	    /**
	     * Thirteen entries tagged "CA". The US list also holds a code "CA" for California, so a
	     * code alone does not identify a region and must be read together with the country string.
	     */
	    private static   ArrayList<StatesAndProvinces> CAStates;
	    /**
	     * Assigned only inside getInstance and never reset, so the lists are built once while the
	     * class stays loaded.
	     */
	    private static StatesAndProvincesManager instance = null;
	    
	    /**
	     * Private, so getInstance is the only way to build the lists. Each entry is made from
	     * three strings: the same country string for the whole list, then a short code and a
	     * display name.
	     */
	    private StatesAndProvincesManager () {
	    	
	    	// The fifty states come first, in alphabetical order of name, followed by the district
	    	// and territories, also alphabetical, so a list shown as-is keeps the states grouped
	    	// ahead of the rest.
	    	USStates = new ArrayList<StatesAndProvinces>();
	    	USStates.add (new StatesAndProvinces("US", "AL", "Alabama"));
	    	USStates.add (new StatesAndProvinces("US", "AK", "Alaska"));
	    	USStates.add (new StatesAndProvinces("US", "AZ", "Arizona"));
	    	USStates.add (new StatesAndProvinces("US", "AR", "Arkansas"));
	    	USStates.add (new StatesAndProvinces("US", "CA", "California"));
	    	USStates.add (new StatesAndProvinces("US", "CO", "Colorado"));
	    	USStates.add (new StatesAndProvinces("US", "CT", "Connecticut"));
	    	USStates.add (new StatesAndProvinces("US", "DE", "Delaware"));
	    	USStates.add (new StatesAndProvinces("US", "FL", "Florida"));
	    	USStates.add (new StatesAndProvinces("US", "GA", "Georgia"));
	    	USStates.add (new StatesAndProvinces("US", "HI", "Hawaii"));
	    	USStates.add (new StatesAndProvinces("US", "ID", "Idaho"));
	    	USStates.add (new StatesAndProvinces("US", "IL", "Illinois"));
	    	USStates.add (new StatesAndProvinces("US", "IN", "Indiana"));
	    	USStates.add (new StatesAndProvinces("US", "IA", "Iowa"));
	    	USStates.add (new StatesAndProvinces("US", "KS", "Kansas"));
	    	USStates.add (new StatesAndProvinces("US", "KY", "Kentucky"));
	    	USStates.add (new StatesAndProvinces("US", "LA", "Louisiana"));
	    	USStates.add (new StatesAndProvinces("US", "ME", "Maine"));
	    	USStates.add (new StatesAndProvinces("US", "MD", "Maryland"));
	    	USStates.add (new StatesAndProvinces("US", "MA", "Massachusetts"));
	    	USStates.add (new StatesAndProvinces("US", "MI", "Michigan"));
	    	USStates.add (new StatesAndProvinces("US", "MN", "Minnesota"));
	    	USStates.add (new StatesAndProvinces("US", "MS", "Mississippi"));
	    	USStates.add (new StatesAndProvinces("US", "MO", "Missouri"));
	    	USStates.add (new StatesAndProvinces("US", "MT", "Montana"));
	    	USStates.add (new StatesAndProvinces("US", "NE", "Nebraska"));
	    	USStates.add (new StatesAndProvinces("US", "NV", "Nevada"));
	    	USStates.add (new StatesAndProvinces("US", "NH", "New Hampshire"));
	    	USStates.add (new StatesAndProvinces("US", "NJ", "New Jersey"));
	    	USStates.add (new StatesAndProvinces("US", "NM", "New Mexico"));
	    	USStates.add (new StatesAndProvinces("US", "NY", "New York"));
	    	USStates.add (new StatesAndProvinces("US", "NC", "North Carolina"));
	    	USStates.add (new StatesAndProvinces("US", "ND", "North Dakota"));
	    	USStates.add (new StatesAndProvinces("US", "OH", "Ohio"));
	    	USStates.add (new StatesAndProvinces("US", "OK", "Oklahoma"));
	    	USStates.add (new StatesAndProvinces("US", "OR", "Oregon"));
	    	USStates.add (new StatesAndProvinces("US", "PA", "Pennsylvania"));
	    	USStates.add (new StatesAndProvinces("US", "RI", "Rhode Island"));
	    	USStates.add (new StatesAndProvinces("US", "SC", "South Carolina"));
	    	USStates.add (new StatesAndProvinces("US", "SD", "South Dakota"));
	    	USStates.add (new StatesAndProvinces("US", "TN", "Tennessee"));
	    	USStates.add (new StatesAndProvinces("US", "TX", "Texas"));
	    	USStates.add (new StatesAndProvinces("US", "UT", "Utah"));
	    	USStates.add (new StatesAndProvinces("US", "VT", "Vermont"));
	    	USStates.add (new StatesAndProvinces("US", "VA", "Virginia"));
	    	USStates.add (new StatesAndProvinces("US", "WA", "Washington"));
	    	USStates.add (new StatesAndProvinces("US", "WV", "West Virginia"));
	    	USStates.add (new StatesAndProvinces("US", "WI", "Wisconsin"));
	    	USStates.add (new StatesAndProvinces("US", "WY", "Wyoming"));
	    	USStates.add (new StatesAndProvinces("US", "AS", "American Samoa"));
	    	USStates.add (new StatesAndProvinces("US", "DC", "District Of Columbia"));
	    	USStates.add (new StatesAndProvinces("US", "FM", "Federated States Of Micronesia"));
	    	USStates.add (new StatesAndProvinces("US", "GU", "Guam"));
	    	USStates.add (new StatesAndProvinces("US", "MH", "Marshall Islands"));
	    	USStates.add (new StatesAndProvinces("US", "MP", "Northern Mariana Islands"));
	    	USStates.add (new StatesAndProvinces("US", "PW", "Palau"));
	    	USStates.add (new StatesAndProvinces("US", "PR", "Puerto Rico"));
	    	USStates.add (new StatesAndProvinces("US", "VI", "Virgin Islands"));
	    	// These three names carry their own code as a prefix, e.g. "AA - Armed Forces
	    	// America", unlike every other entry in this class.
	    	USStates.add (new StatesAndProvinces("US", "AA", "AA - Armed Forces America"));
	    	USStates.add (new StatesAndProvinces("US", "AE", "AE - Armed Forces Europe"));
	    	USStates.add (new StatesAndProvinces("US", "AP", "AP - Armed Forces Pacific"));

	    	// Ordered alphabetically by name, not by code; e.g. "CHIS" for Chiapas comes before
	    	// "CHIH" for Chihuahua.
	    	MXStates = new ArrayList<StatesAndProvinces>();
	    	MXStates.add (new StatesAndProvinces("MX", "AGS", "Aguascalientes"));
	    	MXStates.add (new StatesAndProvinces("MX", "BCN", "Baja California"));
	    	MXStates.add (new StatesAndProvinces("MX", "BCS", "Baja California Sur"));
	    	MXStates.add (new StatesAndProvinces("MX", "CAM", "Campeche"));
	    	MXStates.add (new StatesAndProvinces("MX", "CHIS", "Chiapas"));
	    	MXStates.add (new StatesAndProvinces("MX", "CHIH", "Chihuahua"));
	    	MXStates.add (new StatesAndProvinces("MX", "COAH", "Coahuila"));
	    	MXStates.add (new StatesAndProvinces("MX", "COL", "Colima"));
	    	MXStates.add (new StatesAndProvinces("MX", "DF", "Distrito Federal"));
	    	MXStates.add (new StatesAndProvinces("MX", "DGO", "Durango"));
	    	MXStates.add (new StatesAndProvinces("MX", "GTO", "Guanajuato"));
	    	MXStates.add (new StatesAndProvinces("MX", "GRO", "Guerrero"));
	    	MXStates.add (new StatesAndProvinces("MX", "HGO", "Hidalgo"));
	    	MXStates.add (new StatesAndProvinces("MX", "JAL", "Jalisco"));
	    	MXStates.add (new StatesAndProvinces("MX", "MEX", "Mexico"));
	    	MXStates.add (new StatesAndProvinces("MX", "MICH", "Michoacan"));
	    	MXStates.add (new StatesAndProvinces("MX", "MOR", "Morelos"));
	    	MXStates.add (new StatesAndProvinces("MX", "NAY", "Nayarit"));
	    	MXStates.add (new StatesAndProvinces("MX", "NL", "Nuevo Leon"));
	    	MXStates.add (new StatesAndProvinces("MX", "OAX", "Oaxaca"));
	    	MXStates.add (new StatesAndProvinces("MX", "PUE", "Puebla"));
	    	MXStates.add (new StatesAndProvinces("MX", "QRO", "Queretaro"));
	    	MXStates.add (new StatesAndProvinces("MX", "QROO", "Quintana Roo"));
	    	MXStates.add (new StatesAndProvinces("MX", "SLP", "San Luis Potosi"));
	    	MXStates.add (new StatesAndProvinces("MX", "SIN", "Sinaloa"));
	    	MXStates.add (new StatesAndProvinces("MX", "SON", "Sonora"));
	    	MXStates.add (new StatesAndProvinces("MX", "TAB", "Tabasco"));
	    	MXStates.add (new StatesAndProvinces("MX", "TAMPS", "Tamaulipas"));
	    	MXStates.add (new StatesAndProvinces("MX", "TLAX", "Tlaxcala"));
	    	MXStates.add (new StatesAndProvinces("MX", "VER", "Veracruz"));
	    	MXStates.add (new StatesAndProvinces("MX", "YUC", "Yucatan"));
	    	MXStates.add (new StatesAndProvinces("MX", "ZAC", "Zacatecas"));
	    	
	    	// Also ordered by name, so "NT" (Northwest Territories) comes before "NS" (Nova
	    	// Scotia) even though the codes would sort the other way.
	    	CAStates = new ArrayList<StatesAndProvinces>();
	    	CAStates.add (new StatesAndProvinces("CA", "AB", "Alberta"));
	    	CAStates.add (new StatesAndProvinces("CA", "BC", "British Columbia"));
	    	CAStates.add (new StatesAndProvinces("CA", "MB", "Manitoba"));
	    	CAStates.add (new StatesAndProvinces("CA", "NB", "New Brunswick"));
	    	CAStates.add (new StatesAndProvinces("CA", "NF", "Newfoundland"));
	    	CAStates.add (new StatesAndProvinces("CA", "NT", "Northwest Territories"));
	    	CAStates.add (new StatesAndProvinces("CA", "NS", "Nova Scotia"));
	    	CAStates.add (new StatesAndProvinces("CA", "NU", "Nunavut"));
	    	CAStates.add (new StatesAndProvinces("CA", "ON", "Ontario"));
	    	CAStates.add (new StatesAndProvinces("CA", "PE", "Prince Edward Island"));
	    	CAStates.add (new StatesAndProvinces("CA", "QC", "Quebec"));
	    	CAStates.add (new StatesAndProvinces("CA", "SK", "Saskatchewan"));
	    	CAStates.add (new StatesAndProvinces("CA", "YT", "Yukon Territory"));

	    }
	    
	    /**
	     * Returns the one shared instance, creating it and filling all three lists on the first
	     * call only.
	     */
	    public static StatesAndProvincesManager getInstance() {
	    	if (instance == null ) {
	    		instance = new StatesAndProvincesManager();
	    	}
	    	return instance;
	    }
	    
	    /**
	     * Reads a static field, so any instance returns the same list.
	     */
	    public List<StatesAndProvinces> getUSStates() {
	    	return USStates;
	    }
	    
	    public List<StatesAndProvinces> getMXStates() {
	    	return MXStates;
	    }
	    
	    public List<StatesAndProvinces> getCAStates() {
	    	return CAStates;
	    }
}
