/*
 * When run, sets the given ComposeView to GONE, so it stops taking layout space.
 */
package com.ixleto.android.activities

import android.view.View
import androidx.compose.ui.platform.ComposeView

class PaymentMicroSiteErrorHideRunnable(
	private val view: ComposeView
) : Runnable {

	override fun run() {
		view.visibility = View.GONE
	}
}
