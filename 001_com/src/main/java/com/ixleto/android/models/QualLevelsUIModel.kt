/*
 * Holds qualification counts for display, and each count may be null.
 */
package com.ixleto.android.models

data class QualLevelsUIModel(
    val miles: Int?,
    val partnerMiles: Int?,
    val segments: Int?,
    val alaskaSegmentsRequired: Int?
)
