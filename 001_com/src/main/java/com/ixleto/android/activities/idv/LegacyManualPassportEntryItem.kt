/*
 * Composes the legacy manual passport entry section as a single lazy-list item, forwarding the
 * background color and the current passport verification state to the activity.
 */
package com.ixleto.android.activities.idv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import com.ixleto.android.models.passport.PassportVerificationState

/**
 * Holds the State rather than its value, so each composition reads the latest verification state
 * and the item recomposes when it changes.
 */
internal class LegacyManualPassportEntryItem(
    private val activity: InternationalTravelDocsActivity,
    private val backgroundColor: Color,
    private val passportVerificationStateState: State<PassportVerificationState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // The value is read during composition and passed on as is.
        activity.LegacyManualPassportEntrySection(
            passportVerificationState = passportVerificationStateState.value,
            backgroundColor = backgroundColor,
        )
    }
}
