/*
 * Holds one process-wide Injection, built by one of two init overloads: one takes passenger
 * callbacks and the other takes crew callbacks. Callers reach it through get() or the top-level
 * injection(). Each dependency is a lazy property, so it is built on first access and then reused
 * for the life of that Injection. The view-model factory reads these properties, so a
 * BridaviaViewModel gets the repository that the chosen init supplied and null for the other. init
 * must run before get, or get throws IllegalStateException, and clear() drops the instance so that
 * a later init starts fresh.
 */
package com.bridavia.ebtframework.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bridavia.ebtframework.CheckInCallback
import com.bridavia.ebtframework.CheckInCrewCallback
import com.bridavia.ebtframework.EligibleCallback
import com.bridavia.ebtframework.EligibleCrewCallback
import com.bridavia.ebtframework.data.repository.DcsCrewRepository
import com.bridavia.ebtframework.data.repository.DcsRepository
import com.bridavia.ebtframework.data.repository.DefaultDcsCrewRepository
import com.bridavia.ebtframework.data.repository.DefaultDcsRepository
import com.bridavia.ebtframework.ui.BridaviaEbtViewModel
import com.bridavia.ebtframework.ui.BridaviaViewModel
import com.bridavia.ebtframework.util.helper.BluetoothHelper
import com.bridavia.ebtframework.util.helper.LocationHelper
import com.bridavia.ebtframework.util.helper.PermissionHelper
import com.bridavia.ebtlibrary.BridaviaEbtLibrary
import com.bridavia.ebtlibrary.util.JwtDecoder
import com.google.gson.Gson

/**
 * Simple service locator. Create instances on demand.
 */
internal class Injection(
    private val context: Context,
    private val eligibleCallback: EligibleCallback? = null,
    private val checkInCallback: CheckInCallback? = null,
    private val eligibleCrewCallback: EligibleCrewCallback? = null,
    private val checkInCrewCallback: CheckInCrewCallback? = null
) {
    companion object {
        /**
         * Each init call replaces this, so get then returns a new Injection whose lazy properties
         * are built afresh.
         */
        private var instance: Injection? = null

        /**
         * Passenger setup leaves the crew callbacks null, so dcsCrewRepository resolves to null.
         */
        fun init(
            context: Context,
            eligibleCallback: EligibleCallback,
            checkInCallback: CheckInCallback?
        ) {
            instance = Injection(
                context = context,
                eligibleCallback = eligibleCallback,
                checkInCallback = checkInCallback
            )
        }

        /**
         * Crew setup mirrors the passenger overload; dcsRepository resolves to null here because
         * eligibleCallback stays null.
         */
        fun init(
            context: Context,
            eligibleCrewCallback: EligibleCrewCallback,
            checkInCrewCallback: CheckInCrewCallback?
        ) {
            instance = Injection(
                context = context,
                eligibleCrewCallback = eligibleCrewCallback,
                checkInCrewCallback = checkInCrewCallback
            )
        }

        fun get(): Injection {
            return instance
                ?: throw IllegalStateException("Framework must first be initialised before you can get the instance.")
        }

        /**
         * After clear, get throws until init is called again.
         */
        fun clear() {
            instance = null
        }
    }

    val bridaviaEbtLibrary: BridaviaEbtLibrary by lazy {
        BridaviaEbtLibrary.init(context)
    }

    /**
     * Built only when an eligible callback was passed; the check-in callback may be null and is
     * passed through as it is.
     */
    val dcsRepository: DcsRepository? by lazy {
        if (eligibleCallback != null)
            DefaultDcsRepository(eligibleCallback, checkInCallback)
        else null
    }

    val dcsCrewRepository: DcsCrewRepository? by lazy {
        if (eligibleCrewCallback != null)
            DefaultDcsCrewRepository(eligibleCrewCallback, checkInCrewCallback)
        else null
    }

    /**
     * Reads gson, so the first access here also builds the shared Gson instance.
     */
    val jwtDecoder: JwtDecoder by lazy {
        JwtDecoder(gson)
    }

    val gson: Gson by lazy { Gson() }

    /**
     * Inner class so that it can read the enclosing Injection's lazy properties. Each create call
     * builds a new view model but reuses the same library, repositories and decoder.
     */
    inner class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also matches supertypes, so asking for ViewModel returns a
            // BridaviaViewModel.
            if (modelClass.isAssignableFrom(BridaviaViewModel::class.java)) {
                return BridaviaViewModel(
                    bridaviaEbtLibrary = bridaviaEbtLibrary,
                    dataRepository = dcsRepository,
                    dataCrewRepository = dcsCrewRepository,
                    decoder = jwtDecoder
                ) as T
            }
            if (modelClass.isAssignableFrom(BridaviaEbtViewModel::class.java)) {
                return BridaviaEbtViewModel(
                    bridaviaEbtLibrary = bridaviaEbtLibrary
                ) as T
            }
            throw IllegalArgumentException("Unknown view model class ${modelClass.simpleName}.")
        }
    }

    val viewModelFactory: ViewModelFactory by lazy {
        ViewModelFactory()
    }

    val bluetoothHelper: BluetoothHelper by lazy {
        BluetoothHelper()
    }

    val locationHelper: LocationHelper by lazy {
        LocationHelper(context)
    }

    val permissionHelper: PermissionHelper by lazy {
        PermissionHelper(context)
    }
}

/**
 * Shorthand for Injection.get(), so it throws the same exception before init.
 */
internal fun injection() = Injection.get()
