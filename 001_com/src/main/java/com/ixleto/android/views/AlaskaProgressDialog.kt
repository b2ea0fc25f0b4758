package com.ixleto.android.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.graphics.toArgb
import com.ixleto.android.R
import com.ixleto.android.databinding.ProgressDialogBinding
import com.ixleto.android.theme.models.BasicTokens

/**
 * The app's blocking "Loading…" dialog: a spinner and a message (progress_dialog layout). The
 * dialogs are created but not shown; callers show and dismiss them. Back and outside taps do not
 * cancel them, so the screen waits for the work to finish.
 */
class AlaskaProgressDialog {
    companion object {

        @JvmStatic
        fun createProgressDialog(context: Context, message: String?): AlertDialog =
            build(context, message).first

        /**
         * Same dialog in the current theme's colors: the spinner in the brand primary color, the
         * message in the standard text color, on the standard surface.
         */
        @JvmStatic
        fun createThemedProgressDialog(
            context: Context,
            message: String?,
            primaryColor: BasicTokens.ColorTokens,
        ): AlertDialog {
            val (dialog, binding) = build(context, message)
            binding.progressBar.indeterminateTintList =
                ColorStateList.valueOf(primaryColor.brand.primary.toArgb())
            binding.message.setTextColor(primaryColor.textAndIcon.standard.toArgb())
            dialog.window?.setBackgroundDrawable(ColorDrawable(primaryColor.surface.standard.toArgb()))
            return dialog
        }

        /**
         * Changes the message of a dialog made here, whether or not it is showing.
         */
        @JvmStatic
        fun updateMessage(dialog: AlertDialog, message: String?) {
            dialog.findViewById<TextView>(R.id.message)?.text = message
        }

        private fun build(context: Context, message: String?): Pair<AlertDialog, ProgressDialogBinding> {
            val binding = ProgressDialogBinding.inflate(LayoutInflater.from(context))
            binding.message.text = message
            val dialog = AlertDialog.Builder(context)
                .setView(binding.root)
                .setCancelable(false)
                .create()
            // Installs the content now, so the window and the message view can be reached before
            // the first show().
            dialog.create()
            return dialog to binding
        }
    }
}
