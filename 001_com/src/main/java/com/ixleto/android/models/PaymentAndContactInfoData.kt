/*
 * Closed set of item variants: a title header, a loading marker with no payload, add buttons, and
 * wrapped card, email and phone UI models, so a `when` over it can cover every case.
 */
package com.ixleto.android.models

sealed class PaymentAndContactInfoData {
    data class PaymentAndContactInfoHeader(val title: String) : PaymentAndContactInfoData()

    data object PaymentAndContactInfoLoading : PaymentAndContactInfoData()

    data class PaymentAndContactInfoAddButton(val addType: AddType) : PaymentAndContactInfoData()

    /**
     * Each add button kind carries its own fixed label text.
     */
    enum class AddType(val cta: String) {
        CREDIT_CARD("Add payment method"),
        EMAIL_ADDRESS("Add email"),
        PHONE_NUMBER("Add phone number"),
    }

    data class PaymentAndContactInfoCard(val card: CreditCardUIModel) : PaymentAndContactInfoData()

    data class PaymentAndContactInfoEmailAddress(val emailAddress: EmailAddressUIModel) : PaymentAndContactInfoData()

    data class PaymentAndContactInfoPhoneNumber(val phoneNumber: PhoneNumberUIModel) : PaymentAndContactInfoData()
}
