/*
 * Holds one lazy-list item lambda that renders HeaderSection and ignores its scope.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val headerSectionItem: (@Composable (LazyItemScope) -> Unit) = {
  HeaderSection();
}
