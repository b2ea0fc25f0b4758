package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.PersistentBottomSheetConfig
import com.ixleto.android.utils.compose.configobject.BagTrackingBottomSheetConfig
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * Two-layer sheet: banner content below and a fixed-size icon above. Where each layer sits comes
 * from expandedContainerConstraints and expandedIconConstraints, not from this function.
 */
@Composable
fun ExpandedPersistentBottomSheetView(
    config: PersistentBottomSheetConfig
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Transparent)
    ) {
        // Children draw in declaration order, so the icon layer must stay after the content layer
        // to appear on top of it.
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
            // The top padding of ML is applied after constrainAs, so it shifts the banner content
            // down inside its constrained area. The icon layer is positioned separately.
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
            expandedIconContent(
                constraintLayoutScope = this,
                config = config
            )
        }
    }
}

/**
 * Built like the collapsed sheet. Only the constraint sets and successContent differ.
 */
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
        // The shadow box is declared first so it draws behind the main container. The main
        // container applies its padding before its clip and background. That leaves its top
        // BOTTOM_SHEET_SHADOW_PADDING strip unpainted, so the rounded shadow_bg box behind can
        // show through there.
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
            successContent(
                constraintLayoutScope = this,
                config = config
            )
        }
    }
}

/**
 * Uses the same shadow-behind-container layering as the success sheet, with the collapsed
 * constraint sets.
 */
@Composable
fun CollapsedPersistentBottomSheetView(
    config: PersistentBottomSheetConfig
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Transparent)
    ) {
        // Declaration order matters here too: the shadow first, so it draws beneath the padded
        // main container.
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

/**
 * Each preview renders one sheet with a fixed config from BagTrackingBottomSheetConfig.
 */
@Preview
@Composable
fun ExpandedPersistentBottomSheetViewPreview() {
    ExpandedPersistentBottomSheetView(
        config = BagTrackingBottomSheetConfig.waitForBagsExpandedConfig
    )
}

@Preview
@Composable
fun CollapsedPersistentBottomSheetViewPreview() {
    CollapsedPersistentBottomSheetView(
        config = BagTrackingBottomSheetConfig.waitForBagsCollapsedConfig
    )
}

@Preview
@Composable
fun SuccessPersistentBottomSheetViewPreview() {
    SuccessPersistentBottomSheetView(
        config = BagTrackingBottomSheetConfig.thankYouConfig
    )
}
