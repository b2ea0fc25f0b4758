package com.bridavia.ebtframework.ui.ebt.update

// Show a Bluetooth connection error when the update has not been completed in 3 seconds
private const val SHOW_BLUETOOTH_CONNECTION_ERROR_AFTER_MILLISECONDS = 3000L

// Flight data index constants for parsing flight information
private const val FLIGHT_DATA_FIRST_INDEX = 0
/**
 * Flight data entry counts follow below: 1 means no via, 2 one via, 3 multiple vias.
 */
private const val FLIGHT_DATA_SECOND_INDEX = 1
private const val FLIGHT_DATA_THIRD_INDEX = 2
private const val FLIGHT_DATA_WITH_NO_VIA_COUNT = 1
private const val FLIGHT_DATA_WITH_ONE_VIA_COUNT = 2
private const val FLIGHT_DATA_WITH_MULTIPLE_VIA_COUNT = 3

// Index constants for the flight code, date and destination parts of the flight data
private const val INDEX_FLIGHT_CODE_START = 0
private const val INDEX_FLIGHT_CODE_END = 6
/**
 * The date starts exactly where the code ends, so the two parts are contiguous. Positions 9 to 12
 * lie between the date and the destination.
 */
private const val INDEX_FLIGHT_DATE_START = 6
private const val INDEX_FLIGHT_DATE_END = 9
private const val INDEX_FLIGHT_DESTINATION_START = 13
private const val INDEX_FLIGHT_DESTINATION_END = 16
