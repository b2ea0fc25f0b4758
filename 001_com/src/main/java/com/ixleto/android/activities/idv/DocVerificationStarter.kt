/*
 * Starts document verification for one passenger and hands the result flow of ixrerexIdvViewModel
 * to a StartDocVerificationCollector.
 */
package com.ixleto.android.activities.idv

import com.ixleto.android.core.network.requests.ScannedDocumentType
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import kotlinx.coroutines.CoroutineScope

internal class DocVerificationStarter(
    private val activity: InternationalTravelDocsActivity,
    private val reservation: Reservation,
    private val passenger: Passenger,
    private val scannedDocumentType: ScannedDocumentType
) {
    /**
     * Suspends until the flow completes; the scope is only passed on to the collector, which uses
     * it for its log tag.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.ixrerexIdvViewModel
            .startDocVerification(reservation.confirmationCode, passenger, scannedDocumentType, false)
            .collect(StartDocVerificationCollector(activity, scope, passenger))
    }
}
