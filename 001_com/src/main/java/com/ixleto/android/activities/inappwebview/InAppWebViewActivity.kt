package com.ixleto.android.activities.inappwebview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R

/**
 * Key names shared by whoever stores and reads these values; changing a string breaks lookups of
 * data stored under the old text.
 */
const val IN_APP_WEB_VIEW_URL = "url"
const val IN_APP_WEB_VIEW_TITLE = "title"
const val IN_APP_WEB_VIEW_TAG = "webViewTag"
const val IN_APP_WEB_VIEW_IS_SSO_ENABLED = "isSsoEnabled"
const val IN_APP_WEB_VIEW_IS_EXCURSION_LITE = "isExcursionLite"
const val IN_APP_WEB_VIEW_IS_EXTERNAL = "isExternal"

// Label content of the retry button shown when the page fails to load
internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.retry))
}
