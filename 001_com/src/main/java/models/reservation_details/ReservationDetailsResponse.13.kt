package models.reservation_details

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload missing either key still decodes.
 */
@Serializable
data class ReservationDetailsResponse(

    val qatarSsruiProductCatalog: QatarSSRUICataLog? = null,
    val wheelchairClassificationMap: Map<String, String>? = null
) {
    @Serializable data class QatarSSRUICataLog(val classifications: List<Classification>? = null)
    @Serializable data class Classification(val code: String? = null, val `data`: List<SsrUiProductData>? = null, val type: String? = null)
    @Serializable data class SsrUiProductData(val code: String? = null, val description: String? = null, val image_url: String? = null, val name: String? = null, val woo_product_id: Int? = null)

    // Nullable flags for whether paid SSR items (AVIH, PETC, UMNR) are present, paid,
    // and whether their OSI entries were added successfully.
    @Serializable
    data class PaidSsrDetails(
        val hasAvih: Boolean? = null,
        val hasPetc: Boolean? = null,
        val hasUmnr: Boolean? = null,
        val isAllAvihPaid: Boolean? = null,
        val isAllPetcPaid: Boolean? = null,
        val isAllUmnrPaid: Boolean? = null,
        val isAvihOsiAddedSuccessfully: Boolean? = null,
        val isPetcOsiAddedSuccessfully: Boolean? = null,
        val isUmnrOsiAddedSuccessfully: Boolean? = null
    )

}
