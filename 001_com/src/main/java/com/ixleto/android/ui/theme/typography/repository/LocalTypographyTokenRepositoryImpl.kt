/*
 * Reads typography tokens from a bundled JSON asset through the AssetManager and maps them into
 * TypographyTokens with Gson. Any failure is logged and replaced by empty tokens.
 */
package com.ixleto.android.ui.theme.typography.repository

import android.content.res.AssetManager
import com.ixleto.android.ui.theme.typography.data.TypographyTokens
import com.ixleto.android.utils.log
import com.ixleto.android.utils.extension.readFile
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.util.HashMap

class LocalTypographyTokenRepositoryImpl(
    private val assetManager: AssetManager
) : TypographyTokenRepository {

    companion object {
        private const val LOCAL_TYPOGRAPHY_TOKEN_FILE_NAME = "typography_tokens_v1_7.json"
    }

    override suspend fun getTypographyTokens(): TypographyTokens {
        return try {
            // Text that JsonParser cannot parse throws here, before Gson runs, and so reaches the
            // catch.
            val data = JsonParser.parseString(
                assetManager.readFile(LOCAL_TYPOGRAPHY_TOKEN_FILE_NAME)
            ).toString()

            Gson().fromJson(data, TypographyTokens::class.java)
        } catch (e: Exception) {
            log(
                "TYPOGRAPHY",
                "TYPOGRAPHY TOKEN REPOSITORY ERROR: ${e.message}"
            )
            // On a missing or unreadable asset, callers get three empty maps rather than an
            // exception.
            TypographyTokens(HashMap(), HashMap(), HashMap())
        }
    }
}
