/*
 * Shows one full-width row with the manual-passport prompt at the start and an Add text button at
 * the end; a tap on Add goes straight to the caller's callback.
 */
package com.ixleto.android.views.traveldocs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.android.R

/**
 * The travel documents row that offers typing the passport in by hand; Add calls
 * [onAddPassportManually].
 */
@Composable
fun ManualPassportEntryModuleView(onAddPassportManually: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the prompt wrap within the space left over, so the Add button keeps its
        // width at the end.
        Text(text = stringResource(R.string.idv_enter_passport_manually), modifier = Modifier.weight(1f))
        // Test tag that UI tests use to find the Add button.
        TextButton(onClick = onAddPassportManually, modifier = Modifier.testTag("ManualPassportEntryAdd")) {
            Text(text = stringResource(R.string.add))
        }
    }
}
