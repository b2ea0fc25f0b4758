/*
 * Sets light or dark status-bar icons from boolean attributes of the app theme, using the
 * login-specific attribute when the theme defines it and the general one otherwise.
 */
package com.bridavia.ebtframework.util.ext

import android.app.Activity
import androidx.core.content.res.getBooleanOrThrow
import androidx.core.view.WindowInsetsControllerCompat
import com.bridavia.ebtframework.R

fun Activity.setLoginLightStatusBar() {
    val a = obtainStyledAttributes(R.style.BridaViaAppTheme, R.styleable.BridaViaAppTheme)

    try {
        // Throws IllegalArgumentException when the theme leaves this attribute unset, which sends
        // control to the fallback below.
        val statusBarMode = a.getBooleanOrThrow(R.styleable.BridaViaAppTheme_windowLightStatusBarLogin)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = statusBarMode
    } catch (e: IllegalArgumentException) {
        setLightStatusBar()
    } finally {
        a.recycle()
    }
}

fun Activity.setLightStatusBar() {
    val a = obtainStyledAttributes(R.style.BridaViaAppTheme, R.styleable.BridaViaAppTheme)
    // Defaults to dark icons (false) when the theme does not set the attribute.
    val statusBarMode = a.getBoolean(R.styleable.BridaViaAppTheme_android_windowLightStatusBar, false)
    a.recycle()
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = statusBarMode
}
