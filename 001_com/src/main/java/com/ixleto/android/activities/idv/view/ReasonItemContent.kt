/*
 * Shows the reason-for-stay dropdown in a lazy list item and maps each picked menu entry back to
 * its PurposeOfStayDetails. On each pick, the entry's name goes into selectedReasonOption for
 * display. Then the matching details object, if one exists, goes to onReasonSelected.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ixleto.android.activities.idv.models.DropDownMenuItem
import com.ixleto.android.core.network.response.PurposeOfStayDetails

internal class ReasonItemContent(
    private val purposeOfStayDetails: List<PurposeOfStayDetails>,
    private val onReasonSelected: (PurposeOfStayDetails) -> Unit,
    private val selectedReasonOption: MutableState<String>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val onSelect: (DropDownMenuItem) -> Unit = remember(purposeOfStayDetails, onReasonSelected) {
            { reason: DropDownMenuItem ->
                selectedReasonOption.value = reason.name
                // If no id equals the entry's code, the name is still stored but onReasonSelected
                // is not called.
                purposeOfStayDetails.find { it.id == reason.code }?.let { selected ->
                    onReasonSelected(selected)
                }
            }
        }
        ReasonSection(purposeOfStayDetails = purposeOfStayDetails, onReasonSelected = onSelect)
    }
}
