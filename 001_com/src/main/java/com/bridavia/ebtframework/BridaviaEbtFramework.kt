package com.bridavia.ebtframework

import android.app.Activity
import android.content.Intent

import com.bridavia.ebtframework.data.callback.BridaviaCheckInCallback
import com.bridavia.ebtframework.data.callback.BridaviaCheckInCrewCallback
import com.bridavia.ebtframework.data.callback.BridaviaEligibleCallback
import com.bridavia.ebtframework.data.callback.BridaviaEligibleCrewCallback
import com.bridavia.ebtframework.data.callback.NotImplementedEligibleCallback
import com.bridavia.ebtframework.data.callback.NotImplementedEligibleCrewCallback
import com.bridavia.ebtframework.data.network.RestClient
import com.bridavia.ebtframework.di.Injection
import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtframework.model.FrameWorkFlowState
import com.bridavia.ebtframework.ui.BridaviaDeregisterEbtActivity
import com.bridavia.ebtframework.ui.BridaviaFirmwareEbtActivity
import com.bridavia.ebtframework.ui.BridaviaImageEbtActivity
import com.bridavia.ebtframework.ui.BridaviaRegisterEbtActivity
import com.bridavia.ebtframework.ui.BridaviaUpdateEbtActivity
import com.bridavia.ebtlibrary.BridaviaEbtLibrary

import java.lang.ref.WeakReference
import java.util.Locale

import timber.log.Timber

/**
 * Entry point of the SDK. The constructor is private, so the only instance comes from init. The
 * stored activity launches every flow.
 */
class BridaviaEbtFramework private constructor(
    activity: Activity,
    val appUuid: String,
    private val emailAddress: String?,
    internal val frameworkCloseListener: FrameworkCloseListener?,
    internal val analyticsListener: AnalyticsListener?
) {
    private val activityRef = WeakReference(activity)

    private val activity: Activity
        get() = activityRef.get()?.takeIf { !it.isDestroyed } ?: throw IllegalStateException(
            "The activity passed to init is no longer available. Call init again with the current activity.")

    companion object {
        /**
         * Holds one instance. Nothing in this class sets it back to null, so after the first init
         * it stays set.
         */
        internal lateinit var instance: BridaviaEbtFramework
            private set
    

        @JvmStatic
        @JvmOverloads
        fun init(
            activity: Activity,
            appUuid: String,
            emailAddress: String? = null,
            frameworkCloseListener: FrameworkCloseListener? = null,
            analyticsListener: AnalyticsListener? = null
        ): BridaviaEbtFramework {
            // A second init replaces the earlier instance with its activity, email and listeners,
            // without any check.
            instance = BridaviaEbtFramework(activity, appUuid, emailAddress, frameworkCloseListener, analyticsListener)
            // Cannot throw, because instance was assigned on the line above.
            return instance!!
        }

        @JvmStatic
        fun getInstance(): BridaviaEbtFramework {
            // Throws until init has run at least once.
            return if (::instance.isInitialized) instance else throw IllegalStateException(
                "Framework must first be initialised before you can get the instance.")
        }
    }

    /**
     * Only start, startCrew and clear overwrite this. register, firmwareUpdate, deregister and
     * updateImage keep whatever the previous flow left.
     */
    internal var flowState: FrameWorkFlowState = FrameWorkFlowState.BOARDING_PASSES_FLOW

    /**
     * Null means no locale override. The value is stored exactly as given.
     */
    internal var locale: Locale? = null

    fun setLocale(locale: Locale?) {
        this.locale = locale
    }

    /**
     * Optional: Start the registration flow within the Bridavia framework. You may call this directly to register a new eBT.
     *
     * @param accessToken An access token is required to be passed in to provide a secure connection
     * @param frameworkOptions Optional settings; their NFC explanation URL is passed on to the flow
     */
    fun register(accessToken: String, frameworkOptions: FrameworkOptions? = null) {
        // Passing null callbacks leaves Injection with NotImplementedEligibleCallback and no
        // check-in callback. The library and Injection are still reset before the flow starts.
        verifyInitialisation(null, null)
        BridaviaRegisterEbtActivity.startActivity(
            activity,
            accessToken,
            nfcExplanationUrl = frameworkOptions?.nfcExplanationUrl
        )
    }

    /**
     * You may call this to start a firmware update of a linked eBT.
     *
     * @param accessToken An access token is required to be passed in to provide a secure connection
     * @param frameworkOptions Optional settings; their NFC explanation URL is passed on to the flow
     */
    fun firmwareUpdate(accessToken: String, frameworkOptions: FrameworkOptions? = null) {
        verifyInitialisation(null, null)
        BridaviaFirmwareEbtActivity.startActivity(
            activity,
            accessToken,
            nfcExplanationUrl = frameworkOptions?.nfcExplanationUrl
        )
    }

    /**
     * You may call this to start the deregistration of a linked eBT.
     *
     * @param accessToken An access token is required to be passed in to provide a secure connection
     * @param frameworkOptions Optional settings; their NFC explanation URL is passed on to the flow
     */
    fun deregister(accessToken: String, frameworkOptions: FrameworkOptions? = null) {
        verifyInitialisation(null, null)
        BridaviaDeregisterEbtActivity.startActivity(
            activity,
            accessToken,
            nfcExplanationUrl = frameworkOptions?.nfcExplanationUrl
        )
    }

    /**
     * Update image on an eBT.
     *
     * @param accessToken An access token is required to be passed in to provide a secure connection
     * @param base64 a base64 encoded string of an image to be used as the new image on the eBT
     * @param frameworkOptions Optional settings; their NFC explanation URL is passed on to the flow
     */
    fun updateImage(accessToken: String, base64: String, frameworkOptions: FrameworkOptions? = null) {
        verifyInitialisation(null, null)
        BridaviaImageEbtActivity.startActivity(
            activity,
            accessToken,
            base64,
            nfcExplanationUrl = frameworkOptions?.nfcExplanationUrl
        )
    }

    /**
     * Remove any information that is currently set on a linked eBT.
     *
     * @param accessToken An optional access token
     * @param frameworkOptions Optional settings; their NFC explanation URL is passed on to the flow
     */
    fun clear(accessToken: String? = null, frameworkOptions: FrameworkOptions? = null) {
        // clear does not go through startInternal, so it sets its own flow state before the reset
        // and launch.
        flowState = FrameWorkFlowState.CLEAR_EBT_FLOW
        verifyInitialisation(null, null)
        BridaviaUpdateEbtActivity.startActivity(
            activity,
            accessToken,
            true,
            nfcExplanationUrl = frameworkOptions?.nfcExplanationUrl
        )
    }

    /**
     * Used to start the Bridavia eBT framework in the check-in flow, without eligibility checking.
     *
     * @param checkInCallback The [CheckInCallback] object that contains a function that will get called when the SDK needs to check-in all bags/eBTs on the PNR.
     * @param accessToken Your Bridavia Access Token to use the SDK
     */
    fun start(
        checkInCallback: CheckInCallback,
        accessToken: String? = null,
        frameworkOptions: FrameworkOptions? = null
    ) {
        startInternal(
            eligibleCallback = null,
            checkInCallback,
            accessToken,
            frameworkOptions
        )
    }

    /**
     * Used to start the Bridavia eBT framework in the check-in flow with the given label data, without eligibility checking.
     *
     * @param labelData The raw Barcode comprising of the Boarding Passes on the same PNR.
     * @param accessToken Your Bridavia Access Token to use the SDK
     */
    fun start(labelData: String, accessToken: String? = null, frameworkOptions: FrameworkOptions? = null) {
        // No eligible callback is given, so startInternal picks CHECK_IN_FLOW and the wrapped
        // label data goes straight to check-in.
        startInternal(
            eligibleCallback = null,
            ImmediateCheckInCallback(labelData),
            accessToken,
            frameworkOptions
        )
    }

    /**
     * Used to start the Bridavia eBT framework where the SDK consumer controls the implementation of both the `eligibleCallback` and the `checkInCallback`.
     *
     * @param eligibleCallback The [EligibleCallback] object that contains a function that will get called when the SDK needs to verify if a boarding pass scan is an eligible boarding pass.
     * @param checkInCallback The [CheckInCallback] object that contains a function that will get called when the SDK needs to check-in all bags/eBTs on the PNR.
     * @param accessToken Your Bridavia Access Token to use the SDK
     */
    fun start(
        eligibleCallback: EligibleCallback,
        checkInCallback: CheckInCallback,
        accessToken: String? = null,
        frameworkOptions: FrameworkOptions? = null
    ) {
        startInternal(eligibleCallback, checkInCallback, accessToken, frameworkOptions)
    }

    /**
     * Will start the framework with the input BCBPs and connect to the Bridavia DCS Service to execute the calls
     */
    @Deprecated("useMockApi is deprecated. New way to do mocking is explained in the Implementation.md file of the documentation, underneath 'DCS Mock service'")
    fun start(
        bcbps: List<String>,
        useMockApi: Boolean = false,
        accessToken: String? = null,
        frameworkOptions: FrameworkOptions? = null
    ) {
        // Builds a new RestClient on every call. The eligible and check-in callbacks share this
        // one service.
        val dcsApiService = buildRestClient().dcsApiService
        startInternal(
            BridaviaEligibleCallback(dcsApiService, bcbps),
            BridaviaCheckInCallback(dcsApiService),
            accessToken,
            frameworkOptions
        )
    }

    /**
     * Will start the framework with the input BCBPs and connect to the Bridavia DCS Service to execute the calls
     */
    fun start(bcbps: List<String>, accessToken: String? = null, frameworkOptions: FrameworkOptions? = null) {
        val dcsApiService = buildRestClient().dcsApiService
        startInternal(
            BridaviaEligibleCallback(dcsApiService, bcbps),
            BridaviaCheckInCallback(dcsApiService),
            accessToken,
            frameworkOptions
        )
    }

    /**
     * Will start the crew framework with the supplied crew data string; eligibility is only checked when [useEligibility] is set
     */
    @Deprecated("useMockApi is deprecated. New way to do mocking is explained in the Implementation.md file of the documentation, underneath 'DCS Mock service'")
    @JvmOverloads
    fun startCrew(
        signedCrewData: String,
        useMockApi: Boolean,
        useEligibility: Boolean,
        accessToken: String? = null,
        frameworkOptions: FrameworkOptions? = null
    ) {
        val dcsApiCrewService = buildRestClient().dcsApiCrewService
        // Exactly one callback receives signedCrewData. With eligibility it goes to the eligible
        // callback and check-in gets null. Without eligibility, check-in gets it directly.
        startInternalCrew(
            if (useEligibility) BridaviaEligibleCrewCallback(
                dcsApiCrewService,
                signedCrewData
            ) else null,
            BridaviaCheckInCrewCallback(
                dcsApiCrewService,
                if (useEligibility) null else signedCrewData
            ),
            accessToken,
            frameworkOptions
        )
    }

    /**
     * Will start the crew framework with the supplied crew data string; eligibility is only checked when [useEligibility] is set
     */
    @JvmOverloads
    fun startCrew(
        signedCrewData: String,
        useEligibility: Boolean,
        accessToken: String? = null,
        frameworkOptions: FrameworkOptions? = null
    ) {
        val dcsApiCrewService = buildRestClient().dcsApiCrewService
        startInternalCrew(
            if (useEligibility) BridaviaEligibleCrewCallback(
                dcsApiCrewService,
                signedCrewData
            ) else null,
            BridaviaCheckInCrewCallback(
                dcsApiCrewService,
                if (useEligibility) null else signedCrewData
            ),
            accessToken,
            frameworkOptions
        )
    }

    private fun startInternal(
        eligibleCallback: EligibleCallback?,
        checkInCallback: CheckInCallback,
        accessToken: String?,
        frameworkOptions: FrameworkOptions? = null
    ) {
        // The state comes only from whether an eligible callback exists. It is set before the
        // reset and launch so it is in place when the activity starts.
        flowState = if (eligibleCallback != null)
            FrameWorkFlowState.BOARDING_PASSES_FLOW
        else
            FrameWorkFlowState.CHECK_IN_FLOW
        verifyInitialisation(eligibleCallback, checkInCallback)
        // Every argument is passed explicitly, so the defaults of startBridaviaUpdateActivity
        // (false, BUTTON) never apply here. With null options each extra is null and gets omitted.
        startBridaviaUpdateActivity(
            accessToken = accessToken,
            dangerousGoodsUrl = frameworkOptions?.dangerousGoodsUrl,
            checkInOnlyOneBag = frameworkOptions?.canCheckInOnlyOneBag,
            activationPreference = frameworkOptions?.activationPreference,
            nfcExplanationUrl = frameworkOptions?.nfcExplanationUrl
        )
    }

    private fun startInternalCrew(
        eligibleCrewCallback: EligibleCrewCallback?,
        checkInCrewCallback: CheckInCrewCallback,
        accessToken: String?,
        frameworkOptions: FrameworkOptions? = null
    ) {
        flowState = if (eligibleCrewCallback != null)
            FrameWorkFlowState.BOARDING_PASSES_FLOW
        else
            FrameWorkFlowState.CHECK_IN_FLOW
        verifyInitialisationCrew(eligibleCrewCallback, checkInCrewCallback)
        startBridaviaUpdateActivity(
            accessToken = accessToken,
            dangerousGoodsUrl = frameworkOptions?.dangerousGoodsUrl,
            checkInOnlyOneBag = frameworkOptions?.canCheckInOnlyOneBag,
            activationPreference = frameworkOptions?.activationPreference,
            nfcExplanationUrl = frameworkOptions?.nfcExplanationUrl
        )
    }

    /**
     * Runs before every flow. It resets the library, then clears and rebuilds Injection, so no
     * callback from an earlier flow survives. A missing eligible callback is replaced by
     * NotImplementedEligibleCallback. The check-in callback may stay null.
     */
    private fun verifyInitialisation(
        eligibleCallback: EligibleCallback?,
        checkInCallback: CheckInCallback?
    ) {
        // Prepare Bridavia library and framework.
        BridaviaEbtLibrary.reset()
        Injection.clear()
        Injection.init(
            activity.applicationContext,
            eligibleCallback ?: NotImplementedEligibleCallback,
            checkInCallback
        )
        setupLogging()
    }

    /**
     * Crew counterpart of verifyInitialisation, with the same order and a
     * NotImplementedEligibleCrewCallback fallback.
     */
    private fun verifyInitialisationCrew(
        eligibleCallback: EligibleCrewCallback?,
        checkInCallback: CheckInCrewCallback?
    ) {
        // Prepare Bridavia library and framework.
        BridaviaEbtLibrary.reset()
        Injection.clear()
        Injection.init(
            activity.applicationContext,
            eligibleCallback ?: NotImplementedEligibleCrewCallback,
            checkInCallback
        )
        setupLogging()
    }

    private fun setupLogging() {
        // Plants a tree only when none exists. Repeated flows then add no duplicate trees, and a
        // tree already planted by the host app is kept.
        if (Timber.forest().isEmpty()) {
            Timber.plant(Timber.DebugTree())
        }
    }

    /**
     * Not cached. Each call returns a fresh client.
     */
    private fun buildRestClient(): RestClient {
        return RestClient(
            "https://dcs-api.example/api/",
            enableLogging = true,
        )
    }

    private fun startBridaviaUpdateActivity(
        accessToken: String? = null,
        dangerousGoodsUrl: String? = null,
        checkInOnlyOneBag: Boolean? = false,
        activationPreference: ActivationPreference? = ActivationPreference.BUTTON,
        nfcExplanationUrl: String? = null
    ) {
        // Each extra is added only when non-null, so the activity finds the key absent rather than
        // holding null. These key strings must match the ones the activity reads.
        val intent = Intent(activity, BridaviaUpdateEbtActivity::class.java)
        if (emailAddress != null) {
            intent.putExtra("extra_email_address", emailAddress)
        }
        if (accessToken != null) {
            intent.putExtra("extra_access_token", accessToken)
        }
        if (dangerousGoodsUrl != null) {
            // Despite the key name, the value stored is the URL string itself.
            intent.putExtra("extra_show_dangerous_goods", dangerousGoodsUrl)
        }
        if (checkInOnlyOneBag != null) {
            intent.putExtra("extra_can_check_in_only_one_bag", checkInOnlyOneBag)
        }
        if (activationPreference != null) {
            intent.putExtra("extra_activation_preference", activationPreference)
        }
        if (nfcExplanationUrl != null) {
            intent.putExtra("extra_nfc_explanation_url", nfcExplanationUrl)
        }

        activity.startActivity(intent)
    }

    /**
     * Support for the deprecated dangerous goods URL value.
     */
    @Suppress("KotlinConstantConditions")
    private fun getFrameworkOptionsDeprecatedValueSupport(
        frameworkOptions: FrameworkOptions?,
        dangerousGoodsUrl: String?
    ): FrameworkOptions? {
        // Empty or null dangerousGoodsUrl returns the options unchanged. A URL already set in the
        // options wins over the argument. Example: argument "u" with options whose URL is empty
        // gives new options with URL "u", keeping canCheckInOnlyOneBag and activationPreference.
        // nfcExplanationUrl is not passed to the new options.
        if (dangerousGoodsUrl != null && dangerousGoodsUrl.isNotEmpty()) {
            return if(frameworkOptions?.dangerousGoodsUrl.isNullOrEmpty()) {
                FrameworkOptions(
                    canCheckInOnlyOneBag = frameworkOptions?.canCheckInOnlyOneBag ?: false,
                    activationPreference = frameworkOptions?.activationPreference ?: ActivationPreference.BUTTON,
                    dangerousGoodsUrl = dangerousGoodsUrl
                )
            } else {
                frameworkOptions
            }
        } else {
            return frameworkOptions
        }
    }
}
