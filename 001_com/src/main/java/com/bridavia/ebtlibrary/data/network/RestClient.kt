/*
 * Builds one Retrofit instance over OkHttp with Gson conversion and takes its base URL from a
 * string resource. It hands out the two service proxies, each created lazily on first access and
 * reused afterwards. Request logging is added only when enableLogging is true.
 */
package com.bridavia.ebtlibrary.data.network

import android.content.Context

import com.bridavia.ebtframework.R
import com.google.gson.Gson

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class RestClient(context: Context, private val enableLogging: Boolean) {

    private val testEbtUrl = context.getString(R.string.bridavia_ebt_test_url)

    // Falls back to the default API host when no test URL is configured
    private val baseUrl =
        if (testEbtUrl.isEmpty()) "https://api.example/" else testEbtUrl

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so such a configured test
     * URL makes construction throw here.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(buildHttpClient())
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .build()

    val apiService: ApiService by lazy {
        retrofit.create(ApiService::class.java)
    }

    val ebtApiService: EbtApiService by lazy {
        retrofit.create(EbtApiService::class.java)
    }

    private fun buildHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        if (enableLogging) {
            // BODY level logs the headers and full bodies of each call. redactHeader masks the
            // Authorization header's value in that log.
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            loggingInterceptor.redactHeader("Authorization")
            builder.addInterceptor(loggingInterceptor)
        }
        return builder.build()
    }
}
