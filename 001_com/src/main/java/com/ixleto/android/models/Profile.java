/*
 * Holds the member profile as Gson binds it: each field takes the JSON key named in its
 * @SerializedName. The getters return the stored values unchanged, and for the lists they return
 * the lists themselves. hasWalletBalance is the only member that computes anything. Several Java
 * names differ from their keys, so search by key when matching JSON to fields.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in member's account profile as the profile endpoint sends it (PascalCase keys): names,
 * Mileage Plan number and tier, miles, qualification progress, saved phones, e-mail addresses and
 * cards.
 */
public class Profile {
    @SerializedName("AccountGuid")
    @Expose
    private String accountGuid;
    /**
     * JSON key Base64MemberBarcode is stored as membershipCardBarcode; likewise IsLoungePlus
     * becomes isLoungePlusMember, MemberBarcodeText becomes membershipCardBarcodeText and
     * TierExpirationDate becomes tierStatusExpirationDate.
     */
    @SerializedName("Base64MemberBarcode")
    @Expose
    private String membershipCardBarcode;
    /**
     * Dates such as this one, EnrollmentDate and TierExpirationDate stay as the server's text.
     */
    @SerializedName("BoardRoomExpirationDate")
    @Expose
    private String boardRoomExpirationDate;
    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;
    /**
     * The list fields start as empty ArrayLists. Gson keeps that empty list when the key is
     * absent, because the implicit no-argument constructor runs the initialisers first.
     */
    @SerializedName("EmailAddresses")
    @Expose
    private List<EmailAddress> emailAddresses = new ArrayList<>();
    @SerializedName("EnrollmentDate")
    @Expose
    private String enrollmentDate;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    /**
     * These membership flags are primitive, so each missing key reads as false.
     */
    @SerializedName("IsAlaskaVisaHolder")
    @Expose
    private boolean isAlaskaVisaHolder;
    @SerializedName("IsBoardroomMember")
    @Expose
    private boolean isBoardroomMember;
    @SerializedName("IsClub49")
    @Expose
    private boolean isClub49;
    @SerializedName("IsLoungePlus")
    @Expose
    private boolean isLoungePlusMember;
    @SerializedName("IsMillionMiler")
    @Expose
    private boolean isMillionMiler;
    @SerializedName("MemberBarcodeText")
    @Expose
    private String membershipCardBarcodeText;
    @SerializedName("MileagePlanNumber")
    @Expose
    private String mileagePlanNumber;
    /**
     * Primitive ints: an absent MilesAvailable, MillionMilesFlown or MillionMilesQualLevel reads
     * as 0, the same as a real zero.
     */
    @SerializedName("MilesAvailable")
    @Expose
    private int milesAvailable;
    @SerializedName("MillionMilesFlown")
    @Expose
    private int millionMilesFlown;
    @SerializedName("MillionMilesQualLevel")
    @Expose
    private int millionMilesQualLevel;
    @SerializedName("NextTier")
    @Expose
    private String nextTier;
    @SerializedName("NickName")
    @Expose
    private String nickName;
    @SerializedName("OneWorldTierStatus")
    @Expose
    private String oneWorldTierStatus;
    /**
     * Saved phones as PhoneNumber objects; an empty list when the key is absent.
     */
    @SerializedName("Phones")
    @Expose
    private List<PhoneNumber> phones = new ArrayList<>();
    /**
     * A single QualLevels object, which is null when the key is absent, unlike the lists.
     */
    @SerializedName("QualLevels")
    @Expose
    private QualLevels qualLevels;
    @SerializedName("Tier")
    @Expose
    private String tier;
    @SerializedName("TierExpirationDate")
    @Expose
    private String tierStatusExpirationDate;
    @SerializedName("TierStatus")
    @Expose
    private String tierStatus;
    @SerializedName("UserId")
    @Expose
    private String userId;
    /**
     * Boxed Double, so a missing WalletBalance stays null rather than 0.0; hasWalletBalance checks
     * for null before comparing.
     */
    @SerializedName("WalletBalance")
    @Expose
    private Double walletBalance;
    /**
     * Public so that Kotlin code can read it under its JSON name, YTDFlown.
     */
    @SerializedName("YTDFlown")
    @Expose
    public QualLevels YTDFlown;
    @SerializedName("CreditCards")
    @Expose
    private List<CreditCard> creditCards = new ArrayList<>();
    /**
     * Kept apart from the creditCards list; this class does not check whether the primary card
     * also appears in it.
     */
    @SerializedName("PrimaryCreditCard")
    @Expose
    private CreditCard primaryCreditCard;
    /**
     * The address follows the same pattern: a single billingAddress field and a billingAddresses
     * list, each read independently.
     */
    @SerializedName("BillingAddress")
    @Expose
    private BillingAddress billingAddress;
    @SerializedName("BillingAddresses")
    @Expose
    private List<BillingAddress> billingAddresses = new ArrayList<>();

    public String getAccountGuid() {
        return accountGuid;
    }

    public String getMembershipCardBarcode() {
        return membershipCardBarcode;
    }

    public String getBoardRoomExpirationDate() {
        return boardRoomExpirationDate;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public List<EmailAddress> getEmailAddresses() {
        return emailAddresses;
    }

    public String getEnrollmentDate() {
        return enrollmentDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean isAlaskaVisaHolder() {
        return isAlaskaVisaHolder;
    }

    public boolean isBoardroomMember() {
        return isBoardroomMember;
    }

    public boolean isClub49() {
        return isClub49;
    }

    public boolean isLoungePlusMember() {
        return isLoungePlusMember;
    }

    public boolean isMillionMiler() {
        return isMillionMiler;
    }

    public String getMembershipCardBarcodeText() {
        return membershipCardBarcodeText;
    }

    public String getMileagePlanNumber() {
        return mileagePlanNumber;
    }

    public int getMilesAvailable() {
        return milesAvailable;
    }

    public int getMillionMilesFlown() {
        return millionMilesFlown;
    }

    public int getMillionMilesQualLevel() {
        return millionMilesQualLevel;
    }

    public String getNextTier() {
        return nextTier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOneWorldTierStatus() {
        return oneWorldTierStatus;
    }

    public List<PhoneNumber> getPhones() {
        return phones;
    }

    public QualLevels getQualLevels() {
        return qualLevels;
    }

    public String getTier() {
        return tier;
    }

    public String getTierStatusExpirationDate() {
        return tierStatusExpirationDate;
    }

    public String getTierStatus() {
        return tierStatus;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * May return null; a caller that wants a yes/no answer can use hasWalletBalance instead of
     * unboxing this.
     */
    public Double getWalletBalance() {
        return walletBalance;
    }

    public QualLevels getYTDFlown() {
        return YTDFlown;
    }

    public List<CreditCard> getCreditCards() {
        return creditCards;
    }

    public CreditCard getPrimaryCreditCard() {
        return primaryCreditCard;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public List<BillingAddress> getBillingAddresses() {
        return billingAddresses;
    }

    /**
     * True only for a non-null balance above zero. Null gives false without unboxing, 0.0 gives
     * false, a negative balance gives false, and 12.5 gives true.
     */
    public boolean hasWalletBalance() {
        return walletBalance != null && walletBalance > 0;
    }
}
