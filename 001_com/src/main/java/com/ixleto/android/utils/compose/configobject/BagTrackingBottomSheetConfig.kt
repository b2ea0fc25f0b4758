/*
 * Defines three preset bottom sheet states for waiting on bags. The expanded state has an icon,
 * header, instructions and two buttons. The collapsed state has a header, a sub-header and one
 * button, and the thank-you state has only a header.
 */
package com.ixleto.android.utils.compose.configobject

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.PersistentBottomSheetConfig

object BagTrackingBottomSheetConfig {
    val waitForBagsExpandedConfig = PersistentBottomSheetConfig(
        iconId = R.drawable.ic_baggage,
        iconBgId = R.drawable.ic_baggage_bg,
        headerStringId = R.string.bso_header_text,
        subHeaderStringId = R.string.bso_instructions,
        okBtnStringId = R.string.bso_success_button_message,
        cancelBtnStringId = R.string.bso_cancel_button_message
    )

    /**
     * Leaves out the icon, the icon background and the cancel button, so those take the
     * PersistentBottomSheetConfig defaults.
     */
    val waitForBagsCollapsedConfig = PersistentBottomSheetConfig(
        headerStringId = R.string.still_waiting_for_bags,
        subHeaderStringId = R.string.swipe_up_for_assistance,
        okBtnStringId = R.string.bso_success_button_message
    )

    val thankYouConfig = PersistentBottomSheetConfig(
        headerStringId = R.string.thanks_for_traveling
    )
}
