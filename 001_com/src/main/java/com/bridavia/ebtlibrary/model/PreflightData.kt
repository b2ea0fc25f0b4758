/*
 * Holds a nullable Protocol, so callers must handle its absence.
 */
package com.bridavia.ebtlibrary.model

data class PreflightData(val protocol: Protocol?)
