/*
 * Caches flight status records in a local database, storing each FlightStatus as JSON under a key
 * built from carrier, flight number, departure date and city codes. Every operation switches to
 * the injected dispatcher before touching the database helper. Saving tags each entry with type
 * "flight_status" and keeps the confirmation code or ticket in its extra field, which the list
 * query later filters on.
 */
package com.ixleto.android.managers.flightstatus.local

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import models.flightstatus.FlightStatus
import java.util.Locale

class FlightStatusLocalDataManagerImpl(
    private val dbHelper: AlaskaDbHelper,
    private val dispatcher: CoroutineDispatcher,
    private val json: Json,
) : FlightStatusLocalDataManager {

    override suspend fun getFlightStatus(
        carrier: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String
    ): FlightStatus? = withContext(dispatcher) {

        val key = getFlightStatusKey(carrier, flightNumber, departureDate, cityCode)
        // A missing entry yields null.
        dbHelper.getByKey(key)?.let { entry ->
            try {
                json.decodeFromString<FlightStatus>(entry.data)
            } catch (e: Throwable) {
                null
            }
        }
    }

    override suspend fun getFlightStatusList(confirmationCodeOrTicket: String): List<FlightStatus> =
        withContext(dispatcher) {
            dbHelper.getByType(arrayOf("flight_status"))!!
                .filter {
                    // Matching ignores case, and entries with a null extra never match.
                    it.extra?.equals(confirmationCodeOrTicket, ignoreCase = true) == true
                }.map {
                    json.decodeFromString<FlightStatus>(it.data)
                }
        }

    override suspend fun saveFlightStatus(
        expiryTimeInMilliSeconds: Long,
        flightStatus: FlightStatus,
        carrier: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String,
        confirmationCodeOrETicket: String
    ) {
        withContext(dispatcher) {
            val entry = AlaskaCacheEntryPojo()
            entry.type = "flight_status"
            entry.data = json.encodeToString(flightStatus)
            entry.key = getFlightStatusKey(carrier, flightNumber, departureDate, cityCode)
            entry.extra = confirmationCodeOrETicket
            // Both times are stored as decimal strings.
            entry.expiresInMilliSeconds = expiryTimeInMilliSeconds.toString()
            entry.lastUpdatedTime = System.currentTimeMillis().toString()

            // Whether the key already exists decides insert versus update, so saving the same
            // flight again overwrites the earlier record.
            if (dbHelper.getByKey(entry.key) == null) {
                dbHelper.put(entry)
            } else {
                dbHelper.update(entry)
            }
        }
    }

    override suspend fun deleteFlightStatus(
        carrier: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String
    ) {
        withContext(dispatcher) {
            val key = getFlightStatusKey(carrier, flightNumber, departureDate, cityCode)
            dbHelper.deleteByKey(key)
        }
    }

    override suspend fun getFlightStatusLastUpdateTime(
        carrier: String,
        flightNumber: String,
        departureDate: String,
        cityCode: String
    ): String =
        withContext(dispatcher) {
            val key = getFlightStatusKey(carrier, flightNumber, departureDate, cityCode)

            // With no stored entry, the current time is returned.
            dbHelper.getByKey(key)?.lastUpdatedTime ?: System.currentTimeMillis().toString()
        }

    /**
     * Uppercasing makes lookups ignore input case, e.g. ("as", "12", "d1", "sea") gives
     * "FLIGHT_STATUS:AS:12:D1:SEA"; the default locale's casing rules apply.
     */
    private fun getFlightStatusKey(
        carrier: String,
        flightNumber: String,
        departureDate: String,
        delimitedCityCodes: String
    ): String =
        "flight_status:$carrier:$flightNumber:$departureDate:$delimitedCityCodes".uppercase(
            Locale.getDefault()
        )
}
