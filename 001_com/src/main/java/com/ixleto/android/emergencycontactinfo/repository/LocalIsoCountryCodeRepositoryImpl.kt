/*
 * Loads ISO country codes from a bundled JSON asset and maps them to IsoCountryCode objects with
 * Gson. Any read or parse failure is logged and turned into an empty list instead of an exception.
 */
package com.ixleto.android.emergencycontactinfo.repository

import android.content.res.AssetManager
import android.util.Log
import com.ixleto.android.emergencycontactinfo.data.IsoCountryCode
import com.ixleto.android.utils.extension.readFile
import com.google.gson.Gson
import com.google.gson.JsonParser

class LocalIsoCountryCodeRepositoryImpl(private val assetManager: AssetManager) :
    IsoCountryCodeRepository {
    companion object {
        private const val ISO_COUNTRY_CODE_JSON_FILE_NAME = "iso_country_codes.json"
    }

    override suspend fun getIsoCountryCodes(): List<IsoCountryCode> {
        return try {
            // The asset text is parsed and re-serialized, so malformed JSON throws here before
            // Gson mapping.
            val jsonString =
                JsonParser.parseString(assetManager.readFile(ISO_COUNTRY_CODE_JSON_FILE_NAME)).toString()
            // The JSON must be a top-level array; Gson fills an array that is then converted to a
            // list.
            Gson().fromJson(jsonString, Array<IsoCountryCode>::class.java).toList()
        } catch (exception: Exception) {
            Log.e("PARSE_ERROR", "ISO COUNTRY CODES PARSE ERROR: ${exception.message}")
            // Callers cannot tell a failed load from an empty file, since both return an empty
            // list.
            listOf()
        }
    }
}
