/*
 * Builds a composable lambda that renders BeforeYouFlyView with a rule-set evaluation written
 * directly in code rather than passed in by a caller.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.runtime.Composable
import com.ixleto.android.core.network.response.Regulation
import com.ixleto.android.core.network.response.RegulationText
import com.ixleto.android.core.network.response.RuleSetEvaluationDetail
import com.ixleto.android.core.network.response.RuleSetType

/**
 * The list holds one RuleSetEvaluationDetail of type REQVIS with status NO and two Regulation
 * entries, one NO and one YES; each Regulation carries a single RegulationText whose HTML string
 * is given literally.
 */
internal val sampleBeforeYouFly: (@Composable () -> Unit) = { BeforeYouFlyView(listOf(RuleSetEvaluationDetail(RuleSetType("REQVIS", "Visa Requirements"), "NO", listOf(Regulation("reqvis", "Visa Requirements", "NO", listOf(
        RegulationText("<p>Nationals of Philippines do not need a visa for a maximum of 6 months if they have an Electronic Travel Authorization (eTA) obtained at https://www.cic.gc.ca/english/visit/eta.asp. They must:</p><ul><li>have held a Canadian temporary resident visa (TRV) in the last 10 years; or</li><li>currently have a US non-immigrant visa, which must be valid on the day of application for eTA but does not need to be valid when traveling to Canada.</li></ul>")
        ))
    , Regulation("visaexempt", "Visa Exemptions", "YES", listOf(
        RegulationText("<p>Passengers with a valid US visa are exempt from visa requirements for stays up to 90 days. More information at https://travel.state.gov/visa.</p>"
        )))))))
}
