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
        // Arguments are positional, so their order must match NewHomeScreenHeaderView's parameter
        // list; profile may be null.
        NewHomeScreenHeaderView(
            activity,
            messageCounter,
            null,
            true,
            profile,
            true
        )
    }
}
