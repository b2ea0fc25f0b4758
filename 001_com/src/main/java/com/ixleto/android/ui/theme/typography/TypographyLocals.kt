@file:JvmName("TypographyLocalsKt")

package com.ixleto.android.ui.theme.typography

/**
 * The lower-case name under which most screens read [AlaskaLocalTypography]; the same
 * CompositionLocal object.
 */
val alaskaLocalTypography = AlaskaLocalTypography
