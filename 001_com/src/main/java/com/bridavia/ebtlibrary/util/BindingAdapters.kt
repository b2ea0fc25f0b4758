/*
 * Data-binding adapters that set a view's bottom margin and its bottom-to-top constraint from
 * layout attributes. The margin adapter first treats the params as ConstraintLayout params, falls
 * back to FrameLayout params when that cast fails, and keeps the left, top and right margins
 * either way.
 */
package com.bridavia.ebtlibrary.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter

import timber.log.Timber

@BindingAdapter("layout_marginBottom")
fun setBottomMargin(view: View, bottomMargin: Float) {
    try {
        // The Float is truncated by toInt, so 12.7 becomes a 12-pixel bottom margin, and no dp
        // conversion happens here.
        val params: ConstraintLayout.LayoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
            bottomMargin.toInt()
        )
        view.layoutParams = params
    } catch (exception: ClassCastException) {
        Timber.e(exception.message)
        val fm_params: FrameLayout.LayoutParams =
            view.layoutParams as FrameLayout.LayoutParams
        fm_params.setMargins(
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
            bottomMargin.toInt()
        )
        view.layoutParams = fm_params
    }
}

@BindingAdapter("layout_constraintBottom_toTopOf")
fun setLayoutConstraintBottomToTopOf(view: View, viewId: Int) {
    val params = view.layoutParams as ConstraintLayout.LayoutParams
    // An id of 0 clears the constraint by setting UNSET; any other id anchors this view's bottom
    // to that view's top.
    params.bottomToTop = if (viewId == 0) {
        ConstraintLayout.LayoutParams.UNSET
    } else {
        viewId
    }

    view.layoutParams = params
}
