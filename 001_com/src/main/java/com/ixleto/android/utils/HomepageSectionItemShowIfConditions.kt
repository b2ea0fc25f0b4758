package com.ixleto.android.utils

/**
 * value of `showIf` field to conditionally show/hide a section or an item in the homepage config file
 */
object HomepageSectionItemShowIfConditions {
    /**
     * Compared with an item's showIf text, which is empty when the key is absent.
     */
    const val SHOW_IF_IS_ALASKA_VISA_CARD_HOLDER = "isAlaskaVisaCardholder"
}
