/*
 * Exposes a read-only item identity: a UUID id plus type, subtype and message-key strings.
 */
package models

import java.util.UUID

interface ItemInfo {
    val id: UUID
    val itemType: String
    val itemSubType: String
    val messageKey: String
}
