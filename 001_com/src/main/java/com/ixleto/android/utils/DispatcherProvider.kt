/*
 * Puts the main, IO and default coroutine dispatchers behind one replaceable interface.
 */
package com.ixleto.android.utils

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
}
