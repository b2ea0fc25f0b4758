/*
 * Draws the collapsed state of a persistent bottom sheet into a ConstraintLayout scope supplied by
 * the caller: a handle icon at the top, an optional OK button below it at the end, and a column of
 * optional header texts beside that button. Each pass resets the scope, creates three references
 * and places each element through one of the constraint objects below, which keeps layout rules
 * apart from drawing. The config's nullable string ids decide which elements appear, and its
 * callbacks receive the taps. Before and after drawing, the scope's helpers hash is read, and a
 * change is reported through onHelpersChanged.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.PersistentBottomSheetConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall

/**
 * The scope, the change callback and the config are kept for the life of the instance, so every
 * invoke reads the config's current ids and callbacks.
 */
class CollapsedPersistentBottomSheetContent(
    private val scope: ConstraintLayoutScope, private val onHelpersChanged: () -> Unit, private val config: PersistentBottomSheetConfig
) {

    // helpersHashCode is published API of the constraint layout scope; it is compared
    // before and after the content to detect changed helpers.
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @Composable
    operator fun invoke() {
        // This is read before reset so that the final comparison reflects only what this pass
        // produced.
        val helpersHashCode = scope.helpersHashCode
        // Clears the scope's state from the previous pass before new references are created below.
        scope.reset()
        with(scope) {
            // All three references are created even when no OK button is drawn, so the column's
            // constraint always has a reference to link to.
            val (handleRef, columnRef, okButtonRef) = scope.createRefs()

            // Handle icon
            Icon(
                modifier = Modifier
                    .width(Dimensions.BagTracking.BOTTOM_SHEET_HANDLE_WIDTH)
                    .padding(start = 0.dp, top = Dimensions.Padding.XM, end = 0.dp, bottom = Dimensions.Padding.M)
                    .constrainAs(handleRef, CollapsedHandleConstraint)
                    .clickable(onClick = CollapsedHandleClickListener(config)),
                painter = painterResource(id = R.drawable.ic_persistent_bottom_sheet_handle),
                contentDescription = stringResource(id = R.string.bso_bottom_sheet_handle_icon),
                tint = colorResource(id = R.color.text_on_light_secondary),
            )

            // The button is composed only when okBtnStringId is non-null. With null, nothing is
            // placed at okButtonRef.
            config.okBtnStringId?.let { okBtnStringId ->
                Button(
                    modifier = Modifier
                        .constrainAs(okButtonRef, CollapsedOkButtonConstraint(handleRef))
                        .padding(horizontal = Dimensions.Padding.M)
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = Dimensions.Padding.XL),
                    onClick = config.onOkBtnClick,
                    shape = RoundedCornerShape(Dimensions.CornerRadius.XS),
                    colors = ButtonDefaults.outlinedButtonColors(
                        backgroundColor = colorResource(id = R.color.onPrimaryLightAction),
                        contentColor = colorResource(id = R.color.primaryLightSurface),
                    ),
                    contentPadding = PaddingValues(Dimensions.Padding.XM)
                ) {
                    // The label is resolved from the resource id that made the button appear, so
                    // the button and its text come and go together.
                    Text(
                        text = stringResource(okBtnStringId),
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            // Column content
            Column(
                modifier = Modifier
                    .constrainAs(columnRef, CollapsedColumnConstraint(okButtonRef)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header is shown only for a non-null id. Centre alignment applies within the
                // text's own width, inside a column that starts at the sheet's start.
                config.headerStringId?.let {
                    Text(
                        text = stringResource(id = it),
                        modifier = Modifier.padding(horizontal = Dimensions.Padding.M),
                        textAlign = TextAlign.Center,
                        color = colorResource(id = R.color.onPrimaryLight),
                        fontWeight = FontWeight.Bold,
                        style = body,
                    )
                }
                // The sub-header is shown only for a non-null id and is the one tappable text. Its
                // tap goes to the same callback as the handle.
                config.subHeaderStringId?.let {
                    Text(
                        text = stringResource(id = it),
                        modifier = Modifier
                            .padding(horizontal = Dimensions.Padding.M)
                            .padding(
                                start = 0.dp, top = Dimensions.Padding.XS, end = 0.dp, bottom = 0.dp
                            )
                            .clickable(onClick = CollapsedSubHeaderClickListener(config)),
                        textAlign = TextAlign.Center,
                        color = colorResource(id = R.color.onPrimaryLight),
                        style = bodySmall,
                    )
                }
            }
        }
        // onHelpersChanged runs only when the hash differs from the value read before reset. An
        // unchanged hash means no call.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }

}

/**
 * The handle sits at the top of the sheet, centred.
 */
internal object CollapsedHandleConstraint : (ConstrainScope) -> Unit {
    /**
     * Linking both start and end to the parent's edges centres the handle horizontally under the
     * parent's top.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}

/**
 * The OK button sits under the handle, at the end of the sheet.
 */
internal class CollapsedOkButtonConstraint(private val handleRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Only the top and end are linked, so the button's width comes from its content and it hugs
     * the end edge.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(handleRef.bottom)
            end.linkTo(parent.end)
        }
    }
}

/**
 * The header column starts at the sheet's start, level with the OK button, and fills the width up
 * to it.
 */
internal class CollapsedColumnConstraint(private val okButtonRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * With its end on the button's start and fillToConstraints, the column takes the space left of
     * the button. For example, a 360dp parent and a 120dp button leave 240dp before padding.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(okButtonRef.top)
            start.linkTo(parent.start)
            end.linkTo(okButtonRef.start)
            width = Dimension.fillToConstraints
        }
    }
}

/**
 * A tap on the handle runs the sheet's second callback (onCancelBtnClick); the OK button has the first.
 */
internal class CollapsedHandleClickListener(private val config: PersistentBottomSheetConfig) : () -> Unit {
    /**
     * config.onCancelBtnClick is read at tap time, not when the listener is built.
     */
    override fun invoke() {
        config.onCancelBtnClick()
    }
}

/**
 * A tap on the sub-header does the same as a tap on the handle.
 */
internal class CollapsedSubHeaderClickListener(private val config: PersistentBottomSheetConfig) : () -> Unit {
    /**
     * Like the handle listener, this reads config.onCancelBtnClick when the tap happens.
     */
    override fun invoke() {
        config.onCancelBtnClick()
    }
}
