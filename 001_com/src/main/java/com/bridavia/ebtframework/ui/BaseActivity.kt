/*
 * Base activity that passes the base context through LocaleHelper.onAttach before attaching, and
 * on create lets content draw under the status bar.
 */
package com.bridavia.ebtframework.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bridavia.ebtframework.util.helper.LocaleHelper

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    private fun setStatusBarTransparent() {
        // Only API 30 exactly takes this branch; every other level, lower or higher, uses the
        // systemUiVisibility flags below.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            val oldOptions = window.decorView.systemUiVisibility
            val newOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // Keep a light status bar if one was already set.
            if (oldOptions and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == 0) {
                // Assigning replaces the whole flag set, so any other flags set earlier are
                // dropped.
                window.decorView.systemUiVisibility = newOptions
            } else {
                window.decorView.systemUiVisibility =
                    newOptions or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }
}
