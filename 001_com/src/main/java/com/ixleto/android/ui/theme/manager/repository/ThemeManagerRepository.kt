package com.ixleto.android.ui.theme.manager.repository

import com.ixleto.android.ui.theme.AlaskaThemes

/**
 * This repository class, defines the contract that will be used
 * to retrieve the currently active Alaska theme
 * */
interface ThemeManagerRepository {
    /**
     * Returns the currently active theme; callable only from a coroutine.
     */
    suspend fun getAlaskaTheme(): AlaskaThemes
}
