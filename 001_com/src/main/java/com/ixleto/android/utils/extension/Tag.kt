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

/**
 * Call form with the object passed in: getTAG(this).
 */
@JvmName("tagOfObject")
fun getTAG(receiver: Any): String = receiver.TAG
