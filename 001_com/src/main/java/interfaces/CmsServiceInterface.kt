/*
 * Declares a content client, initialized with an API key, delivery token and environment, that
 * fetches nullable pages or content models by entry UID.
 */
package interfaces

import android.content.Context

import models.content.standardPage.StandardPage
import models.content.ucm.UniversalContentModel

interface CmsServiceInterface {
    fun initialize(context: Context, apiKey: String, deliveryToken: String, environment: String)
    suspend fun getStandardPage(entryUid: String): StandardPage?
    suspend fun getUniversalContentModel(entryUid: String) : UniversalContentModel?
}
