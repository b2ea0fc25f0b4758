/*
 * Carries mileage totals as text, built either from JSON or from an Android Parcel. writeToParcel
 * and readFromParcel must handle the three strings in the same order, and CREATOR rebuilds
 * instances through the Parcel constructor. Equality ignores letter case in each field and treats
 * two nulls as equal.
 */
package com.solbetix.android.data.myaccount;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;
import com.solbetix.android.util.StringUtils;

public class MilesAndSegments
implements IJsonFieldNames, Parcelable
{
	private String miles;
	private String partnerMiles;
	private String segments;

	public MilesAndSegments()
	{	
	    super();
	}

	public MilesAndSegments( JSONObject json )
	throws JSONException
    {
		this();
		
		// Each key is required; a missing one throws JSONException.
		miles = json.getString( "Miles" );
		partnerMiles = json.getString( "PartnerMiles" );
		segments = json.getString( "Segments" );
    }
	
	// Constructor to use when re-constructing object
	// from a parcel
	public MilesAndSegments( Parcel parcel )
  	{	
	   this();
	   // Refills the fields in the order writeToParcel wrote them.
	   readFromParcel( parcel );
  	}
	
	@Override
    public int describeContents()
    {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }
	
	@Override
    public void writeToParcel(Parcel dest, int flags)
    {
		// This order defines the parcel layout: miles, partnerMiles, segments. readFromParcel must
		// read in the same order or the values land in the wrong fields.
		dest.writeString( miles );
		dest.writeString( partnerMiles );
		dest.writeString( segments );
    }
	
	// Reconstruct the fields from the parcel
    public void readFromParcel(Parcel in)
    {       
    	miles = in.readString();
    	partnerMiles = in.readString();
    	segments = in.readString();
    }
    
    // Creates instances from a parcel through the parcel constructor
    public static final Parcelable.Creator<MilesAndSegments> CREATOR = new Parcelable.Creator<MilesAndSegments>()
    {
        @Override
        public MilesAndSegments createFromParcel( Parcel in )
        {
            return new MilesAndSegments( in );
        }
        
        @Override
        public MilesAndSegments[] newArray( int size )
        {
            // Returns an array of nulls for the framework to fill.
            return new MilesAndSegments[size];
        }
    };

	public String getMiles() {
		return miles;
	}

	public String getPartnerMiles() {
		return partnerMiles;
	}

	public String getSegments() {
		return segments;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Null fields add 0 to the running result, which is multiplied by 31 at each step.
		result = prime * result + (( miles == null ) ? 0 : StringUtils.hashString(miles));
		result = prime * result + (( partnerMiles == null ) ? 0 : StringUtils.hashString(partnerMiles));
		result = prime * result + (( segments == null ) ? 0 : StringUtils.hashString(segments));
		return result;
	}
	
	@Override
    public boolean equals( Object obj )
    {
        if( this == obj )
            return true;
        boolean result = true;
        if( obj == null )
        {
            result = false;
        }
        else
        if( getClass() != obj.getClass())
        {
            result = false;
        }
        else
        {
            MilesAndSegments other = (MilesAndSegments) obj;
            // A mismatch in miles or partnerMiles returns false at once, while segments sets
            // result instead. equalsIgnoreCase returns false when the other value is null, so a
            // null only matches a null.
            if( miles == null )
            {
                if( other.miles != null )
                    return false;
            }
            else
            if( !miles.equalsIgnoreCase(other.miles) )
                return false;
            if( partnerMiles == null )
            {
                if( other.partnerMiles != null )
                    return false;
            }
            else
                if( !partnerMiles.equalsIgnoreCase(other.partnerMiles))
                    return false;
            if( segments == null )
            {
                if( other.segments != null )
                    result = false;
            }
            else
            if( !segments.equalsIgnoreCase(other.segments) )
            {
                result = false;
            }
        }

        return result;
    }
}
