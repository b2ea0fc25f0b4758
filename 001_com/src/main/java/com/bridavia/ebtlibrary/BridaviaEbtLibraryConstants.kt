@file:JvmName("BridaviaEbtLibraryKt")

package com.bridavia.ebtlibrary

/**
 * Default email used when clearing an EBT
 */
private const val CLEAR_EBT_DEFAULT_EMAIL = "confirmation@mail.example"
