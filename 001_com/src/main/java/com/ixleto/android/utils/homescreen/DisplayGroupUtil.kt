package com.ixleto.android.utils.homescreen

import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.homepage.HomepageBlock
import com.ixleto.android.models.homepage.HomepageBlockItem
import com.ixleto.android.models.newhomepage.CreditCardOffer
import com.ixleto.android.models.newhomepage.CreditCardOfferItem

class DisplayGroupUtil(private val profile: ProfileUIModel? = null) {

    fun setHomepageBlockItem(
        homepageBlock: HomepageBlock
    ): List<HomepageBlockItem> {
        // Blocks of any other type show only their first item, and an empty item list throws here.
        return if (homepageBlock.type == "displayGroup")
            setDisplayGroup(homepageBlock.items)
        else
            listOf(homepageBlock.items[0])
    }

    private fun setDisplayGroup(
        homepageBlockItems: List<HomepageBlockItem>
    ): List<HomepageBlockItem> {
        //check if there is any item with showIf condition
        val hasShowIfCondition = homepageBlockItems.any {
            it.showIf.isNullOrEmpty().not()
        }
        // With no profile, or a non-holder, the condition list is empty, so no conditional item
        // can match.
        val conditions = getMarketingBannerConditions(profile?.isAlaskaVisaHolder == true)
        return if (hasShowIfCondition) {
            // null when every item has a showIf condition
            val itemWithoutShowIfCondition = homepageBlockItems.firstOrNull {
                it.showIf.isNullOrEmpty()
            }
            val items = mutableListOf<HomepageBlockItem>()
            // This loop returns on reaching the first unconditional item. Matching conditional
            // items keep their list order; with none, the unconditional item stands alone.
            for (item in homepageBlockItems) {
                if (item.showIf.isNullOrEmpty()) {
                    for (item2 in homepageBlockItems) {
                        if (item2.showIf.isNullOrEmpty().not() && conditions.contains(item2.showIf)) {
                            items.add(item2)
                        }
                    }
                    return if (items.isEmpty()) listOfNotNull(itemWithoutShowIfCondition)
                    else items
                }
            }
            // Every item is conditional: only the matching ones show, possibly none.
            homepageBlockItems.filter { conditions.contains(it.showIf) }
        } else{
            // Without any conditions, every unconditional item is shown.
            val items = mutableListOf<HomepageBlockItem>()
            for (item in homepageBlockItems) {
                if (item.showIf.isNullOrEmpty()) {
                    items.add(item)
                }
            }
             items
        }
    }

    private fun getMarketingBannerConditions(
        isAlaskaVisaHolder: Boolean = true
    ): List<String> {
        val conditions = mutableListOf<String>()
        if (isAlaskaVisaHolder) conditions.add("isAlaskaVisaCardholder")
        return conditions
    }

    fun getMarketingBanner(
        creditCardOfferItem: CreditCardOffer,
        isAlaskaVisaHolder: Boolean
    ): CreditCardOfferItem? {
        val items: List<CreditCardOfferItem>? = creditCardOfferItem.items
        val hasShowIfCondition = items?.any {
            it.showIf.isNullOrEmpty().not()
        }
        val conditions = getMarketingBannerConditions(isAlaskaVisaHolder)

        val defaultItem = items?.firstOrNull {
            it.showIf.isNullOrEmpty()
        }
        // Null items give null. The first matching conditional item wins, else the first
        // unconditional one, which may itself be null.
        return if (hasShowIfCondition == true) {
            items?.firstOrNull {
                it.showIf.isNullOrEmpty().not() && conditions.contains(it.showIf)
            } ?: defaultItem
        } else {
            defaultItem
        }


    }

}
