/*
 * A Clock backed by System.currentTimeMillis, the device wall-clock time.
 */
package com.ixleto.android.utils

val systemClock = Clock { System.currentTimeMillis() }
