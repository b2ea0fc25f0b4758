/*
 * Passed as a semantics lambda, it stores the given drawable id on the node through the drawableId
 * property that CustomSemantics provides.
 */
package com.ixleto.android.views.checkedbags

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.ixleto.android.utils.compose.semantics.CustomSemantics

internal class BagScanIconSemantics(private val bagScanIconDrawable: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        with(CustomSemantics) {
            semantics.drawableId = bagScanIconDrawable
        }
    }
}
