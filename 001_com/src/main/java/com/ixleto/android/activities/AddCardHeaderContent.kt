/*
 * Builds the secondary-level header for the add-card screen. It picks the title from the launching
 * intent's extras and sends back-button taps to the activity's back-press dispatcher.
 */
package com.ixleto.android.activities

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.ixleto.android.R
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView

@Composable
internal fun AddCardHeaderContent(activity: AddCardActivity) {
    // An "edit_mode" of true gives the payment-method title when billing address updates are
    // present and enabled, and the credit-card title otherwise; a missing or false flag gives the
    // add title.
    val title: String =
        if (activity.intent.extras?.getBoolean("edit_mode") == true) {
            if (activity.isBillingAddressUpdatesPresentAndEnabled(activity.intent.extras ?: Bundle())) {
                activity.getString(R.string.edit_payment_method)
            } else {
                activity.getString(R.string.edit_credit_card)
            }
        } else {
            activity.getString(R.string.add_card)
        }

    SecondaryLevelHeaderView(
        headerConfig = HeaderConfig(
            leftActionButtonImage = R.drawable.ic_back_btn,
            title = title,
            onLeftActionButtonOnClick = {
                activity.onBackPressedDispatcher.onBackPressed()
            },
        ),
    )
}
