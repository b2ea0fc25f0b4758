/*
 * Reads the bundled countrieslist raw resource as text and maps each element of its top-level JSON
 * array to a Country, keeping file order.
 */
package com.ixleto.android.utils.parser

import android.content.Context
import com.ixleto.android.models.Country
import com.google.gson.Gson
import com.google.gson.JsonParser

object CountryListParser {

    fun getCountryList(context: Context): List<Country> {
        val inputStream = context.resources
            .openRawResource(com.ixleto.android.R.raw.countrieslist)
        val bytes = inputStream.readBytes()
        inputStream.close()
        val json = String(bytes)

        // This throws if the top-level value is not an array, and an empty array yields an empty
        // list.
        val our = JsonParser.parseString(json).asJsonArray
        val countries = mutableListOf<Country>()
        for (country in our) {
            countries.add(Gson().fromJson(country.toString(), Country::class.java))
        }

        return countries
    }

}
