/*
 * Shows the centred join-now label inside a row. Its opacity depends on whether the sign-up view
 * model reports the create-account form as valid.
 */
package com.solbetix.loyaltymembership_module_android.features.signUp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.viewModels.signUp.SignUpFormViewModel

@Composable
internal fun RowScope.CreateYourAccountJoinNowLabel(
    viewModel: SignUpFormViewModel,
) {

    // Vertical centring uses RowScope's align, which is why this is a RowScope extension and must
    // be called inside a Row.
    val modifier = Modifier.wrapContentHeight().align(Alignment.CenterVertically)
    val text = stringResource(R.string.join_now_label)
    // Dimmed while the form is not valid yet
    val color = if (viewModel.isCreateAccountFormValid()) {
        textIconDefault.copy(alpha = 1.0f)
    } else {
        // For example, the fully opaque default colour drops to 38% alpha, so the label stays
        // visible but faded until the form becomes valid.
        textIconDefault.copy(alpha = 0.38f)
    }
    val style = FontTextStyles.bodyLarge
    val textAlign = TextAlign.Center

    Text(
        modifier = modifier,
        text = text,
        color = color,
        textAlign = textAlign,
        style = style
    )
}
