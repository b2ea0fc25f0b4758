/*
 * Animates the main lazy list to its first item, but only when a greeting model is present and the
 * list holds items.
 */
package com.ixleto.android.fragments.newhomescreen

import android.util.Log

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

import com.ixleto.android.models.newhomepage.GreetingsUIModel
import com.ixleto.android.utils.extension.TAG

import java.util.concurrent.CancellationException

/**
 * Animates the main list back to the top when a greeting is shown.
 */
private suspend fun scrollMainColumnToTop(
    greetingState: State<GreetingsUIModel?>,
    mainLazyColumnState: LazyListState
) {
    // The greeting model is also the receiver used to get the log tag.
    val greetingUIModel = greetingState.value ?: return
    try {
        if (mainLazyColumnState.layoutInfo.totalItemsCount > 0) {
            mainLazyColumnState.animateScrollToItem(0)
        }
    } catch (cancellationException: CancellationException) {
        throw cancellationException
    } catch (throwable: Throwable) {
        Log.w(greetingUIModel.TAG, "Scroll animation failed", throwable)
    }
}
