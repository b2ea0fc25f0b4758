/*
 * Shows the home screen's top app bar with the fixed title "My Miles" on the shared surfaceInverse
 * color, plus a design-time preview.
 */
package com.solbetix.loyaltymembership_module_android.features.home

import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse

@Composable
fun HomeHeader() {
    TopAppBar(
        title = { Text(text = "My Miles") },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = surfaceInverse
        )
    )
}

@Composable
@Preview
fun HomePagePreview() {
    // The preview renders the whole HomePage rather than the header alone.
    HomePage()
}
