/*
 * Renders the add-more-bags button on the checked bags screen, or nothing when it should be
 * hidden. It watches the baggage view model state, and it drops the button in two cases: the
 * feature flag is on but the state is not eligible, or every passenger already holds 10 active
 * bags. When the flag is on, a tap logs analytics and opens the baggage bottom sheet. The sheet's
 * listener then shows a success or error banner on the activity for six seconds. When the flag is
 * off, a tap shows the supplied alert dialog instead.
 */
package com.ixleto.android.activities.checkedbags

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.ixleto.android.managers.analytics.AddBagsAnalytics
import com.ixleto.android.models.Bags
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.compose.views.CustomBannerView
import com.ixleto.android.utils.ebt.EBTUtil
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.viewmodel.baggage.BaggageViewModel
import com.ixleto.android.views.baggage.BaggageBottomSheetDialogFragment
import com.ixleto.android.views.checkedbags.AddMoreBagsButtonView

@Composable
internal fun CheckedBagsActivity.addMoreBagsSectionContent(
    baggageViewModel: BaggageViewModel,
    isAddMoreBagsFeatureEnabled: Boolean,
    activeBagsForFlight: List<Bags>,
    reservation: Reservation?,
    addMoreAlertDialogBuilder: AlertDialog.Builder?
) {
    // Collecting as state makes this composable recompose whenever the view model emits, so the
    // eligibility check below is re-run.
    val pageState by baggageViewModel.state.collectAsState()

    // Eligibility only gates the button when the feature is on; with the flag off, the button
    // shows whatever pageState says.
    if (isAddMoreBagsFeatureEnabled && !pageState.isEligible) {
        return
    }

    // Hide the button once every passenger already has 10 bags
    if (EBTUtil.areAllPassengersAtMaxBags(activeBagsForFlight, 10)) {
        return
    }

    AddMoreBagsButtonView(
        onClick = {
            if (isAddMoreBagsFeatureEnabled) {
                AddBagsAnalytics.trackProp3(AddBagsAnalytics.AnalyticsProp3.ADD_MORE_BAGS_FLIGHT_CARD)
                // Looking up the tag first stops repeated taps from stacking a second sheet while
                // one is already attached.
                if (supportFragmentManager.findFragmentByTag(BaggageBottomSheetDialogFragment.TAG) == null) {
                    val listener =
                        object : BaggageBottomSheetDialogFragment.BaggageBottomSheetListener {
                            override fun onSuccess() {
                                CustomBannerView.setAddBagSuccessBanner(this@addMoreBagsSectionContent.addBagsBannerComposeView)
                                addBagsBannerComposeView.visibility = View.VISIBLE
                                // The hide is posted on the banner view itself, so it runs 6000 ms
                                // later on that view's thread and clears the banner set above.
                                addBagsBannerComposeView.postDelayed({
                                    addBagsBannerComposeView.visibility = View.GONE
                                }, 6000L)
                            }

                            override fun onFail(message: String) {
                                CustomBannerView.setAddBagsErrorBanner(this@addMoreBagsSectionContent.addBagsBannerComposeView, message)
                                addBagsBannerComposeView.visibility = View.VISIBLE
                                addBagsBannerComposeView.postDelayed({
                                    addBagsBannerComposeView.visibility = View.GONE
                                }, 6000L)
                            }
                        }
                    BaggageBottomSheetDialogFragment
                        .newInstance(reservation, true, listener)
                        .show(
                            supportFragmentManager,
                            BaggageBottomSheetDialogFragment.TAG
                        )
                }
            } else {
                // The builder is nullable, so with the flag off and no builder a tap does nothing.
                addMoreAlertDialogBuilder?.show()
            }
        }
    )
}
