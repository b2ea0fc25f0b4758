package com.bridavia.ebtframework.ui.start

/**
 * The value is in milliseconds. Zero means no wait.
 */
private const val TIME_BEFORE_SKIPPING_LOGIN_IN_MS = 0L
