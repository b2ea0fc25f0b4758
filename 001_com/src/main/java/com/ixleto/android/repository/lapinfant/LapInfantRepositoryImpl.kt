/*
 * Keeps lap infant details in a SharedPreferences file and sends lap infant changes to the server.
 * Each entry is keyed by the confirmation code plus the passenger name with its spaces removed.
 * The older network path posts a JSON body through the shared Volley queue and reports the outcome
 * through the operation callback instead of returning it. The V2 methods call LapInfantService
 * directly and return its response, or null when the feature flag is off or the call throws, so
 * callers cannot tell those two cases apart. Network work runs on the injected dispatcher, and
 * local writes use commit and return its success flag.
 */
package com.ixleto.android.repository.lapinfant

import android.content.SharedPreferences
import android.util.Log

import com.android.volley.Request
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.lapinfant.LapInfantModel
import com.ixleto.android.models.lapinfant.LapInfantPostRequest
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.google.gson.Gson

import interfaces.LapInfantService

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import models.checkin.lapinfants.AddLapInfantRequest
import models.checkin.lapinfants.LapInfantDetailsRequest
import models.checkin.lapinfants.LapInfantDetailsResponse
import models.checkin.lapinfants.LapInfantResponse
import models.checkin.lapinfants.RemoveLapInfantRequest

class LapInfantRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    val networkQueue: NetworkQueue,
    private val dispatcher: CoroutineDispatcher,
    private val lapInfantPrefs: SharedPreferences,
    private val lapInfantService: LapInfantService,
    private val featureManager: FeatureManager
) : BaseRepositoryImpl(volleyServiceManager), LapInfantRepository {

    /**
     * Returns once the request is queued and does not wait for the server, so the outcome is seen
     * only through getOperationCallback; if no callback is set, the result is dropped.
     */
    override suspend fun addOrRemoveLapInfant(lapInfantPostRequest: LapInfantPostRequest) {
        withContext(dispatcher) {
            // The action in the body ("add" or "remove") tells the server what to do; the
            // subscribed callback gets the JSON answer or the Volley error.
            val jsonBody = JsonParser.parseString(Gson().toJson(lapInfantPostRequest)) as JsonObject
            networkQueue.addToRequestQueue(GsonRequest(
                Request.Method.POST,
                serverUrl + EXPRESS_CHECK_IN_LAP_INFANT,
                JsonObject::class.java,
                requestHeader,
                jsonBody,
                { getOperationCallback()?.operationSuccess(it) },
                { getOperationCallback()?.operationFailed(it) }
            ))
        }
    }

    override suspend fun getLapInfantInfo(
        confirmationCode: String?,
        passengerFullName: String?
    ): LapInfantModel {
        // An empty model is returned rather than null, both for blank input and for a missing key,
        // so callers always get an object.
        if (confirmationCode.isNullOrEmpty() || passengerFullName.isNullOrEmpty()) return LapInfantModel()
        val key = getKey(confirmationCode, passengerFullName)
        val result = lapInfantPrefs.getString(key, null)
        if (result != null)
            // The elvis operator also covers Gson returning null for the stored string.
            return Gson().fromJson(result, LapInfantModel::class.java) ?: LapInfantModel()
        return LapInfantModel()
    }

    override fun getAllLapInfantInfo(): List<LapInfantModel> {
        // Parses every entry in the prefs file as a LapInfantModel, so the file should hold only
        // entries written by addOrUpdateLapInfant; the list order follows the map from getAll.
        return lapInfantPrefs.all.map {
            Gson().fromJson(it.value.toString(), LapInfantModel::class.java)
        }
    }

    override fun addOrUpdateLapInfant(
        confirmationCode: String,
        previousPassengerFullName: String?,
        passengerFullName: String,
        lapInfantModel: LapInfantModel
    ): Boolean {
        // Because the name is part of the key, a rename must drop the old entry first; for
        // example, under ABC123, "Ann Lee" becomes "Ann Li" by removing lapInfant-ABC123-AnnLee
        // and writing lapInfant-ABC123-AnnLi. The result of this delete is ignored.
        if (previousPassengerFullName != null) {
            deleteLapInfant(confirmationCode, previousPassengerFullName)
        }
        // This changes the caller's model, so the stored JSON carries the confirmation code.
        lapInfantModel.confirmationCode = confirmationCode

        // Only the put's commit result is returned; commit writes synchronously and reports
        // whether the write succeeded.
        return lapInfantPrefs.edit()
            .putString(getKey(confirmationCode, passengerFullName), Gson().toJson(lapInfantModel))
            .commit()
    }

    override fun deleteLapInfant(confirmationCode: String, passengerFullName: String): Boolean {
        return lapInfantPrefs.edit().remove(getKey(confirmationCode, passengerFullName)).commit()
    }

    override fun deleteAllLapInfant(): Boolean {
        return lapInfantPrefs.edit().clear().commit()
    }

    private fun getKey(confirmationCode: String, passengerFullName: String): String {
        // Only spaces are stripped, so "Ann Lee" and "AnnLee" share a key under the same
        // confirmation code.
        return "lapInfant-${confirmationCode}-${passengerFullName.replace(" ", "")}"
    }

    companion object {

        private const val EXPRESS_CHECK_IN_LAP_INFANT =
            "/mobileservices/checkin/lapinfants"

        private const val TAG = "LapInfantRepositoryImpl"
    }

    override suspend fun getLapInfantDetailsV2(
        confirmationCode: String,
        lastName: String,
        airport: String
    ): LapInfantDetailsResponse? = withContext(dispatcher) {
        // With the flag off, this returns null before any request is built or sent.
        if (!featureManager.isExpressCheckinLapInfantV2Enabled()) return@withContext null

        try {
            val request = LapInfantDetailsRequest(
                locator = confirmationCode,
                lastName = lastName,
                airport = airport
            )
            lapInfantService.getLapInfantDetails(lapInfantDetailsRequest = request)
        } catch (e: Exception) {
            // Only the exception message is logged, and the failure becomes a null result instead
            // of propagating.
            Log.e(TAG, "Failed to get lap infant details: ${e.message}")
            null
        }
    }

    override suspend fun addLapInfantV2(addLapInfantRequest: AddLapInfantRequest): LapInfantResponse? =
        withContext(dispatcher) {
            if (!featureManager.isExpressCheckinLapInfantV2Enabled()) return@withContext null

            try {
                lapInfantService.addLapInfant(addLapInfantRequest = addLapInfantRequest)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to add lap infant: ${e.message}")
                null
            }
        }

    override suspend fun removeLapInfantV2(removeLapInfantRequest: RemoveLapInfantRequest): LapInfantResponse? =
        withContext(dispatcher) {
            if (!featureManager.isExpressCheckinLapInfantV2Enabled()) return@withContext null

            try {
                lapInfantService.removeLapInfant(removeLapInfantRequest = removeLapInfantRequest)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to remove lap infant: ${e.message}")
                null
            }
        }
}
