/*
 * Names the four interaction states a button can be styled for.
 */
package com.ixleto.android.ui.theme.components

enum class ButtonState {
    Default, Focused, Hover, Disabled
}
