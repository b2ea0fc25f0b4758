/*
 * Lays out one question-and-answer pair in a column aligned to the top and start: the question in
 * bold, a short gap, the answer in regular body style, then a trailing gap.
 */
package com.solbetix.loyaltymembership_module_android.features.account.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

@Composable
fun FaqColumn (question: String, answer: String){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            question,
            modifier = Modifier
                .fillMaxWidth(),
            color = textIconDefault,
            style = FontTextStyles.bodyDefaultBold,
        )
        Spacer(modifier = Modifier.height(Padding.size100))
        Text(
            answer,
            modifier = Modifier
                .fillMaxWidth(),
            color = textIconDefault,
            style = FontTextStyles.bodyDefault,
        )
        // This trailing spacer is inside the column, so stacked FaqColumn calls are spaced apart
        // without the caller adding gaps, and the last pair also ends with this space.
        Spacer(modifier = Modifier.height(Padding.size200))
    }
}
