/*
 * Shows the Timatic rules still to meet before flying, grouped by rule set. Each unmet rule set
 * gets a heading, then each regulation's name, then each of that regulation's texts after
 * TimaticUtil cleans its HTML.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixleto.android.core.network.response.RuleSetEvaluationDetail
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.TimaticUtil
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * The Timatic rules to meet before flying: for each rule set that is not met ("NO"), its name and
 * the texts of its regulations, with the HTML markup removed.
 */
@Composable
fun BeforeYouFlyView(ruleSetEvaluationDetails: List<RuleSetEvaluationDetail>) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = Dimensions.Padding.S)) {
        // The match is case-insensitive, so "NO", "no" and "No" all count. Any other result is
        // skipped. When nothing matches, only the padded empty column remains.
        ruleSetEvaluationDetails
            .filter { it.ruleSetEvaluationResult.equals("NO", ignoreCase = true) }
            .forEach { detail ->
                Text(text = detail.ruleSetType.name, style = alaskaLocalTypography.current.textHeading500)
                detail.regulations.forEach { regulation ->
                    Text(text = regulation.name, style = alaskaLocalTypography.current.textBodyDefault)
                    // Every text is passed through TimaticUtil.cleanRegulationHtmlText before it
                    // is shown.
                    regulation.texts.forEach { text ->
                        Text(
                            text = TimaticUtil.cleanRegulationHtmlText(text.text),
                            style = alaskaLocalTypography.current.textBodyDefault,
                        )
                    }
                }
            }
    }
}
