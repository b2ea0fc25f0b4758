/*
 * Names the three button size variants: Default, Slim and Medium.
 */
package com.ixleto.android.ui.theme.components

enum class ButtonSize {
    Default, Slim, Medium
}
