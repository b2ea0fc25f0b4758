/*
 * Shows a bottom sheet that lists the lap infants held in the activity-scoped view model, drawing
 * its content with Compose inside a view-binding layout. The sheet's peek height follows the
 * measured Compose content. The close, add and update actions hide the sheet through its behavior
 * rather than calling dismiss. Add and update set a flag before hiding so that onDismiss skips the
 * close analytics event, then pass control to the callbacks given to newInstance.
 */
package com.ixleto.android.expresscheckin.views

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixleto.android.R
import com.ixleto.android.databinding.FragmentLapInfantSummaryBottomDialogBinding
import com.ixleto.android.managers.analytics.LapInfantAnalytics
import com.ixleto.android.models.lapinfant.LapInfantModel
import com.ixleto.android.viewmodel.lapinfant.LapInfantViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LapInfantSummaryBottomDialogFragment : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentLapInfantSummaryBottomDialogBinding
    /**
     * Assigned in onCreateDialog, which runs before onViewCreated, so the Compose callbacks can
     * already use dialog.behavior when the user taps them.
     */
    private lateinit var dialog: BottomSheetDialog
    /**
     * Stays false when the sheet is closed in any way other than add or update, such as the close
     * button or a swipe, so only those closings are logged as close-button clicks.
     */
    private var isFromAddOrUpdate = false

    private var onDismiss: () -> Unit = {}
    private var onAddLapInfant: () -> Unit = {}
    private var onUpdateLapInfant: (LapInfantModel) -> Unit = {}

    /**
     * Shared with the host activity, so this sheet reads the same infant list that the rest of the
     * activity changes.
     */
    private val lapInfantViewModel by activityViewModel<LapInfantViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentLapInfantSummaryBottomDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is read again on each recomposition, and an empty list dismisses the sheet,
        // which in turn runs onDismiss below.
        binding.composeView.setContent {
            if (lapInfantViewModel.onGetAllLapInfant().isEmpty()) {
                dismiss()
            }

            // A BottomSheetDialog closes itself once its behavior reaches STATE_HIDDEN, so the
            // flag is set before the state change, letting the dismissal that follows see it.
            LapInfantSummarySheetView(
                addedInfantList = lapInfantViewModel.onGetAllLapInfant(),
                canAddLapInfant = lapInfantViewModel.getPassengerWithoutLapInfant().isNotEmpty(),
                onHeightChanged = { contentHeight -> dialog.behavior.peekHeight = contentHeight.toInt() },
                onCloseButtonClick = { dialog.behavior.state = BottomSheetBehavior.STATE_HIDDEN },
                onAddLapInfant = {
                    LapInfantAnalytics.trackLapInfantSummarySheetAddButtonClicked()
                    isFromAddOrUpdate = true
                    dialog.behavior.state = BottomSheetBehavior.STATE_HIDDEN
                    onAddLapInfant.invoke()
                },
                onUpdateClick = { lapInfant ->
                    LapInfantAnalytics.trackLapInfantSummarySheetUpdateButtonClicked()
                    isFromAddOrUpdate = true
                    dialog.behavior.state = BottomSheetBehavior.STATE_HIDDEN
                    onUpdateLapInfant.invoke(lapInfant)
                }
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // For example, tapping update sets the flag to true and no close event is sent, while
        // swiping the sheet away leaves it false and sends the event.
        if (!isFromAddOrUpdate) {
            LapInfantAnalytics.trackLapInfantSummarySheetCloseButtonClicked()
        }
        // Runs on every dismissal, including after add or update, so the host gets onDismiss in
        // addition to the add or update callback.
        onDismiss.invoke()
    }

    companion object {
        const val TAG = "LapInfantSummaryBottomDialogFragment"

        /**
         * Instantiates this fragment
         */
        fun newInstance(
            onDismiss: () -> Unit,
            onAddLapInfant: () -> Unit,
            onUpdateLapInfant: (LapInfantModel) -> Unit,
        ): LapInfantSummaryBottomDialogFragment {
            // The callbacks live only in fields that default to no-ops and are not saved in
            // arguments, so the fragment must be created through newInstance before it is shown.
            val fragment = LapInfantSummaryBottomDialogFragment()

            fragment.apply {
                this.onDismiss = onDismiss
                this.onAddLapInfant = onAddLapInfant
                this.onUpdateLapInfant = onUpdateLapInfant
            }

            return fragment
        }
    }
}
