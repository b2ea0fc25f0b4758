/*
 * Converts LocalDate to and from ISO yyyy-MM-dd JSON strings for the Gson instance in
 * BookTripFormStorage. A null date becomes JSON null, and null or blank strings read back as null.
 */
package com.ixleto.android.booking.storage

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class LocalDateAdapter :
    JsonSerializer<LocalDate>,
    JsonDeserializer<LocalDate> {
    private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    override fun serialize(
        src: LocalDate?,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement = if (src == null) JsonNull.INSTANCE else JsonPrimitive(src.format(formatter))

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): LocalDate? {
        if (json.isJsonNull) return null
        // asString throws for objects or arrays; that exception is outside the try but still ends
        // in load's runCatching.
        val raw = json.asString ?: return null
        // An empty or whitespace-only string counts as no date and never reaches the parser.
        if (raw.isBlank()) return null
        return try {
            LocalDate.parse(raw, formatter)
        } catch (e: Exception) {
            // The raw text is kept in the message to show which stored value failed.
            throw JsonParseException("Unable to parse LocalDate: $raw", e)
        }
    }
}
