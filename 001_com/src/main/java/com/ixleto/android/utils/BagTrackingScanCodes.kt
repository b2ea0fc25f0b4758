/*
 * Lists the scan codes that mark a bag as having reached baggage claim, for checking whether a
 * scan's code is in the list.
 */
package com.ixleto.android.utils

/**
 * Entries are exact strings, and spacing varies: "BC30" and "BC 30" are both listed. An
 * exact-match lookup therefore finds a code only in the spelling given here, so any new spelling
 * from a scan needs its own entry.
 */
object BagTrackingScanCodes {
    /**
     * Define the bag tracking scan codes that specify a bag is in the baggage/bag-carousel.
     * */
    val BAGGAGE_CLAIM_CODES = listOf(
        "BC",
        "BC 1",
        "BC 2",
        "BC 3",
        "BC 4",
        "BC 5",
        "BC 6",
        "BC 7",
        "BC 8",
        "BC 9",
        "BC 10",
        "BC 11",
        "BC 12",
        "BC 13",
        "BC 14",
        "BC 15",
        "BC 16",
        "BC30",
        "BC31",
        "BC32",
        "BC33",
        "IB 1",
        "IB2",
        "IB3",
        "BC 17",
        "BC 18",
        "BC 19",
        "BC 20",
        "BC 21",
        "BC 22",
        "BC 23",
        "BC 24",
        "BC 25",
        "BC 26",
        "BC 27",
        "BC 28",
        "BC 29",
        "BC 30",
        "BC 31",
        "BC 32",
        "BC 33",
        "BC 34",
        "BC 35",
        "BC 36",
        "BC 37",
        "BC 38",
        "BC 39",
        "BC 40",
        "BC 41",
        "BC 42",
        "BC E2",
        "BC A1",
        "BC A2",
        "BC E14",
        "BC B1",
        "1B1A",
        "1B1B",
        "VX BC 14",
        "ODDSIZE 14"
    )
}
