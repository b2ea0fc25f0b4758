package com.bridavia.ebtframework

import com.bridavia.ebtframework.model.EligibleResponse

/**
 * Interface for determining which ebt passes are eligible for check in.
 *
 * This interface provides a way for you to filter  the ebt passes that
 * are available for check in. E.g. if you need the user to enter their
 * pin to get their boarding pass, don't filter it as eligible.
 *
 * Only include ebt passes that already have their barcode.
 */
fun interface EligibleCallback {

    /**
     * Provide the list of ebt passes to check in.
     *
     * When this callback is called, the ebt pass in the array
     * should be filtered so that it only includes ebt passes
     * that are eligible for check in (E.g. their barcode already exists or can be
     * retrieved without interrupting the user.)
     *
     * @return A list of [EligibleResponse] ebt passes that should be checked in.
     */
    fun eligible(): List<EligibleResponse>
}
