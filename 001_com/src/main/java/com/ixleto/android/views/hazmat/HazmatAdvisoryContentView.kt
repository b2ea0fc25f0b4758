/*
 * Renders a localized advisory paragraph as black, normal-weight body text and reuses it as the
 * body of three scrollable dialogs covering powder, firearm and hazardous material restrictions.
 * Each dialog function builds a CustomScrollableDialogConfig with a title string, the close string
 * as its negative action label, and a content lambda that calls the shared text composable, so a
 * style change there reaches all three dialogs.
 */
package com.ixleto.android.views.hazmat

import androidx.annotation.StringRes
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.ixleto.android.R
import com.ixleto.android.utils.compose.dialog.CustomScrollableDialog
import com.ixleto.android.utils.compose.dialog.CustomScrollableDialogConfig
import com.ixleto.android.utils.compose.textstyle.body

@Composable
fun HazmatAdvisoryContentView(@StringRes stringRes: Int) {
    // The text is looked up from resources during composition, so it follows the current locale.
    // Weight is set to normal on top of the body style.
    Text(
        text = stringResource(id = stringRes),
        color = colorResource(id = R.color.black),
        fontWeight = FontWeight.Normal,
        style = body
    )
}

@Composable
fun PowderSubstancesDialogPreview() {
    CustomScrollableDialog(
        CustomScrollableDialogConfig(
            titleId = R.string.hazmat_powder_restriction_modal_title,
            negativeActionLabelId = R.string.btn_close,
            content = {
                HazmatAdvisoryContentView(R.string.hazmat_powder_restriction_modal_description)
            })
    )
}

@Composable
fun FirearmDialogPreview() {
    CustomScrollableDialog(
        CustomScrollableDialogConfig(
            titleId = R.string.firearm_restrictions,
            negativeActionLabelId = R.string.btn_close,
            content = { HazmatAdvisoryContentView(R.string.learn_more_about_firearms_desc) })
    )
}

@Composable
fun HazmatDialogPreview() {
    CustomScrollableDialog(
        CustomScrollableDialogConfig(
            titleId = R.string.hazardous_materials,
            negativeActionLabelId = R.string.btn_close,
            content = { HazmatAdvisoryContentView(R.string.more_info_hazmat) })
    )
}
