/*
 * Registers the Koin bindings for component tokens. A single repository that reads token files
 * from the app's assets is shared and tagged with a qualifier. A factory builds a new
 * ComponentTokenViewModel on each request from that repository, a ThemeManagerRepository and the
 * theme the caller supplies.
 */
package com.ixleto.android.ui.theme.components.di

import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.components.ComponentTokenViewModel
import com.ixleto.android.ui.theme.components.repository.ComponentTokenRepository
import com.ixleto.android.ui.theme.components.repository.LocalComponentTokenRepositoryImpl
import com.ixleto.android.ui.theme.manager.repository.ThemeManagerRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The qualifier lets the ViewModel ask for exactly this asset-backed repository by name.
 */
private const val LOCAL_COMPONENTS_KOIN_IDENTIFIER = "LOCAL_COMPONENTS_KOIN_IDENTIFIER"

val componentsModule = module {
    single<ComponentTokenRepository>(named(LOCAL_COMPONENTS_KOIN_IDENTIFIER)) {
        LocalComponentTokenRepositoryImpl(androidContext().assets)
    }

    // Callers must pass an AlaskaThemes as the first parameter, because it is read by index 0 and
    // becomes the ViewModel's default theme.
    factory { params ->
        ComponentTokenViewModel(
            defaultTheme = params.get<AlaskaThemes>(0),
            componentTokenRepository = get<ComponentTokenRepository>(named(LOCAL_COMPONENTS_KOIN_IDENTIFIER)),
            themeManagerRepository = get<ThemeManagerRepository>(),
        )
    }
}
