/*
 * One setting entry with a label, optional icon, click callback and test tag; enabled defaults to
 * true.
 */
package com.solbetix.loyaltymembership_module_android.model.account

import androidx.compose.ui.graphics.vector.ImageVector

data class SettingItem(
    val label: String,
    val icon: ImageVector?,
    val onClick: () -> Unit,
    val testTag: String,
    val enabled: Boolean = true
)
