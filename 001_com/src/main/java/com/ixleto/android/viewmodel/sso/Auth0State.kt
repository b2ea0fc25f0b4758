package com.ixleto.android.viewmodel.sso

import com.ixleto.android.models.state.Auth0Error
import com.ixleto.android.models.state.Result

/**
 * One sign-in attempt: its result and the index of the screen (tab) that started it, or null when
 * it was started outside the tabs.
 */
data class Auth0State<T>(
    val result: Result<out T, out Auth0Error>,
    val routeIndex: Int?
)
