/*
 * Draws three forms of a persistent bottom sheet (expanded, success and collapsed) from a single
 * PersistentBottomSheetConfig, and gives each form a preview. Each public view builds a
 * transparent ConstraintLayout that holds two stacked children, and each child is bound to one of
 * the private constraint aliases further down. The private helpers receive the inner layout's
 * ConstraintLayoutScope, so they create and constrain their own references. They emit each text,
 * image or button only when its config field is non-null. The success and collapsed views share
 * the same shadow-and-surface layering and differ only in the content placed inside.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.PersistentBottomSheetConfig
import com.ixleto.android.utils.compose.configobject.BagTrackingBottomSheetConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall

@Composable
fun ExpandedPersistentBottomSheetView(
    config: PersistentBottomSheetConfig
) {
    // Children are drawn in the order they are declared, so the banner layer comes first and the
    // icon layer second, which puts the icon above it. Swapping the two blocks would let the
    // banner surface cover the icon.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Transparent)
    ) {
        // These refs belong only to this outer layout. Each inner ConstraintLayout creates its own
        // refs from its own scope when it reaches the helper.
        val (topLayerRef, bottomLayerRef) = createRefs()
        
        // Bottom layer: content (constrained to expandedContainerConstraints)
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .constrainAs(bottomLayerRef, expandedContainerConstraints)
                .padding(top = Dimensions.Padding.ML)
                .background(Color.Transparent)
        ) {
            // Passing this hands the inner layout's scope to the helper. The helper's createRef
            // and constrainAs then act on this layer, not on the outer one. The ML top padding
            // above pushes this layer's content down, while the icon layer has no such padding.
            expandedBannerContent(
                constraintLayoutScope = this,
                config = config
            )
        }
        
        // Top layer: icon (constrained to expandedIconConstraints, drawn on top)
        ConstraintLayout(
            modifier = Modifier
                .size(Dimensions.BagTracking.BOTTOM_SHEET_ICON_SIZE)
                .constrainAs(topLayerRef, expandedIconConstraints)
        ) {
            // The helper's Box fills this layer, so BOTTOM_SHEET_ICON_SIZE alone sets how large
            // the icon background is drawn.
            expandedIconContent(
                constraintLayoutScope = this,
                config = config
            )
        }
    }
}

@Composable
fun SuccessPersistentBottomSheetView(
    config: PersistentBottomSheetConfig
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Transparent)
    ) {
        // Both layers fill the parent and share the top corner radius. On the surface,
        // padding(top) comes before clip and background, so the surface starts
        // BOTTOM_SHEET_SHADOW_PADDING lower than the shadow. This leaves a rounded strip of
        // shadow_bg visible above it.
        val (shadowRef, mainRef) = createRefs()
        
        // Shadow Box - positioned behind the main container
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .clip(
                    RoundedCornerShape(
                        topStart = Dimensions.CornerRadius.M,
                        topEnd = Dimensions.CornerRadius.M
                    )
                )
                .constrainAs(shadowRef, successShadowConstraints)
                .background(colorResource(R.color.shadow_bg))
        )
        
        // Main content with top padding
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(top = Dimensions.BagTracking.BOTTOM_SHEET_SHADOW_PADDING)
                .clip(
                    RoundedCornerShape(
                        topStart = Dimensions.CornerRadius.M,
                        topEnd = Dimensions.CornerRadius.M
                    )
                )
                .background(colorResource(R.color.primaryLightSurface))
                .constrainAs(mainRef, successContentConstraints)
        ) {
            // If headerStringId is null, the helper draws nothing, and the surface is left empty
            // but still shown.
            successContent(
                constraintLayoutScope = this,
                config = config
            )
        }
    }
}

@Composable
fun CollapsedPersistentBottomSheetView(
    config: PersistentBottomSheetConfig
) {
    // The layering is identical to the success view, and only the content helper differs. A change
    // to the shadow or surface modifiers must be made in both views to keep them matching.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Transparent)
    ) {
        val (shadowRef, mainRef) = createRefs()
        
        // Shadow Box - positioned behind the main container
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .clip(
                    RoundedCornerShape(
                        topStart = Dimensions.CornerRadius.M,
                        topEnd = Dimensions.CornerRadius.M
                    )
                )
                .constrainAs(shadowRef, collapsedShadowConstraints)
                .background(colorResource(R.color.shadow_bg))
        )
        
        // Main content with top padding
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(top = Dimensions.BagTracking.BOTTOM_SHEET_SHADOW_PADDING)
                .clip(
                    RoundedCornerShape(
                        topStart = Dimensions.CornerRadius.M,
                        topEnd = Dimensions.CornerRadius.M
                    )
                )
                .background(colorResource(R.color.primaryLightSurface))
                .constrainAs(mainRef, collapsedContentConstraints)
        ) {
            collapsedContent(
                constraintLayoutScope = this,
                config = config
            )
        }
    }
}

// Every layer of the three sheets hangs from the parent's top and spans its width; the expanded
// sheet's icon is therefore centred over the banner.
private val expandedContainerConstraints: ConstrainScope.() -> Unit = ExpandedSheetFirstConstraint
/**
 * The success and collapsed shadow/content pairs reuse the same two constraint lambdas as the
 * expanded layers. Editing ExpandedSheetFirstConstraint or ExpandedSheetSecondConstraint therefore
 * moves layers in all three sheets.
 */
private val expandedIconConstraints: ConstrainScope.() -> Unit = ExpandedSheetSecondConstraint
private val successShadowConstraints: ConstrainScope.() -> Unit = ExpandedSheetFirstConstraint
private val successContentConstraints: ConstrainScope.() -> Unit = ExpandedSheetSecondConstraint
private val collapsedShadowConstraints: ConstrainScope.() -> Unit = ExpandedSheetFirstConstraint
private val collapsedContentConstraints: ConstrainScope.() -> Unit = ExpandedSheetSecondConstraint

/**
 * The expanded banner: header and sub-header under the space the icon covers, then the OK button
 * and the cancel button, each shown only when its string id is set.
 */
@Composable
private fun expandedBannerContent(constraintLayoutScope: ConstraintLayoutScope, config: PersistentBottomSheetConfig) {
    // with makes the passed scope the receiver, so createRef and constrainAs, which are members of
    // ConstraintLayoutScope, can be called here.
    with(constraintLayoutScope) {
        val bannerRef = createRef()
        // clip and background come before both paddings, so the surface colour also fills the
        // padded area. The headline padding sets how far the header text sits from the surface's
        // top edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(bannerRef, ExpandedSheetThirdConstraint)
                .clip(RoundedCornerShape(topStart = Dimensions.CornerRadius.M, topEnd = Dimensions.CornerRadius.M))
                .background(colorResource(R.color.primaryLightSurface))
                .padding(horizontal = Dimensions.Padding.M)
                .padding(top = Dimensions.BagTracking.BOTTOM_SHEET_HEADLINE_PADDING, bottom = Dimensions.Padding.XL),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each item is skipped when its id is null. With every id null, the column still draws
            // its padded, coloured surface but shows no content.
            config.headerStringId?.let {
                Text(
                    text = stringResource(id = it),
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.onPrimaryLight),
                    fontWeight = FontWeight.Bold,
                    style = body,
                )
            }
            config.subHeaderStringId?.let {
                Text(
                    text = stringResource(id = it),
                    modifier = Modifier.padding(top = Dimensions.Padding.S),
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.onPrimaryLight),
                    style = bodySmall,
                )
            }
            // The click handler is passed on from config unchanged. The button exists only when
            // okBtnStringId is set, so onOkBtnClick cannot fire without it. The label built from
            // the id is invoked with this, which is the button's content scope.
            config.okBtnStringId?.let { okBtnStringId ->
                Button(
                    modifier = Modifier.fillMaxWidth().padding(top = Dimensions.Padding.L),
                    onClick = config.onOkBtnClick,
                    shape = RoundedCornerShape(Dimensions.CornerRadius.XS),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(id = R.color.onPrimaryLightAction),
                        contentColor = colorResource(id = R.color.primaryLightSurface),
                    ),
                ) { ExpandedSheetButtonLabel(okBtnStringId)(this) }
            }
            // The cancel button follows the same rule: with no cancelBtnStringId there is no
            // button and no way to reach onCancelBtnClick. It uses S rather than L top spacing.
            config.cancelBtnStringId?.let { cancelBtnStringId ->
                OutlinedButton(
                    modifier = Modifier.fillMaxWidth().padding(top = Dimensions.Padding.S),
                    onClick = config.onCancelBtnClick,
                    shape = RoundedCornerShape(Dimensions.CornerRadius.XS),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = colorResource(id = R.color.onPrimaryLightAction),
                    ),
                ) { ExpandedSheetButtonLabel(cancelBtnStringId)(this) }
            }
        }
    }
}

/**
 * The round icon background with the icon drawn over it, both filling the icon layer.
 */
@Composable
private fun expandedIconContent(constraintLayoutScope: ConstraintLayoutScope, config: PersistentBottomSheetConfig) {
    with(constraintLayoutScope) {
        val iconRef = createRef()
        // The Box fills the icon layer that the caller sized. contentAlignment centres the icon
        // image, which has no size modifier, while the background image is stretched to fill the
        // Box.
        Box(
            modifier = Modifier.fillMaxSize().constrainAs(iconRef, ExpandedSheetFirstConstraint),
            contentAlignment = Alignment.Center
        ) {
            // The background is emitted first so the icon draws over it. A null contentDescription
            // marks both images as decorative for accessibility services.
            config.iconBgId?.let { Image(painter = painterResource(id = it), contentDescription = null, modifier = Modifier.fillMaxSize()) }
            config.iconId?.let { Image(painter = painterResource(id = it), contentDescription = null) }
        }
    }
}

/**
 * The success sheet shows its header alone, centred.
 */
@Composable
private fun successContent(constraintLayoutScope: ConstraintLayoutScope, config: PersistentBottomSheetConfig) {
    with(constraintLayoutScope) {
        val headerRef = createRef()
        // The padding comes after constrainAs, so it counts toward the text's measured size. It
        // keeps the header M from the sides and XL from the top and bottom of the surface.
        config.headerStringId?.let {
            Text(
                text = stringResource(id = it),
                modifier = Modifier
                    .constrainAs(headerRef, ExpandedSheetFirstConstraint)
                    .padding(horizontal = Dimensions.Padding.M, vertical = Dimensions.Padding.XL),
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.onPrimaryLight),
                fontWeight = FontWeight.Bold,
                style = body,
            )
        }
    }
}

/**
 * The collapsed sheet: handle, header column and OK button (see CollapsedPersistentBottomSheetContent).
 */
@Composable
private fun collapsedContent(constraintLayoutScope: ConstraintLayoutScope, config: PersistentBottomSheetConfig) {
    // An empty lambda is passed as the second argument. The composable returned by
    // CollapsedPersistentBottomSheetContent is invoked at once, inside this composition.
    CollapsedPersistentBottomSheetContent(constraintLayoutScope, {}, config)()
}

@Preview
@Composable
fun ExpandedPersistentBottomSheetViewPreview() {
    // Each preview renders one view with a fixed config from BagTrackingBottomSheetConfig, so a
    // layout change can be checked in the editor for all three forms.
    ExpandedPersistentBottomSheetView(
        config = BagTrackingBottomSheetConfig.waitForBagsExpandedConfig
    )
}

@Preview
@Composable
fun CollapsedPersistentBottomSheetViewPreview() {
    // This preview uses the collapsed config, which exercises the shared shadow-and-surface
    // layering together with CollapsedPersistentBottomSheetContent.
    CollapsedPersistentBottomSheetView(
        config = BagTrackingBottomSheetConfig.waitForBagsCollapsedConfig
    )
}

@Preview
@Composable
fun SuccessPersistentBottomSheetViewPreview() {
    // This preview uses thankYouConfig; only its headerStringId affects what successContent draws.
    SuccessPersistentBottomSheetView(
        config = BagTrackingBottomSheetConfig.thankYouConfig
    )
}
