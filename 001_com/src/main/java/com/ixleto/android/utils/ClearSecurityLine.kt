package com.ixleto.android.utils

/**
 * Utils class for constants related to Clear Security Lines.
 * */
object ClearSecurityLine {
    /**
     * Path starting with a slash; every {placeholder} must be replaced before use.
     */
    const val SEA_SERVICE_URL_PARAM =
        "/flight" +
            "?date={scheduleTime}" +
            "&dest={destinationCode}" +
            "&airline={airlineCode}" +
            "&flight={flightNumber}"
}
