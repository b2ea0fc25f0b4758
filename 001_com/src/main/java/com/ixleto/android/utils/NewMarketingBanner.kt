/*
 * Holds a single string key tied to showing a marketing banner.
 */
package com.ixleto.android.utils

object NewMarketingBanner {
    const val SHOW_IF_AS_VISA_CARD_HOLDER = "isAlaskaVisaCardholder"
}
