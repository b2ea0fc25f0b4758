/*
 * Checks how DisplayGroupUtil keeps the marketing banners of a display group whose showIf
 * condition matches the profile, and that a card offer with no items yields no banner.
 */
package com.ixleto.android.utils.homescreen

import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.homepage.HomepageBlock
import com.ixleto.android.models.homepage.HomepageBlockItem
import com.ixleto.android.models.newhomepage.CreditCardOffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The home screen's marketing banners as the content's display group and the member's card pick them. */
class DisplayGroupUtilTest {

    /**
     * Only showIf varies; every banner shares the same type, texts and a zero title offset.
     */
    private fun banner(showIf: String?) =
        HomepageBlockItem("marketingBanner", "Title", "Subtitle", "Go", "banner", "", "", titleTopOffset = 0, showIf = showIf)

    @Test
    fun aGroupOfOnlyConditionalBannersShowsTheMatchingOnes() {
        val cardholders = banner("isAlaskaVisaCardholder")
        val group = HomepageBlock("displayGroup", listOf(cardholders, banner("isOtherAudience")))

        // A visa holder gets the banner whose condition matches, and the other audience's banner
        // is dropped.
        assertEquals(listOf(cardholders), DisplayGroupUtil(ProfileUIModel(isAlaskaVisaHolder = true)).setHomepageBlockItem(group))
        // A default profile matches neither banner, which gives an empty list rather than null.
        assertEquals(emptyList<HomepageBlockItem>(), DisplayGroupUtil(ProfileUIModel()).setHomepageBlockItem(group))
    }

    @Test
    fun aCreditCardOfferWithoutItemsShowsNoBanner() {
        // Null items give null, even for a card holder.
        assertNull(DisplayGroupUtil().getMarketingBanner(CreditCardOffer(items = null), isAlaskaVisaHolder = true))
    }
}
