@file:JvmName("ColorLocalsKt")

package com.ixleto.android.ui.theme.colors

/**
 * The lower-case name under which most screens read [LocalColors]; the same CompositionLocal
 * object, so `localColors provides ...` provides both.
 */
val localColors = LocalColors
