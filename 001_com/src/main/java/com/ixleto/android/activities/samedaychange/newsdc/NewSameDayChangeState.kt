/*
 * Lists the states of the same-day-change screen. These cover loading the change page with posted
 * form bytes, handing off to payment with a cart id, reporting success, loading updated flight
 * details from a payment URL, and loading the unavailable page. Both states that hold byte arrays
 * override equality and hashing so that the bytes are compared by content rather than by
 * reference.
 */
package com.ixleto.android.activities.samedaychange.newsdc

sealed class NewSameDayChangeState {
    data class LoadSameDayChangeWebView(val url: String, val postUrlData: ByteArray)
        : NewSameDayChangeState() {
        // Arrays are compared by content, not by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LoadSameDayChangeWebView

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

    data class ProceedToPayment(val cartId: String)
        : NewSameDayChangeState()

    object SameDayChangeSuccess: NewSameDayChangeState()

    data class LoadUpdatedFlightDetails(val loadSuccessfulPaymentUrl: String)
        : NewSameDayChangeState()

    data class LoadReservationUnavailable(val url: String,
                                          val postUrlData: ByteArray,
                                          val uniqueId : Long = System.currentTimeMillis())
        : NewSameDayChangeState() {
        // Arrays are compared by content, not by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LoadReservationUnavailable

            if (uniqueId != other.uniqueId) return false
            if (url != other.url) return false
            if (!postUrlData.contentEquals(other.postUrlData)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = uniqueId.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + postUrlData.contentHashCode()
            return result
        }
    }
}
