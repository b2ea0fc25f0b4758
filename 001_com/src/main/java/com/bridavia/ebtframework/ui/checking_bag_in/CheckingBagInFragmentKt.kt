/*
 * Holds the 500 ms pause the check-in screen waits before navigating after success.
 */
@file:JvmName("CheckingBagInFragmentKt")

package com.bridavia.ebtframework.ui.checking_bag_in

import java.util.concurrent.TimeUnit

internal val SHOW_BAGGAGE_CHECK_IN_SUCCESS_DELAY_MILLIS: Long = TimeUnit.MILLISECONDS.toMillis(500L)
