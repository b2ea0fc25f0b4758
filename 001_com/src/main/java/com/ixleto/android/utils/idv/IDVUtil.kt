package com.ixleto.android.utils.idv

import android.content.Context
import com.ixleto.android.core.network.response.ValidateDocumentsResponse
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.docverification.DocVSession
import com.ixleto.android.models.docverification.DocVerificationResponse
import com.ixleto.android.models.docverification.DocVerificationStatus
import com.ixleto.android.models.docverification.PassengerDocIdentifier
import com.ixleto.android.models.docverification.PassengerDocumentStatus
import com.ixleto.android.models.docverification.PassengerReservationDetail
import com.ixleto.android.models.docverification.PassengerSegment
import com.ixleto.android.models.docverification.TimaticDocIdentifier
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.utils.compose.config.StatusBadgeConfig
import java.util.Locale

/**
 * Utility object for Identity Verification (IDV) related operations.
 */
object IDVUtil {

    /**
     * Retrieves the cached document status for a given reservation and segment.
     *
     * @param context The application context.
     * @param reservation The reservation object.
     * @param dataManager The data manager for accessing cached data.
     * @param segmentIndex The index of the trip segment.
     * @return [DocVerificationResponse] if found, null otherwise.
     */
    private fun getCachedDocStatus(
        context: Context,
        reservation: Reservation,
        dataManager: DataManager,
        segmentIndex: Int,
    ): DocVerificationResponse? {
        // The identifier is built with a clamped index, so any segmentIndex maps to some trip's
        // cache entry.
        val identifier = getPassengerDocIdentifier(reservation, segmentIndex)
        return dataManager.passengerDocumentStatusDataManager.getPassengerDocStatusByKey(
            context,
            identifier,
        )
    }

    /**
     * Finds the specific [PassengerSegment] related to the flight in the given trip segment.
     *
     * @param reservation The reservation object.
     * @param segmentIndex The index of the trip segment.
     * @param docStatus The document status response.
     * @return [PassengerSegment] if a matching segment is found, null otherwise.
     */
    private fun getSegment(
        reservation: Reservation,
        segmentIndex: Int,
        docStatus: DocVerificationResponse,
    ): PassengerSegment? {
        // Unlike the cache key, segmentIndex is not clamped here, so it must already be a valid
        // trip index.
        val flight = reservation.trips[segmentIndex].flights.firstOrNull() ?: return null
        // Matches on the operating flight number and departure airport code; the first matching
        // segment wins.
        return docStatus.passengerSegments.firstOrNull { segment ->
            segment.flightNumber == flight.operatedBy.flightNumber &&
                segment.departureAirport == flight.departureInfo.airport.code
        }
    }

    /**
     * Generates a unique [PassengerDocIdentifier] for the first flight in a specified trip segment
     * of a reservation.
     *
     * @param reservation The reservation containing the trips and flight details.
     * @param segmentIndex The zero-based index of the trip segment within the reservation to
     * fetch the flight details from.
     * @return A [PassengerDocIdentifier] constructed from the flight's departure information,
     * the reservation's confirmation code, and the flight number.
     */
    fun getPassengerDocIdentifier(
        reservation: Reservation,
        segmentIndex: Int,
    ): PassengerDocIdentifier {
        // Clamps the index into the trip range, so with three trips an index of 5 reads trip 2 and
        // -1 reads trip 0. coerceAtLeast(0) keeps the upper bound from falling below the lower one
        // when trips is empty, since coerceIn throws for an inverted range.
        val tripIndex = segmentIndex.coerceIn(0, reservation.trips.lastIndex.coerceAtLeast(0))
        // first() requires the chosen trip to have at least one flight.
        val flight = reservation.trips[tripIndex].flights.first()

        return PassengerDocIdentifier(
            flight.departureInfo.airport.code,
            reservation.confirmationCode,
            flight.operatedBy.flightNumber,
        )
    }

    /**
     * Updates the cached document status for a specific passenger's verification status.
     *
     * @param context The application context.
     * @param reservation The reservation object.
     * @param segmentIndex The index of the trip segment.
     * @param passengerId The unique identifier of the passenger.
     * @param status The new [DocVerificationStatus] to be set.
     * @param dataManager data manager
     */
    fun updateCacheDocStatus(
        context: Context,
        reservation: Reservation,
        segmentIndex: Int,
        passengerId: String,
        status: DocVerificationStatus,
        dataManager: DataManager,
    ) {
        val docStatus = getCachedDocStatus(context, reservation, dataManager, segmentIndex) ?: return
        val segment = getSegment(reservation, segmentIndex, docStatus) ?: return
        // Only the first passenger with a matching nameRefNumber is changed. If none matches, the
        // entry is still written back unchanged.
        segment.passengerDocumentStatus.find { it.nameRefNumber == passengerId }?.apply {
            // Stored lowercased; readers compare without regard to case.
            documentStatus = status.toString().lowercase()
        }

        // The whole response is written back under the same identifier it was read with, so the
        // change reaches the cache.
        dataManager.passengerDocumentStatusDataManager
            .addOrUpdateDataInCache(
                context,
                getPassengerDocIdentifier(reservation, segmentIndex),
                docStatus,
            )
    }

    /**
     * Updates the [DocVSession] for a passenger in the cached document status.
     *
     * @param context The application context.
     * @param reservation The reservation object.
     * @param segmentIndex The index of the trip segment.
     * @param passengerId The unique identifier of the passenger.
     * @param account The account ID for the session.
     * @param workflow The workflow ID for the session.
     * @param dataManager data manager
     */
    fun updateDocVSession(
        context: Context,
        reservation: Reservation,
        segmentIndex: Int,
        passengerId: String,
        account: String,
        workflow: String,
        dataManager: DataManager,
    ) {
        val docStatus = getCachedDocStatus(context, reservation, dataManager, segmentIndex) ?: return
        val segment = getSegment(reservation, segmentIndex, docStatus) ?: return
        // Only the first matching passenger gets the new session. The session replaces any earlier
        // one.
        segment.passengerDocumentStatus.find { it.nameRefNumber == passengerId }?.apply {
            session = DocVSession(account, workflow)
        }

        // The whole response is written back under the same identifier it was read with.
        dataManager.passengerDocumentStatusDataManager
            .addOrUpdateDataInCache(
                context,
                getPassengerDocIdentifier(reservation, segmentIndex),
                docStatus,
            )
    }

    /**
     * Returns a list of passengers whose document verification is currently in the "Processing" state.
     *
     * @param context The application context.
     * @param reservation The reservation object.
     * @param segmentIndex The index of the trip segment.
     * @return List of [PassengerDocumentStatus] for passengers in "Processing" state.
     */
    fun getProcessingPassengers(
        context: Context,
        reservation: Reservation,
        segmentIndex: Int,
        dataManager: DataManager,
    ): List<PassengerDocumentStatus> {
        // No cache entry or no matching flight yields an empty list rather than null.
        val docStatus = getCachedDocStatus(context, reservation, dataManager, segmentIndex) ?: return emptyList()
        val segment = getSegment(reservation, segmentIndex, docStatus) ?: return emptyList()

        // Compared ignoring case, so "processing" and "PROCESSING" both count.
        return segment.passengerDocumentStatus.filter {
            it.documentStatus.equals(DocVerificationStatus.Processing.toString(), ignoreCase = true)
        }
    }

    /**
     * Returns the appropriate [StatusBadgeConfig] based on the passenger's document verification status.
     *
     * @param passenger The passenger object.
     * @param passengerSegment The passenger segment containing document status.
     * @return The [StatusBadgeConfig].
     */
    fun getStatusBadgeConfig(
        passenger: Passenger,
        passengerSegment: PassengerSegment?,
    ): StatusBadgeConfig {
        // Both sides are lowercased, so the stored status matches regardless of case. A null
        // segment, a missing passenger or an unrecognised status all fall through to the unknown
        // badge.
        return when (
            passengerSegment
                ?.passengerDocumentStatus
                ?.find { it.nameRefNumber == passenger.passengerId }
                ?.documentStatus
                ?.lowercase(Locale.getDefault())
        ) {
            DocVerificationStatus.VerifyAtAirport.toString().lowercase(Locale.getDefault()) -> VerificationBadge.verifyAtAirportBadgeConfig
            DocVerificationStatus.Verified.toString().lowercase(Locale.getDefault()) -> VerificationBadge.completeBadgeConfig
            DocVerificationStatus.Processing.toString().lowercase(Locale.getDefault()) -> VerificationBadge.processingBadgeConfig
            DocVerificationStatus.Incomplete.toString().lowercase(Locale.getDefault()) -> VerificationBadge.missingDocumentsBadgeConfig
            DocVerificationStatus.NeedsVerification.toString().lowercase(Locale.getDefault()) -> VerificationBadge.needsVerificationBadgeConfig
            else -> VerificationBadge.unknownBadgeConfig
        }
    }

    /**
     * Retrieves the [PassengerSegment] for a specific segment index from the cached document status.
     *
     * @param context The application context.
     * @param reservation The reservation object.
     * @param segmentIndex The index of the trip segment.
     * @param dataManager data manager
     * @return [PassengerSegment] if found, null otherwise.
     */
    fun getPassengerSegment(
        context: Context,
        reservation: Reservation,
        segmentIndex: Int,
        dataManager: DataManager,
    ): PassengerSegment? {
        val docStatus = getCachedDocStatus(context, reservation, dataManager, segmentIndex) ?: return null
        // Null when the cached response has no segment for the trip's first flight.
        val passengerSegment = getSegment(reservation, segmentIndex, docStatus)
        return passengerSegment
    }

    /**
     * Updates the Country of Residence for a specific passenger in the cached data.
     *
     * @param context The application context.
     * @param reservation The reservation object.
     * @param passengerId The unique passenger identifier.
     * @param newCountryCode The new country code selected by the user.
     * @param segmentIndex The index of the trip segment.
     * @param dataManager The data manager for accessing and updating cached data.
     */
    fun updateCountryOfResidence(
        context: Context,
        reservation: Reservation,
        passengerId: String,
        newCountryCode: String,
        dataManager: DataManager,
        segmentIndex: Int,
    ) {
        // Get the cached document status
        val docStatus = getCachedDocStatus(context, reservation, dataManager, segmentIndex) ?: return

        // Find the passenger reservation details for the specified passenger
        docStatus.passengerReservationDetails.find { it.nameRefNumber == passengerId }?.apply {
            // Reservation details sit on the whole response rather than on a segment, so
            // segmentIndex only selects which cache entry is updated.
            countryOfResidence = newCountryCode
        }

        // Written back under the same identifier it was read with, even when no passenger matched.
        dataManager.passengerDocumentStatusDataManager
            .addOrUpdateDataInCache(
                context,
                getPassengerDocIdentifier(reservation, segmentIndex),
                docStatus,
            )
    }

    /**
     * Gets passenger reservation details belonging to provided passengerId
     */
    fun getPassengerReservationDetails(
        context: Context,
        reservation: Reservation,
        dataManager: DataManager,
        passengerId: String,
        segmentIndex: Int,
    ): PassengerReservationDetail? {
        // Null when nothing is cached for this trip; a null response also yields null.
        val docStatus = getCachedDocStatus(context, reservation, dataManager, segmentIndex)
        return docStatus?.passengerReservationDetails?.find {
            it.nameRefNumber == passengerId
        }
    }

    /**
     * Checks if all passengers in the given reservation and trip segment are verified for Timatic.
     *
     * @param context The application context.
     * @param reservation The reservation object.
     * @param segmentIndex The index of the trip segment.
     * @param dataManager data manager
     * @return true if there is at least one passenger and all passengers have status "VERIFIED"
     * (ignoring case), false otherwise.
     */
    @JvmStatic
    fun isAllPassengersVerifiedForTimatic(
        context: Context,
        reservation: Reservation,
        segmentIndex: Int,
        dataManager: DataManager,
    ): Boolean {
        // Out-of-range indexes return false rather than being clamped like the document-status
        // key.
        if (segmentIndex < 0 || segmentIndex > reservation.trips.lastIndex) return false
        // first() requires the trip to have at least one flight.
        val flight = reservation.trips[segmentIndex].flights.first()
        // Built from the same three fields as PassengerDocIdentifier, but looked up in the Timatic
        // cache instead.
        val identifier = TimaticDocIdentifier(
            flight.departureInfo.airport.code,
            reservation.confirmationCode,
            flight.operatedBy.flightNumber,
        )
        val response: ValidateDocumentsResponse? = dataManager.timaticDataManager.getPassengerDocStatusByKey(
            context,
            identifier,
        )
        // A missing response or passenger list counts as not verified.
        val passengers = response?.passengers?.allPassengers() ?: return false
        // The isNotEmpty check is needed because all() is true for an empty list, which would
        // report an empty response as fully verified.
        return passengers.isNotEmpty() && passengers.all {
            it.passengerDocumentStatus.equals("VERIFIED", ignoreCase = true)
        }
    }
}
