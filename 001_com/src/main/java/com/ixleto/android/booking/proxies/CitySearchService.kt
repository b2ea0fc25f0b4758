/*
 * Looks up cities and a nearest airport through Volley requests wrapped as coroutine Results, and
 * keeps recent selections as JSON in shared preferences. Each lookup builds a request, queues it
 * on networkQueue, then parses the payload with the private JsonObject helpers into CityOption
 * trees, logging any failure. The top-level functions filter fixed in-memory lists into the same
 * tree shape, and recordRecent keeps a capped, deduplicated recent list for saveRecentSearches.
 */
package com.ixleto.android.booking.proxies

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import com.ixleto.android.booking.utilities.defaultSharedPreferences
import com.ixleto.android.core.network.VolleySingleton
import com.ixleto.android.core.network.requests.GsonRequest
import com.ixleto.android.core.reactive.WrapperUtils
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.utils.NetworkUtil
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CitySearchService(
    context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val networkQueue: NetworkQueue = NetworkQueue(VolleySingleton.getInstance(context))
) {
    private val appContext = context.applicationContext
    private val volleyServiceManager = VolleyServiceManager.getInstance(appContext)
    private val preferences: SharedPreferences = appContext.defaultSharedPreferences()
    private val gson = Gson()

    /**
     * A missing or blank value, a JSON null, or unparseable JSON each yield an empty list instead
     * of throwing.
     */
    fun loadRecentSearches(): List<CityOption> {
        val raw = preferences.getString("recent_city_searches", null)
        if (raw.isNullOrBlank()) {
            return emptyList()
        }
        return runCatching {
            gson.fromJson(raw, Array<CityOption>::class.java)?.toList().orEmpty()
        }.getOrDefault(emptyList())
    }

    fun saveRecentSearches(recent: List<CityOption>) {
        preferences.edit()
            .putString("recent_city_searches", gson.toJson(recent))
            .apply()
    }

    suspend fun searchCities(prefix: String, awardSearch: Boolean): Result<List<CityOption>> {
        // Whitespace-only input returns an empty success with no network call, and " se " is sent
        // as "se".
        val normalizedPrefix = prefix.trim()
        if (normalizedPrefix.isBlank()) {
            return Result.success(emptyList())
        }

        // Award searches ask for the partner set, and all others ask for codeshare.
        val apimType = if (awardSearch) "partner" else "codeshare"
        // Uri.encode keeps the prefix in one path segment, so "new york" becomes new%20york.
        val apimUrl = "${NetworkUtil.getApimBaseUrl(appContext)}/guestServices/citysearch/SearchCities/$apimType/${Uri.encode(normalizedPrefix)}"

        val payloadResult = WrapperUtils.wrapVolley<JsonElement>(dispatcher) { listener, errorListener ->
            val request = GsonRequest(
                Request.Method.GET,
                apimUrl,
                JsonElement::class.java,
                volleyServiceManager.getApimHeaders(),
                null,
                listener,
                errorListener
            )
            networkQueue.addToRequestQueue(request)
        }

        // mapCatching turns parse errors into failures, and recoverCatching swaps a 400 "no cities
        // found" reply for CitySearchNoResultsException while rethrowing anything else. The result
        // stays a failure either way, and callers can tell no-results apart by its type.
        return payloadResult
            .mapCatching { parseCitySearchResponse(it) }
            .recoverCatching { error ->
                if (isNoCitiesFoundError(error)) {
                    throw CitySearchNoResultsException()
                }
                throw error
            }
            .onFailure { error ->
                Log.w("CitySearchService", "City search failed for prefix=$normalizedPrefix", error)
            }
    }

    /**
     * Resolves the nearest destination through the geo lookup API.
     */
    suspend fun resolveNearestAirport(): Result<CityOption?> {
        // The body comes back as a raw string and is parsed here, so malformed JSON yields a null
        // city.
        val payloadResult = WrapperUtils.wrapVolley(dispatcher) { listener, errorListener ->
            val request = object : StringRequest(Request.Method.GET, "https://www.airline.example/geo/api/lookup/resolve", listener, errorListener) {
                override fun getHeaders(): MutableMap<String, String> {
                    // A new HashMap copies the API headers so that Accept is added for this
                    // request.
                    val headers = HashMap(volleyServiceManager.apimHeaders)
                    headers["Accept"] = "application/json"
                    return headers
                }
            }
            // Caching is off, and the retry policy gives a single attempt with a 60-second timeout
            // and zero retries.
            request.setShouldCache(false)
            request.retryPolicy = DefaultRetryPolicy(
                60000,
                0,
                1.0f
            )
            networkQueue.addToRequestQueue(request)
        }

        // A missing or unpublished destination is a success holding null, and only thrown errors
        // are logged.
        return payloadResult
            .mapCatching { rawJson -> parseNearestAirportFromJson(rawJson) }
            .onFailure { error ->
                Log.w("CitySearchService", "Nearest airport lookup failed", error)
            }
    }

    private fun parseCitySearchResponse(response: JsonElement): List<CityOption> {
        // Anything other than a top-level JSON array is read as an empty array, which gives an
        // empty list.
        val root = when {
            response.isJsonArray -> response.asJsonArray
            else -> JsonArray()
        }

        return root.mapNotNull(::parseCityOption)
    }

    private fun isNoCitiesFoundError(error: Throwable): Boolean {
        // Only a VolleyError with a 400 response whose UTF-8 body contains the message, in any
        // letter case, counts as no results.
        val volley = error as? VolleyError ?: return false
        val response = volley.networkResponse ?: return false
        if (response.statusCode != 400) {
            return false
        }
        val bodyText = response.data?.toString(Charsets.UTF_8) ?: return false
        return bodyText.contains("No cities found for the given search criteria.", ignoreCase = true)
    }

    private fun parseCityOption(element: JsonElement): CityOption? {
        if (!element.isJsonObject) {
            return null
        }
        val obj = element.asJsonObject
        val name = obj.firstString("N") ?: return null
        // When C is blank or missing, the name also serves as the code.
        val code = obj.firstString("C") ?: name
        // Child options come from the "S" array
        val children = obj.firstArray("S")?.mapNotNull(::parseCityOption).orEmpty()

        // Parsing recurses through S, so nested groups of any depth become trees, and a child
        // without N is dropped.
        return CityOption(
            name = name,
            code = code,
            children = children
        )
    }

    /**
     * Keys are tried in order and the first non-blank string wins, so ("Name", "name") prefers the
     * PascalCase key.
     */
    private fun JsonObject.firstString(vararg keys: String): String? {
        for (key in keys) {
            val value = get(key)
            if (value != null && !value.isJsonNull) {
                val stringValue = value.asString
                if (stringValue.isNotBlank()) {
                    return stringValue
                }
            }
        }
        return null
    }

    private fun JsonObject.firstObject(vararg keys: String): JsonObject? {
        for (key in keys) {
            val value = get(key)
            if (value != null && value.isJsonObject) {
                return value.asJsonObject
            }
        }
        return null
    }

    /**
     * Takes JSON booleans or true/false strings in any case. Numbers and objects move on to the
     * next key, but any other string ends the search with null.
     */
    private fun JsonObject.firstBoolean(vararg keys: String): Boolean? {
        for (key in keys) {
            val value = get(key)
            if (value == null || value.isJsonNull) {
                continue
            }
            if (value.isJsonPrimitive && value.asJsonPrimitive.isBoolean) {
                return value.asBoolean
            }
            if (value.isJsonPrimitive && value.asJsonPrimitive.isString) {
                return getBoolFromJsonPrimitiveString(value.asJsonPrimitive)
            }
        }
        return null
    }

    private fun getBoolFromJsonPrimitiveString(value: JsonElement): Boolean? {
        val raw = value.asString
        return when {
            raw.equals("true", ignoreCase = true) -> true
            raw.equals("false", ignoreCase = true) -> false
            else -> null
        }
    }

    private fun JsonObject.firstArray(vararg keys: String): JsonArray? {
        for (key in keys) {
            val value = get(key)
            if (value != null && value.isJsonArray) {
                return value.asJsonArray
            }
        }
        return null
    }

    private fun parseNearestAirportFromJson(payload: String): CityOption? {
        val root = runCatching { JsonParser.parseString(payload) }.getOrNull() ?: return null
        if (!root.isJsonObject) return null

        val rootObject = root.asJsonObject
        // Each level tries the PascalCase key and then the camelCase one, and any missing level
        // gives null.
        val resolvedCity = rootObject.firstObject("ResolvedCity", "resolvedCity") ?: return null
        val nearestAlaskaDestination = resolvedCity.firstObject("NearestAlaskaDestination", "nearestAlaskaDestination") ?: return null
        var name = nearestAlaskaDestination.firstString("Name", "name") ?: return null
        var code = nearestAlaskaDestination.firstString("Code", "code") ?: return null

        // Skip destinations explicitly marked as not published
        if (nearestAlaskaDestination.firstBoolean("ASPublished", "asPublished") == false) {
            // Only an explicit false skips the destination; a missing or unreadable flag comes
            // back null and the destination is kept.
            return null
        }

        // BFI is mapped to SEA
        if (code.equals("BFI", ignoreCase = true)) {
            // The name changes along with the code so that the label built below describes the
            // substituted airport.
            code = "SEA"
            name = "Seattle, WA (SEA-Seattle/Tacoma Intl.)"
        }

        return CityOption(
            name = formatNearbyLabel(name, code),
            code = code
        )
    }

    /**
     * Appends the code in parentheses unless the trimmed name already holds it. For example,
     * ("Kahului, HI (OGG)", "OGG") stays as it is, while ("Anchorage, AK", "ANC") becomes
     * "Anchorage, AK (ANC)".
     */
    private fun formatNearbyLabel(name: String, code: String): String {
        val safeName = name.trim()
        val safeCode = code.trim()
        if (safeName.contains("($safeCode)")) {
            return safeName
        }
        return "$safeName ($safeCode)"
    }

}

private val mockAwardCities: List<CityOption> =
    listOf(
        CityOption(
            name = "Seattle Area (All Airports)",
            code = "SA2",
            children =
                listOf(
                    CityOption(name = "Seattle, WA (SEA-Seattle/Tacoma Intl.)", code = "SEA"),
                    CityOption(name = "Seattle, WA (PAE-Seattle/Everett)", code = "PAE"),
                ),
        ),
        CityOption(name = "Seattle, Boeing Field (BFI-Seattle Boeing Field)", code = "BFI"),
        CityOption(name = "Honolulu, HI (HNL-Honolulu Intl.)", code = "HNL"),
        CityOption(name = "Hiroshima, Japan (HIJ-Hiroshima Intl.)", code = "HIJ"),
        CityOption(name = "Hong Kong, Hong Kong (HKG-Hong Kong Intl.)", code = "HKG"),
        CityOption(name = "Honiara, Solomon Islands (HIR-Honiara)", code = "HIR"),
        CityOption(name = "Kahului, HI (OGG)", code = "OGG"),
        CityOption(name = "Kauai, HI (LIH)", code = "LIH"),
        CityOption(name = "Tokyo-Narita, Japan (NRT)", code = "NRT"),
        CityOption(name = "Los Angeles, CA (LAX)", code = "LAX"),
    )

private val mockRevenueCities: List<CityOption> =
    mockAwardCities + listOf(
        CityOption(name = "Anchorage, AK (ANC)", code = "ANC"),
        CityOption(name = "Portland, OR (PDX)", code = "PDX"),
    )

private const val CITY_LIST_MAX_SIZE = 10

/**
 * Removes every entry with the same code, puts a childless copy first, then trims from the end to
 * CITY_LIST_MAX_SIZE. Recording B into [A, B, C] gives [B, A, C], and recording a new city into a
 * full list of ten drops the last entry.
 */
internal fun MutableList<CityOption>.recordRecent(option: CityOption) {
    val recent = option.withoutChildren()
    removeAll { it.code == recent.code }
    add(0, recent)
    while (size > CITY_LIST_MAX_SIZE) removeAt(lastIndex)
}

private fun CityOption.matches(query: String): Boolean {
    val needle = query.lowercase()
    return name.lowercase().contains(needle) || code.lowercase().contains(needle)
}

/**
 * A node survives if its name or code contains the query, ignoring case, or if any child survives,
 * and it keeps only the surviving children. For example, "pae" keeps the Seattle Area group with
 * just its PAE child, while a parent matched by name alone loses all its children.
 */
private fun CityOption.filterForQuery(query: String): CityOption? {
    val matchedChildren =
        children.mapNotNull { child ->
            child.filterForQuery(query)
        }
    return if (matches(query) || matchedChildren.isNotEmpty()) copy(children = matchedChildren) else null
}

fun mockCitySearchService(query: String, awardSearch: Boolean): List<CityOption> {
    // The blank check uses the raw query, while filtering uses the trimmed one.
    if (query.isBlank()) return emptyList()
    val source = if (awardSearch) mockAwardCities else mockRevenueCities
    return source.mapNotNull { city -> city.filterForQuery(query.trim()) }
}
