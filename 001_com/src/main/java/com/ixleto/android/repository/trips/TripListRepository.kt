/*
 * Stores the whole trip list as one Gson-serialized JSON string under a single DataStore key and
 * reads it back as a live stream. Saves report Loading then Success or Error, while reads and the
 * confirmation-code lookup re-emit whenever a save or clear changes that key.
 */
package com.ixleto.android.repository.trips

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.models.trips.Trip
import com.ixleto.android.repository.base.BaseApiService
import com.ixleto.android.utils.extension.TAG
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class TripListRepository (private val dataStore: DataStore<Preferences>) {


    companion object {
        private val TRIPS_KEY = stringPreferencesKey("trips_list_json")
    }


    /**
     * Fire-and-forget: the removal runs in the caller's scope, so it is cancelled with that scope
     * and the caller is never told when it finished.
     */
    fun clearTrips(scope: CoroutineScope){
        scope.launch {
            dataStore.edit { prefs ->
                prefs.remove(TRIPS_KEY)
            }
            Log.d(this.TAG, "Cleared trips from DataStore")
        }
    }

    fun saveTrips(trips: List<Trip>):Flow<Result<Boolean, CustomNetworkError>> = flow {

        emit(Result.Loading)

        try {
            // Convert list to JSON string
            val tripsJson = Gson().toJson(trips)

            // Store in DataStore
            dataStore.edit { preferences ->
                preferences[TRIPS_KEY] = tripsJson
            }
            emit(Result.Success(true))

        }catch (e:Exception){
            // Cancellation is rethrown so a cancelled collector stops instead of receiving an
            // Error result.
            if (e is CancellationException) throw e

            emit(Result.Error(BaseApiService.toCustomNetworkError(e)))
        }

    }.flowOn(Dispatchers.IO)

    fun getTrips(): Flow<List<Trip>> =  dataStore.data.map { preferences ->
        val tripsJson = preferences[TRIPS_KEY]
        tripsJson?.let {
            // A missing key gives an empty list, as does a null result from Gson, but malformed
            // JSON throws out of the flow.
            Gson().fromJson(it, Array<Trip>::class.java)?.toList() ?: emptyList()
        } ?: emptyList()
    }.flowOn(Dispatchers.IO)

    fun getTripByConfirmationCode(confirmationCode: String):Flow<Trip?> {
        return getTrips()
            .map { trips ->
                trips.firstOrNull { it.confirmationCode.equals(confirmationCode,ignoreCase = true) }
            }.flowOn(Dispatchers.IO)
    }

}
