package com.bridavia.ebtframework.util.ext

import com.bridavia.ebtframework.ui.ebt.DeviceType
import com.bridavia.ebtframework.ui.ebt.DeviceType.BRIDAVIA
import com.bridavia.ebtframework.ui.ebt.DeviceType.BRIDAVIA_FLEX
import com.bridavia.ebtframework.ui.ebt.DeviceType.RIMOWA
import com.bridavia.ebtlibrary.model.DeviceInfo

private const val BRIDAVIA_FIX_NAME = "Fix"
private const val BRIDAVIA_FLEX_NAME = "Flex"

fun DeviceInfo.getDeviceType(): DeviceType {
    // Only the text before the first "-" is compared, so "RIMOWA-2" matches RIMOWA. Any unknown
    // prefix falls back to BRIDAVIA.
    return when (this.deviceType.split("-").first()) {
        "RIMOWA" -> RIMOWA
        // Check name so we know the difference between Fix and Flex devices
        "BRIDAVIA" -> {
            // Any display name other than "Flex" yields the Fix type.
            when (this.displayName) {
                BRIDAVIA_FIX_NAME -> BRIDAVIA
                BRIDAVIA_FLEX_NAME -> BRIDAVIA_FLEX
                else -> {
                    // Default to Fix
                    BRIDAVIA
                }
            }
        }
        else -> BRIDAVIA
    }
}
