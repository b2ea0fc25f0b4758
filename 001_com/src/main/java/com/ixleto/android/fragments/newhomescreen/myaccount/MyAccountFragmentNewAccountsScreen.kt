/*
 * Puts the account details screen, themed ATMOS, into the guest profile Compose view with a
 * link-opening callback, and hides the header unless dual-brand header is enabled.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import androidx.compose.runtime.remember

import com.ixleto.android.databinding.FragmentMyAccountBinding
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.views.newhomescreen.accountscreen.AccountDetails

internal fun MyAccountFragment.bindNewAccountsScreen(binding: FragmentMyAccountBinding) {
    binding.guestProfileInfoView.setContent {
        AppTheme(AlaskaThemes.ATMOS, true, true) {
            // Remembered per fragment so recomposition hands AccountDetails the same lambda.
            val openLink: (String) -> Unit = remember(this@bindNewAccountsScreen) {
                {
                    // requireContext runs at tap time, not during composition.
                    ExternalLinkIntents.openLink(
                        requireContext(),
                        it
                    )
                }
            }
            AccountDetails(goToExternalBrowser = openLink)
        }
    }

    if (!isDualBrandHeaderEnabled) {
        updateHeaderVisibility(false)
    }
}
