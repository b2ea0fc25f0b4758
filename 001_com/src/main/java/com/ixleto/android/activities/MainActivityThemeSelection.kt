/*
 * Records, through MainActivity's device repository, that theme selection was displayed.
 */
package com.ixleto.android.activities

internal suspend fun MainActivity.markThemeSelectionDisplayed() {
    deviceRepository.setHasDisplayedThemeSelection(true)
}
