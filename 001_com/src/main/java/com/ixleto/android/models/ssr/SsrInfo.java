/*
 * Holds special-service-request flags and a list of description strings that Gson fills from JSON,
 * and moves them between Android components through a Parcel. writeToParcel and readFromParcel
 * must keep the same field order: one int for the can-edit flag, the description array, then one
 * int each for the assistance and wheelchair-form flags. Equality, hashing and toString are
 * computed reflectively over the fields, so a new field changes all three at once.
 */
package com.ixleto.android.models.ssr;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SsrInfo implements Parcelable {

    @SerializedName("CanEditSsrs")
    @Expose
    private Boolean mCanEditSsrs;

    @SerializedName("Descriptions")
    @Expose
    private List<String> mDescription = new ArrayList<String>();

    @SerializedName("RequiresAssistance")
    @Expose
    private Boolean mRequiresAssistance;

    @SerializedName("ShowWheelchairForm")
    @Expose
    private Boolean mShowWheelchairForm;

    public SsrInfo() {
    }

    /**
     * Used by CREATOR, and reads values back in the exact order writeToParcel wrote them.
     */
    public SsrInfo(Parcel parcel) {

        this.readFromParcel(parcel);

    }

    /**
     * @return The CanEditSsrs
     */
    public Boolean getCanEditSsrs() {
        return mCanEditSsrs;
    }

    /**
     * @param mCanEditSsrs The CanEditSsrs
     */
    public void setCanEditSsrs(Boolean mCanEditSsrs) {
        this.mCanEditSsrs = mCanEditSsrs;
    }

    /**
     * @return The Description
     */
    public List<String> getDescription() {
        return mDescription;
    }

    /**
     * @param mDescription The Descriptions
     */
    public void setDescription(List<String> mDescription) {
        this.mDescription = mDescription;
    }

    /**
     * @return The RequiresAssistance
     */
    public Boolean getRequiresAssistance() {
        return mRequiresAssistance;
    }

    /**
     * @param mRequiresAssistance The RequiresAssistance
     */
    public void setRequiresAssistance(Boolean mRequiresAssistance) {
        this.mRequiresAssistance = mRequiresAssistance;
    }

    /**
     * @return The ShowWheelchairForm
     */
    public Boolean getShowWheelchairForm() {
        return mShowWheelchairForm;
    }

    /**
     * @param mShowWheelchairForm The ShowWheelchairForm
     */
    public void setShowWheelchairForm(Boolean mShowWheelchairForm) {
        this.mShowWheelchairForm = mShowWheelchairForm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each Boolean travels as 1 or 0, and readFromParcel turns only 1 back into true.
        parcel.writeInt((mCanEditSsrs) ? 1 : 0);
        // The list goes out as an object array and comes back through readArrayList as an
        // ArrayList of the same strings.
        parcel.writeArray(mDescription.toArray());
        parcel.writeInt((mRequiresAssistance) ? 1 : 0);
        parcel.writeInt((mShowWheelchairForm) ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    private void readFromParcel(Parcel parcel) {

        mCanEditSsrs = (parcel.readInt() == 1);

        // The String class's loader is enough here because every element is a String.
        mDescription = parcel.readArrayList(String.class
                .getClassLoader());

        mRequiresAssistance = (parcel.readInt() == 1);

        mShowWheelchairForm = (parcel.readInt() == 1);

    }

    /**
     * Android's Parcelable contract needs this static field to rebuild instances; newArray only
     * allocates an empty array.
     */
    public static final Creator<SsrInfo> CREATOR = new Creator<SsrInfo>() {
        @Override
        public SsrInfo createFromParcel(Parcel parcel) {
            return new SsrInfo(parcel);
        }

        @Override
        public SsrInfo[] newArray(int size) {
            return new SsrInfo[size];
        }
    };

    @Override
    public String toString() {
        // Output lists every field by reflection, including the description list.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

}
