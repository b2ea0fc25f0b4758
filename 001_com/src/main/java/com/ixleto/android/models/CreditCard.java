/*
 * Models a stored payment card that is read from JSON, shown in lists, and passed between Android
 * components as a Parcelable. Expiry checks turn the stored month and year strings into a count of
 * months from today; any parse failure or a non-positive year is treated as never expiring. The
 * commercial and Alaska checks share one pattern: the card number's prefix, a lookup of the card
 * type in an AirlineCodes list, or having no expiry at all. writeToParcel and the Parcel
 * constructor must keep the same field order, with the billing address last.
 */
package com.ixleto.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleto.android.R;
import com.ixleto.android.utils.AirlineCodes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CreditCard implements Parcelable {

    @Expose
    @SerializedName("AcceptedForCheckin")
    private boolean acceptedForCheckin;

    @Expose
    @SerializedName("CardType")
    private String cardType;

    @Expose
    @SerializedName("BillingAddress")
    private BillingAddress billingAddress;
    @Expose
    @SerializedName("DisplayName")
    private String displayName;
    @Expose
    @SerializedName("ExpiryMonth")
    private String expiryMonth;
    @Expose
    @SerializedName("ExpiryYear")
    private String expiryYear;
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("IsDefault")
    private boolean isDefault;
    /**
     * Defaults to an empty string, so a card built without this value prints "(****)" in toString
     * and not "(****null)".
     */
    @Expose
    @SerializedName("LastFourDigits")
    private String lastFourDigits = "";
    @Expose
    @SerializedName("NameOnCard")
    private String nameOnCard;
    @Expose
    @SerializedName("BrandName")
    private String brandName;
    @Expose
    @SerializedName("Number")
    private String number;

    public String getCardType() {
        return cardType;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    /**
     * Turns null into an empty string for callers. toString reads the field directly and does not
     * go through this getter.
     */
    public String getDisplayName() {

        if (displayName == null) {
            return "";
        }

        return displayName;
    }

    public boolean isAcceptedForCheckin() {
        return acceptedForCheckin;
    }

    public CreditCard() {
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }


    /**
     * "2027" gives "27". "None" is also four characters long but is returned unchanged. Any other
     * length, and null, is returned as stored.
     */
    public String getShortExpiryYear(){
        if (expiryYear != null && expiryYear.length() == 4 && !expiryYear.equalsIgnoreCase("None"))
            return expiryYear.substring(2, 4);
        else
            return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * cardType must be non-null, because a switch on a null String throws NullPointerException.
     * Codes that are not listed fall back to the generic card icon.
     */
    public int getCardTypeImage() {
        switch (cardType) {
            case "AS":
            case "BAAS":
                return R.drawable.ic_cc_alaska;
            case "AX":
                return R.drawable.ic_cc_amex;
            case "BA":
            case "VI":
                return R.drawable.ic_cc_visa;
            case "CA":
            case "IK":
                return R.drawable.ic_cc_mastercard;
            case "DS":
                return R.drawable.ic_cc_discover;
            default:
                return R.drawable.ic_credit_card;
        }
    }

    /**
     * Zero months left means the expiry month is the current calendar month.
     */
    public boolean isAlmostExpired() {
        return getMonthsTillExpiry() == 0;
    }

    public boolean isExpired() {
        return getMonthsTillExpiry() < 0;
    }

    /**
     * number must be non-null before startsWith is called. A card with no expiry counts as
     * commercial whatever its type.
     */
    public boolean isCommercial() {
        return number.startsWith("27")
                || AirlineCodes.INSTANCE.getCOMMERCIAL_CARD_LIST().contains(cardType)
                || isNoExpiry();
    }

    /**
     * True only when both the month and the year are null, empty or "0"; a card with just one of
     * them blank does not qualify.
     */
    private boolean isNoExpiry() {
        return (expiryMonth == null || expiryMonth.isEmpty() || expiryMonth.equals("0"))
                && (expiryYear == null || expiryYear.isEmpty() || expiryYear.equals("0"));
    }

    /**
     * Uses the same three tests as isCommercial, except that the card type is looked up in the
     * Alaska list.
     */
    public boolean isAlaskaCard() {
        return number.startsWith("27")
                || AirlineCodes.INSTANCE.getALASKA_CARD().contains(cardType)
                || isNoExpiry();
    }

    /**
     * With an expiry year one above the current year and a month two below the current month, the
     * result is 1 * 12 - 2 = 10. A non-positive year, or text that does not parse, gives
     * Integer.MAX_VALUE, so such a card is never expired or almost expired.
     */
    private int getMonthsTillExpiry() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;  // 0 based
        int monthsTillExpiry = 0;
        try {
            if (Integer.parseInt(expiryYear) <= 0) return Integer.MAX_VALUE;
            monthsTillExpiry = (Integer.parseInt(expiryYear) - currentYear) * 12 + (Integer.parseInt(expiryMonth) - currentMonth);
        } catch (Exception e) {
            monthsTillExpiry = Integer.MAX_VALUE;
        }
        return monthsTillExpiry;
    }

    @Override
    public String toString() {
        // id must be non-null. "NEW" in any letter case marks the entry for adding a new card,
        // which is shown as a fixed label instead of name and digits.
        if (id.equalsIgnoreCase("NEW")) {
            return "New Credit / Debit Card";
        }
        return displayName + " (****" + lastFourDigits + ")";
    }

    @Override
    public int hashCode() {
        // The reflection hash and equality include every field, the full number and the billing
        // address among them, so two cards with the same id but a different display name are not
        // equal.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setAcceptedForCheckin(boolean acceptedForCheckin) {
        this.acceptedForCheckin = acceptedForCheckin;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * The read order must match writeToParcel exactly. The booleans are written as 1 or 0 and read
     * back as true for any nonzero value.
     */
    protected CreditCard(Parcel in) {
        acceptedForCheckin = in.readByte() != 0;
        cardType = in.readString();
        displayName = in.readString();
        expiryMonth = in.readString();
        expiryYear = in.readString();
        id = in.readString();
        isDefault = in.readByte() != 0;
        lastFourDigits = in.readString();
        nameOnCard = in.readString();
        number = in.readString();
        brandName = in.readString();
        // Read last, since it is written last. BillingAddress has to be Parcelable for this call.
        billingAddress = in.readParcelable(BillingAddress.class.getClassLoader());
    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt((byte) (acceptedForCheckin ? 1 : 0));
        dest.writeString(cardType);
        dest.writeString(displayName);
        dest.writeString(expiryMonth);
        dest.writeString(expiryYear);
        dest.writeString(id);
        dest.writeInt((byte) (isDefault ? 1 : 0));
        dest.writeString(lastFourDigits);
        dest.writeString(nameOnCard);
        dest.writeString(number);
        dest.writeString(brandName);
        dest.writeParcelable(billingAddress, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
