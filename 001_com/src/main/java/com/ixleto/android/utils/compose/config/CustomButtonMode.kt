/*
 * Two display modes for a custom button; the config defaults to Light.
 */
package com.ixleto.android.utils.compose.config

enum class CustomButtonMode {
    Light,
    Dark,
}
