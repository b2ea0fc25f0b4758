/*
 * Groups the contact-us screen's event handlers into one value: the two phone handlers receive the
 * tapped Phone, and the rest take no arguments.
 */
package com.ixleto.android.views.contactus

import com.ixleto.android.models.Phone

data class ContactUsScreenCallbacks(
    val onBackPress: () -> Unit,
    val onReservationPhoneClick: (Phone) -> Unit,
    val onCustomerCarePhoneClick: (Phone) -> Unit,
    val onHotelCarVacationsClick: () -> Unit,
    val onCargoClick: () -> Unit,
    val onBaggageClick: () -> Unit,
    val onInternationalClick: () -> Unit,
    val onAppFeedbackClick: () -> Unit
)
