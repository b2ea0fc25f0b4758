package com.ixleto.android.booking.proxies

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
 * Moves the option to the front and drops any earlier entry with the same code, so each code
 * appears once. The list is then cut to CITY_LIST_MAX_SIZE, so a full list of 10 loses its last
 * entry.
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
 * A parent is kept when it or any descendant matches, with its children narrowed to the matching
 * ones. For example, "pae" keeps SA2 with only PAE under it.
 */
private fun CityOption.filterForQuery(query: String): CityOption? {
    val matchedChildren =
        children.mapNotNull { child ->
            child.filterForQuery(query)
        }
    return if (matches(query) || matchedChildren.isNotEmpty()) copy(children = matchedChildren) else null
}

fun mockCitySearchService(query: String, awardSearch: Boolean): List<CityOption> {
    // A blank query returns nothing instead of listing every city.
    if (query.isBlank()) return emptyList()
    val source = if (awardSearch) mockAwardCities else mockRevenueCities
    return source.mapNotNull { city -> city.filterForQuery(query.trim()) }
}
