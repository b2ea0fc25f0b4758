/*
 * Builds one Retrofit instance over an OkHttp client and Gson converter, then lazily creates the
 * passenger and crew services from it, so both share one base URL and client.
 */
package com.bridavia.ebtframework.data.network

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RestClient(baseUrl: String, private val enableLogging: Boolean) {

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(buildHttpClient())
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .build()

    val dcsApiService: DcsApiService by lazy {
        retrofit.create(DcsApiService::class.java)
    }

    val dcsApiCrewService: DcsApiCrewService by lazy {
        retrofit.create(DcsApiCrewService::class.java)
    }

    private fun buildHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        if (enableLogging) {
            val loggingInterceptor = HttpLoggingInterceptor()
            // BODY level logs full request and response payloads, including bcbp and crew data
            // strings.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(loggingInterceptor)
        }

        return builder.build()
    }
}
