/*
 * Wraps the activity's hideBottomSheetPassportFormSubmitted call as a no-argument callback
 * function.
 */
package com.ixleto.android.activities.docvairside

internal class BottomSheetPassportFormDismissAction(
    private val activity: InternationalTravelDocsActivity
) : Function0<Unit> {

    override operator fun invoke() {
        activity.hideBottomSheetPassportFormSubmitted()
    }
}
