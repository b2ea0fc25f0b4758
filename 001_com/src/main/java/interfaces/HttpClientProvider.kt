/*
 * Returns a Ktor HttpClient for the given base URL.
 */
package interfaces

import io.ktor.client.HttpClient

interface HttpClientProvider {
    fun provideHttpClient(forBaseUrl:String): HttpClient
}
