/*
 * Bundles an ArcStyle gradient, benefits text and a nullable modal kind, which is one of two enum
 * values.
 */
package com.solbetix.loyaltymembership_module_android.model.account

import com.solbetix.loyaltymembership_module_android.views.ArcStyle

data class NextTierDisplayInfo(
    val modalType: ModalType?,
    val gradientColor: ArcStyle,
    val statusBenefits: String
) {
    enum class ModalType { KEEPING_STATUS, NEXT_STATUS }
}
