package com.bridavia.ebtframework.ui

import java.util.concurrent.TimeUnit

/**
 * One minute, i.e. 60,000 ms.
 */
private val SCAN_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(1)
