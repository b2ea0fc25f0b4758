package com.ixleto.android.ui.components

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.ixleto.android.R
import com.ixleto.android.views.AlaskaProgressDialog

/**
 * The app's "Loading" dialog for a composable: made once per [context], shown and dismissed by the
 * caller, and dismissed when the composable leaves the composition so its window does not leak.
 */
@Composable
fun rememberAlaskaProgressDialog(context: Context): AlertDialog {
    val dialog = remember(context) {
        AlaskaProgressDialog.createProgressDialog(context, context.getString(R.string.loading))
    }
    DisposableEffect(dialog) {
        onDispose { dialog.dismiss() }
    }
    return dialog
}
