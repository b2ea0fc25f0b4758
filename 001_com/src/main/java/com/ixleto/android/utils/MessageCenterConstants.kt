/*
 * Sets up the message center's tabs and formats each message's date text. Each Tab pairs string
 * resource ids for its title and empty-state text with a predicate over message type strings. The
 * flight tab accepts flight events and lobby bag payments, and the other tab accepts food and
 * volsol. resolveMsgExp chooses between sent-date and expiry-date text based on the message type.
 */
package com.ixleto.android.utils

import android.content.Context
import com.ixleto.android.R
import com.ixleto.android.models.MessageCenterMessage
import java.text.SimpleDateFormat
import java.util.Locale

object MessageCenterConstants {
    data class Tab(
        val title: Int,
        val emptyMsg: Int,
        val messagePredicate: (String) -> Boolean
    )

    /**
     * The same four types that the two tab predicates cover between them.
     */
    val validMessageTypes = listOf(
        MessageCenterTypes.FOOD,
        MessageCenterTypes.FLIGHT_EVENT,
        MessageCenterTypes.VOLSOL,
        MessageCenterTypes.LOBBY_PAY_FOR_BAGS
    )

    val tabs = listOf(
        Tab(
            R.string.message_flight_segment,
            R.string.no_flight_activity_in_the_last_48_hours
        ) {
            listOf(
                MessageCenterTypes.FLIGHT_EVENT,
                MessageCenterTypes.LOBBY_PAY_FOR_BAGS
            ).contains(it)
        },
        Tab(
            R.string.message_other_segment,
            R.string.no_other_messages_in_the_last_48_hours
        ) {
            listOf(
                MessageCenterTypes.FOOD,
                MessageCenterTypes.VOLSOL
            ).contains(it)
        }
    )

    /**
     * For volsol, food and flightEvent, a message sent at 3:07 PM on March 5 reads "Mar 5, 3:07
     * PM", always in US English.
     */
    fun resolveMsgExp(context: Context, msg: MessageCenterMessage): String {
        return when(msg.messageType) {
            MessageCenterTypes.VOLSOL,
            MessageCenterTypes.FOOD,
            MessageCenterTypes.FLIGHT_EVENT -> {
                SimpleDateFormat(
                    "MMM d, h:mm a",
                    Locale.US
                ).format(msg.sentDate)
            }
            else -> {
                // Other types, such as lobbyPayForBags, fill message_offer_exp with the expiry day
                // when one is set, and otherwise fall back to the sent timestamp.
                if(msg.expDate != null) {
                    context.getString(
                        R.string.message_offer_exp,
                        SimpleDateFormat(
                            "MMM d",
                            Locale.US
                        ).format(msg.expDate!!)
                    )
                } else {
                    SimpleDateFormat("MMM d, h:mm a", Locale.US).format(msg.sentDate)
                }
            }
        }
    }
}
