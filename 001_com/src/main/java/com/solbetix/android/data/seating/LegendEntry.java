package com.solbetix.android.data.seating;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.data.IJsonFieldNames;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of a seat map's legend: the seat codes it explains (for example "PREM") and the text
 * shown for them.
 */
public class LegendEntry implements IJsonFieldNames, Parcelable {

    public static final Parcelable.Creator<LegendEntry> CREATOR = new Parcelable.Creator<LegendEntry>() {
        @Override
        public LegendEntry createFromParcel(Parcel in) {
            return new LegendEntry(in);
        }

        @Override
        public LegendEntry[] newArray(int size) {
            return new LegendEntry[size];
        }
    };

    private String codes;
    private String description;

    /**
     * Both keys are optional and stay "" when absent.
     */
    public LegendEntry(JSONObject jsonObject) throws JSONException {
        this.codes = jsonObject.optString(CODES, "");
        this.description = jsonObject.optString(DESCRIPTION, "");
    }

    public LegendEntry(Parcel in) {
        this.codes = in.readString();
        this.description = in.readString();
    }

    public String getCodes() {
        return codes;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codes);
        dest.writeString(description);
    }
}
