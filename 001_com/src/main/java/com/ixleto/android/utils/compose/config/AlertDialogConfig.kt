package com.ixleto.android.utils.compose.config

import androidx.compose.ui.unit.Dp
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * Encompasses the configuration which controls how AlertDialogs are
 * displayed, with at most 3 actions positive/negative/neutral.
 *
 * @param cornerRadius Optional dimen variable to control how round
 * or square the corners of the AlertDialog are. Defaults to XXL.
 * @param title Optional title of the dialog.
 * @param description Optional description of the dialog.
 * @param positiveActionLabel Label of the positive action.
 * @param negativeActionLabel Optional label of the negative action.
 * @param neutralActionLabel Optional label of the neutral action.
 * @param onNeutralAction Optional neutral action.
 * @param onPositiveAction Positive action.
 * @param onNegativeAction Optional negative action.
 * @param onDismissRequest Defaults to empty function.
 */
data class AlertDialogConfig(
    val cornerRadius: Dp = Dimensions.CornerRadius.XXL,
    val title: String? = null,
    val description: String? = null,
    val positiveActionLabel: String,
    val negativeActionLabel: String? = null,
    val neutralActionLabel: String? = null,
    val onNeutralAction: (() -> Unit)? = null,
    val onPositiveAction: () -> Unit,
    val onNegativeAction: (() -> Unit)? = null,
    val onDismissRequest: () -> Unit = {}
)

/**
 * Returns a new configuration to control how AlertDialogs are displayed.
 *
 * @param hasCornerRadius Whether the resulting AlertDialog has corner radius.
 * @param title Optional title of the dialog.
 * @param description Optional description of the dialog.
 * @param positiveActionLabel Label of the positive action.
 * @param negativeActionLabel Optional label of the negative action.
 * @param onPositiveAction Positive action.
 * @param onNegativeAction Optional negative action.
 * @param onDismissRequest Defaults to empty function.
 */
fun createAlertDialogConfig(
    hasCornerRadius: Boolean = true,
    title: String? = null,
    description: String? = null,
    positiveActionLabel: String,
    negativeActionLabel: String? = null,
    onPositiveAction: () -> Unit,
    onNegativeAction: (() -> Unit)? = null,
    onDismissRequest: () -> Unit = {}
) = AlertDialogConfig(
    cornerRadius = if (hasCornerRadius) {
        // true gives XXL, the same as the AlertDialogConfig default. false gives NO_RADIUS, a
        // square-cornered dialog. This helper never sets a neutral label or action, so both stay
        // null. showDialog_withDp below builds the same config with the default XXL radius and
        // does not show anything.
        Dimensions.CornerRadius.XXL
    } else Dimensions.CornerRadius.NO_RADIUS,
    title = title,
    description = description,
    positiveActionLabel = positiveActionLabel,
    negativeActionLabel = negativeActionLabel,
    onPositiveAction = onPositiveAction,
    onNegativeAction = onNegativeAction,
    onDismissRequest = onDismissRequest
)

/**
 * Returns a new configuration to control how AlertDialogs are displayed.
 *
 * @param title Optional title of the dialog.
 * @param description Optional description of the dialog.
 * @param positiveActionLabel Label of the positive action.
 * @param negativeActionLabel Optional label of the negative action.
 * @param onPositiveAction Positive action.
 * @param onNegativeAction Optional negative action.
 * @param onDismissRequest Defaults to empty function.
 */
fun showDialog_withDp(
    title: String? = null,
    description: String? = null,
    positiveActionLabel: String,
    negativeActionLabel: String? = null,
    onPositiveAction: () -> Unit,
    onNegativeAction: (() -> Unit)? = null,
    onDismissRequest: () -> Unit = {}
) = AlertDialogConfig(
    title = title,
    description = description,
    positiveActionLabel = positiveActionLabel,
    negativeActionLabel = negativeActionLabel,
    onPositiveAction = onPositiveAction,
    onNegativeAction = onNegativeAction,
    onDismissRequest = onDismissRequest
)
