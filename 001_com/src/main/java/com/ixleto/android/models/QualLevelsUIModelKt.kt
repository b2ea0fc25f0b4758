/*
 * Copies the four qualification counts one by one into QualLevelsUIModel. One overload takes
 * models.profile.QualLevels and the other takes the QualLevels type from this package.
 */
@file:JvmName("QualLevelsUIModelKt")

package com.ixleto.android.models

fun models.profile.QualLevels.toUIModel(): QualLevelsUIModel {
    return QualLevelsUIModel(
        miles = miles,
        partnerMiles = partnerMiles,
        segments = segments,
        alaskaSegmentsRequired = alaskaSegmentsRequired
    )
}

/**
 * QualLevels has no prefix here, so it is this package's type. That lets this overload sit beside
 * the models.profile one without clashing.
 */
fun QualLevels.toUIModel(): QualLevelsUIModel {
    return QualLevelsUIModel(
        miles = miles,
        partnerMiles = partnerMiles,
        segments = segments,
        alaskaSegmentsRequired = alaskaSegmentsRequired
    )
}
