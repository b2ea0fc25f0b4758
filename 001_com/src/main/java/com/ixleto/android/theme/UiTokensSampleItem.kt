/*
 * Lazy-list wrapper passing the theme service, not an AppTheme, to UITokensSampleSection.
 */
package com.ixleto.android.theme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.UiTokensSampleItem(themeService: ThemeService) = UITokensSampleSection(themeService)
