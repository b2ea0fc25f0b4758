/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: a JSON value. wrap
 * accepts null, strings, booleans, numbers, maps, collections, arrays and JsonValue/JsonMap, and turns
 * any other object into its string, as the SDK does; toString is the JSON text.
 */
package com.urbanairship.json

import org.json.JSONObject

class JsonValue private constructor(private val value: Any?) {

    /** The boolean, or null when the value is not a boolean. */
    val boolean: Boolean? get() = value as? Boolean

    override fun toString(): String = when (value) {
        null -> "null"
        is String -> JSONObject.quote(value)
        is List<*> -> value.joinToString(",", "[", "]")
        else -> value.toString()
    }

    companion object {
        @JvmField
        val NULL = JsonValue(null)

        @JvmStatic
        fun wrap(any: Any?): JsonValue = when (any) {
            null -> NULL
            is JsonValue -> any
            is JsonMap -> JsonValue(any)
            is String, is Boolean, is Int, is Long -> JsonValue(any)
            is Char -> JsonValue(any.toString())
            is Byte -> JsonValue(any.toInt())
            is Short -> JsonValue(any.toInt())
            is Float, is Double -> {
                val number = (any as Number).toDouble()
                require(!number.isNaN() && !number.isInfinite()) { "Invalid Double value: $number" }
                JsonValue(number)
            }
            is Number -> JsonValue(any.toDouble())
            is Map<*, *> -> JsonValue(JsonMap(any.entries.associate { it.key.toString() to wrap(it.value) }))
            is Collection<*> -> JsonValue(any.map { wrap(it) })
            is Array<*> -> JsonValue(any.map { wrap(it) })
            else -> JsonValue(any.toString())
        }
    }
}
