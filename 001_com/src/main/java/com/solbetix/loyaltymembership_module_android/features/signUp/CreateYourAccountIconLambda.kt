/*
 * Draws the given vector as an icon, tinted with the inverse text-icon colour and given a fixed
 * content description.
 */
package com.solbetix.loyaltymembership_module_android.features.signUp

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.solbetix.loyaltymembership_module_android.common.token.textIconInverse

@Composable
internal fun CreateYourAccountIconLambda(
    icon: ImageVector,
) {
    Icon(
        imageVector = icon,
        contentDescription = "create-account-navigation-icon",
        tint = textIconInverse,
    )
}
