/*
 * Supplies a country picker list: each ISO country code becomes a Country with its localized name
 * and a flag emoji, sorted by name with US first; defaultCountry is a fixed US entry.
 */
package com.solbetix.loyaltymembership_module_android.common.util

import com.solbetix.loyaltymembership_module_android.model.signup.Country

import java.util.Locale

object CountryUtil {
    /**
     * A getter, so the whole list is rebuilt on every read.
     */
    val countries: List<Country> get() {
        val isoCountries = Locale.getISOCountries()
        return isoCountries.map { code ->
            val locale = Locale("", code)
            // Regional indicator symbols: offset each letter of the ISO code into the flag range
            val flag = code.map {
                // A maps to 0x1F1E6, B to 0x1F1E7 and so on; two such symbols render as one flag.
                Character.codePointAt(it.toString(), 0) - 0x41 + 0x1F1E6
            }.let { codePoints ->
                String(Character.toChars(codePoints[0])) + String(Character.toChars(codePoints[1]))
            }
            Country(
                code = code,
                name = locale.displayCountry,
                flag = flag
            )
        }.sortedBy { it.name }.let { countries ->
            val usIndex = countries.indexOfFirst { it.code == "US" }
            if (usIndex != -1) {
                listOf(countries[usIndex]) + countries.filter { it.code != "US" }
            } else {
                countries
            }
        }
    }

    val defaultCountry: Country get() {
        return Country(code = "US", name = "United States", flag = "\uD83C\uDDFA\uD83C\uDDF8")
    }
}
