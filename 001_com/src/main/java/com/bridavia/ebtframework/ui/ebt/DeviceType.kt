/*
 * Lists three EBT device kinds; the values carry no data or behavior of their own.
 */
package com.bridavia.ebtframework.ui.ebt

enum class DeviceType {
    RIMOWA, BRIDAVIA, BRIDAVIA_FLEX;
}
