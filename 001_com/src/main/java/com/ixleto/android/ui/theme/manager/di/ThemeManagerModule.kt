/*
 * Koin module that registers ThemeManagerRepositoryImpl as a single ThemeManagerRepository, built
 * from the SharedPreferences bound under the name "SharedPreferences".
 */
package com.ixleto.android.ui.theme.manager.di

import android.content.SharedPreferences
import com.ixleto.android.ui.theme.manager.repository.ThemeManagerRepository
import com.ixleto.android.ui.theme.manager.repository.ThemeManagerRepositoryImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

val themeManagerModule = module {
    single<ThemeManagerRepository> {
        ThemeManagerRepositoryImpl(
            sharedPreferences = get<SharedPreferences>(named("SharedPreferences"))
        )
    }
}
