package com.solbetix.loyaltymembership_module_android.model.benefits

/**
 * Data class to represent a benefits section
 */
data class BenefitsSection(
   val title: String,
   val subTitle: String? = null,
   val items: List<String>
)
