/*
 * Shows a bottom sheet fragment whose only content is a Compose view built from a Discount passed
 * in its arguments. Callers create it through newInstance, which stores the discount under
 * ARG_DISCOUNT. onCreateView reads the discount back and gives PreorderFoodDiscountBottomSheetView
 * a callback that dismisses the sheet.
 */
package com.ixleto.android.views.preorderfood

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixleto.android.models.preorder.Discount
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PreorderFoodDiscountBottomSheetDialog : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // API 33 and above use the typed getParcelable overload, and older versions fall back to
        // the deprecated untyped one, which is why the suppression is needed.
        val discount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // requireArguments throws if no arguments were set, so the fragment must be built
            // through newInstance or given an equivalent Bundle.
            requireArguments().getParcelable(ARG_DISCOUNT, Discount::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getParcelable<Discount>(ARG_DISCOUNT)
        }
        val view = ComposeView(requireContext())

        // When no discount is found, the empty ComposeView is still returned, so the sheet opens
        // blank rather than failing.
        discount?.let { passedDiscount ->
            view.setContent {
                PreorderFoodDiscountBottomSheetView(
                    discount = passedDiscount
                ) {
                    dismiss()
                }
            }
        }
        return view
    }

    companion object {
        const val ARG_DISCOUNT = "discount"

        fun newInstance(discount: Discount): PreorderFoodDiscountBottomSheetDialog {
            val fragment = PreorderFoodDiscountBottomSheetDialog()
            val args = Bundle()
            args.putParcelable(ARG_DISCOUNT, discount)
            fragment.arguments = args
            return fragment
        }
    }
}
