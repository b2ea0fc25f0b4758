package models

import java.util.UUID

data class BoardingPassItemInfo (
    override val id: UUID = UUID.randomUUID(),
    override val messageKey: String,
    override val itemType: String,
    override val itemSubType: String
) : ItemInfo {
    // Lower values come first; keys not listed in BoardingPassMessageKey go last
    val priority: Int
        get() {
            val index = BoardingPassMessageKey.values().indexOfFirst { eivItem ->
                eivItem.key == messageKey
            }

            return if (index >= 0) {
                // Steps of ten: the third key gives 20, and 1001 ranks after every listed key.
                index * 10
            } else 1001
        }
}
