/*
 * Builds the brand-coloured header of the status benefits page: a transparent top app bar with a
 * back arrow, then a large white title read from string resources. Navigation stays with the
 * caller through onBackClick, and the preview renders the header with a no-op callback.
 */
package com.solbetix.loyaltymembership_module_android.features.account.statusBenefitsPage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.brandPrimary
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BenefitsPageHeader(
    onBackClick: () -> Unit
) {
    // Background comes before the status-bar inset padding, so the brand colour fills the area
    // behind the status bar while the content starts below it.
    Column(
        modifier = Modifier
            .background(brandPrimary)
            .windowInsetsPadding(WindowInsets.statusBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With an empty title and a transparent container, only the navigation icon shows over the
        // Column's brand background; height is capped at Padding.size500.
        TopAppBar(
            title = {},
            modifier = Modifier
                .height(Padding.size500),
            navigationIcon = {
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier.testTag("Benefits_Page_Back_Button")
                ) {
                    // The test tag on the IconButton lets UI tests find the back control, and the
                    // icon carries a fixed Back description for accessibility.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back"
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Transparent
            )
        )
        Spacer(modifier = Modifier.height(Padding.size50))
        // The title copies size, weight and family from displayXSmall one by one rather than
        // passing the whole style, with the colour fixed to white.
        Text(
            text = stringResource(id = R.string.your_status_benefits),
            modifier = Modifier
                .padding(start = Padding.size200, bottom = Padding.size200),
            color = Color.White,
            fontSize = FontTextStyles.displayXSmall.fontSize,
            fontWeight = FontTextStyles.displayXSmall.fontWeight,
            fontFamily = FontTextStyles.displayXSmall.fontFamily
        )
    }
}

@Preview(showBackground = true)
@Composable
internal fun BenefitsPageHeaderPreview() {
    BenefitsPageHeader(onBackClick = {})
}
