/*
 * Gives plain objects lazy access to the Koin-registered ThemeService.
 */
package com.ixleto.android.theme

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal object KoinHelper : KoinComponent {
    val themeService: ThemeService by inject()
}
