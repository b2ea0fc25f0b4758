/*
 * Lazy-list wrapper that forwards the theme unchanged to LinkSampleSection.
 */
package com.ixleto.android.theme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixleto.android.theme.models.AppTheme

@Composable
fun LazyItemScope.LinkSampleItem(theme: AppTheme) = LinkSampleSection(theme)
