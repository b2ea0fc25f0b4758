/*
 * Registers the dimension dependencies with Koin. One asset-backed token repository is a single
 * under a name qualifier. A factory builds a new DimensionTokenViewModel on each request from the
 * caller's AlaskaThemes parameter, that repository and the ThemeManagerRepository.
 */
package com.ixleto.android.ui.theme.dimensions.di

import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.dimensions.DimensionTokenViewModel
import com.ixleto.android.ui.theme.dimensions.repository.DimensionTokenRepository
import com.ixleto.android.ui.theme.dimensions.repository.LocalDimensionTokenRepository
import com.ixleto.android.ui.theme.manager.repository.ThemeManagerRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The view model lookup must use this same qualifier, or it will not resolve the named repository
 * binding.
 */
private const val LOCAL_DIMENSIONS_KOIN_IDENTIFIER = "LOCAL_DIMENSIONS_KOIN_IDENTIFIER"

val dimensionsModule: Module = module {
    // Repositories
    single<DimensionTokenRepository>(named(LOCAL_DIMENSIONS_KOIN_IDENTIFIER)) {
        // androidContext() only works if Koin was started with an Android context. Otherwise,
        // resolving this single fails.
        LocalDimensionTokenRepository(androidContext().assets)
    }

    // ViewModels
    factory { params ->
        DimensionTokenViewModel(
            params.get<AlaskaThemes>(0),
            get<DimensionTokenRepository>(named(LOCAL_DIMENSIONS_KOIN_IDENTIFIER)),
            get<ThemeManagerRepository>()
        )
    }
}
