/*
 * A suspend callback that passes each Boolean it receives to handlePrimaryBillingAddress.
 */
package com.ixleto.android.activities

private class PrimaryBillingAddressHandler(
    private val activity: AddCardActivity,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        activity.handlePrimaryBillingAddress(value)
    }
}
