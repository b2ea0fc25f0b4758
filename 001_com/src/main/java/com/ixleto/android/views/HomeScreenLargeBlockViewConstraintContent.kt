/*
 * Lays out the home screen's large block inside a ConstraintLayoutScope supplied by the caller,
 * stacking a next-flight section, an advisory list and a book-now card. The flag isNfmActive sets
 * the order. When it is true, the next flight is at the top, the advisories are below it and the
 * card is below the advisories. When it is false, the next-flight section is not composed, the
 * card is at the top and the advisories follow the card.
 */
package com.ixleto.android.views

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.homepage.HomepageBlockItem
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.viewmodel.viewmodelstore.HomeViewModelStore
import com.ixleto.android.views.config.HomeModuleConfig

/**
 * All inputs come through the constructor. invoke must be called from a composable running inside
 * the ConstraintLayout that owns scope.
 */
private class HomeScreenLargeBlockViewConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val isNfmActive: Boolean,
    private val context: Context,
    private val reservation: Reservation?,
    private val store: HomeViewModelStore,
    private val flight: Flight?,
    private val config: HomeModuleConfig,
    private val advisories: List<WorkingAdvisorySummary>,
    private val onAdvisoryClicked: (WorkingAdvisorySummary) -> Unit,
    private val item: HomepageBlockItem,
    private val onBookNowClicked: (Context, HomepageBlockItem) -> Unit,
) {
    @Composable
    operator fun invoke() {
        with(scope) {
            // A guideline at fraction zero marks the top edge, which is the anchor for whichever
            // block comes first.
            val topGuideline = createGuidelineFromTop(0f)
            // All three references are created on every composition. When isNfmActive is false,
            // nextFlightRef is bound to nothing and no constraint points at it.
            val (nextFlightRef, advisoryRef, cardRef) = createRefs()

            // The next flight module is only shown while NFM is active
            if (isNfmActive) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .constrainAs(nextFlightRef) {
                            top.linkTo(topGuideline)
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // With no reservation, the column is still constrained but draws nothing. The
                    // flight sub-modules are nested here, so they need both a reservation and a
                    // flight.
                    reservation?.let {
                        NextFlightModuleView(
                            store.nextFlightViewModel,
                            store.expressCheckInViewModel,
                            it
                        )

                        flight?.let {
                            // Here it is the flight, so the reservation is passed by name.
                            NextFlightSubModules(
                                context,
                                config,
                                store,
                                reservation,
                                it
                            )
                        }
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = Dimensions.Padding.L,
                        bottom = getAdvisoryBottomPadding(isNfmActive)
                    )
                    .constrainAs(advisoryRef) {
                        // This matches the card's rule below, so the card and the advisories never
                        // link to each other both ways.
                        if (isNfmActive) {
                            top.linkTo(nextFlightRef.bottom)
                        } else {
                            top.linkTo(cardRef.bottom)
                        }
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                GenerateAdvisoryViews(
                    true,
                    advisories,
                    onAdvisoryClicked
                )
            }

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(cardRef) {
                        // When active, the card goes last, under the advisories. When inactive, it
                        // takes the top spot that the missing next-flight section leaves free.
                        top.linkTo(if (isNfmActive) advisoryRef.bottom else topGuideline)
                    },
                shape = RoundedCornerShape(Dimensions.CornerRadius.M)
            ) {
                bookNowContent(isNfmActive, item, onBookNowClicked)
            }
        }
    }
}
