/*
 * Loads component tokens from a bundled JSON asset. The whole file is read into a string, parsed
 * into a JSON tree and then bound to ComponentData with Gson. Any failure along that path is
 * logged and turned into an empty result, so callers never receive an exception.
 */
package com.ixleto.android.ui.theme.components.repository

import android.content.res.AssetManager
import android.util.Log
import com.ixleto.android.ui.theme.components.data.ComponentData
import com.ixleto.android.ui.theme.components.data.ComponentTokens
import com.google.gson.Gson
import com.google.gson.JsonParser

class LocalComponentTokenRepositoryImpl(private val assetManager: AssetManager): ComponentTokenRepository {

    companion object {
        private const val LOCAL_COMPONENT_TOKEN_FILE_NAME = "component_tokens_v1_2.json"
    }

    override suspend fun getComponentTokens(): ComponentData {
        try {
            // use closes the reader even when reading fails. A missing asset throws here and lands
            // in the catch.
            val jsonString = assetManager.open(LOCAL_COMPONENT_TOKEN_FILE_NAME).bufferedReader().use{it.readText()}

            val element = JsonParser.parseString(jsonString)
            // asJsonObject throws if the top level is not an object, and that case is also caught
            // below.
            val obj = element.asJsonObject
            return Gson().fromJson(obj, ComponentData::class.java)
        } catch (e: Exception) {
            Log.e("COMPONENT_PARSE_ERROR", "COMPONENT TOKEN REPOSITORY PARSE ERROR: ${e.message}")

            // Empty primitive, classic and excursion maps keep the result non-null, so lookups
            // simply find nothing.
            return ComponentData(
                primitiveTokens = hashMapOf(),
                classicComponentTokens = ComponentTokens(hashMapOf(), hashMapOf()),
                excursionComponentTokens = ComponentTokens(hashMapOf(), hashMapOf())
            )
        }
    }

}
