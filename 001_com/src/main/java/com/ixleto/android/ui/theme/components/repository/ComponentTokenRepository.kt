/*
 * Declares a suspend source that supplies the complete ComponentData token set.
 */
package com.ixleto.android.ui.theme.components.repository

import com.ixleto.android.ui.theme.components.data.ComponentData

interface ComponentTokenRepository {

    suspend fun getComponentTokens(): ComponentData

}
