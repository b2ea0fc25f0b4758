/*
 * Exposes the splash view model's onEvent as a plain event-callback function.
 */
package com.ixleto.android.activities

import com.ixleto.android.viewmodel.splash.SplashEvent
import com.ixleto.android.viewmodel.splash.SplashViewModel

internal fun splashEventHandler(
        viewModel: SplashViewModel
): (SplashEvent) -> Unit = viewModel::onEvent
