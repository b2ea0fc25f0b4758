/*
 * Contract for a module that renders its program view as a Composable from membership data.
 */
package com.solbetix.loyaltymembership_module_android.interfaces

import androidx.compose.runtime.Composable
import com.solbetix.loyaltymembership_module_android.interfaces.models.MembershipProgramData

interface MembershipModule {

    @Composable
    fun ModularProgramView(data: MembershipProgramData)
}
