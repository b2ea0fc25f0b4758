/*
 * Registers one shared DesignTokenRepositoryImpl in Koin, built on first request from the injected
 * Volley service manager, the app's assets and the dispatcher bound under the "IODispatcher"
 * qualifier.
 */
package com.ixleto.android.repository.designtoken.di

import com.ixleto.android.repository.designtoken.DesignTokenRepository
import com.ixleto.android.repository.designtoken.DesignTokenRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The asset-backed design-token repository of DesignTokenViewModel, which reads on the IO
 * dispatcher.
 */
val designTokenModule: Module = module {
    // single gives every consumer the same instance.
    single<DesignTokenRepository> {
        DesignTokenRepositoryImpl(
            volleyServiceManager = get(),
            assetManager = androidContext().assets,
            dispatcher = get<CoroutineDispatcher>(named("IODispatcher")),
        )
    }
}
