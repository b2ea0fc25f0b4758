/*
 * Draws the Compose header of the account screen, choosing one of two layouts from the fragment's
 * isDualBrandHeaderEnabled flag. The dual-brand layout reads message count and profile from the
 * fragment's newHomeScreenViewModel as state, so it recomposes when either flow emits. The
 * standard layout shows a fixed title and sign-out label from resources. Both need the fragment
 * attached, since they call requireActivity or getString.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.colorResource
import com.ixleto.android.R
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.views.newhomescreen.NewHomeScreenHeaderView
import com.ixleto.android.views.newhomescreen.TopLevelHeaderView

internal class MyAccountFragmentHeaderContent(
    private val fragment: MyAccountFragment
) {
    @Composable
    fun Content() {
        if (fragment.isDualBrandHeaderEnabled) {
            DualBrandHeader()
        } else {
            StandardHeader()
        }
    }

    @Composable
    private fun DualBrandHeader() {
        // The no-argument collectAsState takes each StateFlow's current value first, so the first
        // frame already has a count and profile.
        val messageCounterState =
            fragment.newHomeScreenViewModel.messageCounter.collectAsState()
        val profileState =
            fragment.newHomeScreenViewModel.profile.collectAsState()

        AppTheme(AlaskaThemes.ATMOS, true, true) {
            NewHomeScreenHeaderView(
                activity = fragment.requireActivity(),
                messageCounter = messageCounterState.value,
                reservation = null,
                showBottomDivider = true,
                profile = profileState.value,
                showHorizontalPadding = true
            )
        }
    }

    @Composable
    private fun StandardHeader() {
        // The header spacing comes from the header view itself.
        AppTheme {
            TopLevelHeaderView(
                headerTitle = fragment.getString(R.string.account),
                textColor = colorResource(R.color.atmos_rewards_primary),
                actionButtonText = fragment.getString(R.string.signout)
            )
        }
    }
}
