/*
 * Shows a checkbox and its label side by side on the inverse surface colour. The composable holds
 * no state of its own: it draws whatever `checked` the caller passes and reports each requested
 * new value through `onCheckedChange`. Tapping the box or the label sends the request through that
 * same callback. The preview keeps the value in remembered local state so both taps can be tried.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.solbetix.loyaltymembership_module_android.common.token.surfaceAccent1
import com.solbetix.loyaltymembership_module_android.common.token.surfaceDefault
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

/**
 * The box only changes if the caller updates its own state inside `onCheckedChange` and passes the
 * new value back as `checked`.
 */
@Composable
fun SendUpdatesCheckbox(
    modifier: Modifier = Modifier,
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .background(surfaceInverse)
            .wrapContentSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                checkedColor = surfaceAccent1,
                uncheckedColor = surfaceDefault,
                checkmarkColor = surfaceInverse
            )
        )
        Text(
            text = label,
            modifier = Modifier.clickable { onCheckedChange(!checked) },
            color = textIconInverse,
            style = FontTextStyles.bodyDefault
        )
    }
}

@Preview
@Composable
fun SendUpdatesCheckboxPreview() {
    // `remember` keeps the value across recompositions, starting at true, so each tap in the
    // preview flips it.
    var checked by remember { mutableStateOf(true) }
    SendUpdatesCheckbox(
        label = "Send me updates, news, and exclusive offers.",
        checked = checked,
        onCheckedChange = { checked = it }
    )
}
