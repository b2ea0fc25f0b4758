/*
 * A suspend callback that passes each Boolean it receives to handleCreditCardUpdateError.
 */
package com.ixleto.android.activities

private class CreditCardUpdateErrorHandler(
    private val activity: AddCardActivity,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        activity.handleCreditCardUpdateError(value)
    }
}
