/*
 * Excursion dimension set; only space16 is passed, as 100.dp.
 */
package com.ixleto.android.ui.theme.excursion

import androidx.compose.ui.unit.dp

import com.ixleto.android.ui.theme.AppDimension

val ExcursionDimensions = AppDimension(
    space16 = 100.dp,
)
