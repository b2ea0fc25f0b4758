/*
 * Holds a payment card's display data as a Parcelable value and derives its expiry status from the
 * expiry month and year against the current calendar month. Both expiry flags read a private month
 * count that is recomputed on every access. A missing, unparseable or non-positive year yields
 * Integer.MAX_VALUE, so the card reads as neither expired nor almost expired.
 */
package com.ixleto.android.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Calendar

@Parcelize
data class CreditCardUIModel(
    val id: String,
    val acceptedForCheckIn: Boolean,
    val billingAddress: BillingAddressUIModel,
    val cardType: String,
    val displayName: String,
    val expiryMonth: String,
    val expiryYear: String,
    val isDefault: Boolean,
    val lastFourDigits: String,
    val nameOnCard: String,
    val shortExpiryYear: String,
    val cardImage : Int,
    val description : String = "",
    val isCommercial : Boolean,
    val isAlaskaCard: Boolean,
    val isSelected: Boolean = false,
    val isTemporary: Boolean = false,
    val brandName: String = "",
) : Parcelable {

    companion object {
        private const val NUMBER_OF_MONTHS_PER_YEAR = 12
    }

    /**
     * Gets whether a card is close to expire
     */
    val isAlmostExpired: Boolean
        get() = monthsTillExpiry == 0

    /**
     * Gets whether a card has expired
     */
    val isExpired: Boolean
        get() = monthsTillExpiry < 0

    /**
     * Gets the number of months till the card expires
     * Returns [Integer.MAX_VALUE] in case of an error computing
     */
    private val monthsTillExpiry: Int
        get() {
            val calendar = Calendar.getInstance()
            val currentYear = calendar[Calendar.YEAR]
            // Calendar.MONTH is zero-based, so adding one matches a 1 to 12 expiry month.
            val currentMonth = calendar[Calendar.MONTH] + 1
            // With expiry month 3 of year Y+1 and a current month of 11 in year Y, the count is 12
            // + 3 - 11 = 4. An expiry in the current month gives 0, which counts as almost
            // expired.
            return try {
                ((expiryYear.toIntOrNull()?.takeIf { it > 0 } ?: return Integer.MAX_VALUE) - currentYear) * NUMBER_OF_MONTHS_PER_YEAR + expiryMonth.toInt() - currentMonth
            } catch (e: Exception) {
                // A non-numeric expiry month throws in toInt() and lands here, giving the same
                // "not expiring" result as a bad year.
                e.printStackTrace()
                Integer.MAX_VALUE
            }
        }
}
