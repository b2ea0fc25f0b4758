/*
 * Holds one account profile decoded from JSON with kotlinx.serialization, where each SerialName
 * maps a PascalCase key to a camelCase property. It only carries data: dates and the wallet
 * balance stay unparsed strings, and the same QualLevels shape is reused for the current levels,
 * the gap to the next tier and the year-to-date totals.
 */
package models.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under the default Json configuration, a property with no default must be present in the input
 * even if it is nullable, so a missing AccountGuid or Phones key fails decoding. The non-null
 * Booleans and emailAddresses also reject an explicit null. Keys with defaults may be absent: a
 * missing HasBarclaysCard yields false, while an explicit null still yields null.
 */
@Serializable
data class AccountProfileV2(
    @SerialName("AccountGuid")
    val accountGuid: String?,
    @SerialName("Base64MemberBarcode")
    val membershipCardBarcode: String? = null,
    @SerialName("Birthdate")
    val birthDate: String? = null,
    @SerialName("BoardRoomExpirationDate")
    val boardRoomExpirationDate: String? = null,
    @SerialName("EmailAddress")
    val emailAddress: String?,
    @SerialName("EmailAddresses")
    val emailAddresses: List<EmailAddress>,
    @SerialName("EnrollmentDate")
    val enrollmentDate: String?,
    @SerialName("FirstName")
    val firstName: String?,
    @SerialName("FullName")
    val fullName: String?,
    @SerialName("Gender")
    val gender: String? = null,
    @SerialName("HasBarclaysCard")
    val hasBarclaysCard: Boolean? = false,
    @SerialName("HasBofACard")
    val hasBofaCard: Boolean,
    @SerialName("IsAlaskaVisaHolder")
    val isAlaskaVisaHolder: Boolean,
    @SerialName("IsBoardroomMember")
    val isBoardRoomMember: Boolean,
    @SerialName("IsClub49")
    val isClub49: Boolean,
    @SerialName("IsLoungePlus")
    val isLoungePlusMember: Boolean,
    @SerialName("IsMillionMiler")
    val isMillionMiler: Boolean,
    @SerialName("LastName")
    val lastName: String? = null,
    @SerialName("MemberBarcodeText")
    val membershipCardBarcodeText: String? = null,
    @SerialName("MiddleName")
    val middleName: String? = null,
    @SerialName("MileagePlanNumber")
    val mileagePlanNumber: String?,
    @SerialName("MilesAvailable")
    val milesAvailable: Int?,
    @SerialName("MillionMilesFlown")
    val millionMilesFlown: Int?,
    @SerialName("MillionMilesQualLevel")
    val millionMilesQualLevel: Int?,
    @SerialName("NextTier")
    val nextTier: String?,
    @SerialName("NickName")
    val nickName: String?,
    @SerialName("OneWorldTierStatus")
    val oneWorldTierStatus: String?,
    @SerialName("Phones")
    val phones: List<PhoneNumber>?,
    @SerialName("QualLevels")
    val qualLevels: QualLevels?,
    @SerialName("Suffix")
    val suffix: String?,
    @SerialName("Tier")
    val tier: String?,
    @SerialName("TierCode")
    val tierCode: String?,
    @SerialName("TierExpirationDate")
    val tierStatusExpirationDate: String? = null,
    @SerialName("ToNextTier")
    val toNextTier: QualLevels?,
    @SerialName("UserId")
    val userId: String?,
    @SerialName("WalletBalance")
    val walletBalance: String?,
    @SerialName("YTDFlown")
    val ytdFlown: QualLevels?,
)
