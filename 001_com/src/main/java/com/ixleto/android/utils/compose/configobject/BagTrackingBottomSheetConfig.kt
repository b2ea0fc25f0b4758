package com.ixleto.android.utils.compose.configobject

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.PersistentBottomSheetConfig

object BagTrackingBottomSheetConfig {
    /**
     * The only bag sheet with an icon, a circle background and a second button.
     */
    val waitForBagsExpandedConfig = PersistentBottomSheetConfig(
        drawableIconId = R.drawable.ic_baggage,
        circleBackgroundDrawableId = R.drawable.ic_baggage_bg,
        title = R.string.bso_header_text,
        subtitle = R.string.bso_instructions,
        primaryButtonText = R.string.bso_success_button_message,
        secondaryButtonText = R.string.bso_cancel_button_message
    )

    /**
     * Keeps the expanded sheet's primary button text while dropping its icon and cancel button.
     */
    val waitForBagsCollapsedConfig = PersistentBottomSheetConfig(
        title = R.string.still_waiting_for_bags,
        subtitle = R.string.swipe_up_for_assistance,
        primaryButtonText = R.string.bso_success_button_message
    )

    /**
     * Only a title is set; every other field uses PersistentBottomSheetConfig defaults.
     */
    val thankYouConfig = PersistentBottomSheetConfig(
        title = R.string.thanks_for_traveling
    )
}
