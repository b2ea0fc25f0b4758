/*
 * Lays out one theme option row inside a ConstraintLayoutScope supplied by the caller: a check
 * icon only when selected, and the theme's display name either after that icon or at the parent's
 * start. Both placements come from small constraint lambda classes, remembered so they are rebuilt
 * only when their keys change. The scope is reset before refs are created. Its helpers hash is
 * compared before and after composing, so onHelpersChanged runs only when this pass altered the
 * layout helpers.
 */
package com.ixleto.android.views.theme

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.ixleto.android.R
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.dimensions.components.Padding

class ThemeSelectionConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val isSelected: Boolean,
    private val theme: AppTheme,
    private val localPadding: Padding,
    private val currentTheme: AppTheme,
    private val themeDisplayName: String
) {
    @Composable
    fun Content() {
        with(scope) {
            // Snapshot taken before the reset so the final comparison can tell whether composing
            // changed the helpers.
            val helpersHashCode = scope.helpersHashCode
            // Clears refs from the previous composition so createRefs starts fresh on every pass.
            scope.reset()

            // Both refs exist even when unselected; the text constraint still gets iconRef but
            // anchors to the parent start unless selected.
            val (iconRef, displayNameRef) = createRefs()

            // The check icon is only shown for the selected theme
            if (isSelected) {
                val iconConstraint = remember(displayNameRef) {
                    ThemeSelectionDisplayNameConstraint(
                        displayNameRef = displayNameRef
                    )
                }
                // The description appends " Selected" to the metadata name, so a theme named Dark
                // reads "Dark Selected".
                Icon(
                    modifier = Modifier
                        .padding(end = localPadding.dsPaddingHorizontalSize200)
                        .constrainAs(iconRef, iconConstraint),
                    painter = painterResource(R.drawable.ic_theme_check_filled),
                    contentDescription = theme.themeMetadata.displayName + " Selected",
                    tint = Color.Unspecified
                )
            }

            val displayNameConstraint = remember(isSelected, iconRef) {
                ThemeSelectionIconConstraint(
                    isSelected = isSelected,
                    iconRef = iconRef
                )
            }
            Text(
                modifier = Modifier.constrainAs(displayNameRef, displayNameConstraint),
                text = themeDisplayName,
                style = applyTypography(
                    TextStyle(),
                    currentTheme.basicTokens.typography.headingXs
                ),
                color = currentTheme.basicTokens.color.textAndIcon.inverse
            )

            if (scope.helpersHashCode != helpersHashCode) {
                onHelpersChanged()
            }
        }
    }
}
