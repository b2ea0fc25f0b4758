/*
 * Koin dependency-injection modules for the library, grouped by layer: repositories, data sources,
 * network, Bluetooth, shared preferences, platform providers and utilities. Every binding is a
 * `single`, so each type gets one shared instance per Koin container, created lazily when first
 * requested. Each `get()` resolves a constructor argument by type across all loaded modules, so
 * the modules only work when they are loaded together, as `appModules` does.
 */
package com.bridavia.ebtlibrary.di

import android.content.Context
import android.content.SharedPreferences
import com.bridavia.ebtlibrary.data.bluetooth.DefaultEbtManager
import com.bridavia.ebtlibrary.data.bluetooth.EbtBluetoothScanner
import com.bridavia.ebtlibrary.data.bluetooth.EbtManager
import com.bridavia.ebtlibrary.data.bluetooth.DefaultEbtBluetoothScanner
import com.bridavia.ebtlibrary.data.datasource.BridaviaDataSource
import com.bridavia.ebtlibrary.data.datasource.EbtDataSource
import com.bridavia.ebtlibrary.data.datasource.SettingsDataSource
import com.bridavia.ebtlibrary.data.datasource.bridavia.RemoteBridaviaDataSource
import com.bridavia.ebtlibrary.data.datasource.ebt.RestEbtDataSource
import com.bridavia.ebtlibrary.data.datasource.settings.LocalSettingsDataSource
import com.bridavia.ebtlibrary.data.network.ApiService
import com.bridavia.ebtlibrary.data.network.EbtApiService
import com.bridavia.ebtlibrary.data.network.RestClient
import com.bridavia.ebtlibrary.data.provider.appinfo.AppInfoProvider
import com.bridavia.ebtlibrary.data.provider.appinfo.DefaultAppInfoProvider
import com.bridavia.ebtlibrary.data.provider.connectivity.ConnectivityProvider
import com.bridavia.ebtlibrary.data.provider.connectivity.DefaultConnectivityProvider
import com.bridavia.ebtlibrary.data.provider.location.DefaultLocationProvider
import com.bridavia.ebtlibrary.data.provider.location.LocationProvider
import com.bridavia.ebtlibrary.data.repository.AccountRepository
import com.bridavia.ebtlibrary.data.repository.BridaviaRepository
import com.bridavia.ebtlibrary.data.repository.DefaultAccountRepository
import com.bridavia.ebtlibrary.data.repository.DefaultBridaviaRepository
import com.bridavia.ebtlibrary.util.JwtDecoder
import com.bridavia.ebtlibrary.util.PermissionHelper
import com.google.gson.Gson
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Name of the private preferences file; changing it opens a different, empty file and leaves
 * earlier stored values behind.
 */
private const val KEY_SHARED_PREFERENCES = "bridavia_ebt_library_shared_preferences"

val repositoryModule = module {
  // Each `get()` is matched to a constructor parameter by type, so every parameter type needs a
  // binding in a loaded module, or Koin fails when this single is first requested.
  single<BridaviaRepository> { DefaultBridaviaRepository(get(), get(), get(), get(), get(), get(), get()) }
  single<AccountRepository> { DefaultAccountRepository(get()) }
}

val dataSourceModule = module {
  single<BridaviaDataSource> { RemoteBridaviaDataSource(get(), get()) }
  single<SettingsDataSource> { LocalSettingsDataSource(get(), get()) }
  single<EbtDataSource> { RestEbtDataSource(get(), get()) }
}

val networkModule = module {
  // `androidContext()` only works if the context was supplied when Koin was started.
  single<RestClient> { RestClient(androidContext(), true) }
  // Both API services are taken from the same `RestClient` singleton, so they share its
  // configuration.
  single<ApiService> { provideApiService(get()) }
  single<EbtApiService> { provideEbtApiService(get()) }
}

val sharedPreferencesModule = module {
  // The `Context` passed here comes from the Android context registered with Koin.
  single<SharedPreferences> { provideSharedPreferences(get()) }
}


val ebtModule = module {
  single<EbtBluetoothScanner> { DefaultEbtBluetoothScanner(get(), get()) }
  single<EbtManager> { DefaultEbtManager(get(), get(), get()) }
}

val providerModule = module {
  single<AppInfoProvider> { DefaultAppInfoProvider(get()) }
  single<ConnectivityProvider> { DefaultConnectivityProvider(get()) }
  single<LocationProvider> { DefaultLocationProvider(get(), get()) }
}

val utilModule = module {
  single<Gson> { Gson() }
  single<JwtDecoder> { JwtDecoder(get()) }
  single<PermissionHelper> { PermissionHelper(get()) }
}

/**
 * Module order does not matter here, because definitions are looked up when `get()` runs, not when
 * the list is built.
 */
fun getAppModules(): List<Module> = listOf(
  repositoryModule,
  dataSourceModule,
  networkModule,
  ebtModule,
  sharedPreferencesModule,
  providerModule,
  utilModule
)

@JvmField
val appModules: List<Module> = getAppModules()

private fun provideApiService(restClient: RestClient): ApiService {
  return restClient.apiService
}

private fun provideEbtApiService(restClient: RestClient): EbtApiService {
  return restClient.ebtApiService
}

/**
 * `MODE_PRIVATE` limits the file to this app.
 */
private fun provideSharedPreferences(context: Context): SharedPreferences {
  return context.getSharedPreferences(KEY_SHARED_PREFERENCES, Context.MODE_PRIVATE)
}
