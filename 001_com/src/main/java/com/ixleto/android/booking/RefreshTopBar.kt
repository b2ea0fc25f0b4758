package com.ixleto.android.booking

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ixleto.android.R
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.NewHomeScreenHeaderView
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView

/**
 * Header of the web booking tab. On the search page it is the home header (messages, profile);
 * deeper in the booking flow it shows the page title with either the back arrow (web history) or,
 * where the page hides it, the close action that offers to restart the booking.
 */
@Composable
internal fun NewBookTripFragment.RefreshTopBar(
    isBookTrip: Boolean,
    headerColor: Color,
    title: String,
    isActionButtonEnabled: Boolean,
    hideBackButton: Boolean,
    messageCount: Int,
    profile: ProfileUIModel?,
) {
    if (isBookTrip) {
        NewHomeScreenHeaderView(
            activity = requireActivity(),
            messageCounter = messageCount,
            headerBackgroundColor = headerColor,
            isDualBrandHeader = featureManager.isDualBrandHeaderEnabled(),
            profile = profile,
        )
    } else {
        SecondaryLevelHeaderView(
            headerConfig = HeaderConfig(
                isLeftActionButtonEnabled = !hideBackButton,
                isRightActionButtonEnabled = isActionButtonEnabled,
                leftActionButtonImage = if (hideBackButton) 0 else R.drawable.ic_back_btn,
                rightActionButtonImage = if (isActionButtonEnabled) R.drawable.ic_baseline_close_24 else 0,
                title = title,
                onLeftActionButtonOnClick = { performWebViewGoBack() },
                onRightActionButtonOnClick = { promptCancelDialog() },
            )
        )
    }
}
