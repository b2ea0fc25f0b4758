package com.ixleto.android.utils

import android.content.Context
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ixleto.android.R
import com.ixleto.android.activities.AddCardActivity
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.CreditCardUIModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Shared steps of the wallet and contact info screens (cards, billing addresses, phone numbers,
 * e-mail addresses, preferred name).
 */
object CardUtils {

    /**
     * Shows the failure [messageRes] with a Retry button that runs [retry]; Cancel only closes
     * the dialog.
     */
    fun displayTryAgainError(context: Context, @StringRes messageRes: Int, retry: () -> Unit) {
        displayTryAgainError(context, context.getString(messageRes), retry)
    }

    fun displayTryAgainError(context: Context, message: String, retry: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.retry) { _, _ -> retry() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * The add card screen's card for a saved or temporary card being edited. Only the last four
     * digits of the number are known, which is all the update request sends.
     */
    fun fromActivityCard(card: CreditCardUIModel): AddCardActivity.Card = AddCardActivity.Card(
        holderName = card.nameOnCard,
        number = card.lastFourDigits,
        expMonth = card.expiryMonth.toIntOrNull() ?: 0,
        expYear = card.expiryYear.toIntOrNull() ?: 0,
        description = card.description,
    )

    /**
     * Shows the brand logo (Visa, Mastercard, American Express, Discover) at the end of the card
     * number field as soon as the typed number is a valid number of that brand, and no logo
     * otherwise.
     */
    fun setCreditCardImageDynamically(cardNumber: TextInputEditText) {
        cardNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val image = when (CardValidator.getCardType(s?.toString())) {
                    CardValidator.Cards.VISA -> R.drawable.ic_cc_visa
                    CardValidator.Cards.MASTERCARD -> R.drawable.ic_cc_mastercard
                    CardValidator.Cards.AMEX -> R.drawable.ic_cc_amex
                    CardValidator.Cards.DISCOVER -> R.drawable.ic_cc_discover
                    CardValidator.Cards.DINERSCLUB -> R.drawable.ic_credit_card
                    null -> 0
                }
                cardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, image, 0)
            }
        })
    }

    /**
     * Fetches a fresh JWT, stores it with the account GUID under "jwt" and "guid" in the default
     * preferences (where the VolleyServiceManager account calls read them), then runs [action].
     * [dialog] is shown while the token is fetched and left showing for [action]'s request; on a
     * failure it is dismissed and the error is offered with Retry. Nothing is fetched when no
     * user is signed in.
     */
    fun retrieveJWTAndThen(context: Context, dialog: AlertDialog?, action: () -> Unit) {
        dialog?.show()
        VolleyServiceManager.getInstance(context).getJwt(
            { response ->
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("jwt", response.jwt)
                    .putString("guid", response.accountGuid)
                    .apply()
                action()
            },
            { error ->
                dialog?.dismiss()
                displayTryAgainError(context, VolleyNetworkExceptionUtil.getErrorMessage(error, context)) {
                    retrieveJWTAndThen(context, dialog, action)
                }
            },
        )
    }

    /**
     * Shows [errorMessage] under the field when the value is not valid and clears it otherwise.
     * Without [isValid], a field counts as valid when it is not blank.
     */
    fun updateErrorState(
        textInputLayout: TextInputLayout,
        errorMessage: String,
        isValid: Boolean = !textInputLayout.editText?.text.isNullOrBlank(),
    ) {
        textInputLayout.error = if (isValid) null else errorMessage
        textInputLayout.isErrorEnabled = !isValid
    }
}
