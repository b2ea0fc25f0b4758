/*
 * Lists the fixed external web pages the account screens can open, each as a singleton that
 * carries its URL. Because of this, openExternalLink in AccountPageViewModel takes one of these
 * destinations rather than a free string.
 */
package com.solbetix.loyaltymembership_module_android.viewModels.account

sealed class ExternalLink(val url: String) {
  object TermsAndConditions: ExternalLink("https://www.airline.example/content/legal/terms-conditions")
  object PrivacyPolicy: ExternalLink("https://www.airline.example/content/legal/privacy-policy")
  object DeleteAccount: ExternalLink("https://privacy-central.securiti.ai/#/dsr/YOUR_DSR_FORM_ID")
  object AtmosBenefits : ExternalLink("https://www.airline.example/content/mileage-plan/membership-benefits")
  /**
   * Shares its path with AtmosBenefits and differs only in its query parameters.
   */
  object AllStatusLevelsAndMilestones : ExternalLink("https://www.airline.example/content/mileage-plan/membership-benefits?lid=nav:mileage-elite&int=AS_NAV_MP_EliteStatus_-prodID:MileagePlan")
  object MillionMilerBenefits : ExternalLink("https://www.airline.example/content/mileage-plan/membership-benefits/mvp-million-miler")
  object AtmosVisaCreditCard : ExternalLink("https://airline.example/content/mileage-plan/how-to-earn-miles/financial-partners")
  object AirlinePartners : ExternalLink("https://www.airline.example/content/mileage-plan/how-to-earn-miles/airline-partners?lid=nav:mileage-partners&int=AS_NAV_MP_AirlinePartners_-prodID:MPPartners")
  object BuySharePoints : ExternalLink("https://www.airline.example/content/mileage-plan/use-miles/share-gift-miles?lid=nav:mileage-buyShare&int=AS_NAV_MP_BuyandShareMiles_-prodID:BuyGiftTransferMiles")
  /**
   * Points at an account page rather than public content, unlike most entries here.
   */
  object MileagePlanActivity : ExternalLink("https://www.airline.example/account/mileageplan/activity")
  object ContactUs : ExternalLink("https://www.airline.example/content/about-us/help-contact/contact-us")
  object RewardsTabLink : ExternalLink("https://www.airline.example/atmosrewards/account/rewards")
  object ProfileSettings : ExternalLink("https://www.airline.example/betaaccount/profile-settings")
}
