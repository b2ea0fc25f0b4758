/*
 * Wraps a Context so callers can resolve string resources, with or without format arguments.
 */
package com.solbetix.loyaltymembership_module_android.repository

import android.content.Context

class ResourceProvider(private val context: Context) {
    fun getString(resId: Int): String = context.getString(resId)
    fun getString(resId: Int, vararg formatArgs: Any): String = context.getString(resId, *formatArgs)
}
