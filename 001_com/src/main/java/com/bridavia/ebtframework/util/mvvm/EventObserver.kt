package com.bridavia.ebtframework.util.mvvm

import androidx.lifecycle.Observer

/**
 * Observer of [Event]s that calls [onEventUnhandledContent] only for events not handled yet; a
 * LiveData reset to null (BridaviaViewModel.startScanning) is no event.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>?> {
    override fun onChanged(value: Event<T>?) {
        value?.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
