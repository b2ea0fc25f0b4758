/*
 * Plain text content for one milestone card: heading, prompt, perk lines and footer.
 */
package com.solbetix.loyaltymembership_module_android.model.milestone

data class MilestoneData(
    val title: String,
    val description: String,
    val perks: List<String>,
    val bottomText: String
)
