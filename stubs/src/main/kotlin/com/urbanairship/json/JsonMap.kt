/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: a JSON object of
 * JsonValues, and jsonMapOf; toString is the JSON text.
 */
package com.urbanairship.json

import org.json.JSONObject

class JsonMap(map: Map<String, JsonValue>?) {

    private val map: Map<String, JsonValue> = LinkedHashMap(map ?: emptyMap())

    /** The value under the key, JsonValue.NULL when absent. */
    fun opt(key: String): JsonValue = map[key] ?: JsonValue.NULL

    override fun toString(): String =
        map.entries.joinToString(",", "{", "}") { JSONObject.quote(it.key) + ":" + it.value }
}

fun jsonMapOf(vararg fields: Pair<String, *>): JsonMap =
    JsonMap(fields.associate { it.first to JsonValue.wrap(it.second) })
