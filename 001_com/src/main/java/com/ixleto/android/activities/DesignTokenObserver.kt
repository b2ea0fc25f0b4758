/*
 * Copies each non-null design token from the design token view model onto the application
 * instance. A null emission leaves the last stored token in place.
 */
package com.ixleto.android.activities

import com.ixleto.android.core.AlaskaApplication

class DesignTokenObserver(private val activity: MainActivity) {
    suspend fun observe() {
        activity.apply {
            designTokenViewModel.designToken.collect { designToken ->
                if (designToken != null) {
                    AlaskaApplication.getInstance().auroDesignToken = designToken
                }
            }
        }
    }
}
