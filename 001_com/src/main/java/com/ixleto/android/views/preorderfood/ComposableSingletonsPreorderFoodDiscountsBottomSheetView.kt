/*
 * Holds one shared composable lambda that draws the close label: the btn_close string, full width,
 * centered, in the body text style. It takes a RowScope receiver, so it can be passed wherever
 * row-shaped button content is expected.
 */
package com.ixleto.android.views.preorderfood

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.R
import com.ixleto.android.utils.compose.textstyle.body

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsPreorderFoodDiscountsBottomSheetView {
    // Content of the close button in the discounts bottom sheet
    val closeButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.btn_close),
            modifier = Modifier.fillMaxWidth(),
            style = body,
            textAlign = TextAlign.Center,
        )
    }
}
