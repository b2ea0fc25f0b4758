/*
 * Builds one Koin module that wires two HTTP stacks: Retrofit with Gson over a custom OkHttpClient
 * for ApiService, ContentsApi and DocVerificationApi, and Ktor, where an HttpClientProvider makes
 * clients over one shared OkHttp engine. The Ktor services each take that provider plus a
 * ConfigurationProvider that reads hosts and headers from a Context on every call. Every
 * definition is a Koin single, built lazily the first time its type is requested and then reused,
 * and Context must be resolvable from the graph. The module itself is private and is reached only
 * through getNetworkModule.
 */
package com.ixleto.android.network

import android.content.Context
import android.net.ConnectivityManager
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.utils.NetworkUtil
import com.ixleto.android.utils.SSLCompatibilityHelper
import interfaces.BagsService
import interfaces.CheckInEligibilityService
import interfaces.ConfigurationProvider
import interfaces.ContentService
import interfaces.FlightStatusService
import interfaces.HttpClientProvider
import interfaces.LapInfantService
import interfaces.LoyaltyMembershipStatusService
import interfaces.PaymentInfoService
import interfaces.ProfileService
import interfaces.ProfileServiceV2
import interfaces.ReservationSearchService
import interfaces.ReservationService
import interfaces.SameDayChangeService
import interfaces.SeatUpsellService
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import models.common.Headers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import services.DefaultBagsService
import services.DefaultCheckInEligibilityService
import services.DefaultContentService
import services.DefaultFlightStatusService
import services.DefaultLapInfantService
import services.DefaultLoyaltyMembershipStatusService
import services.DefaultPaymentInfoService
import services.DefaultProfileService
import services.DefaultProfileV2Service
import services.DefaultReservationDetailsService
import services.DefaultReservationSearchService
import services.DefaultReservationService
import services.DefaultSameDayChangeService
import services.DefaultSeatUpsellService
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException

private val networkModule = module {

    // get() resolves a Context from the Koin graph, so under Koin the legacy SSL enhancement
    // branch of provideHttpClient is taken; the null default only serves direct callers.
    single<OkHttpClient> { provideHttpClient(get()) }
    single<GsonConverterFactory> { provideConverterFactory() }
    single<Retrofit> { provideRetrofit(get(), get()) }
    // All three Retrofit interfaces share one Retrofit singleton and therefore one OkHttpClient,
    // interceptors and timeouts.
    single<ApiService> { provideService(get()) }
    single<ContentsApi> { provideContentsApi(get()) }
    single<DocVerificationApi> { provideDocVerificationApi(get()) }
    // Declaration order inside the module does not matter: the engine declared on the next line is
    // resolved only when this single is first requested.
    single<HttpClientProvider> { provideNetworkingHttpClient(get()) }
    single<HttpClientEngine> { provideNetworkingClientEngine() }
    single<ConfigurationProvider> { provideNetworkingConfiguration(get()) }
    // Every Ktor-based service from here down is built from the same HttpClientProvider and
    // ConfigurationProvider singletons.
    single<ProfileService> { provideProfileService(get(), get()) }
    single<ContentService> { provideContentService(get(), get()) }
    single<PaymentInfoService> { providePaymentInfoService(get(), get()) }
    single<BagsService> { provideBagService(get(), get()) }
    single<ConnectivityManager> { provideConnectivityManager(get()) }
    single<ProfileServiceV2> { provideProfileV2Service(get(), get()) }
    single<CheckInEligibilityService> { provideCheckInEligibilityService(get(), get()) }
    single<SameDayChangeService> { provideSameDayChangeService(get(), get()) }
    single<ReservationService> { provideReservationService(get(), get()) }
    single<FlightStatusService> { provideFlightStatusService(get(), get()) }
    single<LoyaltyMembershipStatusService> { provideLoyaltyMembershipStatusService(get(), get()) }
    single<ReservationSearchService> { provideReservationSearchService(get(), get()) }
    // Registered under the concrete class, not an interface, so consumers must request
    // DefaultReservationDetailsService itself.
    single<DefaultReservationDetailsService> { provideDefaultReservationDetailsService(get(), get()) }
    single<LapInfantService> { provideLapInfantService(get(), get()) }
    single<SeatUpsellService> { provideDefaultSeatUpsellService(get(), get()) }

}

@JvmOverloads
fun provideHttpClient(context: Context? = null): OkHttpClient {
    val builder = OkHttpClient.Builder().apply {
        // Runs for every Retrofit request; addHeader appends rather than replaces, so a header the
        // request already carries is kept alongside these values.
        addInterceptor { chain ->
            val original = chain.request()
            val requestBuilder = original.newBuilder()
                .addHeader("User-Agent", "Example Carrier for Android-8.2.1")
                .addHeader("Content-Type", "application/json")
            
            // Log the SSL handshake outcome for each request
            val response = try {
                // Success is logged as soon as proceed returns, so any response, including an HTTP
                // error status, counts as a completed handshake.
                val resp = chain.proceed(requestBuilder.build())
                SSLCompatibilityHelper.logSSLHandshakeInfo(original.url.host, true)
                resp
            } catch (e: SSLException) {
                // The failure is logged with its cause and then rethrown, so the caller still
                // receives the original SSLException.
                SSLCompatibilityHelper.logSSLHandshakeInfo(original.url.host, false, e)
                throw e
            } catch (e: Exception) {
                throw e
            }
            
            response
        }
        // Level.NONE makes this interceptor log nothing; raising the level here is the switch for
        // Retrofit traffic logging.
        addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
        // Read and connect are capped at 60 seconds each; no write timeout is set, so OkHttp's
        // default applies.
        readTimeout(60, TimeUnit.SECONDS)
        connectTimeout(60, TimeUnit.SECONDS)
    }
    
    // Enhance client for legacy API support if context is available
    return context?.let { 
        // The helper gets the builder after the headers, logging and timeouts are set, and the
        // builder it returns is the one built.
        SSLCompatibilityHelper.enhanceOkHttpClientForLegacySupport(it, builder).build()
    } ?: builder.build()
}

fun provideConverterFactory():
        GsonConverterFactory = GsonConverterFactory.create()

/**
 * A host-only URL parses with the root path "/", which satisfies Retrofit's rule that the base URL
 * end in a slash.
 */
fun provideRetrofit(
    okHttpClient: OkHttpClient,
    gsonConverterFactory: GsonConverterFactory
): Retrofit = Retrofit.Builder()
    .baseUrl("https://apis.carrier.example")
    .client(okHttpClient)
    .addConverterFactory(gsonConverterFactory)
    .build()

fun provideService(retrofit: Retrofit): ApiService =
    retrofit.create(ApiService::class.java)

fun provideContentsApi(retrofit: Retrofit): ContentsApi =
    retrofit.create(ContentsApi::class.java)

fun provideDocVerificationApi(retrofit: Retrofit): DocVerificationApi =
    retrofit.create(DocVerificationApi::class.java)

/**
 * This engine owns its own OkHttpClient, so the User-Agent interceptor, SSL handshake logging and
 * legacy SSL enhancement above do not apply to Ktor calls.
 */
fun provideNetworkingClientEngine(): HttpClientEngine = OkHttp.create()

/**
 * Nothing is cached: each method asks NetworkUtil again, so later environment changes are seen on
 * the next call.
 */
fun provideNetworkingConfiguration(context: Context): ConfigurationProvider {
    return object : ConfigurationProvider {
        override fun provideBaseUrl(): String {
            return NetworkUtil.getApimBaseUrl(context).replace("https://","")
        }
        override fun provideReservationsBaseUrl(): String {
            return NetworkUtil.getReservationsBaseUrl(context).replace("https://","").removeSuffix("/")
        }

        override fun provideHeaders(): Headers {
            // A new Headers object is built on each call from the current base header and user
            // agent.
            return Headers(NetworkUtil.getBaseHeader(context), NetworkConfigUtil.getUserAgent())
        }
    }
}

fun provideProfileV2Service(httpClientProvider: HttpClientProvider, configurationProvider: ConfigurationProvider): ProfileServiceV2
= DefaultProfileV2Service(httpClientProvider, configurationProvider)

fun provideProfileService(httpClientProvider: HttpClientProvider,configurationProvider: ConfigurationProvider
): ProfileService =
    DefaultProfileService(httpClientProvider, configurationProvider)

fun providePaymentInfoService(httpClientProvider: HttpClientProvider,configurationProvider: ConfigurationProvider
): PaymentInfoService =
    DefaultPaymentInfoService(httpClientProvider, configurationProvider)

fun provideContentService(httpClientProvider: HttpClientProvider, configurationProvider: ConfigurationProvider): ContentService =
    DefaultContentService(httpClientProvider, configurationProvider)

fun provideBagService(httpClientProvider: HttpClientProvider, configurationProvider: ConfigurationProvider): BagsService {
    return DefaultBagsService(httpClientProvider, configurationProvider)
}

fun provideConnectivityManager(context: Context): ConnectivityManager {
    // The non-null cast throws if the system returns no service for this name.
    return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}

fun provideCheckInEligibilityService(httpClientProvider: HttpClientProvider, configurationProvider: ConfigurationProvider
): CheckInEligibilityService =
    DefaultCheckInEligibilityService(httpClientProvider, configurationProvider)

fun provideSameDayChangeService(httpClientProvider: HttpClientProvider, configurationProvider: ConfigurationProvider
): SameDayChangeService =
    DefaultSameDayChangeService(httpClientProvider, configurationProvider)

fun provideReservationService(httpClientProvider: HttpClientProvider,configurationProvider: ConfigurationProvider
): ReservationService =
    DefaultReservationService(httpClientProvider, configurationProvider)

fun provideFlightStatusService(httpClientProvider: HttpClientProvider,
                               configurationProvider: ConfigurationProvider): FlightStatusService =
    DefaultFlightStatusService(httpClientProvider, configurationProvider)

fun provideLoyaltyMembershipStatusService(httpClientProvider: HttpClientProvider, configurationProvider: ConfigurationProvider
): LoyaltyMembershipStatusService =
    DefaultLoyaltyMembershipStatusService(httpClientProvider, configurationProvider)

fun provideReservationSearchService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
): ReservationSearchService =
    DefaultReservationSearchService(httpClientProvider, configurationProvider)

fun provideDefaultReservationDetailsService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
): DefaultReservationDetailsService =
    DefaultReservationDetailsService(httpClientProvider, configurationProvider)

fun provideLapInfantService(httpClientProvider: HttpClientProvider, configurationProvider: ConfigurationProvider)
: LapInfantService = DefaultLapInfantService(httpClientProvider,configurationProvider)

fun provideDefaultSeatUpsellService(
    httpClientProvider: HttpClientProvider,
    configurationProvider: ConfigurationProvider
): SeatUpsellService =
    DefaultSeatUpsellService(httpClientProvider, configurationProvider)

/**
 * Each call to provideHttpClient builds a new HttpClient with its own plugins, while every client
 * wraps the one engine singleton.
 */
fun provideNetworkingHttpClient(clientEngine: HttpClientEngine): HttpClientProvider {
    return object : HttpClientProvider {
        override fun provideHttpClient(forBaseUrl: String): HttpClient {
            return HttpClient(clientEngine) {
                defaultRequest {
                    // Every request defaults to a JSON content type unless the request sets its
                    // own.
                    contentType(ContentType.Application.Json)
                }
                install(ContentNegotiation) {
                    json(
                        Json {
                            // ignoreUnknownKeys lets responses carrying extra fields decode,
                            // isLenient accepts relaxed JSON such as unquoted keys, and
                            // prettyPrint only affects the request bodies this client encodes.
                            ignoreUnknownKeys = true
                            prettyPrint = true
                            isLenient = true
                        },
                    )
                }
                install(HttpTimeout) {
                    // 60 seconds becomes 60000 ms, used for both socket inactivity and the whole
                    // request; no connect timeout is set here.
                    val timeout = TimeUnit.SECONDS.toMillis(60L)
                    socketTimeoutMillis = timeout
                    requestTimeoutMillis = timeout
                }
                install(Logging) {
                    logger = object : Logger {
                        override fun log(message: String) {
                            println(message)
                        }
                    }
                    // With LogLevel.NONE the println logger receives nothing; the level is the
                    // only switch needed to see Ktor traffic.
                    level = LogLevel.NONE
                }
            }
        }
    }
}

/**
 * Returns the same Module instance on every call, so loading it twice registers the same
 * definitions again.
 */
fun getNetworkModule(): Module = networkModule
