/*
 * Filters home-screen carousel offers by parsing the query string of each item's action URL.
 * Signed-out users lose every item with a parameter name containing "showIf". Signed-in users keep
 * those items and instead lose ungated items whose campaign value also appears on an item whose
 * URL mentions "showIf". A URL that cannot be parsed is logged and its item kept.
 */
package com.ixleto.android.utils.homescreen

import android.util.Log
import com.ixleto.android.models.newhomepage.CarouselOfferItem
import com.ixleto.android.utils.extension.TAG
import java.net.MalformedURLException
import java.net.URL

object CarouselOfferUtil {

    fun filterCarouselOfferItems(
        items: List<CarouselOfferItem>,
        isUserSignedIn: Boolean
    ): List<CarouselOfferItem> {
        return if (isUserSignedIn) {
            filterItemsForSignedInUser(items)
        } else {
            filterItemsForSignedOutUser(items)
        }
    }

    private fun filterItemsForSignedInUser(items: List<CarouselOfferItem>): List<CarouselOfferItem> {
        // Campaign values are gathered once from the whole list before any item is tested against
        // them.
        val campaignValues = getCampaignValues(items)
        return items.filter {
            !shouldFilterItemForSignedInUser(it, campaignValues)
        }
    }

    private fun filterItemsForSignedOutUser(items: List<CarouselOfferItem>): List<CarouselOfferItem> {
        return items.filter {
            !shouldFilterItemForSignedOutUser(it)
        }
    }

    // Extract the campaign values from items containing "showIf" in the URL
    private fun getCampaignValues(items: List<CarouselOfferItem?>): List<String> {
        val campaignValues = mutableListOf<String>()

        // This is a case-insensitive substring test on the whole href, so "showif" anywhere in it
        // qualifies, not only as a parameter name.
        items.filter { it?.actionUrl?.href?.contains("showIf", ignoreCase = true) == true }
            .forEach {
                val campaignValue = try {
                    // Example: query "showIf=1&campaign=spring" splits into pairs, and the
                    // "campaign" pair gives "spring"; a "campaign" entry with no "=" yields null
                    // through getOrNull(1).
                    URL(it?.actionUrl?.href).query?.takeIf { it.isNotEmpty() }
                        ?.split("&")
                        ?.map { it.split("=") }
                        ?.find { it[0] == "campaign" }
                        ?.getOrNull(1)
                } catch (e: MalformedURLException) {
                    Log.e(TAG, "Error parsing URL: ${it?.actionUrl?.href}")
                    null
                }
                campaignValue?.let { campaignValues.add(it) }
            }

        return campaignValues
    }

    // Determines if the item should be filtered for signed-in users
    private fun shouldFilterItemForSignedInUser(
        item: CarouselOfferItem?,
        campaignValues: List<String>
    ): Boolean {
        // An empty or null href short-circuits to false, so items without a URL are always kept.
        return (!item?.actionUrl?.href.isNullOrEmpty() && try {
            val params = URL(item?.actionUrl?.href).query
                ?.takeIf { it.isNotEmpty() }
                ?.split("&")
                ?.map { it.split("=") }
            val hasShowIf = params?.any { it[0] == "showIf" } ?: false
            val campaign = params?.find { it[0] == "campaign" }?.getOrNull(1)
            // A gated item is kept even when its own campaign is in campaignValues; only items
            // lacking a "showIf" parameter are removed.
            !hasShowIf && campaign != null && campaignValues.contains(campaign)
        } catch (e: MalformedURLException) {
            Log.e(TAG, "Error parsing URL: ${item?.actionUrl?.href}")
            false
        }) == true
    }

    // Determines if the item should be filtered for signed-out users
    private fun shouldFilterItemForSignedOutUser(item: CarouselOfferItem?): Boolean {
        return (!item?.actionUrl?.href.isNullOrEmpty() && try {
            val params = URL(item?.actionUrl?.href).query
                ?.takeIf { it.isNotEmpty() }
                ?.split("&")
                ?.map { it.split("=") }
            // This matches names by substring, unlike the exact "showIf" name test for signed-in
            // users, so a parameter named "showIfMember" also hides the item.
            params?.any { it[0].contains("showIf") } ?: false
        } catch (e: MalformedURLException) {
            Log.e(TAG, "Error parsing URL: ${item?.actionUrl?.href}")
            false
        }) == true
    }
}
