/*
 * Carries a checked-in passenger and their boarding documents between JSON and Android parcels.
 * Gson fills the fields by their keys, while writeToParcel and the Parcel constructor move them in
 * one fixed order. They delegate loyaltyInfo and each Document to those types' own Parcelable code
 * but write the lap infant field by field. Any change to the field list needs matching edits on
 * both parcel sides.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPass;

import java.util.List;

/**
 * A checked-in passenger with the boarding documents issued to them (one per flight), as check-in
 * returns them and the boarding pass cache keeps them.
 */
public class DocumentPassenger implements Parcelable {
    @SerializedName("PassengerId")
    @Expose
    private String passengerId;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("KnownTravelerNumber")
    @Expose
    private String knownTravelerNumber;
    /**
     * Set independently of lapInfant: the flag can be true while lapInfant is null, and the parcel
     * keeps the two apart.
     */
    @SerializedName("IsLapInfant")
    @Expose
    private boolean isLapInfant;
    /**
     * Left null when the response has no "LapInfant" object; the parcel code writes a presence
     * byte so that the null survives the round trip.
     */
    @SerializedName("LapInfant")
    @Expose
    private ExpressCheckInBoardingPass.LapInfant lapInfant;
    @SerializedName("LoyaltyInfo")
    @Expose
    private LoyaltyInfo loyaltyInfo;
    /**
     * One entry per flight. It is null when the key is absent, and writeTypedList and
     * createTypedArrayList carry that null through the parcel rather than turning it into an empty
     * list.
     */
    @SerializedName("Documents")
    @Expose
    private List<Document> documents;
    @SerializedName("IsBoardroomEligible")
    @Expose
    private boolean boardroomEligible;
    @SerializedName("IsDocvAdded")
    @Expose
    private boolean docvAdded;

    public DocumentPassenger() {
    }

    public String getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * The known traveler number and the lap infant flag have no setters, so only Gson and the
     * parcel constructor assign them.
     */
    public String getKnownTravelerNumber() {
        return knownTravelerNumber;
    }

    public boolean getIsLapInfant() {
        return isLapInfant;
    }

    public ExpressCheckInBoardingPass.LapInfant getLapInfant() {
        return lapInfant;
    }

    public void setLapInfant(ExpressCheckInBoardingPass.LapInfant lapInfant) {
        this.lapInfant = lapInfant;
    }

    public LoyaltyInfo getLoyaltyInfo() {
        return loyaltyInfo;
    }

    public void setLoyaltyInfo(LoyaltyInfo loyaltyInfo) {
        this.loyaltyInfo = loyaltyInfo;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public boolean isBoardroomEligible() {
        return boardroomEligible;
    }

    public void setBoardroomEligible(boolean boardroomEligible) {
        this.boardroomEligible = boardroomEligible;
    }

    public boolean isDocvAdded() {
        return docvAdded;
    }

    public void setDocvAdded(boolean docvAdded) {
        this.docvAdded = docvAdded;
    }

    protected DocumentPassenger(Parcel in) {
        passengerId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        fullName = in.readString();
        knownTravelerNumber = in.readString();
        isLapInfant = in.readByte() != 0;
        // The lap infant is not Parcelable: a flag byte, then its four fields.
        if (in.readByte() != 0) {
            // The strings arrive as first name, last name, gender, date of birth, the order
            // writeToParcel uses. Java evaluates the arguments left to right, so they reach the
            // constructor in that order.
            lapInfant = new ExpressCheckInBoardingPass.LapInfant(in.readString(), in.readString(),
                    in.readString(), in.readString());
        }
        // Uses the LoyaltyInfo class loader so the class name written by writeParcelable can be
        // resolved; a null loyaltyInfo reads back as null.
        loyaltyInfo = in.readParcelable(LoyaltyInfo.class.getClassLoader());
        documents = in.createTypedArrayList(Document.CREATOR);
        boardroomEligible = in.readByte() != 0;
        docvAdded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passengerId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(fullName);
        dest.writeString(knownTravelerNumber);
        dest.writeByte((byte) (isLapInfant ? 1 : 0));
        // For example, a passenger with a lap infant writes bytes 1 then 1, followed by the
        // infant's four strings. A lap infant flag with no infant object writes 1 then 0 and no
        // strings, so the reader skips straight to loyaltyInfo.
        dest.writeByte((byte) (lapInfant != null ? 1 : 0));
        if (lapInfant != null) {
            dest.writeString(lapInfant.getFirstName());
            dest.writeString(lapInfant.getLastName());
            dest.writeString(lapInfant.getGender());
            dest.writeString(lapInfant.getDateOfBirth());
        }
        dest.writeParcelable(loyaltyInfo, flags);
        dest.writeTypedList(documents);
        dest.writeByte((byte) (boardroomEligible ? 1 : 0));
        dest.writeByte((byte) (docvAdded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DocumentPassenger> CREATOR = new Creator<DocumentPassenger>() {
        @Override
        public DocumentPassenger createFromParcel(Parcel in) {
            return new DocumentPassenger(in);
        }

        @Override
        public DocumentPassenger[] newArray(int size) {
            return new DocumentPassenger[size];
        }
    };
}
