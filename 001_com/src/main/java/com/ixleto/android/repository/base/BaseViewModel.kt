/*
 * Gives view models a context property that returns the owning Application.
 */
package com.ixleto.android.repository.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val context: Application
        get() = getApplication()
}
