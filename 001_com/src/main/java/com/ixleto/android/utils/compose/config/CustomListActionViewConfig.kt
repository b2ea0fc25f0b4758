/*
 * Builds preset list settings for lap infants and for added bags. Each preset fills in the icon,
 * label, button text and empty-list text, and keeps the default colors, an enabled button and an
 * empty item list.
 */
package com.ixleto.android.utils.compose.config

import com.ixleto.android.R

object CustomListActionViewConfig {
    /**
     * The click handler defaults to a no-op, so callers can leave it out and attach one later
     * through the mutable field.
     */
    fun getLapInfantListActionViewConfig(
        onActionButtonClick: () -> Unit = {}
    ): CustomListActionConfig {
        return CustomListActionConfig(
            iconId = R.drawable.ic_baby,
            labelTextId = R.string.lap_infants,
            actionButtonTextId = R.string.add_lap_infants_button,
            onActionButtonClick = onActionButtonClick,
            noItemTextId = R.string.no_lap_infants_added
        )
    }

    fun getAddBagsListActionViewConfig(
        onActionButtonClick: () -> Unit = {}
    ): CustomListActionConfig {
        return CustomListActionConfig(
            iconId = R.drawable.ic_luggage,
            labelTextId = R.string.express_check_in_add_bags,
            actionButtonTextId = R.string.express_check_in_add_bags_cta,
            onActionButtonClick = onActionButtonClick,
            noItemTextId = R.string.express_check_in_no_bags_added
        )
    }
}
