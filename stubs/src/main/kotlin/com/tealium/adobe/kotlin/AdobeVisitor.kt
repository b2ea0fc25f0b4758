/*
 * Stand-in for the Tealium Kotlin SDK, which no registry serves: the Adobe Visitor module. The SDK gets
 * the visitor's Experience Cloud ID (ECID) from Adobe's visitor service for the configured org id;
 * there is no such server here, so the module makes the 38-digit ECID itself when an org id is set.
 * It adds the ECID to every dispatch and links known identifiers to the visitor.
 */
package com.tealium.adobe.kotlin

import com.tealium.core.Collector
import com.tealium.core.CollectorFactory
import com.tealium.core.Collectors
import com.tealium.core.Tealium
import com.tealium.core.TealiumConfig
import com.tealium.core.TealiumContext
import java.security.SecureRandom

data class AdobeVisitor(
    val experienceCloudId: String,
    /** Known identifiers by data provider id. */
    val customerIds: Map<String, String> = emptyMap(),
    /** Authentication states by data provider id. */
    val authStates: Map<String, Int> = emptyMap(),
)

interface ResponseListener<T> {
    fun success(data: T)
    fun failure(errorCode: Int, ex: Exception?)
}

val Collectors.AdobeVisitor: CollectorFactory
    get() = AdobeVisitorModule

@get:JvmName("adobeVisitor")
val Collectors.adobeVisitor: CollectorFactory
    get() = AdobeVisitorModule

var TealiumConfig.adobeVisitorOrgId: String?
    get() = options[KEY_ORG_ID] as? String
    set(value) {
        value?.let { options[KEY_ORG_ID] = it } ?: options.remove(KEY_ORG_ID)
    }

/** The authentication state used when linking identifiers without one. */
var TealiumConfig.adobeVisitorAuthState: Int?
    get() = options[KEY_AUTH_STATE] as? Int
    set(value) {
        value?.let { options[KEY_AUTH_STATE] = it } ?: options.remove(KEY_AUTH_STATE)
    }

/** How often the SDK retries the visitor service (no network here: kept as set). */
var TealiumConfig.adobeVisitorRetries: Int
    get() = options[KEY_RETRIES] as? Int ?: 5
    set(value) {
        options[KEY_RETRIES] = value
    }

/** The Adobe Visitor module of the instance, or null when it was not configured. */
val Tealium.adobeVisitorApi: AdobeVisitorModule?
    get() = module(AdobeVisitorModule::class.java)

private const val KEY_ORG_ID = "adobe_visitor_org_id"
private const val KEY_AUTH_STATE = "adobe_visitor_auth_state"
private const val KEY_RETRIES = "adobe_visitor_retries"

class AdobeVisitorModule private constructor(private val context: TealiumContext) : Collector {
    override val name = "AdobeVisitorService"

    /** The visitor, null without an org id. */
    @Volatile
    var visitor: AdobeVisitor? = context.config.adobeVisitorOrgId?.let { AdobeVisitor(newEcid()) }
        private set

    override fun collect(): Map<String, Any?> =
        visitor?.let { mapOf("adobe_ecid" to it.experienceCloudId) } ?: emptyMap()

    /** Links a known identifier of the given data provider to the visitor's ECID. */
    fun linkEcidToKnownIdentifier(
        knownId: String,
        adobeDataProviderId: String,
        authState: Int? = null,
        adobeResponseListener: ResponseListener<AdobeVisitor>? = null,
    ) {
        val current = visitor
        if (current == null) {
            adobeResponseListener?.failure(0, IllegalStateException("No Adobe visitor: adobeVisitorOrgId is not set"))
            return
        }
        val state = authState ?: context.config.adobeVisitorAuthState
        val linked = current.copy(
            customerIds = current.customerIds + (adobeDataProviderId to knownId),
            authStates = if (state == null) current.authStates else current.authStates + (adobeDataProviderId to state),
        )
        visitor = linked
        adobeResponseListener?.success(linked)
    }

    companion object : CollectorFactory {
        private val random = SecureRandom()

        override fun create(context: TealiumContext): Collector = AdobeVisitorModule(context)

        private fun newEcid(): String = (1..38).map { random.nextInt(10) }.joinToString("")
    }
}
