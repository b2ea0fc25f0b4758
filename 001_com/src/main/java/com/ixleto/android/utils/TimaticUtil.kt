/*
 * Stateless helpers for a travel-document rules response. They build a document title, pick a rule
 * set or its regulations by type, turn regulation HTML into plain text and pull the first web
 * address out of that text.
 */
package com.ixleto.android.utils

import android.text.Html
import com.ixleto.android.core.network.response.Regulation
import com.ixleto.android.core.network.response.RuleSetEvaluationDetail
import com.ixleto.android.core.network.response.RuleSetType
import com.ixleto.android.core.network.response.RuleSetTypeEnum
import com.ixleto.android.utils.v2.StringUtilsV2

object TimaticUtil {

    fun getDocumentTitle(documentType: String): String {
        val type = documentType.lowercase()

        // "visa" is checked first, so a type containing both words becomes "Visa". Other types are
        // capitalized and have underscores replaced with spaces.
        return when {
            type.contains("visa") -> "Visa"
            type.contains("passport") -> "Passport"
            else -> StringUtilsV2.capitalizeWords(documentType).replace("_", " ")
        }
    }

    fun getRuleSetTypeItem(
        ruleSetEvaluationDetails: List<RuleSetEvaluationDetail>,
        type: RuleSetTypeEnum
    ): RuleSetType? {
        // Both lookups take the first detail whose rule set code matches the enum constant's name,
        // ignoring case; later details with the same code are ignored.
        return ruleSetEvaluationDetails.firstOrNull {
            it.ruleSetType.code.equals(type.name, ignoreCase = true)
        }?.ruleSetType
    }

    fun getRegulations(
        ruleSetEvaluationDetails: List<RuleSetEvaluationDetail>,
        type: RuleSetTypeEnum
    ): List<Regulation> {
        // A missing rule set yields an empty list instead of null.
        return ruleSetEvaluationDetails.firstOrNull {
            it.ruleSetType.code.equals(type.name, ignoreCase = true)
        }?.regulations ?: emptyList()
    }

    fun cleanRegulationHtmlText(text: String): String {
        // Compact mode parses the HTML into styled text; only the plain characters are kept, then
        // trimmed.
        return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toString().trim()
    }

    fun extractUrlFromText(text: String): String {
        // Matches http and https URLs, excluding trailing punctuation
        val urlPattern =
            "(https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+(?<![.,;:!?]))".toRegex()
        return urlPattern.find(text)?.value ?: ""
    }

}
