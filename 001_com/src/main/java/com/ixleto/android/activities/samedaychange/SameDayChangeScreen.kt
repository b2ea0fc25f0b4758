/*
 * Lists the steps of the same-day change flow, in display order.
 */
package com.ixleto.android.activities.samedaychange

enum class SameDayChangeScreen {
    OPTION, SUMMARY, PAYMENT, PAYMENT_SUCCESS
}
