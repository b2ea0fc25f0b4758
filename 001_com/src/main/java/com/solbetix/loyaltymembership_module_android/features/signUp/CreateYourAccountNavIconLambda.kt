/*
 * Wraps the navigation icon in a button that pops the navigation back stack when tapped.
 */
package com.solbetix.loyaltymembership_module_android.features.signUp

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController

@Composable
internal fun CreateYourAccountNavIconLambda(
    navController: NavController?,
    icon: ImageVector,
) {
    // With a null controller the button still renders, but clicks do nothing.
    IconButton(
        onClick = {
            navController?.popBackStack()
        },
        content = { CreateYourAccountIconLambda(icon) },
    )
}
