/*
 * Holds composable lambdas that render a verification card and a verification summary with
 * hard-coded sample values and no-op callbacks. Each lambda is an internal val, created once when
 * the object is first accessed, so every caller reuses the same instance.
 */
package com.ixleto.android.activities.idv

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixleto.android.core.network.response.PassengerDocumentStatus
import com.ixleto.android.utils.compose.config.VerificationActions
import com.ixleto.android.utils.compose.config.VerificationSummaryConfig

object ComposableSingletonsVerificationSummaryActivityKt {
    /**
     * The LazyItemScope receiver means it must run as an item inside a lazy list. It draws an
     * incomplete, full-width card with empty icon slots.
     */
    internal val sampleVerificationCard: @Composable LazyItemScope.() -> Unit = {
        VerificationCard(
            header = "Header 2",
            text = "Text 2",
            action = "Action 2",
            onActionClickListener = {},
            headerIcon = { },
            actionIcon = { },
            isVerificationCompleted = false,
            completedIcon = { },
            modifier = Modifier.fillMaxWidth()
        )
    }

    // Sample summary with empty flight and passenger data and no-op actions
    internal val sampleVerificationSummary: @Composable () -> Unit = {
        val config = VerificationSummaryConfig(
            PassengerDocumentStatus.VERIFIED,
            emptyList(),
            emptyList(),
            "Personal",
            "Mar. 16, 2026"
        )
        val actions = VerificationActions({}, {})
        VerificationSummaryView(config, actions)
    }
}
