package com.ixleto.android.ui.theme.dimensions.repository

import com.ixleto.android.ui.theme.dimensions.data.DimensionTokens

/**
 * This repository class, defines the contract that will be used
 * to retrieve the "dimension tokens"
 * */
interface DimensionTokenRepository {

    /** Returns the dimension tokens */
    suspend fun getDimensionTokens(): DimensionTokens
}
