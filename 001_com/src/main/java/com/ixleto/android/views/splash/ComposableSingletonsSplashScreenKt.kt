/*
 * Keeps one shared composable lambda that draws LaunchView inside an AnimatedVisibilityScope,
 * built once with a fixed key and tracking off.
 */
package com.ixleto.android.views.splash

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsSplashScreenKt {
    /**
     * The unchecked cast exposes the one-argument block with the Composer and Int parameters it
     * receives at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    internal val launchViewContent: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = -1885077619,
            tracked = false,
            block = @Composable { _: AnimatedVisibilityScope ->
                LaunchView()
            }
        ) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
}
