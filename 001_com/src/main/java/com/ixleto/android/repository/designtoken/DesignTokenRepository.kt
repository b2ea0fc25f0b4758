/*
 * Contract for loading design tokens; getDesignToken returns no value itself.
 */
package com.ixleto.android.repository.designtoken

import com.ixleto.android.repository.base.BaseRepository

interface DesignTokenRepository : BaseRepository {
    suspend fun getDesignToken()
}
