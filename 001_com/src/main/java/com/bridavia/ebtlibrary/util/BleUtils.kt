/*
 * Extracts a 128-bit service UUID from a raw BLE advertising record. parseRecord splits the record
 * into AD structures keyed by type, with each structure's data as reversed hex. getServiceUuid
 * prefers the complete UUID list over the incomplete one, and createUuidString inserts dashes so
 * that UUID.fromString can parse the result.
 */
package com.bridavia.ebtlibrary.util

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.UUID

object BleUtils {

    private const val BLE_128BitUUIDCom : Int = 0x07
    private const val BLE_128BitUUIDInc : Int = 0x06

    fun getServiceUuid(record: ByteArray) : UUID? {
        // AD types:
        // 0x06 = Incomplete List of 128-bit Service Class UUIDs
        // 0x07 = Complete List of 128-bit Service Class UUIDs
        val scanRecord = parseRecord(record)
        var uuid = ""
        // If both lists are present, only the complete one is read; an empty result, or a string
        // that UUID.fromString rejects, yields null.
        if (scanRecord.containsKey(BLE_128BitUUIDCom)) {
            uuid = scanRecord[BLE_128BitUUIDCom]?.let { createUuidString(it) } ?: ""
        } else if (scanRecord.containsKey(BLE_128BitUUIDInc)) {
            uuid = scanRecord[BLE_128BitUUIDInc]?.let { createUuidString(it) } ?: ""
        }

        if (uuid == "") return null

        return try {
            UUID.fromString(uuid)
        } catch (e : Exception)  {
            null
        }

    }

    private fun parseRecord(scanRecord: ByteArray): Map<Int, String> {
        val scanRecordAsByteBuffer = ByteBuffer.wrap(scanRecord)
        scanRecordAsByteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        val adRecordStructures = HashMap<Int, String>()
        var pos = 0
        while (pos < scanRecord.size) {
            // Each structure begins with a length byte that counts the type byte plus the data, so
            // 0x11 followed by 0x07 means 16 data bytes follow; a zero length or a zero type ends
            // parsing.
            val len = scanRecord[pos++].toInt()
            if (len == 0) break
            val type = scanRecord[pos].toInt()
            if (type == 0) break
            // Map gets the AD type as key and the data as hex, last byte first
            val data = Arrays.copyOfRange(scanRecord, pos + 1, pos + len)
            if (data.isNotEmpty()) {
                val hex = StringBuilder(data.size * 2)
                for (i in data.indices.reversed()) {
                    hex.append("%02X".format(data[i]))
                }
                // A repeated AD type overwrites the earlier entry.
                adRecordStructures[type] = hex.toString()
            }
            pos += len
        }
        return adRecordStructures
    }

    private fun createUuidString(uuidString: String) : String {

        // Splits 32 hex digits into groups of 8-4-4-4-12.
        var uuid = uuidString.substring(0,8)
        uuid += "-"
        uuid += uuidString.substring(8,12)
        uuid += "-"
        uuid += uuidString.substring(12,16)
        uuid += "-"
        uuid += uuidString.substring(16,20)
        uuid += "-"
        uuid += uuidString.substring(20)

        return uuid
    }
}
