/*
 * Provides Compose previews for AdvisoryModuleView. One function renders a single sample option
 * under four preview configurations, and another passes a null list. Both previews resolve colours
 * through DESIGN_TOKEN, which maps design-token names to hex colour strings in the same form the
 * view's colorToken expects.
 */
package com.ixleto.android.views.expresscheckin

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.models.seatupsell.Option
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.bodyXXSmall

class AdvisoryModuleViewPreview {

    /**
     * The four stacked annotations render the same content as the default, dark-mode, 1.5x
     * font-scale and 320x480 dp previews, each in its own group.
     */
    @Preview(name = "Advisory View with Data")
    @Preview(name = "Advisory View with Data - Dark Mode",
        group = "Dark Mode View",
        uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL,
        showBackground = true)
    @Preview(name = "Advisory View with Data - Big Font",
        group = "Big Font View",
        fontScale = 1.5f)
    @Preview(name = "Advisory View with Data - 320dp Screen",
        group = "Small Screen View",
        widthDp = 320,
        heightDp = 480)
    @Composable
    fun AdvisoryModuleViewWithDataPreview() {
        // The sample's titleColor, borderColor and descriptionColor names are all keys of
        // DESIGN_TOKEN, so each colour resolves. Its description does not contain "Learn more.",
        // so the view appends it and shows "...within the U.S. Learn more." with the link. No
        // backgroundColor is set, so the text panel depends on Option's default for that field.
        AdvisoryModuleView(
            listOf(
               Option(
                   action = Option.Action(
                       title = "Learn more.",
                       titleColor = "ds-color-text-info-default",
                       href = "https://www.carrier.example"
                   ),
                    borderColor = "ds-color-border-primary-default",
                   descriptionText = "Starting May 7, 2025, a state-issued REAL ID-compliant license or ID card, or passport is required to fly within the U.S.",
                   descriptionColor = "ds-text-secondary-default",
                   primaryMediaUrl = "https://images.contentstack.io/v3/assets/STACK_API_KEY/blt7e97af93642a300f/67db1d5917c8000eb7cdbdb2/Icon.png")
            ),
            DESIGN_TOKEN
        )
    }

    @Preview(showBackground = true)
    @Composable
    fun AdvisoryModuleViewWithNoDataPreview() {
        // With a null list the view's forEach never runs, so this preview shows no divider or
        // banner.
        AdvisoryModuleView(null, DESIGN_TOKEN)
    }

    companion object {
        private const val TEST_TEXT_PRIMARY_DEFAULT = "ds-text-primary-default"
        private const val TEST_TEXT_EXIT_ROW_DEFAULT = "ds-seat-upsell-text-exitrow-default"
        private const val TEST_TEXT_PREMIUM_CLASS_DEFAULT = "ds-seat-upsell-text-premiumclass-default"
        private const val TEST_TEXT_FIRST_CLASS_DEFAULT = "ds-seat-upsell-text-firstclass-default"
        private const val TEST_TEXT_SECONDARY_DEFAULT = "ds-text-secondary-default"
        private const val TEST_TEXT_UI_DEFAULT = "ds-text-ui-default-default"
        private const val TEST_TEXT_INFO_DEFAULT = "ds-color-text-info-default"
        private const val TEST_BORDER_PRIMARY_DEFAULT = "ds-color-border-primary-default"
        /**
         * Each entry pairs a token name with a hex colour. Only the info-text, border-primary and
         * secondary-text entries are referenced by the sample option.
         */
        private val DESIGN_TOKEN = mapOf(
            TEST_TEXT_PRIMARY_DEFAULT to "#2A2A2A",
            TEST_TEXT_EXIT_ROW_DEFAULT to "#099DC5",
            TEST_TEXT_PREMIUM_CLASS_DEFAULT to "#631DB8",
            TEST_TEXT_FIRST_CLASS_DEFAULT to "#00274A",
            TEST_TEXT_SECONDARY_DEFAULT to "#525252",
            TEST_TEXT_UI_DEFAULT to "#2C67B5",
            TEST_TEXT_INFO_DEFAULT to "#0074C8",
            TEST_BORDER_PRIMARY_DEFAULT to "#585E67"
        )

        /**
         * Builds a typography set from the shared body text styles at four sizes, from large to
         * extra-extra-small.
         */
        private val ALASKA_TYPOGRAPHY = AlaskaTypography(bodyLarge = bodyLarge, bodySmall = bodySmall, bodyXSmall = bodyXSmall, bodyXXSmall = bodyXXSmall)
    }
}
