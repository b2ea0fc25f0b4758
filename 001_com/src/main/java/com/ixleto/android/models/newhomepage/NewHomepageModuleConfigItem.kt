/*
 * Groups optional homepage module sections; each defaults to null, so an item may carry any
 * subset.
 */
package com.ixleto.android.models.newhomepage

data class NewHomepageModuleConfigItem(
    val bookNow: BookNow? = null,
    val carouselOffer: CarouselOffer? = null,
    val greetings: Greetings? = null,
    val partnerOffer: PartnerOffer? = null,
    val creditCardOffer: CreditCardOffer? = null
)
