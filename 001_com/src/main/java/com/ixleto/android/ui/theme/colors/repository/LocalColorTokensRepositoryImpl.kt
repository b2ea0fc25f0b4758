/*
 * Loads the design color tokens from a bundled asset file. The file text is read through the
 * AssetManager readFile extension, parsed into a JSON tree, turned back into a string, and mapped
 * by Gson onto ColorTokens.
 */
package com.ixleto.android.ui.theme.colors.repository

import android.content.res.AssetManager
import android.util.Log
import com.ixleto.android.ui.theme.colors.data.ColorTokens
import com.ixleto.android.utils.extension.readFile
import com.google.gson.Gson
import com.google.gson.JsonParser

class LocalColorTokensRepositoryImpl(private val assetManager: AssetManager) :
    ColorTokensRepository {

    override suspend fun getColorTokens(): ColorTokens {
        return try {
            val json = assetManager.readFile(LOCAL_COLOR_TOKEN_FILE_NAME)

            val jsonElement = JsonParser.parseString(json)

            val targetClass: Class<ColorTokens> = ColorTokens::class.java

            Gson().fromJson(jsonElement.toString(), targetClass)
        } catch (e: Exception) {
            Log.e("COLOR_PARSE_ERROR", "COLOR TOKEN REPOSITORY PARSE ERROR: ${e.message}")
            // Any exception while reading or parsing is logged and returns ColorTokens built from
            // three empty maps, so callers get an empty token set instead of a thrown error.
            ColorTokens(
                hashMapOf(),
                hashMapOf(),
                hashMapOf()
            )
        }
    }

    companion object {
        private const val LOCAL_COLOR_TOKEN_FILE_NAME = "color_tokens_v2_9.json"
    }
}
