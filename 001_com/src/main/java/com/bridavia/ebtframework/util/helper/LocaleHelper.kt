package com.bridavia.ebtframework.util.helper

import android.content.Context
import android.content.res.Configuration
import com.bridavia.ebtframework.BridaviaEbtFramework

/**
 * Applies the locale set through [BridaviaEbtFramework.setLocale] to the framework screens.
 */
object LocaleHelper {

    /**
     * Returns a context whose resources use the framework locale, or [context] itself when no
     * locale was set.
     */
    fun onAttach(context: Context): Context {
        val locale = BridaviaEbtFramework.getInstance().locale ?: return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
