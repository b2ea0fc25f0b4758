/*
 * Semantics block that stores the given Measurer as the node's designInfoProvider each time it is
 * applied to a SemanticsPropertyReceiver.
 */
package com.ixleto.android.views.theme

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class ThemeSelectionSemanticsDesignInfo(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(info: SemanticsPropertyReceiver) {
        info.designInfoProvider = measurer
    }
}
