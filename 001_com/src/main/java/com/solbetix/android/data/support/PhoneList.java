/*
 * Builds a named tree of phone entries from JSON. Each node has a Name, optional child PhoneList
 * nodes under PhoneLists and optional Phone entries under Phones. The JSON constructor recurses
 * into itself for child nodes. writeToParcel and readFromParcel recurse the same way through
 * writeArray and readArray, so a whole subtree travels in one Parcel. Equality and hashing compare
 * names and both lists element by element down the tree.
 */
package com.solbetix.android.data.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneList implements IJsonFieldNames, Parcelable {
	
	public static final Parcelable.Creator<PhoneList> CREATOR = new Parcelable.Creator<PhoneList>() {
        public PhoneList createFromParcel(Parcel in) {
            return new PhoneList(in);
        }

        public PhoneList[] newArray(int size) {
            return new PhoneList[size];
        }
    };
	
	public PhoneList () {
		super();
	}
	
	/**
	 * Name is required, but both arrays are optional, and an absent key leaves its list empty
	 * rather than null. Example: {"Name":"A","PhoneLists":[{"Name":"B"}]} gives node A with one
	 * child B and no phones.
	 */
	public PhoneList(JSONObject json)  throws JSONException {
		this();
		
		name = json.getString("Name");
		
		if (json.has("PhoneLists")) {
			JSONArray array = json.getJSONArray("PhoneLists");
			for (int idx = 0; idx < array.length(); idx++) {
				phoneLists.add(new PhoneList(array.getJSONObject(idx)));
			}
		}
		
		if (json.has("Phones")) {
			JSONArray array = json.getJSONArray("Phones");
			for (int idx = 0; idx < array.length(); idx++) {
				phones.add(new Phone(array.getJSONObject(idx)));
			}
		}		
		
	}

	public PhoneList(Parcel parcel) {
		this();
		
		readFromParcel(parcel);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is name, child lists, then phones, and readFromParcel mirrors it. writeArray
		// writes each element with its own type tag, so nested PhoneList elements write themselves
		// recursively.
		dest.writeString(name);
		
		PhoneList[] array = new PhoneList[phoneLists.size()];
		array = phoneLists.toArray(array);
		dest.writeArray(array);
		
		Phone[] phoneArray = new Phone[phones.size()];
		phoneArray = phones.toArray(phoneArray);
		dest.writeArray(phoneArray);
	}
	
	public void readFromParcel(Parcel in) {
		name = in.readString();
		
		// The class loader lets the Parcel resolve the classes named in the stream; each element
		// is then cast back to its list's type and appended.
		Object[] array = in.readArray(PhoneList.class.getClassLoader());
		for(Object obj : array) {
			phoneLists.add((PhoneList)obj);
		}
		
		array = in.readArray(Phone.class.getClassLoader());
		for(Object obj : array) {
			phones.add((Phone)obj);
		}
	}

	private String name;	
	private List<PhoneList> phoneLists = new ArrayList<PhoneList>();
	private List<Phone> phones = new ArrayList<Phone>();
	
	
	public String getName() {
		return name;
	}
	public List<PhoneList> getPhoneLists() {
		return phoneLists;
	}
	public List<Phone> getPhones() {
		return phones;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((phoneLists == null) ? 0 : phoneLists.hashCode());
		result = prime * result + ((phones == null) ? 0 : phones.hashCode());
		return result;
	}

	/**
	 * Structural comparison: the same name and equal child lists and phones in the same order,
	 * checked recursively through nested PhoneList equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PhoneList other = (PhoneList) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (phoneLists == null) {
			if (other.phoneLists != null)
				return false;
		} else if (!phoneLists.equals(other.phoneLists))
			return false;
		if (phones == null) {
			if (other.phones != null)
				return false;
		} else if (!phones.equals(other.phones))
			return false;
		return true;
	}
	
}
