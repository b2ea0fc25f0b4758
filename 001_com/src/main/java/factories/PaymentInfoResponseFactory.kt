/*
 * Turns an HTTP response into a PaymentInfo: the shared generic handler first checks it for errors
 * and prints it, then the body is deserialized.
 */
package factories

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse

import models.paymentInfo.PaymentInfo

internal class PaymentInfoResponseFactory {
    private val paymentInfoResponseFactory = GenericResponseFactory<PaymentInfo>()

    internal suspend fun handlePaymentInfoResponse(from: HttpResponse): PaymentInfo {
        paymentInfoResponseFactory.handleErrors(from)
        paymentInfoResponseFactory.printResponse(from)
        return from.body()
    }
}
