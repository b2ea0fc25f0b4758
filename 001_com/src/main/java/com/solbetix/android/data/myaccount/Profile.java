/*
 * Holds an account profile, built either from a JSON object or from an Android Parcel. The JSON
 * constructor reads every scalar field, three MilesAndSegments sub-objects, the credit card and
 * phone arrays and a billing address. writeToParcel and readFromParcel move the data between
 * components in one fixed order that both must share. The checkin card subset is derived lazily
 * from the parsed cards, and equals and hashCode cover the same set of fields, leaving out phones,
 * the billing address and the derived checkin list.
 */
package com.solbetix.android.data.myaccount;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;
import com.solbetix.android.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.solbetix.android.util.StringUtils;

public class Profile implements IJsonFieldNames, Parcelable {
	/**
	 * Filled by the JSON constructor or readFromParcel and returned directly by getCreditCards, so
	 * callers share this list and can change it.
	 */
	private List<CreditCard> creditCards = new ArrayList<CreditCard>();
	/**
	 * Cache derived from creditCards by getCreditCardsForCheckin; it starts empty and is not part
	 * of equals, hashCode or the parcel.
	 */
	private List<CreditCard> creditCardsForCheckin = new ArrayList<CreditCard>();
	/**
	 * Filled from the JSON "Phones" array and read through getDefaultPhoneNumber and getPhoneList.
	 */
	private List<PhoneNumber> phones = new ArrayList<PhoneNumber>();
	
	public Profile() {
		
	}
	
	/**
	 * Every key is required: org.json's getString, getBoolean, getJSONObject and getJSONArray
	 * throw JSONException when a key is missing or has the wrong type, so a partial object fails
	 * the whole parse instead of leaving some fields null.
	 */
	public Profile(JSONObject object) throws JSONException {
	    this();
        emailAddress = object.getString("EmailAddress");
        firstName = object.getString("FirstName");
        fullName = object.getString("FullName");
        gender = object.getString("Gender");
        alaskaVisaHolder = object.getBoolean("IsAlaskaVisaHolder");
        millionMiler = object.getBoolean("IsMillionMiler");
        lastName = object.getString("LastName");
        mileagePlanNumber = object.getString("MileagePlanNumber");
        milesAvailable = object.getString("MilesAvailable");
        millionMilesFlown = object.getString("MillionMilesFlown");
        millionMilesQualLevel = object.getString("MillionMilesQualLevel");
        nextTier = object.getString("NextTier");
        qualLevels = new MilesAndSegments(object.getJSONObject("QualLevels"));
        tierDisplayName = object.getString("Tier");
        tierStatus = object.getString("TierStatus");
        toNextTier = new MilesAndSegments(object.getJSONObject("ToNextTier"));
        userId = object.getString("UserId");
        ytdFlown = new MilesAndSegments(object.getJSONObject("YTDFlown"));
        // Each array element must itself be a JSON object; cards are appended in array order, and
        // that order carries into the checkin subset and its default index.
        JSONArray ccList = object.getJSONArray("CreditCards");
        for (int i = 0; i < ccList.length(); i++) {
            creditCards.add(new CreditCard(ccList.getJSONObject(i)));
        }
        JSONArray pnList = object.getJSONArray("Phones");
        for (int i = 0; i < pnList.length(); i++) {
        	phones.add(new PhoneNumber(pnList.getJSONObject(i)));
        }
        billingAddress = new Address(object.getJSONObject("BillingAddress"));
	}

	/**
	 * Rebuilds a profile from a parcel written by writeToParcel; CREATOR calls this.
	 */
	public Profile(Parcel parcel) {
		this();
		readFromParcel(parcel);
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is the wire format: readFromParcel reads in exactly this sequence, so
		// adding, removing or reordering a write without the matching read shifts every later
		// field. milesAvailable comes after nextTier here, unlike the JSON order.
		dest.writeString(emailAddress);
		dest.writeString(firstName);
		dest.writeString(fullName);
		dest.writeString(gender);
		// Booleans travel as the strings "true" or "false" and are turned back with
		// Boolean.parseBoolean, which yields false for null or any other text.
		dest.writeString( Boolean.toString( alaskaVisaHolder ) );
		dest.writeString( Boolean.toString( millionMiler ) );
		dest.writeString(lastName);
		dest.writeString(mileagePlanNumber);
		dest.writeString(millionMilesFlown);
		dest.writeString(millionMilesQualLevel);
		dest.writeString(nextTier);
		dest.writeString(milesAvailable);
		// writeParcelable stores the class name before the data so readParcelable can recreate the
		// object; a null is written as a null marker and read back as null.
		dest.writeParcelable(qualLevels, flags);
		dest.writeString(tierDisplayName);
		dest.writeString(tierStatus);
		dest.writeParcelable(toNextTier, flags);
		dest.writeString(userId);
		dest.writeParcelable(ytdFlown, flags);
		
		// The list is copied to a typed array and written with writeArray, which stores a length
		// followed by each element as a tagged value; readFromParcel reads it back with readArray.
		CreditCard[] array = new CreditCard[creditCards.size()];
		array = creditCards.toArray(array);
		dest.writeArray( array );
	}

	/**
	 * Must run on a freshly constructed profile: cards are appended to creditCards, so a second
	 * call on the same object would add them again.
	 */
	public void readFromParcel(Parcel parcel) {
		emailAddress = parcel.readString();
		firstName = parcel.readString();
		fullName = parcel.readString();
		gender = parcel.readString();
		alaskaVisaHolder = Boolean.parseBoolean( parcel.readString() );
		millionMiler = Boolean.parseBoolean( parcel.readString() );
		lastName = parcel.readString();
		mileagePlanNumber = parcel.readString();
		millionMilesFlown = parcel.readString();
		millionMilesQualLevel = parcel.readString();
		nextTier = parcel.readString();
		milesAvailable = parcel.readString();
		// The MilesAndSegments class loader is passed so the framework can load the class named in
		// the parcel.
		qualLevels = parcel.readParcelable(MilesAndSegments.class.getClassLoader());
		tierDisplayName = parcel.readString();
		tierStatus = parcel.readString();
		toNextTier = parcel.readParcelable(MilesAndSegments.class.getClassLoader());
		userId = parcel.readString();
		ytdFlown = parcel.readParcelable(MilesAndSegments.class.getClassLoader());
		// readArray returns Object[]; each element is cast back to CreditCard, which holds because
		// writeToParcel only wrote CreditCard entries.
		Object[] array = parcel.readArray(CreditCard.class.getClassLoader());
		for( Object o : array ) {
			creditCards.add( (CreditCard)o );
		}
	}



	private String emailAddress;
	private String firstName;
	private String fullName;
	private String gender;
	private boolean alaskaVisaHolder;
	private boolean millionMiler;
	private String lastName;
	private String mileagePlanNumber;
	private String milesAvailable;
	private String millionMilesFlown;
	private String millionMilesQualLevel;
	private String nextTier;
	private MilesAndSegments qualLevels;
	private String tierDisplayName;
	private String tierStatus;
	private MilesAndSegments toNextTier;
	private String userId;
	private MilesAndSegments ytdFlown;

	private Address billingAddress;
	public String getEmailAddress() {
		return emailAddress;
	}
	public String getFirstName() {
		return firstName;
	}
	public String getFullName() {
		return fullName;
	}
	public String getGender() {
		return gender;
	}
	public boolean isAlaskaVisaHolder() {
		return alaskaVisaHolder;
	}
	public boolean isMillionMiler() {
		return millionMiler;
	}
	public String getLastName() {
		return lastName;
	}
	public String getMileagePlanNumber() {
		return mileagePlanNumber;
	}
	public String getMilesAvailable() {
		return milesAvailable;
	}
	/**
	 * @return the millionMilesFlown
	 */
	public String getMillionMilesFlown() {
		return millionMilesFlown;
	}
	/**
	 * @return the millionMilesQualLevel
	 */
	public String getMillionMilesQualLevel() {
		return millionMilesQualLevel;
	}
	public String getNextTier() {
		return nextTier;
	}
	public MilesAndSegments getQualLevels() {
		return qualLevels;
	}
	public String getTierDisplayName() {
		return tierDisplayName;
	}
	public String getTierStatus() {
		return tierStatus;
	}
	public MilesAndSegments getToNextTier() {
		return toNextTier;
	}
	public String getUserId() {
		return userId;
	}
	/**
	 * @return the ytdFlown
	 */
	public MilesAndSegments getYtdFlown() {
		return ytdFlown;
	}
	public List<CreditCard> getCreditCards() {
		return creditCards;
	}
	
	/**
	 * Builds the checkin subset lazily. On a call that finds the cache empty, it scans creditCards
	 * in order and keeps the cards accepted for checkin, then returns the cached list itself. If
	 * no card qualifies, the cache stays empty and the scan repeats on the next call. Once the
	 * cache is filled, later changes to creditCards are not seen.
	 */
	public List<CreditCard> getCreditCardsForCheckin() {		
		if ( creditCardsForCheckin.size() == 0 )
			for(CreditCard cc : creditCards) {
				if (cc.isAcceptedForCheckin())
					creditCardsForCheckin.add(cc);
			}
		return creditCardsForCheckin;
	}
	
	/**
	 * Returns the position of the first default card within the checkin list, or 0 when the list
	 * is empty or holds no default. It reads the cache without filling it, so
	 * getCreditCardsForCheckin must run first. For example, with checkin cards [A, B] where only B
	 * is default, the result is 1.
	 */
	public int CreditCardsForCheckinDefaultIndex() {
		if ( creditCardsForCheckin.size() > 0)
			for(int i = 0; i < creditCardsForCheckin.size(); i++) {
				if ( creditCardsForCheckin.get(i).isDefault())
					return i;
			}
		
			// Zero is also the fallback, so a caller cannot tell a default at index 0 from the
			// case where no card is default.
			return 0; // or should this be -1?
	}
	
	public Address getBillingAddress() {
		return billingAddress;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier scheme over the same fields equals compares; 1231 and 1237
		// are the values Boolean.hashCode gives for true and false, and null fields add 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + (alaskaVisaHolder ? 1231 : 1237);
		// Strings that equals compares ignoring case go through StringUtils.hashString, while
		// tierDisplayName, tierStatus and userId use String.hashCode to match their exact
		// comparison.
		result = prime * result + ((emailAddress == null) ? 0 : StringUtils.hashString(emailAddress));
		result = prime * result + ((firstName == null) ? 0 : StringUtils.hashString(firstName));
		result = prime * result + ((fullName == null) ? 0 : StringUtils.hashString(fullName));
		result = prime * result + ((gender == null) ? 0 : StringUtils.hashString(gender));
		result = prime * result + ((lastName == null) ? 0 : StringUtils.hashString(lastName));
		result = prime * result + ((mileagePlanNumber == null) ? 0 : StringUtils.hashString(mileagePlanNumber));
		result = prime * result + ((milesAvailable == null) ? 0 : StringUtils.hashString(milesAvailable));
		result = prime * result + (millionMiler ? 1231 : 1237);
		result = prime * result + ((millionMilesFlown == null) ? 0 : StringUtils.hashString(millionMilesFlown));
		result = prime * result + ((millionMilesQualLevel == null) ? 0 : StringUtils.hashString(millionMilesQualLevel));
		result = prime * result + ((nextTier == null) ? 0 : StringUtils.hashString(nextTier));
		result = prime * result + ((qualLevels == null) ? 0 : qualLevels.hashCode());
		result = prime * result + ((tierDisplayName == null) ? 0 : tierDisplayName.hashCode());
		result = prime * result + ((tierStatus == null) ? 0 : tierStatus.hashCode());
		result = prime * result + ((toNextTier == null) ? 0 : toNextTier.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		result = prime * result + ((ytdFlown == null) ? 0 : ytdFlown.hashCode());
		// List.hashCode combines its elements' hashes in order, so card order affects the result,
		// just as it does for List.equals.
		result = prime * result + ((creditCards == null) ? 0 : creditCards.hashCode());
		return result;
	}
	
	/**
	 * Picks one entry through GeneralUtils.getDefault and returns its number, or an empty string
	 * when that call yields null, so callers need no null check.
	 */
	public String getDefaultPhoneNumber() {
		PhoneNumber p = GeneralUtils.getDefault(phones);
		return p != null ? p.getNumber() : "";
	}
	
	public List<PhoneNumber> getPhoneList() {
		return phones;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Profile other = (Profile) obj;
		if (alaskaVisaHolder != other.alaskaVisaHolder)
			return false;
		// The strings from emailAddress through nextTier compare ignoring case, so "ABC" matches
		// "abc"; tierDisplayName, tierStatus and userId further down compare exactly.
		if (emailAddress == null) {
			if (other.emailAddress != null)
				return false;
		} else if (!emailAddress.equalsIgnoreCase(other.emailAddress))
			return false;
		if (firstName == null) {
			if (other.firstName != null)
				return false;
		} else if (!firstName.equalsIgnoreCase(other.firstName))
			return false;
		if (fullName == null) {
			if (other.fullName != null)
				return false;
		} else if (!fullName.equalsIgnoreCase(other.fullName))
			return false;
		if (gender == null) {
			if (other.gender != null)
				return false;
		} else if (!gender.equalsIgnoreCase(other.gender))
			return false;
		if (lastName == null) {
			if (other.lastName != null)
				return false;
		} else if (!lastName.equalsIgnoreCase(other.lastName))
			return false;
		if (mileagePlanNumber == null) {
			if (other.mileagePlanNumber != null)
				return false;
		} else if (!mileagePlanNumber.equalsIgnoreCase(other.mileagePlanNumber))
			return false;
		if (milesAvailable == null) {
			if (other.milesAvailable != null)
				return false;
		} else if (!milesAvailable.equalsIgnoreCase(other.milesAvailable))
			return false;
		if (millionMiler != other.millionMiler)
			return false;
		if (millionMilesFlown == null) {
			if (other.millionMilesFlown != null)
				return false;
		} else if (!millionMilesFlown.equalsIgnoreCase(other.millionMilesFlown))
			return false;
		if (millionMilesQualLevel == null) {
			if (other.millionMilesQualLevel != null)
				return false;
		} else if (!millionMilesQualLevel.equalsIgnoreCase(other.millionMilesQualLevel))
			return false;
		if (nextTier == null) {
			if (other.nextTier != null)
				return false;
		} else if (!nextTier.equalsIgnoreCase(other.nextTier))
			return false;
		// Nested MilesAndSegments values and the card list delegate to their own equals, so two
		// profiles holding the same cards in a different order are not equal.
		if (qualLevels == null) {
			if (other.qualLevels != null)
				return false;
		} else if (!qualLevels.equals(other.qualLevels))
			return false;
		if (tierDisplayName == null) {
			if (other.tierDisplayName != null)
				return false;
		} else if (!tierDisplayName.equals(other.tierDisplayName))
			return false;
		if (tierStatus == null) {
			if (other.tierStatus != null)
				return false;
		} else if (!tierStatus.equals(other.tierStatus))
			return false;
		if (toNextTier == null) {
			if (other.toNextTier != null)
				return false;
		} else if (!toNextTier.equals(other.toNextTier))
			return false;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		if (ytdFlown == null) {
			if (other.ytdFlown != null)
				return false;
		} else if (!ytdFlown.equals(other.ytdFlown))
			return false;
		if (creditCards == null) {
			if (other.creditCards != null)
				return false;
		} else if (!creditCards.equals(other.creditCards))
			return false;
		return true;
	}
	
	/**
	 * Android requires this static CREATOR to rebuild profiles from a parcel; createFromParcel
	 * delegates to the Parcel constructor, and newArray supplies typed arrays when profiles are
	 * parcelled as an array.
	 */
	public static final Parcelable.Creator<Profile> CREATOR =  new Parcelable.Creator<Profile>() {

        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
