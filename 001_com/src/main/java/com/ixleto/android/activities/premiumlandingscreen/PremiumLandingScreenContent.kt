/*
 * Fills the screen with the theme's background colour and hosts the landing layout inside a
 * ConstraintLayout, handing it one remembered transition state plus the context and activity.
 */
package com.ixleto.android.activities.premiumlandingscreen

import android.content.Context
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.activities.newpremiumintroduction.PremiumLandingScreenActivity
import com.ixleto.android.ui.theme.legacyLocalColors

/**
 * Content for the Premium Landing Screen.
 */
@Composable
fun PremiumLandingScreenContent(
    context: Context,
    activity: PremiumLandingScreenActivity,
) {
    // Starts hidden and immediately targets visible so the entry animation runs once.
    val animationStates = remember {
        // Because this is remembered, recompositions reuse the same state object instead of
        // creating a new one that starts hidden again.
        MutableTransitionState(false).apply {
            targetState = true
        }
    }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(legacyLocalColors.current.colorBackground)
    ) {
        // The layout receives the shared transition state, so its entry animation follows this one
        // object.
        PremiumLandingScreenLayout(
            animationStates = animationStates,
            context = context,
            activity = activity
        )
    }
}
