/*
 * Supplies a network name, which may be null.
 */
package com.bridavia.ebtlibrary.data.provider.connectivity

interface ConnectivityProvider {
    fun getNetworkName(): String?
}
