/*
 * Serializable Ssr model mapping PascalCase keys to wheelchair, assistance and edit flags plus
 * descriptions; every field is nullable, so readers must handle null.
 */
package models.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SsrInfo(
    @SerialName("ShowWheelchairForm")
    val showWheelchairForm: Boolean?,
    @SerialName("RequiresAssistance")
    val requiresAssistance: Boolean?,
    @SerialName("CanEditSsrs")
    val canEditSsrs: Boolean?,
    @SerialName("Descriptions")
    val descriptions: List<String>?
)
