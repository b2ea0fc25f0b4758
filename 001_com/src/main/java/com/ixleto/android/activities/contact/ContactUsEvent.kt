/*
 * Defines the events the contact screen sends to its view model; OnLoadData requests the initial
 * data.
 */
package com.ixleto.android.activities.contact

sealed class ContactUsEvent {
    data object OnLoadData : ContactUsEvent()
}
