package com.ixleto.android.views

import android.content.Context
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.ixleto.android.R
import com.ixleto.android.theme.ColorAccessor
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyCurrentThemeTypography
import com.ixleto.android.theme.constants.TypographyStyle
import com.ixleto.android.utils.getColorStateList

/**
 * AlaskaAlertDialog.kt
 *
 * Custom dialog with theme-aware styling for app-wide alerts.
 * Applies theme styling to dialog components including buttons and text.
 */

class AlaskaAlertDialog {

    /**
     * Companion object, so callers show the dialog without creating an instance.
     */
    companion object{

        /**
         * Shows a themed alert dialog with the specified message.
         *
         * @param context The context to use for creating the dialog.
         * @param message The message to display in the dialog.
         * @param themeService Provides access to theme tokens for styling.
         */


        fun showAlertDialogWithTheme(
            context: Context,
            message: String,
            themeService: ThemeService
        ) {
            // A null listener means OK only dismisses the dialog.
            val errorAlertDialog = AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.txtOK), null)
                .create()

            errorAlertDialog.setCancelable(true)
            // Must come before getButton and findViewById. The button and message views are not
            // available until the dialog is shown.
            errorAlertDialog.show()

            // Retrieve theme tokens for styling
            val colorTokens = themeService.colors
            val componentsTokens = themeService.uiTokensComponent
            val buttonTokens = themeService.uiTokensButton

            // Apply theme tokens to dialog components only if tokens are not null
            if (colorTokens != null && buttonTokens != null && componentsTokens != null) {
                // If any token group is null, the dialog keeps its default styling.
                val positiveButton = errorAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                    // Set text color and typography for the button
                    setTextColor(ColorAccessor.getButtonQuaternaryText(buttonTokens))
                    applyCurrentThemeTypography(TypographyStyle.bodySm)

                    // Apply theme-based tint for button
                    backgroundTintList = ColorAccessor.getSurfaceStandard(colorTokens).getColorStateList(
                        ColorAccessor.getColorComponentPressed(componentsTokens)
                    )
                }

                // Find and style the message TextView
                errorAlertDialog.findViewById<TextView>(android.R.id.message)?.apply {
                    // Skipped silently if the dialog has no message view.
                    setTextColor(ColorAccessor.getTextMuted(colorTokens))
                    applyCurrentThemeTypography(TypographyStyle.bodySm)
                }

            }
        }
    }
}
