/*
 * Decodes a JWT's middle, payload segment from URL-safe Base64 and maps its JSON onto type T with
 * Gson.
 */
package com.bridavia.ebtlibrary.util

import android.util.Base64

import com.google.gson.Gson

import java.nio.charset.Charset

class JwtDecoder(val gson: Gson) {

    inline fun <reified T> decode(token: String): T {
        val body = token.split(".")[1]
        return gson.fromJson(String(Base64.decode(body, Base64.URL_SAFE), charset = Charset.defaultCharset()), T::class.java)
    }
}
