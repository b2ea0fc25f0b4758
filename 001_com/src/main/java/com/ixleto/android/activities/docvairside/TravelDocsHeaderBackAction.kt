/*
 * Routes header back taps through the activity's OnBackPressedDispatcher, so registered back
 * callbacks are honoured.
 */
package com.ixleto.android.activities.docvairside

internal class TravelDocsHeaderBackAction(
    private val activity: InternationalTravelDocsActivity
) : Function0<Unit> {

    override operator fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
