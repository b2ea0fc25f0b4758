/*
 * Describes the two screen states for changing a reservation. One loads a web page by posting form
 * bytes to a URL, and the other reports that the change succeeded. The loading state compares its
 * bytes by content, so two states with equal URL and bytes are equal.
 */
package com.ixleto.android.activities.reservationchange

sealed class ReservationChangeState {
    data class LoadReservationChangeWebView(val url: String, val postUrlData: ByteArray)
        : ReservationChangeState() {
        // Arrays are compared by content, not by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LoadReservationChangeWebView

            if (url != other.url) return false
            if (!postUrlData.contentEquals(other.postUrlData)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + postUrlData.contentHashCode()
            return result
        }
    }

    /**
     * Carries no data, so one shared instance stands for every success.
     */
    object ReservationSuccessChange: ReservationChangeState()
}
