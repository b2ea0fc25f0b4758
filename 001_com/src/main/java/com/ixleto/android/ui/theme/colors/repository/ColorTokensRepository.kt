package com.ixleto.android.ui.theme.colors.repository

import com.ixleto.android.ui.theme.colors.data.ColorTokens

/**
 * An interface for retrieving color tokens from [ColorTokens].
 */
interface ColorTokensRepository {

    /**
     * Retrieves color tokens.
     *
     * @return [ColorTokens] object.
     */
    suspend fun getColorTokens(): ColorTokens
}
