package com.ixleto.android.repository.designtoken

import android.content.res.AssetManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.repository.base.BaseRepositoryImpl
import com.ixleto.android.utils.extension.readFile
import com.android.volley.VolleyError
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DesignTokenRepositoryImpl(
    volleyServiceManager: VolleyServiceManager,
    private val assetManager: AssetManager,
    private val dispatcher: CoroutineDispatcher,
) : BaseRepositoryImpl(volleyServiceManager), DesignTokenRepository {

    override suspend fun getDesignToken() {
        // The asset read and the JSON parse both run on the injected dispatcher.
        withContext(dispatcher) {
            // Tokens are read from a bundled asset file
            try {
                // This is a fixed asset name, so renaming the bundled file alone sends every call
                // to the failure branch.
                val content = assetManager.readFile(LOCAL_COLOR_TOKEN_FILE_NAME)
                // Parse to JsonElement and pass it to the callback
                getOperationCallback()?.operationSuccess(JsonParser.parseString(content))
            } catch (e: Exception) {
                // Report any read or parse failure to the callback
                getOperationCallback()?.operationFailed(VolleyError(e.message))
            }
        }
    }

    companion object {
        private const val LOCAL_COLOR_TOKEN_FILE_NAME = "color_tokens_v2_9.json"
    }
}
