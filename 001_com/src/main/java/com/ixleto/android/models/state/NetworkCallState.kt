/*
 * Models a network call's lifecycle: not started, loading, succeeded with untyped data, or failed
 * with a Volley error.
 */
package com.ixleto.android.models.state

import com.android.volley.VolleyError

sealed class NetworkCallState {

    object UninvokedState : NetworkCallState()
    object LoadingState : NetworkCallState()
    class SuccessState(val data: Any) : NetworkCallState()
    class ErrorState(val error: VolleyError) : NetworkCallState()

}
