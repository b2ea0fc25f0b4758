/*
 * Declares a string prefix constant shared within the framework package.
 */
package com.bridavia.ebtframework

const val PREFIX_BCBP = "bcbp_"
