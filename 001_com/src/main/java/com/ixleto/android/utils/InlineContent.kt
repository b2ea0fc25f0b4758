/*
 * Collects the string tags and ids that identify pieces of inline content, such as links, banners
 * and a download icon.
 */
package com.ixleto.android.utils

/**
 * Object class for Inline Content
 */
object InlineContent {
    const val MY_CUSTOM_TAG = "my_custom_tag"
    const val ADVISORY_ACTION_LINK = "advisory-action-link";
    const val DOWNLOAD_AIRSIDE_TAG = "download-airside"
    const val DOWNLOAD_ICON_ID = "download-icon"
    const val AIRWAY_DANGEROUS_GOODS_POLICY_TAG = "airway-dangerous-goods-policy"
    const val PASSPORT_VERIFICATION_TAG = "passport-verification"
    const val TRAVELING_WITH_LAP_INFANT_TAG = "traveling-with-lap-infant"
    const val ALERT_BANNER_TAG = "alert-banner"
    /**
     * This is the text shown in place of the download icon.
     */
    const val DOWNLOAD_ICON_ALTERNATE_TEXT = "[download]"
}
