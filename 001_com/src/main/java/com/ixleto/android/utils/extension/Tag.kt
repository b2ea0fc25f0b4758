package com.ixleto.android.utils.extension

/**
 * Log tag of the receiver: its simple class name, for example "FlightFragment".
 */
val Any.TAG: String
    get() = javaClass.simpleName

/**
 * Function form of [TAG], for callers that write getTAG().
 */
@JvmName("tagOf")
fun Any.getTAG(): String = TAG
