/*
 * Picasso callback for an ImageView: shows the view once the image loads and sets it GONE on
 * failure, so no empty space is left.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Callback

class MyAccountFragmentLoadCreditViewCallback(
    private val view: ImageView
) : Callback {
    override fun onSuccess() {
        view.visibility = View.VISIBLE
    }

    override fun onError(e: Exception) {
        view.visibility = View.GONE
    }
}
