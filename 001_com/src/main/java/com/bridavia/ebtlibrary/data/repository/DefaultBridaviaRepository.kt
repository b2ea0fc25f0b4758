package com.bridavia.ebtlibrary.data.repository

/*
private constants
 */
private const val INITIAL_PROTOCOL_VERSION = 0
