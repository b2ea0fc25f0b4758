/*
 * Builds a Ktor HTTP client on the OkHttp engine for a given base URL, with fixed timeouts,
 * lenient JSON content negotiation and a default-request hook that places requests under that base
 * URL. Each call to provideHttpClient constructs a new client, so callers decide how long to keep
 * and share it.
 */
package com.solbetix.loyaltymembership_module_android.di.services

import interfaces.HttpClientProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.time.Duration

internal class DefaultHttpClientProvider : HttpClientProvider {

    override fun provideHttpClient(forBaseUrl: String): HttpClient {
        return HttpClient(OkHttp) {
            engine {
                config {
                    // Connecting may take 30 seconds; reads, writes and the whole call each get 60
                    // seconds.
                    connectTimeout(Duration.ofMillis(30000))
                    readTimeout(Duration.ofMillis(60000))
                    writeTimeout(Duration.ofMillis(60000))
                    callTimeout(Duration.ofMillis(60000))
                }
            }
            install(ContentNegotiation) {
                json(
                    Json {
                        // Unknown response fields are skipped rather than failing decoding, and
                        // lenient parsing accepts loosely formatted JSON.
                        ignoreUnknownKeys = true
                        isLenient = true
                    }
                )
            }
            defaultRequest {
                url {
                    // Read before takeFrom, because takeFrom overwrites the builder's path with
                    // the base URL's path.
                    val requestPath = encodedPath
                    takeFrom(forBaseUrl)
                    // Prefix the request's own path with the base URL's path
                    encodedPath += requestPath
                }
            }
        }
    }
}
