package com.ixleto.android.activities.addphone.view

import androidx.compose.runtime.Composable
import com.ixleto.android.R
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView

/**
 * Header of the phone number screen: the back arrow, which goes through the back dispatcher like
 * the system back, and the title.
 */
@Composable
internal fun HeaderContent(activity: AddPhoneNumberActivity) {
    SecondaryLevelHeaderView(
        headerConfig = HeaderConfig(
            leftActionButtonImage = R.drawable.ic_back_btn,
            title = activity.getString(R.string.phone_number),
            onLeftActionButtonOnClick = {
                activity.onBackPressedDispatcher.onBackPressed()
            },
        ),
    )
}
