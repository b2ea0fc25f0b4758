/*
 * Fetches single content entries from a Contentstack stack and turns them into page models with
 * Gson. initialize must run first: it builds the stack through stackProvider and stores it in
 * stack, which getEntry reads on every fetch. The two public getters only pick a content type name
 * from ContentTypeEnum and a target class, then hand off to getEntry, which suspends the coroutine
 * on ioDispatcher until the SDK callback delivers a result or an error.
 */
package services

import android.content.Context
import com.contentstack.sdk.CachePolicy
import com.contentstack.sdk.Contentstack
import com.contentstack.sdk.EntryResultCallBack
import com.contentstack.sdk.ResponseType
import com.contentstack.sdk.Stack
import com.google.gson.Gson
import interfaces.CmsServiceInterface
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import models.content.standardPage.StandardPage
import models.content.ucm.UniversalContentModel
import models.contentEnum.ContentTypeEnum

/**
 * Both constructor parameters have defaults: the real Contentstack stack and Dispatchers.IO.
 * Passing other values changes how the stack is built and which dispatcher the fetch runs on.
 */
class CmsService(
    private val stackProvider: (Context, String, String, String) -> Stack = { context, apiKey, deliveryToken, environment ->
        Contentstack.stack(context, apiKey, deliveryToken, environment)
    },
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CmsServiceInterface {

    // This is null until initialize is called. A later initialize call replaces it, so fetches
    // after that use the new credentials.
    private var stack: Stack? = null
    private val gson = Gson()

    override fun initialize(context: Context, apiKey: String, deliveryToken: String, environment: String) {
        stack = stackProvider(context, apiKey, deliveryToken, environment)
    }

    // Returns the parsed model or throws. It throws IllegalStateException when there is no stack
    // or the content type lookup gives null, and an Exception naming entryUid when the fetch or
    // the parse fails.
    private suspend fun <T> getEntry(entryUid: String, contentTypeName: String, clazz: Class<T>): T {
        return withContext(ioDispatcher) {
            stack?.contentType(contentTypeName)?.let { contentType ->
                val entry = contentType.entry(entryUid)
                // NETWORK_ONLY makes every fetch go to the server instead of a cached copy.
                entry.setCachePolicy(CachePolicy.NETWORK_ONLY)

                // The coroutine stays suspended until onCompletion resumes it, so the caller sees
                // the callback-based fetch as an ordinary return or throw.
                suspendCancellableCoroutine<T> { continuation ->
                    entry.fetch(object : EntryResultCallBack() {
                        override fun onCompletion(responseType: ResponseType?, error: com.contentstack.sdk.Error?) {
                            if (error == null) {
                                try {
                                    // The fetched entry is serialized to a JSON string, and Gson
                                    // maps it onto clazz. Any exception from this step falls into
                                    // the catch below.
                                    val jsonObject = entry.toJSON()
                                    val pojo =
                                        gson.fromJson<T>(jsonObject.toString(), clazz)
                                    // The isActive check stops a resume on a continuation that was
                                    // already cancelled or resumed.
                                    if (continuation.isActive) {
                                        continuation.resume(pojo)
                                    }
                                } catch (e: Exception) {
                                    if (continuation.isActive) {
                                        continuation.resumeWithException(
                                            Exception("Failed to parse entry JSON for uid: $entryUid", e)
                                        )
                                    }
                                }
                            } else {
                                if (continuation.isActive) {
                                    continuation.resumeWithException(Exception("Error fetching entry for uid: $entryUid - ${error.errorMessage}"))
                                }
                            }
                        }
                    })
                }
            } ?: throw IllegalStateException("Cms Service is not initialized. Call initialize() first.")
        }
    }

    override suspend fun getStandardPage(entryUid: String): StandardPage {
        return getEntry(entryUid, ContentTypeEnum.STP.type, StandardPage::class.java)
    }

    override suspend fun getUniversalContentModel(entryUid: String): UniversalContentModel {
        return getEntry(entryUid, ContentTypeEnum.UCM.type, UniversalContentModel::class.java)
    }
}
