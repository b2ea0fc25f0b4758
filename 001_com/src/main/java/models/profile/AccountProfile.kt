/*
 * Holds one account's profile as decoded by kotlinx.serialization, with each @SerialName mapping a
 * payload key onto a Kotlin property. The type carries no logic, and nested EmailAddress,
 * PhoneNumber and QualLevels values hold the e-mail list, phone list and qualification figures.
 */
package models.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under a default Json configuration, any property without a default is a required key, so a
 * payload missing it fails to decode even when the type is nullable. Properties that default to
 * null may be absent. emailAddresses and the six Boolean flags must also be non-null. The Int?
 * mileage fields reject numbers outside the Int range.
 */
@Serializable
data class AccountProfile(
    @SerialName("AccountGuid") val accountGuid: String?,
    @SerialName("Base64MemberBarcode") val membershipCardBarcode: String? = null,
    @SerialName("Birthdate") val birthDate: String? = null,
    @SerialName("BoardRoomExpirationDate") val boardRoomExpirationDate: String? = null,
    @SerialName("EmailAddress") val emailAddress: String?,
    @SerialName("EmailAddresses") val emailAddresses: List<EmailAddress>,
    @SerialName("EnrollmentDate") val enrollmentDate: String?,
    @SerialName("FirstName") val firstName: String?,
    @SerialName("FullName") val fullName: String?,
    @SerialName("Gender") val gender: String? = null,
    @SerialName("HasBofACard") val hasBofaCard: Boolean,
    @SerialName("IsAlaskaVisaHolder") val isAlaskaVisaHolder: Boolean,
    @SerialName("IsBoardroomMember") val isBoardRoomMember: Boolean,
    @SerialName("IsClub49") val isClub49: Boolean,
    @SerialName("IsLoungePlus") val isLoungePlusMember: Boolean,
    @SerialName("IsMillionMiler") val isMillionMiler: Boolean,
    @SerialName("LastName") val lastName: String? = null,
    @SerialName("MemberBarcodeText") val membershipCardBarcodeText: String? = null,
    @SerialName("MiddleName") val middleName: String? = null,
    @SerialName("MileagePlanNumber") val mileagePlanNumber: String?,
    @SerialName("MilesAvailable") val milesAvailable: Int?,
    @SerialName("MillionMilesFlown") val millionMilesFlown: Int?,
    @SerialName("MillionMilesQualLevel") val millionMilesQualLevel: Int?,
    @SerialName("NextTier") val nextTier: String?,
    @SerialName("NickName") val nickName: String?,
    @SerialName("OneWorldTierStatus") val oneWorldTierStatus: String?,
    @SerialName("Phones") val phones: List<PhoneNumber>?,
    @SerialName("QualLevels") val qualLevels: QualLevels?,
    @SerialName("Suffix") val suffix: String?,
    @SerialName("Tier") val tier: String?,
    @SerialName("TierExpirationDate") val tierStatusExpirationDate: String? = null,
    @SerialName("TierStatus") val tierStatus: String?,
    @SerialName("ToNextTier") val toNextTier: QualLevels?,
    @SerialName("UserId") val userId: String?,
    @SerialName("WalletBalance") val walletBalance: String?,
    @SerialName("YTDFlown") val ytdFlown: QualLevels?,
)
