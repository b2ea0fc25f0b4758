package com.ixleto.android.theme.di

import android.content.SharedPreferences
import com.ixleto.android.theme.ThemeService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * One ThemeService for the app (screens reach it with inject() or koinInject()), on the same
 * preferences as themeManagerModule.
 */
val themeModule: Module = module {
    single<ThemeService> {
        ThemeService(
            assetManager = androidContext().assets,
            sharedPreferences = get<SharedPreferences>(named("SharedPreferences")),
        )
    }
}
