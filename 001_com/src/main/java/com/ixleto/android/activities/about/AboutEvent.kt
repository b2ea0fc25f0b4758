/*
 * Event type for the about screen; its one case carries filter text.
 */
package com.ixleto.android.activities.about

sealed class AboutEvent {
    data class OnFilterLinks(val filterString: String): AboutEvent()
}
