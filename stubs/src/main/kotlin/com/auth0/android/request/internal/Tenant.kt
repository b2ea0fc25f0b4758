/*
 * Stand-in for the Auth0 Android SDK 3.x, which no registry serves: the HTTP calls to the tenant
 * (JSON posts to the token endpoint, GETs of the browser endpoints without following redirects, the
 * browser's page loads and form posts) and the ID token check (RS256 signature against the tenant's /.well-known/jwks.json, issuer, audience,
 * expiry, nonce).
 */
package com.auth0.android.request.internal

import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.result.Credentials
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.RSAPublicKeySpec
import java.util.Base64
import java.util.Date

internal object Tenant {

    private const val LEEWAY_SECONDS = 60

    /** POSTs the fields as JSON; the JSON answer, or AuthenticationException for an error answer. */
    fun post(account: Auth0, path: String, fields: Map<String, String?>): JSONObject {
        val body = JSONObject()
        fields.forEach { (key, value) -> if (value != null) body.put(key, value) }
        return call(account, path) { connection ->
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
        }
    }

    /** GETs a browser endpoint without following redirects: the status and the Location header. */
    fun browse(account: Auth0, path: String, query: Map<String, String?>): Pair<Int, String?> {
        val connection = open(account, path + "?" + formEncode(query))
        try {
            connection.instanceFollowRedirects = false
            return connection.responseCode to connection.getHeaderField("Location")
        } catch (e: IOException) {
            throw networkError(e)
        } finally {
            connection.disconnect()
        }
    }

    /** A page the browser loads: the status, the Location header and the body. */
    class Page(val status: Int, val location: String?, val body: String)

    /** GETs a page, or POSTs the form fields to it, without following redirects. */
    fun page(url: String, form: Map<String, String?>? = null): Page {
        val connection = try {
            URL(url).openConnection() as HttpURLConnection
        } catch (e: IOException) {
            throw networkError(e)
        }
        try {
            connection.instanceFollowRedirects = false
            if (form != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(formEncode(form).toByteArray(Charsets.UTF_8)) }
            }
            val status = connection.responseCode
            val body = (if (status >= 400) connection.errorStream else connection.inputStream)?.let { read(it) } ?: ""
            return Page(status, connection.getHeaderField("Location"), body)
        } catch (e: IOException) {
            throw networkError(e)
        } finally {
            connection.disconnect()
        }
    }

    fun credentials(answer: JSONObject): Credentials = Credentials(
        idToken = answer.optString("id_token"),
        accessToken = answer.optString("access_token"),
        type = answer.optString("token_type"),
        refreshToken = answer.optString("refresh_token").takeIf { it.isNotEmpty() },
        expiresAt = Date(System.currentTimeMillis() + answer.optLong("expires_in") * 1000),
        scope = answer.optString("scope").takeIf { it.isNotEmpty() },
    )

    /** Checks an ID token the way the SDK does; AuthenticationException when it does not hold. */
    fun verifyIdToken(account: Auth0, idToken: String, nonce: String?) {
        val parts = idToken.split('.')
        if (parts.size != 3) invalid("ID token could not be decoded")
        val header = decode(parts[0])
        val claims = decode(parts[1])
        val algorithm = header.optString("alg")
        if (algorithm != "RS256") invalid("Signature algorithm of \"$algorithm\" is not supported. Expected the ID token to be signed with RS256.")
        val key = call(account, "/.well-known/jwks.json") { it.requestMethod = "GET" }
            .optJSONArray("keys")
            ?.let { keys -> (0 until keys.length()).map { keys.getJSONObject(it) } }
            ?.firstOrNull { it.optString("kid") == header.optString("kid") }
            ?: invalid("Could not find a public key for kid \"${header.optString("kid")}\"")
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(
            RSAPublicKeySpec(BigInteger(1, base64Url(key.getString("n"))), BigInteger(1, base64Url(key.getString("e")))),
        )
        val signature = Signature.getInstance("SHA256withRSA")
        signature.initVerify(publicKey)
        signature.update("${parts[0]}.${parts[1]}".toByteArray(Charsets.US_ASCII))
        if (!signature.verify(base64Url(parts[2]))) invalid("Invalid ID token signature.")

        if (claims.optString("iss") != account.issuer) {
            invalid("Issuer (iss) claim mismatch in the ID token, expected \"${account.issuer}\", found \"${claims.optString("iss")}\"")
        }
        if (claims.optString("sub").isEmpty()) invalid("Subject (sub) claim must be a string present in the ID token")
        val audience = claims.optJSONArray("aud")?.let { array -> (0 until array.length()).map { array.getString(it) } }
            ?: listOfNotNull(claims.optString("aud").takeIf { it.isNotEmpty() })
        if (account.clientId !in audience) {
            invalid("Audience (aud) claim mismatch in the ID token; expected \"${account.clientId}\" but was not one of \"$audience\"")
        }
        // Unlike the Auth0 SDK's ID token check, this stub does not require an issued-at (iat)
        // claim. It also does not require an authorized-party (azp) claim equal to the client id
        // when aud lists several audiences.
        val now = System.currentTimeMillis() / 1000
        if (!claims.has("exp") || claims.getLong("exp") + LEEWAY_SECONDS < now) {
            invalid("Expiration Time (exp) claim error in the ID token")
        }
        if (nonce != null && claims.optString("nonce") != nonce) {
            invalid("Nonce (nonce) claim mismatch in the ID token; expected \"$nonce\", found \"${claims.optString("nonce")}\"")
        }
    }

    fun formEncode(fields: Map<String, String?>): String = fields.entries
        .filter { it.value != null }
        .joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }

    private fun call(account: Auth0, path: String, prepare: (HttpURLConnection) -> Unit): JSONObject {
        val connection = open(account, path)
        try {
            connection.setRequestProperty("Accept", "application/json")
            prepare(connection)
            val status = connection.responseCode
            val text = (if (status >= 400) connection.errorStream else connection.inputStream)?.let { read(it) } ?: ""
            val answer = try {
                if (text.isBlank()) JSONObject() else JSONObject(text)
            } catch (e: JSONException) {
                throw AuthenticationException("a0.sdk.internal_error.plain", text, e)
            }
            if (status in 200..299) return answer
            throw AuthenticationException(
                answer.optString("error", answer.optString("code", "a0.sdk.internal_error.unknown")),
                answer.optString("error_description", answer.optString("description", "HTTP $status")),
            )
        } catch (e: IOException) {
            throw networkError(e)
        } finally {
            connection.disconnect()
        }
    }

    private fun open(account: Auth0, path: String): HttpURLConnection = try {
        URL(account.baseUrl + path).openConnection() as HttpURLConnection
    } catch (e: IOException) {
        throw networkError(e)
    }

    private fun networkError(e: IOException) =
        AuthenticationException(AuthenticationException.NETWORK_ERROR, "Failed to execute the network request", e)

    private fun invalid(message: String): Nothing =
        throw AuthenticationException("a0.sdk.internal_error.id_token_validation", message)

    private fun decode(part: String): JSONObject = try {
        JSONObject(String(base64Url(part), Charsets.UTF_8))
    } catch (e: Exception) {
        invalid("ID token could not be decoded")
    }

    private fun base64Url(text: String): ByteArray = Base64.getUrlDecoder().decode(text)

    private fun read(stream: InputStream): String = stream.use { String(it.readBytes(), Charsets.UTF_8) }
}
