/*
 * Assembles the SplashViewModel for Koin from the theme service and the device, app update status
 * and user repositories.
 */
package com.ixleto.android.core

import androidx.lifecycle.ViewModel
import com.ixleto.android.repository.appupdate.AppUpdateStatusRepository
import com.ixleto.android.repository.device.DeviceRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.viewmodel.splash.SplashViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SplashViewModelDefinition : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * ThemeService resolves first, then the device, app update and user repositories, matching the
     * constructor order; the parameters are unused, and any unbound type throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        SplashViewModel(
            scope.get<ThemeService>(),
            scope.get<DeviceRepository>(),
            scope.get<AppUpdateStatusRepository>(),
            scope.get<UserRepository>(),
        )
}
