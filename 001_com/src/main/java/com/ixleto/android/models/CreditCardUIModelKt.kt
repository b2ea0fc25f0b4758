/*
 * Converts card data from several payment sources (saved profile cards, another CreditCard type,
 * single-use payments, guest payment details and card-on-file payments) into CreditCardUIModel,
 * and converts the UI model back to the saved-card type. Most converters turn null text into empty
 * strings first. Each converter then derives the short expiry year, the card drawable, and the
 * commercial and Alaska flags through the private helpers at the end. The no-expiry check is
 * worked out from the expiry strings after they are set, because both flags depend on it. The
 * helpers keep no shared state, so the converters can be called in any order.
 */
@file:JvmName("CreditCardUIModelKt")

package com.ixleto.android.models

import com.ixleto.android.R
import com.ixleto.android.models.preorder.CardOnFilePayment
import com.ixleto.android.models.preorder.GuestPaymentDetails
import com.ixleto.android.models.preorder.SingleUsePayment
import com.ixleto.android.utils.AirlineCodes
import models.paymentInfo.CreditCard as SavedCreditCard

/**
 * A null id, type, name or expiry field becomes "". A null acceptedForCheckIn or isDefault becomes
 * false. The description repeats displayName.
 */
fun SavedCreditCard.toUiModel(): CreditCardUIModel{
    val expiryYear = this.expiryYear ?: ""
    val expiryMonth = this.expiryMonth ?: ""
    // hasNoExpiry is computed once and passed to both isCommercial and isAlaskaCard, so a card
    // missing its expiry sets both flags whatever its type.
    val hasNoExpiry = hasNoExpiry(expiryYear = expiryYear, expiryMonth = expiryMonth)
    val cardId = this.id ?: ""
    val acceptedForCheckIn = this.acceptedForCheckIn ?: false
    val billingAddress = this.billingAddress.toUIModel()
    val cardType = this.cardType ?: ""
    val cardDisplayName = this.displayName ?: ""

    return CreditCardUIModel(
        id = cardId,
        acceptedForCheckIn = acceptedForCheckIn,
        billingAddress = billingAddress,
        cardType = cardType,
        displayName = cardDisplayName,
        expiryMonth = expiryMonth,
        expiryYear = expiryYear,
        isDefault = this.isDefault == true,
        lastFourDigits = this.lastFourDigits ?: "",
        nameOnCard = this.nameOnCard ?: "",
        shortExpiryYear = getShortExpiryYear(expiryYear = expiryYear),
        cardImage = getCardImage(cardType = cardType),
        description = this.displayName ?: "",
        isCommercial = isCommercial(cardType, hasNoExpiry),
        isAlaskaCard = isAlaskaCard(cardType, hasNoExpiry)
    )
}

/**
 * Only these ten fields are carried back. shortExpiryYear, cardImage and the flags are derived again
 * on the next toUiModel.
 */
fun CreditCardUIModel.toDTO(): SavedCreditCard{
    // Arguments are passed by position, so their order must follow the SavedCreditCard
    // constructor.
    return SavedCreditCard(
        id,
        acceptedForCheckIn,
        billingAddress.toDTO(),
        cardType,
        displayName,
        expiryMonth,
        expiryYear,
        isDefault,
        lastFourDigits,
        nameOnCard
    )
}

/**
 * Same mapping as SavedCreditCard.toUiModel, except that isAcceptedForCheckin and isDefault are
 * copied as they are, with no null fallback.
 */
fun CreditCard.toUIModel(): CreditCardUIModel {
    val expiryYear = this.expiryYear ?: ""
    val expiryMonth = this.expiryMonth ?: ""
    val hasNoExpiry = hasNoExpiry(expiryYear = expiryYear, expiryMonth = expiryMonth)
    val cardId = this.id ?: ""
    val billingAddress = this.billingAddress.toUIModel()
    val cardType = this.cardType ?: ""
    val cardDisplayName = this.displayName ?: ""

    return CreditCardUIModel(
        id = cardId,
        acceptedForCheckIn = this.isAcceptedForCheckin,
        billingAddress = billingAddress,
        cardType = cardType,
        displayName = cardDisplayName,
        expiryMonth = expiryMonth,
        expiryYear = expiryYear,
        isDefault = this.isDefault,
        lastFourDigits = this.lastFourDigits ?: "",
        nameOnCard = this.nameOnCard ?: "",
        shortExpiryYear = getShortExpiryYear(expiryYear = expiryYear),
        cardImage = getCardImage(cardType = cardType),
        description = this.displayName ?: "",
        isCommercial = isCommercial(cardType, hasNoExpiry),
        isAlaskaCard = isAlaskaCard(cardType, hasNoExpiry)
    )
}

/**
 * The nested creditCard fields are read with no null fallbacks. A single-use card always comes out
 * as the default card, not accepted for check-in and with an empty display name. The description
 * is left to the model's default.
 */
fun SingleUsePayment.toCreditCardUIModel(): CreditCardUIModel {
    val expiryYear = this.creditCard.expiryYear.toString()
    val expiryMonth = this.creditCard.expiryMonth.toString()
    val cardId = this.creditCard.token.id
    val cardType = this.creditCard.type
    val cardDisplayName = ""
    val lastFourDigits = this.creditCard.lastFour
    val nameOnCard = this.creditCard.nameOnCard
    val brandName = this.creditCard.brandName
    val hasNoExpiry = hasNoExpiry(expiryYear = expiryYear, expiryMonth = expiryMonth)

    return CreditCardUIModel(
        id = cardId,
        acceptedForCheckIn = false,
        billingAddress = billingAddress.toBillingAddressUIModel(),
        cardType = cardType,
        displayName = cardDisplayName,
        expiryMonth = expiryMonth,
        expiryYear = expiryYear,
        isDefault = true,
        lastFourDigits = lastFourDigits,
        nameOnCard = nameOnCard,
        shortExpiryYear = getShortExpiryYear(expiryYear = expiryYear),
        cardImage = getCardImage(cardType = creditCard.type),
        isCommercial = isCommercial(creditCard.type, hasNoExpiry),
        isAlaskaCard = isAlaskaCard(creditCard.type, hasNoExpiry),
        brandName = brandName
    )
}

/**
 * Only the last four characters of the entered number are kept. For example, "4111111111111111"
 * gives "1111", a four-character value is kept whole, and anything shorter becomes "".
 */
fun GuestPaymentDetails.toCreditCardUIModel(): CreditCardUIModel {
    var lastFourDigits = card?.number ?: ""
    val cardId = guestCardResponse?.token?.id ?: ""
    val cardType = guestCardResponse?.type ?: ""
    lastFourDigits = if(lastFourDigits.length > 4){
        lastFourDigits.substring(lastFourDigits.length-4)
    }else if(lastFourDigits.length == 4){
        lastFourDigits
    }else{
        ""
    }
    // A missing month or year becomes "". A blank month makes hasNoExpiry true, which in turn sets
    // both card flags.
    val expiryMonth = card?.expMonth?.toString() ?: ""
    val expiryYear = card?.expYear?.toString() ?: ""
    val brandName = guestCardResponse?.brandName ?: ""
    val nameOnCard = card?.holderName ?: ""
    val hasNoExpiry = hasNoExpiry(expiryYear = expiryYear, expiryMonth = expiryMonth)

    return CreditCardUIModel(
        id = cardId,
        acceptedForCheckIn = false,
        billingAddress = billingAddress.orEmpty(),
        cardType = cardType,
        displayName = "",
        expiryMonth = expiryMonth,
        expiryYear = expiryYear,
        isDefault = true,
        lastFourDigits = lastFourDigits,
        nameOnCard = nameOnCard,
        shortExpiryYear = getShortExpiryYear(expiryYear = expiryYear),
        cardImage = getCardImage(cardType = cardType),
        isCommercial = isCommercial(cardType, hasNoExpiry),
        isAlaskaCard = isAlaskaCard(cardType, hasNoExpiry),
        brandName = brandName
    )
}

/**
 * A null receiver gives null. A card on file carries no expiry, so both expiry fields are "".
 * Because hasNoExpiry is passed as true, isCommercial and isAlaskaCard always come out true.
 */
fun CardOnFilePayment?.toCreditCardUIModel(): CreditCardUIModel? {
    return this?.let {
        val cardId = id ?: ""
        val cardType = creditCardType
        val cardDisplayName = ""
        val lastFourDigits = creditCardLastFour
        val nameOnCard = name
        CreditCardUIModel(
            id = cardId,
            acceptedForCheckIn = false,
            billingAddress = (null as BillingAddressUIModel?).orEmpty(),
            cardType = cardType,
            displayName = cardDisplayName,
            expiryMonth = "",
            expiryYear = "",
            isDefault = false,
            lastFourDigits = lastFourDigits,
            nameOnCard = nameOnCard,
            shortExpiryYear = getShortExpiryYear(expiryYear = ""),
            cardImage = getCardImage(cardType = cardType),
            isCommercial = isCommercial(cardType = "", hasNoExpiry = true),
            isAlaskaCard = isAlaskaCard(cardType = "", hasNoExpiry = true)
        )
    }
}

/**
 * Any card type not found in CARD_IMAGE_MAP falls back to the generic credit-card drawable.
 */
private fun getCardImage(cardType: String): Int {
    return AirlineCodes.CARD_IMAGE_MAP.getOrDefault(
        cardType,
        R.drawable.ic_credit_card
    )
}


/**
 * Worked cases: month "" gives true; month "0" with year "" gives true; year "0" gives true; month
 * "0" with year "2027" gives false; month "12" with year "" gives false.
 */
private fun hasNoExpiry(expiryYear: String, expiryMonth: String) : Boolean{
    return expiryMonth.isBlank() ||
            (expiryMonth == "0" && expiryYear.isBlank()) ||
            expiryYear == "0"
}

/**
 * True when the type is in the commercial list, or whenever the card has no expiry.
 */
private fun isCommercial(cardType: String, hasNoExpiry: Boolean) : Boolean{
    return AirlineCodes.COMMERCIAL_CARD_LIST.contains(cardType) || hasNoExpiry
}

/**
 * True when the type is in ALASKA_CARD, or whenever the card has no expiry, the same rule
 * isCommercial uses.
 */
private fun isAlaskaCard(cardType: String, hasNoExpiry: Boolean) : Boolean{
    return AirlineCodes.ALASKA_CARD.contains(cardType) || hasNoExpiry
}

/**
 * "2027" becomes "27". The word "None" in any letter case is kept as it is. Values of any other
 * length, such as "" or "27", pass through unchanged.
 */
private fun getShortExpiryYear(expiryYear: String): String{
    return if(expiryYear.length == 4 && !expiryYear.equals("None",true)){
        expiryYear.substring(2,4)
    } else {
        expiryYear
    }
}
