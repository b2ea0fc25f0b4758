/*
 * Instance wrapper that returns the user id from the application's Optimizely client.
 */
package com.ixleto.android.utils.v2

import com.ixleto.android.core.AlaskaApplication

class GetOptimizelyUserIdWrapper {
    fun getUserID(): String {
        return AlaskaApplication.getOptimizely().getUserId()
    }
}
