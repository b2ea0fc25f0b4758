package com.ixleto.android.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ixleto.android.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText

/**
 * Hides the soft input keyboard on the given view, if it is
 * open.
 */
fun View.hideSoftKeyboard() {
    // A flag value of 0 means no extra hide conditions.
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Gets the [String] representation of the text
 * associated with this [TextInputEditText].
 */
fun TextInputEditText.getString(): String {
    // Null text becomes an empty string, so callers never get null.
    return text?.toString() ?: ""
}

/**
 * Creates an [AlertDialog] containing an optional title, a string of text representing the body,
 * and one or two buttons with the given labels of varying actions.
 * The receiver [Context] is associated with this [AlertDialog].
 * @return A pointer to the [AlertDialog] that was shown on screen.
 */
fun Context.showDialog(
    isCancelable: Boolean = false,
    title: String = "",
    body: String,
    positiveButtonText: String,
    negativeButtonText: String = "",
    positiveClickListener: () -> Unit = {},
    negativeClickListener: () -> Unit = {}
) : AlertDialog {
    val builder = MaterialAlertDialogBuilder(
        this,
        R.style.MaterialAlertDialogTheme
    )
    // A blank title, including the default "", is left out entirely rather than shown as an empty
    // header.
    if (title.isNotBlank()) {
        builder.setTitle(title)
    }
    builder.setMessage(body)
    builder.setPositiveButton(positiveButtonText) { _, _ -> positiveClickListener() }
    // The negative button is added only when its label is not blank, so the defaults give a
    // one-button dialog.
    if (negativeButtonText.isNotBlank()) {
        builder.setNegativeButton(negativeButtonText) { _, _ -> negativeClickListener() }
    }
    // With the default false, back press and outside taps do not dismiss the dialog, so the user
    // must press a button.
    builder.setCancelable(isCancelable)
    val dialog = builder.create()
    // The dialog is already showing when returned, so callers can dismiss it later.
    dialog.show()
    return dialog
}

fun Context.showErrorToast(message: String) {
    Toast.makeText(
        this,
        message,
        Toast.LENGTH_SHORT
    ).show()
}
