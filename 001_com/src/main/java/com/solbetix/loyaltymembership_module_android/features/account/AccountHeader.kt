/*
 * Draws the account screen's top bar with a centered title on the inverse surface color, tagged so
 * UI tests can find it. It takes no parameters, so its title and color come from shared values.
 */
package com.solbetix.loyaltymembership_module_android.features.account

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.solbetix.loyaltymembership_module_android.common.token.surfaceInverse

@Composable
internal fun AccountHeader() {
    // accountHeaderTitle fills the title slot, so it must be a composable lambda.
    CenterAlignedTopAppBar(
        title = accountHeaderTitle,
        modifier = Modifier.testTag("Account_Header"),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = surfaceInverse
        )
    )
}
