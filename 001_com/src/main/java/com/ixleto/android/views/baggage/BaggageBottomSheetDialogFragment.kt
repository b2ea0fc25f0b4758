/*
 * Shows a bottom sheet where checked bags are chosen for each passenger, drawing Compose content
 * inside a view-binding ComposeView. When the view is created it asks the activity-scoped
 * BaggageViewModel to load bags and fees, then collects its state flows to drive the sheet, a
 * selection dialog for one passenger, an exempt-items alert and a loading and error handler.
 * Saving has two paths. In the post-check-in flow it builds a request and pays through the
 * add-bags payment handler; otherwise it just closes with isFromDismiss false. onDismiss then
 * reads isAddBagsFromPostCheckIn and isFromDismiss to clear, discard or save the view model's
 * changes, so every close path must set isFromDismiss before calling dismiss.
 */
package com.ixleto.android.views.baggage

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import com.ixleto.android.R
import com.ixleto.android.databinding.FragmentBaggageBottomDialogBinding
import com.ixleto.android.managers.analytics.AddBagsAnalytics
import com.ixleto.android.managers.analytics.BaggageAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.config.BaggageBottomSheetViewConfig
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.viewmodel.baggage.BaggageViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.checkedbags.PostPaymentAnalytics
import com.ixleto.android.views.checkedbags.rememberAddBagsPaymentHandler
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class BaggageBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Reports the outcome of the add-bags payment handler; onFail receives the message the handler
     * passes to its failure callback.
     */
    interface BaggageBottomSheetListener {
        fun onSuccess()
        fun onFail(message: String)
    }

    /**
     * Shared with the hosting activity, so the carts and edit state changed here stay in the same
     * view model instance after the sheet closes.
     */
    private val baggageViewModel: BaggageViewModel by activityViewModel()
    /**
     * True means the sheet was closed without saving, and false means Save or a payment result
     * closed it. It starts true, so a back press or an outside tap counts as a cancel in
     * onDismiss.
     */
    private var isFromDismiss = true
    private val featureManager: FeatureManager by inject() // Inject feature manager using Koin
    /**
     * These three fields are set only by newInstance; only the post-check-in flag is also in the
     * arguments bundle, so a post-check-in sheet that the system re-creates closes.
     */
    private var reservation: Reservation? = null
    private val themeService: ThemeService by inject()
    /**
     * Read once when the fragment is constructed; later theme changes do not reach the loading
     * dialog.
     */
    private val currentTheme: AppTheme = themeService.currentTheme.value
    private lateinit var binding: FragmentBaggageBottomDialogBinding
    /**
     * Also forced to true in onViewCreated when a re-created post-check-in sheet closes itself, so
     * onDismiss clears the cache.
     */
    private var isAddBagsFromPostCheckIn = false
    /**
     * Assigned in onCreateDialog; the onContentHeight callback sets the peek height through its
     * behavior, so it must not run before the dialog exists.
     */
    private lateinit var dialog: BottomSheetDialog
    private var mListener: BaggageBottomSheetListener? = null

    /**
     * Lazy so that requireContext is only called once the fragment is attached; the one instance
     * is shown and dismissed again and again by NetworkRequestStateHandler.
     */
    private val loadingDialog: AlertDialog by lazy {
        AlaskaProgressDialog.createThemedProgressDialog(requireContext(), getString(R.string.loading), currentTheme.basicTokens.color)
    }

    companion object {
        private const val ARG_FROM_POST_CHECK_IN = "is_from_post_check_in"

        @JvmStatic
        fun newInstance(reservation: Reservation? = null, isFromPostCheckIn: Boolean = false, listener: BaggageBottomSheetListener? = null): BaggageBottomSheetDialogFragment {
            val fragment = BaggageBottomSheetDialogFragment()
            fragment.reservation = reservation
            fragment.isAddBagsFromPostCheckIn = isFromPostCheckIn
            fragment.mListener = listener
            // Only the flag goes into the arguments, because Reservation and the listener are not
            // written to a Bundle here.
            fragment.arguments = bundleOf(ARG_FROM_POST_CHECK_IN to isFromPostCheckIn)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is already set when onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast gives access to behavior, which sets the peek height.
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBaggageBottomDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only on re-creation with the post-check-in flag: the sheet closes at once, and the
        // flag is set again because the field is back to false after re-creation.
        if (savedInstanceState != null && arguments?.getBoolean(ARG_FROM_POST_CHECK_IN) == true) {
            isAddBagsFromPostCheckIn = true
            return dismiss()
        }
        // The flag is passed so the view model can load data for the post-check-in case.
        baggageViewModel.fetchPassengersBagsAndFees(isAddBagsFromPostCheckIn)
        binding.composeView.apply {
            setContent {
                // remember keeps these dialog flags across recompositions, but not across
                // re-creation of the fragment.
                val showExemptItemsDialog = remember { mutableStateOf(false) }
                val showBaggageSelectionDialog = remember { mutableStateOf(false) }
                val networkRequestState by baggageViewModel.networkRequestState.collectAsState()
                val pendingBaggageCart by baggageViewModel.pendingBaggageCart.collectAsState()
                val baggageSelection by baggageViewModel.baggageSelection.collectAsState()
                val baggageItem by baggageViewModel.baggageItem.collectAsState()
                val isEditMode by baggageViewModel.isEditMode.collectAsState()
                val uriHandler = LocalUriHandler.current
                // Both callbacks set isFromDismiss to false before dismiss. Success notifies the
                // listener first; failure notifies it after the flag is set.
                val addBagsPaymentHandler = rememberAddBagsPaymentHandler(
                    reservation = reservation,
                    success = {
                        mListener?.onSuccess()
                        isFromDismiss = false
                        dismiss()
                    },
                    failure = { message ->
                        isFromDismiss = false
                        mListener?.onFail(message)
                        dismiss()
                    }
                )
                // Keyed on Unit, so the check runs once when this content enters composition, not
                // on every recomposition.
                LaunchedEffect(Unit) {
                    addBagsPaymentHandler.checkFailedFinalStep()
                }
                BaggageBottomSheetView(
                    baggageBottomSheetViewConfig = BaggageBottomSheetViewConfig(
                        passengersBaggageCart = pendingBaggageCart,
                        isEditMode = isEditMode,
                        isFromPostCheckIn = isAddBagsFromPostCheckIn,
                        hasExistingOrSavedBags = baggageViewModel.hasExistingOrSavedBag(),
                        onSave = {
                            if (isAddBagsFromPostCheckIn) {
                                // If building the request throws, the error is only logged and the
                                // sheet stays open with its selections unchanged.
                                runCatching {
                                    baggageViewModel.buildAddBagsRequestForPostCheckIn()
                                }.onFailure { exception ->
                                    Log.e("build add bag request", exception.message ?: "failed to build add bag request")
                                }.onSuccess {
                                    // numOfCheckedBags adds up every selected quantity, while
                                    // numOfPaidBags counts only items whose totalPrice is above
                                    // 0.0. For example, 2 bags at 60.0 plus 1 bag at 0.0 give 3
                                    // checked bags and 2 paid bags.
                                    val paidBags = pendingBaggageCart.passengerBaggageItems
                                        .sumOf { it.selectedBaggage?.quantity ?: 0 }
                                    val paidBagsFees = pendingBaggageCart.passengerBaggageItems
                                        .filter { (it.selectedBaggage?.totalPrice ?: 0.0) > 0.0 }
                                        .sumOf { it.selectedBaggage?.quantity ?: 0 }
                                    // The total comes from baggageCart, not from
                                    // pendingBaggageCart, whose items are counted above.
                                    val totalAmount = baggageViewModel.baggageCart.value.getTotalAmount()
                                    val postPaymentAnalytics = PostPaymentAnalytics(
                                        numOfCheckedBags = paidBags,
                                        numOfPaidBags = paidBagsFees,
                                        totalAmount = totalAmount
                                    )
                                    Log.d(TAG, "Post payment analytics: $postPaymentAnalytics")
                                    addBagsPaymentHandler.launchAddBag(
                                        request = it,
                                        analytics = postPaymentAnalytics
                                    )
                                }
                            } else {
                                // The analytics event is chosen by whether bags already existed;
                                // the check runs before dismiss, while the view model has not yet
                                // saved.
                                if (baggageViewModel.hasExistingOrSavedBag()) {
                                    BaggageAnalytics.trackBottomSheetUpdateBagsClicked()
                                } else {
                                    BaggageAnalytics.trackBottomSheetAddBagsClicked()
                                }
                                // Marks this close as a save, so onDismiss calls saveChanges.
                                isFromDismiss = false
                                dismiss()
                            }
                        },
                        onDismiss = {
                            if (isAddBagsFromPostCheckIn) {
                                // Set to true explicitly, in case an earlier path left it false,
                                // so that pending edits are discarded in edit mode.
                                AddBagsAnalytics.trackProp3(AddBagsAnalytics.AnalyticsProp3.ADD_BAGS_CLOSE_FLIGHT_CARD)
                            } else if (isEditMode) {
                                BaggageAnalytics.trackBottomSheetDiscardChangesClicked()
                            } else {
                                BaggageAnalytics.trackBottomSheetCloseBottomSheetClicked()
                            }
                            isFromDismiss = true
                            dismiss()
                        },
                        onClickAdvisory = {
                            if (isAddBagsFromPostCheckIn) {
                                AddBagsAnalytics.trackProp3(AddBagsAnalytics.AnalyticsProp3.ADD_BAGS_EXEMPT_ITEMS_FLIGHT_CARD)
                            } else {
                                BaggageAnalytics.trackBottomSheetExemptItemsClicked()
                            }
                            showExemptItemsDialog.value = true
                        },
                        onClickViewBaggagePolicy = {
                            uriHandler.openUri("https://www.airline.example/content/travel-info/baggage/checked-bags")
                            if (isAddBagsFromPostCheckIn) {
                                // Only the post-check-in sheet closes after opening the policy
                                // page; isFromDismiss is left as it is.
                                dismiss()
                            }
                        },
                        onItemClicked = {
                            baggageViewModel.onPassengerBaggageSelection(it)
                            showBaggageSelectionDialog.value = true
                        },
                        onContentHeight = { measuredHeight ->
                            dialog.behavior.peekHeight = measuredHeight.toInt()
                        }
                    )
                )
                // The !! below needs baggageItem to be non-null whenever this flag is true;
                // onItemClicked calls onPassengerBaggageSelection just before it raises the flag.
                if (showBaggageSelectionDialog.value) {
                    BaggageSelectionDialog(
                        passengerBaggageItem = baggageItem!!,
                        baggageItemSelections = baggageSelection,
                        onBaggageItemSelected = { passengerBaggageItem, baggageItem ->
                            baggageViewModel.onPassengerBaggageSelected(passengerBaggageItem, baggageItem)
                            showBaggageSelectionDialog.value = false
                        },
                        onDismiss = {
                            showBaggageSelectionDialog.value = false
                        }
                    )
                }
                // The feature flag picks the rebranded or the standard text for the exempt-items
                // message.
                if (showExemptItemsDialog.value) {
                    SimpleAlertDialog(
                        config = AlertDialogConfig(
                            title = stringResource(R.string.txt_exempt_items),
                            description = if (featureManager.isRebrandingEnabled()) {
                                stringResource(R.string.dialog_exempt_items_message_rebranded)
                            } else {
                                stringResource(R.string.dialog_exempt_items_message)
                            },
                            positiveActionLabel = stringResource(R.string.txtOK),
                            onPositiveAction = {
                                showExemptItemsDialog.value = false
                            }
                        )
                    )
                }
                // Called on every recomposition, so the loading dialog follows each new value of
                // networkRequestState.
                NetworkRequestStateHandler(networkRequestState)
            }
        }
    }

    /**
     * Maps the request state onto the loading dialog and an error alert. On null it also calls
     * resetNetworkRequestState, on Loading it shows the spinner, and on Success it only hides it.
     * On Error the message is generic by default; NO_INTERNET or REQUEST_TIMEOUT switch to the
     * data-lost title and message. Pressing OK resets the state and closes the whole sheet.
     */
    @Composable
    fun NetworkRequestStateHandler(result: Result<*, CustomNetworkError>? = null) {
        when (result) {
            null -> {
                loadingDialog.dismiss()
                baggageViewModel.resetNetworkRequestState()
            }

            is Result.Loading -> loadingDialog.show()

            is Result.Success -> {
                loadingDialog.dismiss()
            }

            is Result.Error -> {
                loadingDialog.dismiss()
                var title: String? = null
                var msg: String = stringResource(R.string.network_error_generic)
                if (result.error == CustomNetworkError.NO_INTERNET || result.error == CustomNetworkError.REQUEST_TIMEOUT) {
                    title = stringResource(R.string.dialog_data_lost_title)
                    msg = stringResource(R.string.dialog_data_lost_msg)
                }
                SimpleAlertDialog(
                    config = AlertDialogConfig(
                        title = title,
                        description = msg,
                        positiveActionLabel = stringResource(R.string.txtOK),
                        onPositiveAction = {
                            baggageViewModel.resetNetworkRequestState()
                            dismiss()
                        }
                    )
                )
            }
        }
    }

    /**
     * In the post-check-in flow the cache is cleared whatever isFromDismiss says. Otherwise a
     * cancel close discards changes only when edit mode is on, and a save close calls saveChanges.
     * For example, a Save tap in the normal flow leaves isFromDismiss false, so saveChanges runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (isAddBagsFromPostCheckIn) {
            baggageViewModel.clearCache()
        } else {
            if (isFromDismiss) {
                if (baggageViewModel.isEditMode.value) {
                    baggageViewModel.discardChanges()
                }
            } else {
                baggageViewModel.saveChanges()
            }
        }
    }
}
