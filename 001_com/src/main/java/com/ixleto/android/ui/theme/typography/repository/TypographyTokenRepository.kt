/*
 * Abstracts where typography tokens come from, loaded in a suspend call.
 */
package com.ixleto.android.ui.theme.typography.repository

import com.ixleto.android.ui.theme.typography.data.TypographyTokens

interface TypographyTokenRepository {
    suspend fun getTypographyTokens(): TypographyTokens
}
