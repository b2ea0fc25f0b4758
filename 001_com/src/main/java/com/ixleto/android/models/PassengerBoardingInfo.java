package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Boarding state of one passenger in the day-of-flight answer: the passenger's index in the request,
 * check-in state and the boarding pass compare key.
 */
public class PassengerBoardingInfo {
    @SerializedName("Index")
    @Expose
    private String index;
    @SerializedName("BoardingPassCompareKey")
    @Expose
    private String boardingPassCompareKey;
    @SerializedName("IsCheckedIn")
    @Expose
    private boolean checkedIn;

    public String getIndex() {
        return index;
    }

    public String getBoardingPassCompareKey() {
        return boardingPassCompareKey;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }
}
