/*
 * Groups digits with the default locale's separator, e.g. 1234567 as 1,234,567 with a comma
 * separator; null makes DecimalFormat throw, which is caught and yields null.
 */
package com.solbetix.loyaltymembership_module_android.common.util

import java.text.DecimalFormat

object NumberFormatter {
    fun formatWithCommas(number: Int?): String? {
        return try {
            val formatter = DecimalFormat("#,###")
            formatter.format(number)
        } catch (error: Exception) {
            null
        }
    }
}
