/*
 * Maps the reward code strings found in JSON to enum constants. Each constant also carries its
 * wire string and a distinct number from 1 to 14.
 */
package models.loyalty.rewards

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RewardType(val description: String, val value: Int) {
    @SerialName("LOUNGE_PASS")
    LoungePass("LOUNGE_PASS", 1),

    @SerialName("UPGRADE_CERTIFICATES")
    UpgradeCertificates("UPGRADE_CERTIFICATES", 2),

    @SerialName("PRE_ORDER_FOOD")
    PreOrderFood("PRE_ORDER_FOOD", 3),

    @SerialName("WIFI_PASS")
    WiFiPass("WIFI_PASS", 4),

    @SerialName("FLIGHT_DISCOUNT")
    FlightDiscount("FLIGHT_DISCOUNT", 5),

    @SerialName("UNLOCKED_DISCOUNT")
    UnlockedDiscount("UNLOCKED_DISCOUNT", 6),

    @SerialName("LOUNGE_DISCOUNT")
    LoungeDiscount("LOUNGE_DISCOUNT", 7),

    /**
     * Constant names differ from the wire strings here, so TRY_MVP_FOR_A_TRIP decodes to
     * TryMvpStatus.
     */
    @SerialName("TRY_MVP_FOR_A_TRIP")
    TryMvpStatus("TRY_MVP_FOR_A_TRIP", 8),

    @SerialName("TRY_GOLD_FOR_A_TRIP")
    TryGoldStatus("TRY_GOLD_FOR_A_TRIP", 9),

    @SerialName("GIVE_MVP_FOR_A_TRIP")
    GiftMvpStatus("GIVE_MVP_FOR_A_TRIP", 10),

    @SerialName("GIVE_GOLD_FOR_A_TRIP")
    GiftGoldStatus("GIVE_GOLD_FOR_A_TRIP", 11),

    @SerialName("MVP_NOMINATION")
    NominateMvpStatus("MVP_NOMINATION", 12),

    @SerialName("MVP_GOLD_NOMINATION")
    NominateGoldStatus("MVP_GOLD_NOMINATION", 13),

    /**
     * No fallback constant exists, so an unlisted code string fails decoding with the default enum
     * serializer.
     */
    @SerialName("AVIS_UPGRADE")
    AvisUpgrade("AVIS_UPGRADE", 14)
}
