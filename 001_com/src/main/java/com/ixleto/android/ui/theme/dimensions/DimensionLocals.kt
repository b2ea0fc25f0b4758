@file:JvmName("DimensionLocalsKt")

package com.ixleto.android.ui.theme.dimensions

/**
 * The lower-case names under which most screens read the dimension locals; each is the same
 * CompositionLocal object as its capitalised name in Dimensions.kt, so providing either one
 * provides both.
 */
val localPadding = LocalPadding
val localSize = LocalSize
val localContentGap = LocalContentGap
val localGrid = LocalGrid
