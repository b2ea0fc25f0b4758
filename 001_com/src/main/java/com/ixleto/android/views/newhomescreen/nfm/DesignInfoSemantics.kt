/*
 * Semantics block that publishes the given ConstraintLayout Measurer as the node's
 * designInfoProvider, so its design information can be queried through the semantics tree.
 */
package com.ixleto.android.views.newhomescreen.nfm

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
