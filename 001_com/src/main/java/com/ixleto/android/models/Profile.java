package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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
    @SerializedName("Base64MemberBarcode")
    @Expose
    private String membershipCardBarcode;
    @SerializedName("BoardRoomExpirationDate")
    @Expose
    private String boardRoomExpirationDate;
    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("EmailAddresses")
    @Expose
    private List<EmailAddress> emailAddresses;
    @SerializedName("EnrollmentDate")
    @Expose
    private String enrollmentDate;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("FullName")
    @Expose
    private String fullName;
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
    @SerializedName("Phones")
    @Expose
    private List<PhoneNumber> phones;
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
    @SerializedName("WalletBalance")
    @Expose
    private Double walletBalance;
    @SerializedName("YTDFlown")
    @Expose
    private QualLevels YTDFlown;
    @SerializedName("CreditCards")
    @Expose
    private List<CreditCard> creditCards;
    @SerializedName("PrimaryCreditCard")
    @Expose
    private CreditCard primaryCreditCard;
    @SerializedName("BillingAddress")
    @Expose
    private BillingAddress billingAddress;

    public String getAccountGuid() {
        return accountGuid;
    }

    public void setAccountGuid(String accountGuid) {
        this.accountGuid = accountGuid;
    }

    public String getMembershipCardBarcode() {
        return membershipCardBarcode;
    }

    public void setMembershipCardBarcode(String membershipCardBarcode) {
        this.membershipCardBarcode = membershipCardBarcode;
    }

    public String getBoardRoomExpirationDate() {
        return boardRoomExpirationDate;
    }

    public void setBoardRoomExpirationDate(String boardRoomExpirationDate) {
        this.boardRoomExpirationDate = boardRoomExpirationDate;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public List<EmailAddress> getEmailAddresses() {
        return emailAddresses;
    }

    public void setEmailAddresses(List<EmailAddress> emailAddresses) {
        this.emailAddresses = emailAddresses;
    }

    public String getEnrollmentDate() {
        return enrollmentDate;
    }

    public void setEnrollmentDate(String enrollmentDate) {
        this.enrollmentDate = enrollmentDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isAlaskaVisaHolder() {
        return isAlaskaVisaHolder;
    }

    public void setAlaskaVisaHolder(boolean isAlaskaVisaHolder) {
        this.isAlaskaVisaHolder = isAlaskaVisaHolder;
    }

    public boolean isBoardroomMember() {
        return isBoardroomMember;
    }

    public void setBoardroomMember(boolean isBoardroomMember) {
        this.isBoardroomMember = isBoardroomMember;
    }

    public boolean isClub49() {
        return isClub49;
    }

    public void setClub49(boolean isClub49) {
        this.isClub49 = isClub49;
    }

    public boolean isLoungePlusMember() {
        return isLoungePlusMember;
    }

    public void setLoungePlusMember(boolean isLoungePlusMember) {
        this.isLoungePlusMember = isLoungePlusMember;
    }

    public boolean isMillionMiler() {
        return isMillionMiler;
    }

    public void setMillionMiler(boolean isMillionMiler) {
        this.isMillionMiler = isMillionMiler;
    }

    public String getMembershipCardBarcodeText() {
        return membershipCardBarcodeText;
    }

    public void setMembershipCardBarcodeText(String membershipCardBarcodeText) {
        this.membershipCardBarcodeText = membershipCardBarcodeText;
    }

    public String getMileagePlanNumber() {
        return mileagePlanNumber;
    }

    public void setMileagePlanNumber(String mileagePlanNumber) {
        this.mileagePlanNumber = mileagePlanNumber;
    }

    public int getMilesAvailable() {
        return milesAvailable;
    }

    public void setMilesAvailable(int milesAvailable) {
        this.milesAvailable = milesAvailable;
    }

    public int getMillionMilesFlown() {
        return millionMilesFlown;
    }

    public void setMillionMilesFlown(int millionMilesFlown) {
        this.millionMilesFlown = millionMilesFlown;
    }

    public int getMillionMilesQualLevel() {
        return millionMilesQualLevel;
    }

    public void setMillionMilesQualLevel(int millionMilesQualLevel) {
        this.millionMilesQualLevel = millionMilesQualLevel;
    }

    public String getNextTier() {
        return nextTier;
    }

    public void setNextTier(String nextTier) {
        this.nextTier = nextTier;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOneWorldTierStatus() {
        return oneWorldTierStatus;
    }

    public void setOneWorldTierStatus(String oneWorldTierStatus) {
        this.oneWorldTierStatus = oneWorldTierStatus;
    }

    public List<PhoneNumber> getPhones() {
        return phones;
    }

    public void setPhones(List<PhoneNumber> phones) {
        this.phones = phones;
    }

    public QualLevels getQualLevels() {
        return qualLevels;
    }

    public void setQualLevels(QualLevels qualLevels) {
        this.qualLevels = qualLevels;
    }

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public String getTierStatusExpirationDate() {
        return tierStatusExpirationDate;
    }

    public void setTierStatusExpirationDate(String tierStatusExpirationDate) {
        this.tierStatusExpirationDate = tierStatusExpirationDate;
    }

    public String getTierStatus() {
        return tierStatus;
    }

    public void setTierStatus(String tierStatus) {
        this.tierStatus = tierStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Double getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(Double walletBalance) {
        this.walletBalance = walletBalance;
    }

    public QualLevels getYTDFlown() {
        return YTDFlown;
    }

    public void setYTDFlown(QualLevels YTDFlown) {
        this.YTDFlown = YTDFlown;
    }

    public List<CreditCard> getCreditCards() {
        return creditCards;
    }

    public void setCreditCards(List<CreditCard> creditCards) {
        this.creditCards = creditCards;
    }

    public CreditCard getPrimaryCreditCard() {
        return primaryCreditCard;
    }

    public void setPrimaryCreditCard(CreditCard primaryCreditCard) {
        this.primaryCreditCard = primaryCreditCard;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public boolean hasWalletBalance() {
        return walletBalance != null && walletBalance > 0;
    }
}
