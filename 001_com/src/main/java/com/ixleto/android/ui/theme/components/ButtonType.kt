/*
 * Names the Primary, Secondary and Tertiary button variants, visible only within this module.
 */
package com.ixleto.android.ui.theme.components

internal enum class ButtonType {
    Primary, Secondary, Tertiary
}
