/*
 * Holds the reservation-change screen state in a flow that starts as null.
 * loadReservationChangeWebView emits a state with the reservation page URL and a form body built
 * from the confirmation code and last name. reservationChangeListener then checks each URL passed
 * to it. It switches the state to success once the URL contains the secure-flight update path.
 */
package com.ixleto.android.activities.reservationchange

import androidx.lifecycle.ViewModel
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import java.net.URLEncoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ReservationChangeViewModel(
    private val confirmationCode: String,
    private val lastName: String,
    private val networkConfigUtilWrapper: NetworkConfigUtilWrapper
) : ViewModel() {
    private val _reservationChangeState = MutableStateFlow<ReservationChangeState?>(null)
    val reservationChangeState: StateFlow<ReservationChangeState?>
        get() = _reservationChangeState.asStateFlow()

    fun loadReservationChangeWebView() {
        _reservationChangeState.update {
            val url = networkConfigUtilWrapper.reservationSiteBaseUrl + "reservation"
            val postUrlData = buildPostBody().toByteArray()
            ReservationChangeState.LoadReservationChangeWebView(url, postUrlData)
        }
    }

    fun buildPostBody(): String {
        // With code AB1 and last name O Neil, this gives CodeOrNumber=AB1&TravelerLastName=O+Neil,
        // because URLEncoder turns spaces into plus signs.
        return "CodeOrNumber=" + URLEncoder.encode(confirmationCode, "UTF-8") + "&" +
                "TravelerLastName=" + URLEncoder.encode(lastName, "UTF-8")
    }

    fun reservationChangeListener(url: String) {
        val matchTarget = networkConfigUtilWrapper.reservationSiteBaseUrl + "secure-flight/update"
        // A substring check, so query strings or further path after the target still count as a
        // match.
        if (url.contains(matchTarget)) {
            _reservationChangeState.update {
                ReservationChangeState.ReservationSuccessChange
            }
        }
    }
}
