/*
 * Pairs an address string with whether it is flagged as EBT.
 */
package com.bridavia.ebtframework.model

class DiscoveredAddress(val address: String, val isEbt: Boolean)
