/*
 * Shows one passenger's boarding pass on a Compose screen driven by the view model's UI state
 * flow. onCreate reads the arguments packed by newInstance, looks up the reservation, refreshes
 * document-verification eligibility and initializes the view model. The Compose content renders
 * that state, while a lifecycle-bound collector runs updateUI on every emission. updateUI writes
 * the document-validated flag back to the view model, can mark the host activity as having a
 * barcode, and, behind a remote-config flag, requests the wallet and share links once. The link
 * response goes back into the view model, and the share and save actions then use those URLs.
 */
package com.ixleto.android.checkin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.checkin.activities.CheckinBoardingPassActivity
import com.ixleto.android.checkin.views.BoardingPassScreen
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.analytics.BoardingPassAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.AdaptiveLinkResponse
import com.ixleto.android.models.DocumentPassenger
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.viewmodel.boardingpass.BoardingPassUIState
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import com.android.volley.Response
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BoardingPassFragment : Fragment() {

    companion object {
        private const val ARG_DOCUMENT_PAXS = "ARG_DOCUMENT_PAXS"

        /**
         * Puts each value under the key onCreate reads back, three of them as inline literals, so
         * a key changed here must also change there.
         */
        fun newInstance(
            documentPassenger: DocumentPassenger,
            confirmCode: String,
            flightIndex: Int,
            isPayAtAirportClicked: Boolean
        ): BoardingPassFragment {
            val fragment = BoardingPassFragment()
            val args = Bundle().apply {
                putParcelable(ARG_DOCUMENT_PAXS, documentPassenger)
                putString("CONFIRMATION_CODE", confirmCode)
                putInt("INDEX", flightIndex)
                putBoolean("pay_at_the_airport", isPayAtAirportClicked)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
    private val viewModel: BoardingPassViewModel by viewModel()
    private val docVerificationViewModel: DocVerificationViewModel by inject()
    private val featureManager: FeatureManager by inject()
    /**
     * Keeps the link request to one per onCreate, even though updateUI runs again on every state
     * emission and on every return to STARTED.
     */
    private var hasRequestedAdaptiveLinks = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        hasRequestedAdaptiveLinks = false
        arguments?.let { args ->
            @Suppress("DEPRECATION")
            val documentPassenger = args.getParcelable<DocumentPassenger>(ARG_DOCUMENT_PAXS)
            val confirmCode = args.getString("CONFIRMATION_CODE")
            // A missing index falls back to 0 and a missing pay-at-airport flag to false.
            val index = args.getInt("INDEX", 0)
            val isPayAtAirportClicked = args.getBoolean("pay_at_the_airport", false)
            val reservation = DataManager.getInstance().reservationsDataManager.getReservation(
                requireActivity(),
                confirmCode
            )

            // Without a passenger, neither view model is initialized, so the screen shows whatever
            // the view model's default state is.
            if (documentPassenger != null) {
                // Initialize ViewModel with data
                docVerificationViewModel.refreshDocVEligibility(requireActivity(), index, reservation)
                viewModel.initializeBoardingPassDisplay(
                    documentPassenger,
                    index,
                    isPayAtAirportClicked,
                    reservation
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // uiState is read fresh on each recomposition, so the onShare lambda built below
                // always shares the latest shareUrl.
                val uiState by viewModel.uiState.collectAsState()

                BoardingPassScreen(
                    viewModel = viewModel,
                    onShare = { shareBoardingPass(uiState) },
                    onSaveToGPay = { url -> saveToGPay(url) }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
    }

    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return. Because
            // the flow replays its current value, updateUI sees the same state again; the guards
            // in setupPaxInfo and setupAddToWalletAndShare keep that from repeating work.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->
                    updateUI(uiState)
                }
            }
        }
    }

    internal fun updateUI(uiState: BoardingPassUIState) {
        // The error branch wins even when passenger and flight are both present. If neither branch
        // matches, the state is ignored.
        when {
            uiState.showErrorSection -> {
                setupPaxInfo(uiState)

                // Track error event when requested by the state
                if (uiState.shouldTrackErrorEvent) {
                    AnalyticsManager.getInstance()
                        .trackErrorMessageEvent("Boarding Pass Error: Document Flight was not found.")
                }
            }
            uiState.documentPassenger != null && uiState.documentFlight != null -> {
                // Call setHasBarcode on the activity if needed
                if (uiState.shouldSetHasBarcode) {
                    (activity as? CheckinBoardingPassActivity)?.setHasBarcode(true)
                }

                // Setup pax info for doc verification
                setupPaxInfo(uiState)

                // Handle adaptive links fetching
                if (firebaseRemoteConfig.getBoolean("show_save_to_google_pay")) {
                    setupAddToWalletAndShare(uiState)
                }
            }
        }
    }


    private fun setupPaxInfo(uiState: BoardingPassUIState) {
        // The local name-based check runs only when the eligibility feature is off. When it is on,
        // the doc-validated flag is left to the view model.
        if (!featureManager.isBoardingPassEligibilityEnabled()) {
            uiState.documentPassenger?.let { document ->
                val isDocValidated = docVerificationViewModel.isPassengerDocumentValidated(
                    document.firstName,
                    document.lastName
                )
                // Only update if the state actually changed
                if (uiState.showDocValidated != isDocValidated) {
                    viewModel.updateDocValidatedState(isDocValidated)
                }
            }
        }
    }

    private fun setupAddToWalletAndShare(uiState: BoardingPassUIState) {
        // Both conditions must hold. The flag is set before the request is sent, so a state
        // emitted while the request is in flight does not send a second one.
        if (uiState.shouldFetchAdaptiveLinks && !hasRequestedAdaptiveLinks) {
            hasRequestedAdaptiveLinks = true
            fetchAdaptiveLinks(uiState)
        }
    }

    private fun fetchAdaptiveLinks(uiState: BoardingPassUIState) {
        val documentFlight = uiState.documentFlight ?: return

        val volleyServiceManager = VolleyServiceManager.getInstance(requireActivity())
        // No error listener is passed, so a failed request leaves the links unset and the flag
        // blocks any retry in this fragment instance.
        volleyServiceManager.getAdaptiveLinkBoardingPass(
            documentFlight.boardingPassUniqueId,
            adaptiveLinkResponseListener(),
            null
        )
    }

    private fun saveToGPay(walletUrl: String) {
        BoardingPassAnalytics.trackAddToWalletButtonClicked()
        // The wallet URL comes from the adaptive-link response and is opened outside the app.
        ExternalLinkIntents.openLink(requireContext(), walletUrl)
    }

    private fun shareBoardingPass(uiState: BoardingPassUIState) {
        // Sharing does nothing until the link response has set shareUrl. The click is tracked
        // before the flight and reservation checks, so it is counted even if those return early.
        if (uiState.shareUrl.isNullOrEmpty()) return

        BoardingPassAnalytics.trackShareButtonClicked()

        val documentFlight = uiState.documentFlight ?: return
        val reservation = uiState.reservation ?: return

        // Only the first character is capitalized. For example, "NORTHWIND AIR" becomes "northwind
        // air" and then "Northwind air". A null or blank name falls back to the default carrier
        // string resource.
        val carrierName = documentFlight.brandAirlineName?.takeIf { it.isNotBlank() }
            ?.lowercase()
            ?.replaceFirstChar { it.uppercaseChar() }
            ?: getString(R.string.alaska_airlines)

        // These arguments fill the placeholders of bp_share in order: carrier, flight number,
        // destination, URL.
        val shareMessage = requireContext().getString(
            R.string.bp_share,
            carrierName,
            documentFlight.operatingFlightNumber,
            reservation.tripDestination.location,
            uiState.shareUrl
        )

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareMessage)
        }
        // Wrapping the intent in a chooser makes the user pick the target app each time.
        startActivity(
            Intent.createChooser(
                shareIntent,
                requireContext().getString(R.string.bp_share_using)
            )
        )
    }

    private fun adaptiveLinkResponseListener(): Response.Listener<AdaptiveLinkResponse> {
        // A null response or an empty list is ignored. Otherwise only the first link is used, and
        // setting it in the view model emits the state that enables share and save.
        return Response.Listener { response ->
            response?.links?.takeIf { it.isNotEmpty() }?.let { links ->
                val link = links[0]
                viewModel.setAdaptiveLinks(link.androidUrl, link.shareUrl)
            }
        }
    }
}
