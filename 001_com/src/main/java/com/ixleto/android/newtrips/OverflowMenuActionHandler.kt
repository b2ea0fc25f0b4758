package com.ixleto.android.newtrips

/**
 * Handler interface for overflow menu actions on trip cards.
 */
interface OverflowMenuActionHandler {
    /**
     * card is typed Any, so each implementation must check the card type itself.
     */
    fun showEditNameDialog(card: Any)
    fun deleteCard(card: Any, isRetry: Boolean)
    fun addToCalendar(card: Any)
    fun shareCard(card: Any)
    fun openChangeReservationLink(lastName: String?, confirmationCode: String?)
    fun openCancelReservationLink(lastName: String?, confirmationCode: String?)
}
