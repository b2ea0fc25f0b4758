/*
 * Declares a marker annotation that has no parameters or members.
 */
package com.ixleto.android.checkin.views

annotation class MultiDevicePreview
