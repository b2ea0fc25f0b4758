package models.paymentInfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreditCard (

    @SerialName ("Id")
    val id : String?,

    @SerialName ("AcceptedForCheckin")
    val acceptedForCheckIn : Boolean?,

    @SerialName("BillingAddress")
    val billingAddress : BillingAddress?,

    @SerialName("CardType")
    val cardType : String?,

    @SerialName("DisplayName")
    val displayName : String?,

    @SerialName("ExpiryMonth")
    val expiryMonth : String?,

    @SerialName("ExpiryYear")
    val expiryYear : String?,

    //Whether this Payment Method is marked as default
    @SerialName("IsDefault")
    val isDefault : Boolean?,

    //last four digits on credit card
    @SerialName("LastFourDigits")
    val lastFourDigits : String?,

    //name on credit card
    @SerialName("NameOnCard")
    val nameOnCard : String?

)
