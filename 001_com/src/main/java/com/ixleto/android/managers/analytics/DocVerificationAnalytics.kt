/*
 * Gathers the analytics calls for the international travel document and passport verification
 * flows, and hands each one to the AnalyticsManager singleton. Callers either pick a typed value
 * from the nested enums, which the generic track methods unwrap with .value, or call a dedicated
 * method that sends a fixed private label. A nested lookup table turns a passport form type and an
 * entry point into the label for manual-entry taps. The object holds no mutable state, so the
 * calls can come in any order.
 */
package com.ixleto.android.managers.analytics

import android.util.Log
import com.ixleto.android.models.passport.PassportEntryPoint
import com.ixleto.android.models.passport.PassportFormType
import com.ixleto.android.utils.extension.TAG

object DocVerificationAnalytics {

    private const val INTL_TRAVEL_DOCS_ADD = "International Travel Docs : Add Passport"
    private const val INTL_TRAVEL_DOCS_VERIFIED_CONTINUE = "International Travel Docs : Verified-Continue"
    private const val INTL_TRAVEL_DOCS_VERIFIED_DONE = "International Travel Docs : Verified-Done"
    private const val INTL_TRAVEL_PASSPORT_VERIFICATION_INFO = "International Travel Docs : Passport Verification Info"
    private const val INTL_TRAVEL_DOCS_NOT_VERIFIED = "International Travel Docs : Not Verified-OK"
    private const val INTL_TRAVEL_PASSPORT_VERIFICATION_INFO_CLOSE = "Passport Verification : Close"
    private const val INTL_TRAVEL_DOCS_DOWNLOAD_AIRSIDE = "International Travel Docs : Download Airside"
    /**
     * Unlike the other private labels, this one is an event code, and it is sent through
     * trackEventNewFormat rather than as a prop3 label.
     */
    private const val DOWNLOAD_AIRSIDE_BANNER_DISPLAY = "event149"
    private const val FLIGHT_CARD_INT_DOC_LINK_PAGE = "International Travel Docs"
    private const val FLIGHT_CARD_INT_DOC_LINK_CHANNEL = "International Travel"
    private const val FLIGHT_CARD_INT_DOC_LINK_EVENT = "Flight Card : International Travel Docs"
    private const val CHECK_IN_EXPRESS_INT_DOC_LINK_PAGE = "Checkin Express Summary Start"
    private const val CHECK_IN_EXPRESS_INT_DOC_LINK_CHANNEL = "Checkin"
    private const val CHECK_IN_EXPRESS_INT_DOC_LINK_EVENT = "Checkin Express Summary : International Travel Docs"
    private const val MORE_ABOUT_DIGITAL_VERIFICATION_PAGE = "Passport Verification"
    private const val MORE_ABOUT_DIGITAL_VERIFICATION_CHANNEL = "International Travel"
    private const val HOW_THIS_WORKS_PAGE = "Document Verification"
    private const val HOW_THIS_WORKS_CHANNEL = "Home"
    /**
     * Shared by the more-about link and the how-this-works link, which send this same event under
     * different pages and channels.
     */
    private const val DIGITAL_VERIFICATION_EVENT = "Passport Verification : More about digital verification"
    private const val FLIGHT_CARD_COUNTRY_OF_RESIDENCE = "Flight Card: Country of Residence Entry"
    private const val FLIGHT_CARD_SECURE_INFO = "Flight Card: Secure Information Entry"
    private const val FLIGHT_CARD_PASSPORT_INFO = "Flight Card: Passport Information Entry"
    private const val CHECK_IN_EXPRESS_COUNTRY_OF_RESIDENCE = "Checkin Express Summary: Country of Residence Entry"
    private const val CHECK_IN_EXPRESS_SECURE_INFO = "Checkin Express Summary: Secure Information Entry"
    private const val CHECK_IN_EXPRESS_PASSPORT_INFO = "Checkin Express Summary: Passport Information Entry"
    private const val INTERNATIONAL_DOCS_COUNTRY_OF_RESIDENCE = "International Docs: Country of Residence Entry"
    private const val INTERNATIONAL_DOCS_SECURE_INFO = "International Docs: Secure Information Entry"
    private const val INTERNATIONAL_DOCS_EXPRESS_PASSPORT_INFO = "International Docs: Passport Information Entry"
    private const val FLIGHT_CARD_CONTACT_TRACING_LINK_EVENT = "Flight Card: Contact Tracing Entry"

    /**
     * The outer key is the form type and the inner key is the entry point the form was opened
     * from. Each of the three form types lists the same three entry points.
     * trackManualPassportEntryClicked looks up both levels, so a pairing absent here yields null
     * and nothing is sent.
     */
    private val eventMap: Map<PassportFormType, Map<PassportEntryPoint, String>> =
        mapOf(
            PassportFormType.PASSPORT_INFO_FORM to
                    mapOf(
                        PassportEntryPoint.FLIGHT_CARD to FLIGHT_CARD_PASSPORT_INFO,
                        PassportEntryPoint.EXPRESS_CHECK_IN to CHECK_IN_EXPRESS_PASSPORT_INFO,
                        PassportEntryPoint.DIGITAL_VERIFICATION to INTERNATIONAL_DOCS_EXPRESS_PASSPORT_INFO,
                    ),
            PassportFormType.SECURE_INFO_FORM to
                    mapOf(
                        PassportEntryPoint.FLIGHT_CARD to FLIGHT_CARD_SECURE_INFO,
                        PassportEntryPoint.EXPRESS_CHECK_IN to CHECK_IN_EXPRESS_SECURE_INFO,
                        PassportEntryPoint.DIGITAL_VERIFICATION to INTERNATIONAL_DOCS_SECURE_INFO,
                    ),
            PassportFormType.COUNTRY_OF_RESIDENCE_INFO_FORM to
                    mapOf(
                        PassportEntryPoint.FLIGHT_CARD to FLIGHT_CARD_COUNTRY_OF_RESIDENCE,
                        PassportEntryPoint.EXPRESS_CHECK_IN to CHECK_IN_EXPRESS_COUNTRY_OF_RESIDENCE,
                        PassportEntryPoint.DIGITAL_VERIFICATION to INTERNATIONAL_DOCS_COUNTRY_OF_RESIDENCE,
                    ),
        )

    /**
     * These typed enums fix the strings that callers pass to trackPage, trackPageWithVariables,
     * trackEventNewFormat and trackProp3, so those labels are not typed by hand at each call site.
     */
    enum class PAGENAME(val value: String) {
        INTERNATIONAL_TRAVEL("International Travel"),
        PASSPORT_VERIFICATION("Passport Verification"),
        SCAN_DOCUMENTS("Scan Documents"),
        PASSENGER_DETAILS("Passenger Details"),
    }

    /**
     * The codes are used in two ways: passed alone to trackEventNewFormat, or, for
     * MISSING_DOCUMENTS, NEEDS_VERIFICATION and SEE_AGENT, joined with counts in
     * trackDocumentStatus.
     */
    enum class EVENT(val value: String) {
        SEE_AGENT("event142"),
        NEEDS_VERIFICATION("event143"),
        MISSING_DOCUMENTS("event144"),
        IXREREX_ENABLED("event145"),
        IXREREX_DISABLED("event146"),
        MULTIPAX_DOCV_COMPLETE("event147"),
        SERVICE_UNAVAILABLE("event148"),
        DOCV_INPROGRESS("event150"),
        DOCV_COMPLETE("event151"),
        DOCV_RETRY("event152"),
        DOCV_SEE_AGENT("event153"),
        DOCV_UNKNOWN("event154"),
    }

    /**
     * These give a key and a value that fit the String-to-String map taken by
     * trackPageWithVariables; no method in this object reads them itself.
     */
    enum class EVARKEY(val value: String) {
        EVAR119("eVar119"),
    }

    enum class EVARVALUE(val value: String) {
        PASSPORT("passport"),
    }

    enum class CHANNEL(val value: String) {
        INTERNATIONAL_TRAVEL("International Travel"),
    }

    enum class PROP3(val value: String) {
        PASSPORT_VERIFICATION_VERIFY_DOCUMENTS_CLICKED("Passport Verification : Scan ID"),
        PASSPORT_VERIFICATION_MANUAL_ENTRY_CLICKED("Passport Verification : Add-Passport-Manual"),
        /**
         * Holds the same text as INTL_TRAVEL_PASSPORT_VERIFICATION_INFO_CLOSE, so this enum value
         * and trackPassportInfoClosed report an identical prop3 label.
         */
        PASSPORT_VERIFICATION_CLOSED_CLICKED("Passport Verification : Close"),
        SCAN_DOCUMENTS_FINISHED_FOR_NOW_CLICKED("Scan Documents : Finished For Now"),
        SCAN_DOCUMENTS_START("Scan Documents : Start"),
        SCAN_DOCUMENTS_CLOSE("Scan Documents : Close"),
        PASSENGER_DETAILS_SUBMIT_CLICKED("Passenger Details : Submit"),
        SERVICE_UNAVAILABLE("International Travel Docs : DOCV Service Unavailable-OK"),
    }

    /**
     * Sends a page view with no event or variables; trackPageWithVariables is the form that adds a
     * map.
     */
    fun trackPage(
        pageName: PAGENAME,
        channel: CHANNEL,
    ) {
        Log.d(TAG, "Track page with event >> ${pageName.value} in channel: ${channel.value}")
        AnalyticsManager.getInstance()
            .trackPage(
                pageName.value,
                channel.value
            )
    }

    /**
     * Reuses trackPageWithEventAndVariables, filling its event argument with an empty string. The
     * caller's map is passed on unchanged after it is printed in the debug log.
     */
    fun trackPageWithVariables(
        pageName: PAGENAME,
        channel: CHANNEL,
        variables: HashMap<String, String>
    ) {
        Log.d(
            TAG,
            "Track page with event >> ${pageName.value} in channel: ${channel.value} with variables: $variables"
        )
        AnalyticsManager.getInstance()
            .trackPageWithEventAndVariables(
                pageName.value,
                channel.value,
                "",
                variables
            )
    }

    /**
     * Passes the single code straight through; trackDocumentStatus calls the same AnalyticsManager
     * method with a string that carries counts instead.
     */
    fun trackEventNewFormat(event: EVENT) {
        Log.d(TAG, "Track event new format >> ${event.value}")
        AnalyticsManager.getInstance()
            .trackEventNewFormat(
                event.value
            )
    }

    fun trackProp3(event: PROP3) {
        Log.d(TAG, "Track prop3 event >> ${event.value}")
        AnalyticsManager.getInstance()
            .trackProp3(
                event.value
            )
    }

    /**
     * String overload for labels that are not in the PROP3 enum. It does the same as
     * trackMultiPaxScreenButtonClicked apart from the log text.
     */
    fun trackProp3(event: String) {
        Log.d(TAG, "Track prop3 event >> $event")
        AnalyticsManager.getInstance()
            .trackProp3(event)
    }

    // Analytics for MultiPax screen buttons
    fun trackMultiPaxScreenButtonClicked(prop3: String) {
        Log.d(TAG, "MultiPax Screen button is clicked: $prop3")
        AnalyticsManager.getInstance()
            .trackProp3(prop3)
    }

    fun trackDocumentStatus(
        missingDocumentsCount: Int,
        needsVerificationCount: Int,
        seeAgentCount: Int
    ) {
        Log.d(TAG, "Track Document Status: " +
                "Missing Documents: $missingDocumentsCount, " +
                "Needs Verification: $needsVerificationCount, " +
                "See Agent: $seeAgentCount")

        // Builds one comma-separated event string with a count attached to each code. For example,
        // missing 2, needs verification 0 and see agent 1 gives "event144=2,event142=1".
        val events = StringBuilder()
        // Only positive counts are appended, each followed by a comma. The order is always missing
        // documents, then needs verification, then see agent.
        if (missingDocumentsCount > 0) {
            events.append("${EVENT.MISSING_DOCUMENTS.value}=$missingDocumentsCount,")
        }
        if (needsVerificationCount > 0) {
            events.append("${EVENT.NEEDS_VERIFICATION.value}=$needsVerificationCount,")
        }
        if (seeAgentCount > 0) {
            events.append("${EVENT.SEE_AGENT.value}=$seeAgentCount,")
        }

        // Drops the trailing comma left by the last append. If every count is zero or below, the
        // builder stays empty and the empty string is still sent.
        val formattedEvents = events.toString().let {
            if (it.isNotEmpty()) it.removeSuffix(",") else it
        }

        AnalyticsManager.getInstance()
            .trackEventNewFormat(formattedEvents)
    }

    /**
     * Takes the event as a raw string rather than an EVENT value, so whatever code the caller
     * gives is sent without any check.
     */
    fun trackIxrerexResponseEvent(event: String) {
        Log.d(TAG, "Ixrerex Response Event is Displayed: $event")
        AnalyticsManager.getInstance()
            .trackEventNewFormat(event)
    }
    /**
     * Sends two prop3 labels in a row, continue and then done, so one dismissal is recorded as
     * both actions.
     */
    fun trackSuccessMessageDismissedInside72Hours() {
        Log.d(TAG, "Doc Verification Success is Dismissed Inside 72 hours")
        AnalyticsManager.getInstance()
            .trackProp3(INTL_TRAVEL_DOCS_VERIFIED_CONTINUE)

        AnalyticsManager.getInstance()
            .trackProp3(INTL_TRAVEL_DOCS_VERIFIED_DONE)
    }

    fun trackAddButtonClicked() {
        Log.d(TAG, "Doc Verification add button is Clicked")
        AnalyticsManager.getInstance()
            .trackProp3(INTL_TRAVEL_DOCS_ADD)
    }

    /**
     * Records a page view with an attached event label rather than a prop3 label; the arguments go
     * in page, channel, event order.
     */
    fun trackInternationalDocLinkClicked() {
        Log.d(TAG, "Flight card intl doc link is Clicked")
        AnalyticsManager.getInstance()
            .trackPageWithEvent(
                FLIGHT_CARD_INT_DOC_LINK_PAGE,
                FLIGHT_CARD_INT_DOC_LINK_CHANNEL,
                FLIGHT_CARD_INT_DOC_LINK_EVENT
            )
    }

    fun trackExpressRequiredInfoBannerLinkClicked() {
        Log.d(TAG, "Express Check in required doc banner link is Clicked")
        AnalyticsManager.getInstance()
            .trackPageWithEvent(
                CHECK_IN_EXPRESS_INT_DOC_LINK_PAGE,
                CHECK_IN_EXPRESS_INT_DOC_LINK_CHANNEL,
                CHECK_IN_EXPRESS_INT_DOC_LINK_EVENT
            )
    }

    fun trackPassportInfoClicked() {
        Log.d(TAG, "Passport info is Clicked")
        AnalyticsManager.getInstance()
            .trackProp3(INTL_TRAVEL_PASSPORT_VERIFICATION_INFO)
    }

    fun trackPassportInfoClosed() {
        Log.d(TAG, "Passport info is Closed")
        AnalyticsManager.getInstance()
            .trackProp3(INTL_TRAVEL_PASSPORT_VERIFICATION_INFO_CLOSE)
    }

    fun trackPassengerStatusNotChanged() {
        Log.d(TAG, "Doc Verification not verified/changed")
        AnalyticsManager.getInstance()
            .trackProp3(INTL_TRAVEL_DOCS_NOT_VERIFIED)
    }

    fun trackMoreAboutDocumentVerificationLinkClicked() {
        Log.d(TAG, "More about Digital verification link is Clicked")
        AnalyticsManager.getInstance()
            .trackPageWithEvent(
                MORE_ABOUT_DIGITAL_VERIFICATION_PAGE,
                MORE_ABOUT_DIGITAL_VERIFICATION_CHANNEL,
                DIGITAL_VERIFICATION_EVENT
            )
    }

    /**
     * Uses the same event label as the more-about link, but reports it under the document
     * verification page and the home channel.
     */
    fun trackHowThisWorksLinkClicked() {
        Log.d(TAG, "How this works link is Clicked")
        AnalyticsManager.getInstance()
            .trackPageWithEvent(
                HOW_THIS_WORKS_PAGE,
                HOW_THIS_WORKS_CHANNEL,
                DIGITAL_VERIFICATION_EVENT
            )
    }
    fun trackDownloadAirsideLinkClicked() {
        Log.d(TAG, "Download Airside link is Clicked")
        AnalyticsManager.getInstance()
            .trackProp3(INTL_TRAVEL_DOCS_DOWNLOAD_AIRSIDE)
    }

    /**
     * Sends an event code, whereas trackDownloadAirsideLinkClicked sends a prop3 label.
     */
    fun trackDownloadAirsideBannerDisplayed() {
        Log.d(TAG, "Download Airside banner is Displayed")
        AnalyticsManager.getInstance()
            .trackEventNewFormat(DOWNLOAD_AIRSIDE_BANNER_DISPLAY)
    }

    fun trackManualPassportEntryClicked(
        entryPoint: PassportEntryPoint,
        passportFormType: PassportFormType
    ) {
        // Looks up both levels of the table; for example, SECURE_INFO_FORM opened from FLIGHT_CARD
        // gives the flight card secure information label. A missing pairing gives null, and then
        // neither the log line nor the analytics call happens.
        val events = eventMap[passportFormType]?.get(entryPoint)
        if (events != null) {
            Log.d(TAG, "Manual Passport Entry: $events")
            AnalyticsManager.getInstance().trackProp3(events)
        }
    }

    /**
     * Sends one fixed prop3 label with no entry-point variants, unlike the manual passport entry
     * labels.
     */
    fun trackContactTracingDocRequiredEntryClicked() {
        Log.d(TAG, "Flight card contact tracing entry is Clicked")
        AnalyticsManager.getInstance()
            .trackProp3(FLIGHT_CARD_CONTACT_TRACING_LINK_EVENT)
    }
}
