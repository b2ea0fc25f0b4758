/*
 * Wraps the home screen header for the sign-in and sign-up screen. The activity, message count and
 * nullable profile given at construction go straight to NewHomeScreenHeaderView. The header is
 * always drawn with no reservation, a bottom divider and horizontal padding. Calling the instance
 * as a composable renders the header.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.views.newhomescreen.NewHomeScreenHeaderView

internal class SignInUpHeader(
    private val activity: FragmentActivity,
    private val messageCounter: Int,
    private val profile: ProfileUIModel?
) {
    @Composable
    operator fun invoke() {
        // profile may be null.
        NewHomeScreenHeaderView(
            activity = activity,
            messageCounter = messageCounter,
            reservation = null,
            showBottomDivider = true,
            profile = profile,
            showHorizontalPadding = true
        )
    }
}
