/*
 * Defines two lazy-list item lambdas: a full-width heading, and an item that shows a label beside
 * a status badge with a subtext hint under them. Spacing comes from localContentGap and
 * Dimensions, and text styles from alaskaLocalTypography. Both are read through composition locals
 * each time the lambdas compose.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.R
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.ui.theme.dimensions.localContentGap
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.StatusBadgeView

/**
 * The heading's bottom padding is the size-150 gap, smaller than the size-200 gap below the hint
 * text.
 */
internal val nextWeNeedHeading: (@Composable (LazyItemScope) -> Unit) = {
  Text(stringResource(id = R.string.next_we_need), modifier = Modifier
      .fillMaxWidth()
      .padding(bottom = localContentGap.current.dsContentGapHorizontalSize150), style = alaskaLocalTypography.current.textHeading500, textAlign = TextAlign.Start);
}

/**
 * The item emits two siblings, the Row first and the hint Text after it. The two chained padding
 * modifiers add up, so the Row gets XS on top and XS plus the size-100 gap below.
 */
internal val supportingDocumentItem: (@Composable (LazyItemScope) -> Unit) = {
  Row(modifier = Modifier
      .fillMaxWidth()
      .padding(vertical = Dimensions.Padding.XS)
      .padding(bottom = localContentGap.current.dsContentGapHorizontalSize100), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
    Text(stringResource(id = R.string.a_supporting_document), style = alaskaLocalTypography.current.textBodyDefault, textAlign = TextAlign.Start)
    // A Spacer with start padding and no size is exactly S wide, which separates the label from
    // the badge.
    Spacer(modifier = Modifier.padding(start = Dimensions.Padding.S))

    StatusBadgeView(config = VerificationBadge.needsVerificationBadgeConfig)
  };
  Text(stringResource(id = R.string.pick_one_from_the_list), modifier = Modifier.padding(bottom = localContentGap.current.dsContentGapHorizontalSize200), color = colorResource(id = R.color.ixrerex_subtext), style = alaskaLocalTypography.current.textBodyXs, textAlign = TextAlign.Start);
}
