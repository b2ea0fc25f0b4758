/*
 * Float progress percentages that rise from 3 to 100; JvmName sets the Java facade class name.
 */
@file:JvmName("UpdateProgressKt")

package com.bridavia.ebtlibrary.model

const val PROGRESS_CONNECTING_PERCENTAGE = 3f
const val PROGRESS_UPDATE_PERCENTAGE = 5f
const val PROGRESS_REMAINING_UPDATE_PERCENTAGE = 75f
const val PROGRESS_VERIFY_PERCENTAGE = 80f
const val PROGRESS_SUCCESS_PERCENTAGE = 100f
