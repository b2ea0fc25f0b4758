/*
 * Supplies a semantics lambda that, when run on a node's semantics receiver, passes the dual logo
 * drawable to CustomSemantics.setDrawableId.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.ixleto.android.R
import com.ixleto.android.utils.compose.semantics.CustomSemantics

internal val AlaskaHawaiianLogoSemantics: SemanticsPropertyReceiver.() -> Unit = {
    with(CustomSemantics) {
        setDrawableId(R.drawable.alaska_hawaiian_dual_logo)
    }
}
