/*
 * Connects a Compose screen's add-bags payment to AddBagsViewModel and turns the view model's
 * state into UI effects. The returned handler only dispatches intents to the view model. A single
 * long-lived effect watches the view model's state. It toggles a progress dialog, launches the
 * payment micro-site activity when a URL is pending, and refetches the reservation once payment is
 * confirmed. The micro-site's result code is mapped back into view-model intents, closing the loop
 * that ends in the success or failure callback.
 */
package com.ixleto.android.views.checkedbags

import android.content.Intent
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.ixleto.android.R
import com.ixleto.android.activities.bagspayment.AddBagsPaymentMicroSiteActivity
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AddBagsAnalytics
import com.ixleto.android.ui.components.rememberAlaskaProgressDialog
import com.android.volley.Response
import com.android.volley.VolleyError
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.extension.getTAG
import models.addBags.AddBagsRequest
import org.koin.androidx.compose.koinViewModel

/**
 * Commands a screen issues; the implementation from rememberAddBagsPaymentHandler forwards each
 * one to the view model as an intent.
 */
interface AddBagsPaymentHandler {
    fun launchAddBag(request: AddBagsRequest, analytics: PostPaymentAnalytics)
    fun checkFailedFinalStep()
}

/**
 * Adapts a Kotlin lambda to Volley's success listener so it can be passed to getReservation; the
 * response is handed on unchanged and may be null.
 */
fun getResListener(
    success: (Reservation?) -> Unit
): Response.Listener<Reservation> {
    return Response.Listener { response ->
        success(response)
    }
}

/**
 * Same adaptation for Volley's error listener; the error is passed through as received.
 */
fun getResErrorListener(
    error: (VolleyError?) -> Unit
): Response.ErrorListener {
    return Response.ErrorListener { e ->
        error(e)
    }
}

@Composable
fun rememberAddBagsPaymentHandler(
    reservation: Reservation?,
    success: () -> Unit,
    failure: (String) -> Unit
): AddBagsPaymentHandler {
    val viewModel = koinViewModel<AddBagsViewModel>()
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    val dialog = rememberAlaskaProgressDialog(context)
    // The effect below is keyed on Unit and starts once, so it reads the reservation and callbacks
    // through these holders; capturing the parameters directly would freeze the first
    // composition's values.
    val currentReservation by rememberUpdatedState(reservation)
    val currentSuccess by rememberUpdatedState(success)
    val currentFailure by rememberUpdatedState(failure)

    // Result codes 1, 2 and 3 from the micro-site activity mean success, failure and cancel; each
    // becomes a view-model intent rather than a direct callback.
    val microSitePaymentResultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        when (result.resultCode) {
            1 -> { // Payment succeeded
                viewModel.dispatch(AddBagsViewIntent.MicroSitePaymentSuccess)
            }

            2 -> { // Payment failed
                // Uses the message inside the nested result bundle, the micro-site default when
                // the bundle lacks the key, and the generic add-bags error when there is no data,
                // extras or bundle at all.
                val errorMessage =
                    result.data?.extras?.getBundle("PAYMENT_RESULT_EXTRA")?.getString(
                        "PAYMENT_RESULT_MESSAGE_EXTRA",
                        ContextCompat.getString(
                            context,
                            R.string.payment_micro_site_unsuccessful_message
                        )
                    )
                        ?: ContextCompat.getString(context, R.string.add_bags_error_generic)
                viewModel.dispatch(AddBagsViewIntent.MicroSitePaymentFailure(errorMessage))
            }

            3 -> { // User canceled the payment
                Log.d("AddBagsPaymentHandler", "Micro-site payment was canceled by the user.")
                // Cancel is reported as a failure with a null message, unlike the failure branch,
                // which always carries text.
                viewModel.dispatch(AddBagsViewIntent.MicroSitePaymentFailure(null))
            }

            else -> {
                // Any other code, including the platform's RESULT_OK (-1) and RESULT_CANCELED (0),
                // is only logged and dispatches nothing.
                Log.e("AddBagsPaymentHandler", "Unexpected result code: ${result.resultCode}")
            }
        }
    }

    // Collect state changes from the AddBagsViewModel
    LaunchedEffect(Unit) {
        // snapshotFlow emits only when state differs from its previous value, so the body runs
        // once per distinct state.
        snapshotFlow { state }
            .collect {
                // The dialog follows isLoading first; the branches below may show or dismiss it
                // again within the same emission.
                if (it.isLoading) dialog.show() else dialog.dismiss()

                // Check if payment is confirmed from AddBags module
                if (it.isPaymentConfirmFromAddBagsSuccess) {
                    dialog.show()
                    // The lookup uses the first passenger's last name, so passengers must not be
                    // empty when present, because first() throws on an empty list.
                    VolleyServiceManager.getInstance(context).getReservation(
                        currentReservation?.confirmationCode,
                        currentReservation?.passengers?.first()?.lastName,
                        false,
                        getResListener { response ->
                            dialog.dismiss()
                            // Inside this listener `it` is still the view-model state, since the
                            // lambda names its own parameter response.
                            Log.d(
                                it.getTAG(),
                                "Reservation updated successfully : ${it.postPaymentAnalytics}"
                            )
                            // Broadcasts the refreshed reservation so bus subscribers can update
                            // bag details.
                            BusProvider.getInstance()
                                .post(
                                    Event(
                                        EventType.RESERVATION_PASSENGER_BAGS_UPDATED,
                                        response
                                    )
                                )
                            viewModel.saveCartData(null)
                            // Analytics are sent only when the state carries postPaymentAnalytics;
                            // the flight number comes from the first flight of the first trip.
                            it.postPaymentAnalytics?.let { analytics ->
                                AddBagsAnalytics.trackBagsConfirmation(
                                    response?.confirmationCode.orEmpty(),
                                    analytics.numOfCheckedBags,
                                    analytics.numOfPaidBags,
                                    analytics.totalAmount,
                                    response?.trips?.first()?.flights?.first()?.operatedBy?.flightNumber.orEmpty()
                                )
                            }
                            currentSuccess.invoke()
                        },
                        getResErrorListener {
                            dialog.dismiss()
                            // Here `it` is the VolleyError, which shadows the state; without a
                            // message the generic network error is used.
                            val errorMessage = it?.message
                                ?: ContextCompat.getString(context, R.string.network_error_generic)
                            currentFailure.invoke(errorMessage)
                        },

                    )
                } else {
                    // Check if payment was a micro site that needs processing
                    val paymentUrl = it.paymentUrl?.takeIf { url ->
                        url.isNotEmpty() && it.pendingMicroSiteProcessing
                    }
                    paymentUrl?.let { url ->
                        Log.d(it.getTAG(), "Pending micro-site payment URL: $url")
                        val intent = AddBagsPaymentMicroSiteActivity.newIntent(
                            url,
                            it.request?.confirmationCode.orEmpty(),
                            context
                        ).apply {
                            // With SINGLE_TOP, if the micro-site activity is already on top of the
                            // task, the intent is delivered to it instead of creating another
                            // instance.
                            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }
                        microSitePaymentResultLauncher.launch(intent)
                    }
                }
                // The error is checked after either branch, so failure can be reported in the same
                // emission that started other work; an empty error string becomes the generic
                // message.
                val error = it.error
                if (error != null) {
                    dialog.dismiss()
                    val errorMessage = error.ifEmpty {
                        ContextCompat.getString(context, R.string.add_bags_error_generic)
                    }
                    currentFailure.invoke(errorMessage)
                }
            }
    }

    // Create the interface that wraps the commands
    return remember(success, failure) {
        object : AddBagsPaymentHandler {
            override fun launchAddBag(request: AddBagsRequest, analytics: PostPaymentAnalytics) {
                viewModel.dispatch(AddBagsViewIntent.RequestAddBag(request, analytics))
            }

            override fun checkFailedFinalStep() {
                viewModel.dispatch(AddBagsViewIntent.CheckFailedFinalStep)
            }
        }
    }
}
