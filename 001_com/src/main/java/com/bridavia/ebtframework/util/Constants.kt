/*
 * Holds framework-wide constants: two fixed URLs, an intent extra key, a fixed label payload
 * string and the timing figures for a progress bar. The timing group mixes compile-time constants
 * with mutable top-level variables that start at zero, so any code in the process that reads them
 * sees whatever was last assigned.
 */
package com.bridavia.ebtframework.util

const val TERMS_OF_SERVICE_URL = "https://reroute.company.example/ebt_framework_tos"
const val NFC_EXPLANATION_URL = "https://company.example/nfc-instructions/"

const val EXTRA_NFC_EXPLANATION_URL = "extra_nfc_explanation_url"

/**
 * Split over several literals that are joined at compile time into one constant, so keep the
 * pieces in order and add no whitespace between them.
 */
const val CLEAR_EBT_LABEL_DATA = "eyJhbGciOiJSUzUxMiIsIng1dCI6Ikkwd2pJM21DTVhJYllIc0pOQnRYOVl4THpxYyJ9" +
        ".eyJwbnIiOiJQTlJDT0QiLCJkZXN0aW5hdGlvbk5hbWUiOiIiLCJzZXF1ZW5jZU51bWJlciI6IjEi" +
        "LCJsaWNlbnNlUGxhdGVDb2RlIjoiMDk5ODIyMzM0NCIsImZsaWdodGRhdGUiOiIwMDEiLCJmbGln" +
        "aHRkYXRlWWVhciI6IjIwMjEiLCJpc3N1aW5nU3RhdGlvbiI6IkNMUiIsInBhc3Nlbmdlck5hbWVE" +
        "YXRhIjoiQkxBTksvWU9VUkJBR1RBRyIsImZsaWdodERhdGEiOiJaWjA5MDEwMDEwMDAwRUJUQyIs" +
        "ImFpcmxpbmVGcmVxdWVudEZseWVyTGV2ZWwiOiIwIiwibGF5b3V0RmllbGQwMSI6IiJ9" +
        ".DCEMYEi17CH43Om3t8rmfjwmc3z4tx-ZQbjeFWCHoQRutd49MFozq4aJL3gnYXoIOODRoGHDw8rm7wzsCeyRNtHt" +
        "1-im85exm7H3_KQi-tCybMjgAc4NLH4UUWjDU6XTZeYmiyCb4nyL1Wl54yFTsIOpiIaLrup07zwG-dOs" +
        "SrnJ9EUGsvnxGBvNpVrK8S3BuC7r_X3NnNkPfc4P6OZrTOETxJBXQrLruuZGnDcK8DXgFjThOQNRMzU1lxW4"+
        "E14UHGO0cFLyNxROPp3eYUkXYKylFrU-04pAURCa7G4U3niLdawikipqPuTMd03DcQCqN55aDJfQm9vi1Mnd" +
        "o9G7ow"

const val PROGRESS_BAR_AMOUNT_OF_COMMAND_AND_DELAY_INDICATORS = 7 //The amount of status updates in the progress bar
const val READ_TIME_IN_MS = 10L
const val WRITE_TIME_IN_MS = 15L
const val CONNECTING_TIME_IN_MS = 750L
const val INIT_TIME_IN_MS = 30L

/**
 * Computed at compile time as 30 + 750 = 780 ms.
 */
const val TIME_OF_INIT_AND_CONNECTING_IN_MS = INIT_TIME_IN_MS + CONNECTING_TIME_IN_MS
/**
 * These are mutable process-wide state, not constants, and each stays 0 until some code assigns
 * it.
 */
var delaysExceptFinalDelayInMs = 0L
var finalDelayInMs = 0L
var countOfReadCommands = 0L
var countOfWriteCommands = 0L
var timeForCommandsInMs = 0L

const val TIME_BEFORE_SHOWING_NFC_INSTRUCTIONS_IN_MS = 1000L

const val SHOW_STATE_INDICATORS = false
