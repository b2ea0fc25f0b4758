package com.ixleto.android.newtrips

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Represents a specific configuration for an operator airline tail
 *
 * @property backgroundDrawable background drawable that contains the colors and any needed
 * background pattern image.
 * @property operatorAirlineTailDrawable the actual operator tail image.
 * @property operatorAirlineContentDescription the content description of the operator airline tail
 * image.
 */
data class OperatorAirlineTailProperties(
    val backgroundDrawable: Int? = null,
    @DrawableRes val operatorAirlineTailDrawable: Int,
    @StringRes val operatorAirlineContentDescription: Int
)
