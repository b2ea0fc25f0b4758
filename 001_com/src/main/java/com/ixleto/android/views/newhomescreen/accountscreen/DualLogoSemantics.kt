/*
 * Singleton semantics lambda that records the dual logo drawable's resource id on whatever node's
 * semantics block it is passed to.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import com.ixleto.android.R
import com.ixleto.android.utils.compose.semantics.CustomSemantics

/**
 * Semantics extension for the dual airline logo.
 */
internal object DualLogoSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * The body returns the Unit produced by with, which satisfies the function type.
     */
    override fun invoke(semanticsRef: SemanticsPropertyReceiver) = with(semanticsRef) {
        CustomSemantics.setDrawableId(this, R.drawable.alaska_hawaiian_dual_logo)
    }
}
