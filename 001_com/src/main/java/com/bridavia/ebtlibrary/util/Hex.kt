/*
 * Turns bytes into uppercase hex, two digits per byte, and parses hex pairs back, so "1A" becomes
 * 26.
 */
package com.bridavia.ebtlibrary.util

object Hex {
    private const val MAX_HEX = 0xff

    fun toString(byteArray: ByteArray): String =
        byteArray.joinToString("") {
            "%02X".format(it.toInt() and MAX_HEX)
        }

    fun getBytes(s: String): ByteArray =
        s.chunked(2) {
            ((Character.digit(it[0], 16) shl 4) + Character.digit(it[1], 16)).toByte()
        }.toByteArray()
}
