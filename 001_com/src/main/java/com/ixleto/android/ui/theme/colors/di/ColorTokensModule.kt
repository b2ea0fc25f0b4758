/*
 * Registers the Koin bindings for color tokens: one shared asset-backed token repository and a
 * view model created fresh on each request. The view model is resolved with an AlaskaThemes
 * parameter and receives the qualified repository plus an unqualified ThemeManagerRepository.
 */
package com.ixleto.android.ui.theme.colors.di

import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.colors.ColorTokenViewModel
import com.ixleto.android.ui.theme.colors.repository.ColorTokensRepository
import com.ixleto.android.ui.theme.colors.repository.LocalColorTokensRepositoryImpl
import com.ixleto.android.ui.theme.manager.repository.ThemeManagerRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

private const val LOCAL_COLOR_TOKENS_KOIN_IDENTIFIER = "LOCAL_COLOR_TOKENS_KOIN_IDENTIFIER"

val colorTokensModule: Module = module {
    // Qualified binding, so a plain get<ColorTokensRepository>() will not find this one; lookups
    // must pass the same name.
    single<ColorTokensRepository>(named(LOCAL_COLOR_TOKENS_KOIN_IDENTIFIER)) {
        LocalColorTokensRepositoryImpl(androidContext().assets)
    }

    factory<ColorTokenViewModel> { (themes: AlaskaThemes) ->
        ColorTokenViewModel(
            themes,
            get<ColorTokensRepository>(named(LOCAL_COLOR_TOKENS_KOIN_IDENTIFIER)),
            get<ThemeManagerRepository>(),
        )
    }
}
