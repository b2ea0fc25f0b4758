/*
 * Koin wiring for typography: one shared repository that reads tokens from the app's assets, and a
 * view model built anew on every request.
 */
package com.ixleto.android.ui.theme.typography.di

import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.manager.repository.ThemeManagerRepository
import com.ixleto.android.ui.theme.typography.TypographyTokenViewModel
import com.ixleto.android.ui.theme.typography.repository.LocalTypographyTokenRepositoryImpl
import com.ixleto.android.ui.theme.typography.repository.TypographyTokenRepository

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Registration and lookup share this qualifier, and a mismatch would make the named get fail.
 */
private const val LOCAL_TYPOGRAPHY_KOIN_IDENTIFIER = "LOCAL_TYPOGRAPHY_KOIN_IDENTIFIER"

val alaskaTypographyModule = module {
    single<TypographyTokenRepository>(named(LOCAL_TYPOGRAPHY_KOIN_IDENTIFIER)) {
        // androidContext() only works when Koin was started with an Android context.
        LocalTypographyTokenRepositoryImpl(assetManager = androidContext().assets)
    }

    factory<TypographyTokenViewModel> {
        // Callers must pass an AlaskaThemes as parameter 0, and ThemeManagerRepository is resolved
        // without a qualifier.
        TypographyTokenViewModel(
            defaultTheme = it.get<AlaskaThemes>(0),
            typographyTokenRepository = get<TypographyTokenRepository>(named(LOCAL_TYPOGRAPHY_KOIN_IDENTIFIER)),
            themeManagerRepository = get<ThemeManagerRepository>(),
        )
    }
}
