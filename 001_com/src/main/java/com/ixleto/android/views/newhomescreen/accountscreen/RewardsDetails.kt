/*
 * Shows one row with the rewards number, a copy icon and a short-lived confirmation. Tapping the
 * icon writes the number to the clipboard and sets a remembered flag. The flag reveals the
 * animated confirmation text. While the flag is true, it also keeps a timed effect in composition
 * that clears it after 1500 ms, so the message hides without further input.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import com.ixleto.android.R
import com.ixleto.android.utils.compose.textstyle.body

import kotlinx.coroutines.delay

@Composable
fun RewardsDetails(rewardsNo: String) {
    // Read during composition so the click handler below can write to the system clipboard through
    // Compose.
    val clipboard = LocalClipboardManager.current
    // Remembered across recompositions; true only between a tap on the copy icon and the end of
    // the timed effect.
    var showCopied by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.padding_large))
            .padding(
                start = responsiveHorizontalPadding(),
                end = responsiveHorizontalPadding()
            ),
        verticalAlignment = Alignment.CenterVertically

    ) {
        Text(
            text = "Rewards No. $rewardsNo",
            color = atmosTextColor,
            style = body
        )
        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.padding_xsmall)))
        // Copies only the raw number, without the label prefix shown in the text, then raises the
        // confirmation flag.
        Icon(
            painter = painterResource(id = R.drawable.ic_copy),
            contentDescription = "Copy Rewards Number",
            modifier = Modifier
                .padding(bottom = dimensionResource(id = R.dimen.padding_xxsmall))
                .clickable(
                    onClick = {
                        clipboard.setText(AnnotatedString(rewardsNo))
                        showCopied = true
                    }
                ),
            tint = atmosTextColor
        )
        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.padding_xsmall)))
        AnimatedVisibility(
            visible = showCopied,
            content = {
                Text(
                    text = stringResource(id = R.string.check_copied),
                    color = atmosCopiedColor,
                    style = descriptorsBodySmall()
                )
            }
        )
        // Hide the "copied" confirmation again after a short delay
        if (showCopied) {
            // Keyed on Unit, so the effect starts when this branch enters composition and is
            // cancelled when the flag turns false and the branch leaves; a second tap while the
            // message shows does not restart the 1500 ms wait.
            LaunchedEffect(Unit) {
                delay(1500)
                showCopied = false
            }
        }
    }
}
