/*
 * Loads color and typography design tokens and publishes them together through one observable
 * state. Calling getDesignToken registers a callback with the design token repository and then
 * starts the color request. The callback turns the classic and excursion sections of the JSON
 * response into string maps. It replaces the state with a new token on success and with null on
 * failure. After the request call returns, typography tokens are mapped and merged into whatever
 * token the state holds at that point.
 */
package com.ixleto.android.viewmodel.designtoken

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.models.designtoken.AuroDesignToken
import com.ixleto.android.models.network.OperationCallback
import com.ixleto.android.repository.designtoken.DesignTokenRepository
import com.ixleto.android.ui.theme.typography.mapper.AlaskaTypographyMapper
import com.ixleto.android.ui.theme.typography.repository.TypographyTokenRepository
import com.ixleto.android.utils.log
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the shared token state, which the callback and the coroutine in getDesignToken both write.
 */
@Deprecated("Use LocalColors Instead")
class DesignTokenViewModel(
    private val designTokenRepository: DesignTokenRepository,
    private val typographyTokenRepository: TypographyTokenRepository
) : ViewModel() {

    /**
     * Null until a color response succeeds, and set back to null when a request fails.
     */
    private val _designToken = MutableStateFlow<AuroDesignToken?>(null)
    val designToken: StateFlow<AuroDesignToken?> = _designToken.asStateFlow()

    fun getDesignToken() {
        val callback = object : OperationCallback {
            override fun operationSuccess(data: Any?) {
                Log.d(LOG_TAG, "Get Design Token Success")
                // A payload that is not a JsonObject throws ClassCastException here.
                val _responseData = data as JsonObject

                // Color Tokens
                val _classicColorTokens: HashMap<*, *> = Gson()
                    .fromJson(
                        _responseData
                            .getAsJsonObject()[AURO_CLASSIC].toString(),
                        HashMap::class.java
                    )
                // Each section is written back out as JSON text and parsed again into a raw
                // HashMap.
                val _excursionColorTokens: HashMap<*, *> = Gson()
                    .fromJson(
                        _responseData
                            .getAsJsonObject()[AURO_EXCURSION].toString(),
                        HashMap::class.java
                    )

                // These casts are unchecked, so values that are not strings are not rejected here.
                _designToken.update {
                    AuroDesignToken(
                        classicColorTokens = _classicColorTokens as HashMap<String, String?>,
                        excursionColorTokens = _excursionColorTokens as HashMap<String, String?>
                    )
                }
            }

            override fun operationFailed(error: VolleyError?) {
                Log.e(LOG_TAG, "Get Design Token Failed - ${error?.message}")
                _designToken.update { null }
            }
        }

        viewModelScope.launch {
            // The callback is registered before the request starts, so the response has a
            // listener.
            designTokenRepository.subscribe(callback)
            designTokenRepository.getDesignToken()

            try {
                val typographyAssets = typographyTokenRepository.getTypographyTokens()

                // If the state is still null here, copy is skipped and the typography is not
                // stored.
                _designToken.update {
                    _designToken.value?.copy(
                        classicTypography = AlaskaTypographyMapper(
                            typographyAssets.classicTypographyTokens
                        ).mapTypographyTokensToAlaskaTypography(),
                        excursionTypography = AlaskaTypographyMapper(
                            typographyAssets.excursionTypographyTokens
                        ).mapTypographyTokensToAlaskaTypography()
                    )
                }

            } catch (exception: Exception) {
                // Only the typography step is caught, and any color token already stored stays in
                // place.
                log(
                    title = "TYPOGRAPHY FILE PARSING ERROR",
                    message = "Error parsing typography json file: $exception"
                )
            }

            Log.d(LOG_TAG, "Get Design Token Called")
        }
    }

    companion object {
        /**
         * Top-level keys in the design token response that hold each color section.
         */
        const val AURO_CLASSIC = "Classic_Color_Tokens"
        const val AURO_EXCURSION = "Excursion_Color_Tokens"
        private const val LOG_TAG = "DesignTokenViewModel"

    }
}
