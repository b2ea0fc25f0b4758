package com.ixleto.android.activities.atmosloyaltycard

import android.widget.Toast
import com.ixleto.android.R
import com.ixleto.android.models.AdaptiveLinkResponse
import com.ixleto.android.models.state.NetworkCallState
import com.ixleto.android.utils.ExternalLinkIntents
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles the add-to-wallet request of the card screen: the loading dialog while it runs, then
 * the wallet pass link (the first one) opened, or a generic error toast. Every state other than
 * loading ends with the dialog dismissed.
 */
internal class AddToWalletStateCollector(
    private val activity: AtmosLoyaltyCardActivity
) : FlowCollector<NetworkCallState> {

    override suspend fun emit(value: NetworkCallState) {
        when (value) {
            is NetworkCallState.LoadingState -> activity.loadingDialog?.show()
            is NetworkCallState.SuccessState -> {
                // The success payload of this call is the pass link response.
                val response = value.data as AdaptiveLinkResponse
                response.links?.takeIf { it.isNotEmpty() }?.let {
                    ExternalLinkIntents.openLink(activity, it[0].shareUrl)
                }
                activity.loadingDialog?.dismiss()
            }
            is NetworkCallState.ErrorState -> {
                Toast.makeText(activity, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
                activity.loadingDialog?.dismiss()
            }
            is NetworkCallState.UninvokedState -> activity.loadingDialog?.dismiss()
        }
    }
}
