/*
 * Shows a bottom-sheet dialog after document verification, with a message chosen from a passenger
 * status that the caller passes to newInstance. The status travels as a string in the fragment
 * arguments and is read back into passengerStatusMessage in onViewCreated. The Compose content
 * reads that field to pick the text and icon, and the status also decides which analytics event
 * fires on dismissal. The sheet's button calls dismiss, which leads to onDismiss.
 */
package com.ixleto.android.activities.docvairside

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.databinding.FragmentDocVerificationBottomDialogBinding
import com.ixleto.android.managers.analytics.DocVerificationAnalytics
import com.ixleto.android.models.docverification.DocVerificationMessageStatus
import com.ixleto.android.utils.compose.config.BottomSheetConfig
import com.ixleto.android.utils.compose.views.SuccessBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.jvm.JvmStatic

class DocVerificationBottomDialogFragment : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentDocVerificationBottomDialogBinding
    /**
     * Null means no status was supplied. The sheet then shows the default verified message, and
     * dismissal is tracked as a success.
     */
    private var passengerStatusMessage: DocVerificationMessageStatus? = null

    companion object {
        private const val PASSENGER_STATUS_MESSAGE_KEY = "PASSENGER_DOC_V_STATUS"

        @JvmStatic
        fun newInstance(passengerStatusMessage: DocVerificationMessageStatus? = null) = DocVerificationBottomDialogFragment().apply {
            val bundle = Bundle()
            passengerStatusMessage?.let {
                bundle.putString(PASSENGER_STATUS_MESSAGE_KEY,
                    passengerStatusMessage.toString())
            }

            arguments = bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the app's bottom-sheet theme. It is set in onCreate so that it is in place
        // before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDocVerificationBottomDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The composable reads passengerStatusMessage, which is a plain field and not Compose
        // state. The sheet therefore reflects whatever value the field holds when it is composed,
        // and later changes to the field do not recompose it.
        binding.composeViewVerified.setContent {
            DocumentVerificationBottomSheet()
        }

        arguments?.let {
            // The null check skips parsing when newInstance received no status. The empty default
            // in the next call only satisfies the overload's non-null signature.
            if (it.getString(PASSENGER_STATUS_MESSAGE_KEY) != null) {
                passengerStatusMessage = DocVerificationMessageStatus.valueOf(it.getString(PASSENGER_STATUS_MESSAGE_KEY, ""))
            }
        }
    }

    /**
     * Each read of this property returns a new lambda that closes the dialog. bottomSheetView uses
     * it as the button action.
     */
    private val onClick: () -> Unit
        get() = {
            dismiss()
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only WithoutStatusChange tracks the not-changed event. Every other status, including
        // null, falls through to the success event.
        if (passengerStatusMessage == DocVerificationMessageStatus.WithoutStatusChange) {
            DocVerificationAnalytics.trackPassengerStatusNotChanged()
            return
        }

        DocVerificationAnalytics.trackSuccessMessageDismissedInside72Hours()
    }

    @Composable
    fun DocumentVerificationBottomSheet() {
        // Two incomplete-passenger statuses share the multi-passenger text. Only
        // WithoutStatusChange swaps the icon, tint and title to the warning set, and any other
        // value uses every default.
        when (passengerStatusMessage) {
            DocVerificationMessageStatus.WithIncompleteAndVerified,
            DocVerificationMessageStatus.WithIncompleteAndVerifyAtAirport -> {
                SuccessBottomSheet(
                    bottomSheetView(
                        messageRes = R.string.airside_success_message_verified_multi_pax
                    )
                )
            }

            DocVerificationMessageStatus.WithVerifiedAndVerifyAtAirport -> {
                SuccessBottomSheet(
                    bottomSheetView(
                        messageRes = R.string.airside_success_message_verified_with_ineligible
                    )
                )
            }

            DocVerificationMessageStatus.WithoutStatusChange -> {
                SuccessBottomSheet(
                    bottomSheetView(
                        messageRes = R.string.airside_delay_message_description,
                        iconRes = R.drawable.ic_exclamation,
                        colorRes = R.color.alert_on_light_warning,
                        titleRes = R.string.airside_delay_message_title
                    )
                )
            }

            else -> SuccessBottomSheet(bottomSheetView())
        }
    }

    /**
     * This function is composable because stringResource needs a composition to resolve strings.
     * The defaults describe the plain verified success sheet, and the button label is the same in
     * every case.
     */
    @Composable
    fun bottomSheetView(
        @StringRes messageRes: Int = R.string.airside_success_message_verified,
        @DrawableRes iconRes: Int = R.drawable.ic_solid_check,
        @ColorRes colorRes: Int = R.color.alert_on_light_success,
        @StringRes titleRes: Int = R.string.airside_success_message_title_verified
    ): BottomSheetConfig {
        return BottomSheetConfig(
            iconId = iconRes,
            iconTintId = colorRes,
            header = stringResource(id = titleRes),
            subHeader = stringResource(id = messageRes),
            ctaLabel = stringResource(id = R.string.airside_success_message_button),
            onCtaClick = onClick
        )
    }
}
