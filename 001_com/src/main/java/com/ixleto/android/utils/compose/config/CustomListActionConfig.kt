/*
 * Holds the settings for a list section built from resource ids: an icon, a label, an action
 * button with enabled and disabled colors, and a message for an empty list. Colors default to app
 * color resources.
 */
package com.ixleto.android.utils.compose.config

import com.ixleto.android.R

data class CustomListActionConfig(
    val iconId: Int? = null,
    val iconTintId: Int = R.color.primary,
    val labelTextId: Int? = null,
    val labelTextColorId: Int = R.color.text_on_light_primary,
    val actionButtonTextId: Int? = null,
    val isActionButtonEnabled: Boolean = true,
    val actionEnabledTextColorId: Int = R.color.action_button_color,
    val actionDisabledTextColorId: Int = R.color.action_button_disabled,
    var onActionButtonClick: () -> Unit = {},
    val noItemTextId: Int? = null,
    val noItemTextColorId: Int = R.color.text_on_light_secondary,
    var itemList: List<CustomListItemModel> = listOf()
) {
    // One row of the list, with optional text for its start and its end.
    data class CustomListItemModel(
        val startString: String? = null,
        val endString: String? = null
    )
}
