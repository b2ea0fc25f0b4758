package com.ixleto.android.viewmodel.sso

import com.ixleto.android.models.state.Auth0Error
import com.ixleto.android.models.state.Result

/**
 * One sign-in attempt's state (Loading, then Success with the user's tokens or Error), tagged with
 * the index of the screen route (tab) that started it, so the host can go back to that tab once the
 * user is signed in. A null index: no route to return to.
 */
class Auth0State<T>(
    val result: Result<out T, out Auth0Error>,
    routeIndex: Int?
) {
    val screenRouteIndex: Int? = routeIndex
}
