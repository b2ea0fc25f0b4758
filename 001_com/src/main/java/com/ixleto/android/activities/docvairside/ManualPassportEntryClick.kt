/*
 * Click handler that tags the reservation details with the digital-verification entry point and
 * launches the passport form through the activity's result launcher.
 */
package com.ixleto.android.activities.docvairside

import com.ixleto.android.activities.passport.PassportFormActivity
import com.ixleto.android.models.passport.PassengersReservationDetails
import com.ixleto.android.models.passport.PassportEntryPoint

class ManualPassportEntryClick(
    private val passengerResDetails: PassengersReservationDetails,
    private val activity: InternationalTravelDocsActivity,
) : Function0<Unit> {
    override fun invoke() {
        // Set before getIntent is called, so the details passed to it already carry this entry
        // point.
        passengerResDetails.entryPoint = PassportEntryPoint.DIGITAL_VERIFICATION
        activity.passportEntryResultLauncher.launch(
            PassportFormActivity.getIntent(activity, passengerResDetails)
        )
    }
}
