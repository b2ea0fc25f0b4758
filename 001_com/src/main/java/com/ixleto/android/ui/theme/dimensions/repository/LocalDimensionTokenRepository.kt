/*
 * Loads the dimension token set from a bundled asset file by parsing it into a generic JSON tree
 * and then mapping that tree to DimensionTokens with Gson. If reading, parsing or mapping throws
 * an Exception, the error is logged and a DimensionTokens whose maps are all empty is returned, so
 * callers get a value instead of an exception.
 */
package com.ixleto.android.ui.theme.dimensions.repository

import android.content.res.AssetManager
import android.util.Log
import com.ixleto.android.ui.theme.dimensions.data.DimensionTokens
import com.ixleto.android.ui.theme.dimensions.data.ThemeDimensionTokens
import com.ixleto.android.utils.extension.readFile
import com.google.gson.Gson
import com.google.gson.JsonParser

class LocalDimensionTokenRepository(
    private val assetManager: AssetManager
) : DimensionTokenRepository {

    companion object {
        private const val LOCAL_DIMENSION_TOKEN_FILE_NAME = "dimension_tokens_v1_0.json"
    }

    override suspend fun getDimensionTokens(): DimensionTokens {
        return try {
            // Parsing into a tree and converting it back to a string means malformed JSON throws
            // here and goes to the catch block before Gson runs.
            val jsonString = JsonParser
                .parseString(assetManager.readFile(LOCAL_DIMENSION_TOKEN_FILE_NAME))
                .toString()

            Gson().fromJson(jsonString, DimensionTokens::class.java)
        } catch (exception: Exception) {
            Log.e(
                "DIMENSION_PARSE_ERROR",
                "DIMENSIONS TOKEN REPOSITORY PARSE ERROR: ${exception.message}"
            )

            // Both themes share the same empty token set
            val emptyThemeTokens = ThemeDimensionTokens(
                hashMapOf(),
                hashMapOf(),
                hashMapOf(),
                hashMapOf(),
                hashMapOf()
            )

            DimensionTokens(
                hashMapOf(),
                emptyThemeTokens,
                emptyThemeTokens
            )
        }
    }
}
