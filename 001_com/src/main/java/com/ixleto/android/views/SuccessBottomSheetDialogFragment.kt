/*
 * Shows a bottom sheet dialog whose content is a Compose SuccessBottomSheet built from a
 * BottomSheetConfig. Callers create it through newInstance so config is set before any view
 * exists. onCreate applies the sheet theme, onCreateView inflates the binding, and onViewCreated
 * fills the binding's compose view with the sheet, or dismisses when config was never set.
 */
package com.ixleto.android.views

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixleto.android.R
import com.ixleto.android.databinding.FragmentSuccessBottomSheetDialogBinding
import com.ixleto.android.utils.compose.config.BottomSheetConfig
import com.ixleto.android.utils.compose.views.SuccessBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SuccessBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView and read only after that, in onViewCreated.
     */
    private lateinit var binding: FragmentSuccessBottomSheetDialogBinding
    private lateinit var config: BottomSheetConfig

    companion object {
        const val TAG = "SuccessBottomSheetDialogFragment"

        /**
         * Only place config is set; it isn't kept in arguments, so an instance that the system
         * re-creates has none and closes.
         */
        fun newInstance(config: BottomSheetConfig): SuccessBottomSheetDialogFragment {
            val instance = SuccessBottomSheetDialogFragment()
            instance.config = config
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog, for the theme to
        // reach it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState) as BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSuccessBottomSheetDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An instance built without newInstance has no config; dismiss returns Unit, so this
        // return also ends the method.
        if (!::config.isInitialized) return dismiss()
        // setContent runs only when config is set, so SuccessBottomSheet always gets a real
        // config.
        binding.composeView.setContent {
            SuccessBottomSheet(config = config)
        }
    }
}
