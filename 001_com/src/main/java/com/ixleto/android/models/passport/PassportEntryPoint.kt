/*
 * Lists three entry points; PassengersReservationDetails uses FLIGHT_CARD unless another is given.
 */
package com.ixleto.android.models.passport

enum class PassportEntryPoint {
    FLIGHT_CARD, EXPRESS_CHECK_IN, DIGITAL_VERIFICATION

}
