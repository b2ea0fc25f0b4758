/*
 * Exposes the Koin-provided theme service and feature manager to code outside dependency
 * injection.
 */
package com.ixleto.android.utils

import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.theme.ThemeService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal object KoinHelper : KoinComponent {
    /**
     * Resolved lazily on first read, so Koin must be started before then.
     */
    val themeService: ThemeService by inject()
    val featureManager: FeatureManager by inject()
}
