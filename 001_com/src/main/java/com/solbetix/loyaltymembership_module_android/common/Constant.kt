/*
 * Shared constants for the module: identifier strings for UI elements, navigation routes,
 * accessibility descriptions, web addresses, user-facing benefit and milestone copy, a few numeric
 * thresholds, and four prebuilt lists. Nothing here has behaviour; other code reads these values
 * by name. Most entries are const val, which allows only primitives and String and substitutes the
 * fixed value wherever it is used. The two FAQ lists of question–answer pairs and the two
 * TabContentModel lists are plain val for that reason, and they are built once, when the file's
 * top-level properties are first accessed.
 */
package com.solbetix.loyaltymembership_module_android.common

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.model.rewards.TabContentModel

// Domain
const val ZERO = 0
/**
 * Kotlin's == on strings is exact and case-sensitive, so code comparing against EARNED or TRY
 * matches only this exact upper-case spelling.
 */
const val EARNED = "EARNED"
const val TRY = "TRY"
/**
 * This value has no spaces and is all upper case, unlike the spaced, mixed-case MILLION_MILER
 * display text further down, so the two never match each other in an exact string comparison.
 */
const val ISMILLION_MILER_TIER = "MILLIONMILER"
/**
 * The underscores are digit separators only, so these hold 20000, 40000, 75000 and 100000, in
 * ascending order; nothing in this file says what they measure.
 */
const val TWENTY_THOUSAND = 20_000
const val FORTY_THOUSAND = 40_000
const val SEVENTY_FIVE_THOUSAND = 75_000
const val ONE_HUNDRED_THOUSAND = 100_000

// FaqContent
val availablePointsFaqs: List<Pair<String, String>> = listOf(
    Pair(
        "What are available points?",
        "Available points are all the points you’ve earned in Atmos Rewards, through shopping, flying, or with our everyday partners. They do not count towards status."
    ),
    Pair(
        "How do I earn points?",
        "Earn by spending with hundreds of dining, shopping and travel partners — our growing network helps you turn getaways and everyday essentials into extraordinary rewards. Plus, you can stack points as you spend with your Atmos™ Rewards Visa® credit card."
    ),
    Pair(
        "How do I use points?",
        "Redeem points for award travel, upgrades, Atmos™ Rewards Unlocked experiences, hotel stays and more by going to the Rewards tab on the app."
    ),
    Pair(
        "Do points expire?",
        "No, available points never expire. You can save them up to use all at once or spend them whenever you’d like."
    )
)

//FAQ Content
val statusPointsFaqs: List<Pair<String, String>> = listOf(
    Pair(
        "What are status points?",
        "Status points count toward reaching status levels and milestones each calendar year."
    ),
    Pair(
        "How do I earn status points?",
        "Status points can be earned by flying with us, our partner airlines, with select everyday and travel partners, or by using your Atmos™ Rewards Visa® credit card."
    ),
    Pair(
        "What’s the difference between status levels and milestones?",
        "Milestones unlock selectable, single-use perks. Status levels offer you benefits throughout the program year."
    ),
    Pair(
        "Do status points expire?",
        "Yes, status points reset every year on January 1."
    )
)

// Join Program Tag
const val JOIN_BUTTON_TEST_TAG = "Join_Button"
/**
 * Tag values are matched as whole strings, so two elements given the same tag cannot be told apart
 * by a lookup on it; keep each value distinct when adding tags.
 */
const val JOIN_NOW_BUTTON_TEST_TAG = "Join_Now_Button"

//Create Account
const val INFO_ICON_CONTENT_DESCRIPTION = "info-icon"

/**
 * These tags are only string values; renaming a constant changes nothing at runtime, but changing
 * its value breaks any lookup written against the old text.
 */
const val COUNTRY_PICKER_MODAL_TEST_TAG = "Country_Picker_Modal"
const val COUNTRY_PICKER_INPUT_FIELD_TEST_TAG = "Country_Picker_Input_Field"
const val DATE_OF_BIRTH_INPUT_FIELD_TEST_TAG = "Date_of_Birth_Input_Field"
const val DATE_OF_BIRTH_SUB_LABEL_TEST_TAG = "Date_of_Birth_Sub_Label"
const val CONTINUE_BUTTON_TEST_TAG = "Continue_Button"
const val SAVE_BUTTON_TEST_TAG = "Save_Button"
const val DEFAULT_BUTTON_TEST_TAG = "Default_Button"
const val DATE_PICKER_DIALOG_CONFIRM_BUTTON_TEST_TAG = "Date_Picker_Dialog_Confirm_Button"
const val INFORMATION_MODAL_TEST_TAG = "Information_Modal"

//Account Screen
const val ACCOUNT_SCREEN_TEST_TAG = "Account_Screen"
const val ACCOUNT_HEADER_TEST_TAG = "Account_Header"
const val ACCOUNT_NAME_AND_MEDALLION_TEST_TAG = "Account_Name_and_Medallion"
const val ACCOUNT_TIER_TEST_TAG = "Account_Tier"
const val ACCOUNT_REWARDS_NUMBER_TEST_TAG = "Account_Rewards_Number"
/**
 * The value ends in Button although the constant's name does not, so a text search for the value
 * will not find the name and vice versa.
 */
const val SIGN_IN_TEST_TAG = "Sign_In_Button"
const val SIGN_OUT_BUTTON_TEST_TAG = "Sign_Out_Button"
const val DELETE_ACCOUNT_BUTTON_TEST_TAG = "Delete_Account_Button"
/**
 * Unlike its neighbours, this name carries no TEST_TAG suffix, but it holds the same kind of
 * underscore-separated value.
 */
const val MEMBERSHIP_NAV_BAR = "Membership_Navigation_Bar"

const val PROFILE_SETTINGS_BUTTON_TEST_TAG = "Profile_Settings_Button"
const val TERMS_AND_CONDITIONS_BUTTON_TEST_TAG = "Terms_And_Conditions_Button"
const val PRIVACY_POLICY_BUTTON_TEST_TAG = "Privacy_Policy_Button"
const val CONTACT_US_BUTTON_TEST_TAG = "Contact_Us_Button"
const val ABOUT_PAGE_TEST_TAG = "About_Page"
const val ABOUT_PAGE_BACK_BUTTON_TEST_TAG = "About_Page_Back_Button"
const val ABOUT_BUTTON_TEST_TAG = "About_Button"

/**
 * This value does not follow the name-derived spelling of the other tags, so it must be changed
 * together with anything that expects this exact text.
 */
const val LANDING_PAGE_TEST_TAG = "LoyaltyLanding_PageView"

//navigation
const val CREATE_YOUR_ACCOUNT_ROUTE = "create-your-account"
/**
 * Pairs with the create-account route declared just above; like the other content descriptions
 * here, it uses lowercase hyphenated words rather than the underscore style of the test tags.
 */
const val CREATE_ACCOUNT_NAVIGATION_ICON_CONTENT_DESCRIPTION = "create-account-navigation-icon"

//about yourself screen
const val ABOUT_YOURSELF_ROUTE = "about-yourself"
/**
 * Pairs with the about-yourself route declared just above, following the same
 * route-plus-description pattern as the create-account pair.
 */
const val ABOUT_YOURSELF_NAVIGATION_ICON_CONTENT_DESCRIPTION = "about-yourself-navigation-icon"

//Links
const val TERMS_OF_SERVICE_LINK = "https://www.solbetix.com/content/legal/website-terms-of-use?cid=mobapp-terms"
/**
 * Links are kept as plain strings and are never parsed or checked in this file; any query text
 * after the question mark is part of the value and travels with it.
 */
const val PRIVACY_POLICY_LINK = "https://www.solbetix.com/content/legal/privacy-policy"
const val CONTACT_US_LINK = "https://www.solbetix.com/content/about-us/help-contact/contact-us"
const val PROFILE_SETTINGS_LINK = "https://www.solbetix.com/betaaccount/profile-settings"
const val TERMS_AND_CONDITIONS_LINK = "https://www.solbetix.com/content/legal/terms-conditions"

//Medallion
const val MILLION_MILER = "Million Miler"
/**
 * These Million Miler tags mix styles: the first two use capitalised words, while the button tag
 * and the milestone tags below are all lower case, so copy the exact value when looking one up.
 */
const val MILLION_MILER_LEARN_MORE_TEST_TAG = "Million_Miler_Learn_More"
const val MILLION_MILER_LIFETIME_POINTS_TEST_TAG = "Million_Miler_Lifetime_Points"
const val MILLION_MILER_BUTTON_TEST_TAG = "million_miler_button"
const val MILESTONE_ICON_TEST_TAG = "milestone_icon"
const val MILESTONE_TITLE_TEST_TAG = "milestone_title"

const val AVAILABLE_POINTS_LABEL_TEST_TAG = "Available_Points_Label"
const val AVAILABLE_POINTS_INFORMATION_HOW_TO_EARN_TEST_TAG = "Available_Points_Information_How_To_Earn"
const val STATUS_POINTS_INFORMATION_HOW_TO_EARN_TEST_TAG = "Status_Points_Information_How_To_Earn"
const val STATUS_POINTS_LABEL_TEST_TAG = "Status_Points_Label"
const val BUY_SHARE_POINTS_BUTTON_TEST_TAG = "Buy_Share_Points_Button"
const val STATUS_BENEFITS_BUTTON_TEST_TAG = "Status_Benefits_Button"
/**
 * The long query parameters on these three links are part of each constant and are not assembled
 * anywhere in this file.
 */
const val ALL_STATUS_LEVELS_AND_MILESTONES_LINK = "https://www.solbetix.com/content/mileage-plan/membership-benefits?lid=nav:mileage-elite&int=AS_NAV_MP_EliteStatus_-prodID:MileagePlan"
const val AIRLINE_PARTNERS_LINK = "https://www.solbetix.com/content/mileage-plan/how-to-earn-miles/airline-partners?lid=nav:mileage-partners&int=AS_NAV_MP_AirlinePartners_-prodID:MPPartners"
const val BUY_SHARE_POINTS_LINK = "https://www.solbetix.com/content/mileage-plan/use-miles/share-gift-miles?lid=nav:mileage-buyShare&int=AS_NAV_MP_BuyandShareMiles_-prodID:BuyGiftTransferMiles"

//Date Values
const val DATE_OF_BIRTH_VALID_FORMAT = "yyyy-MM-dd"
/**
 * The first pattern is the input format and this one the display format; for example the stored
 * text 1990-07-04 renders as "July 04, 1990" in an English locale. MMMM gives the full month name
 * in the active locale, dd zero-pads the day, MM is the month where mm would mean minutes, and
 * lowercase yyyy is the calendar year rather than the week-based year that uppercase Y denotes.
 */
const val DATE_OF_BIRTH_DISPLAY_FORMAT = "MMMM dd, yyyy"

/**
 * The hide and show descriptions form a pair for the two states of a password visibility toggle,
 * and their values differ only in the leading word.
 */
const val HIDE_PASSWORD_CONTENT_DESCRIPTION = "hide-password"
const val SHOW_PASSWORD_CONTENT_DESCRIPTION = "show-password"
const val CALENDAR_ICON_CONTENT_DESCRIPTION = "calendar-icon"
/**
 * These two values have neither a TEST_TAG nor a CONTENT_DESCRIPTION suffix on their names, though
 * they use the same lowercase hyphenated style as the content descriptions.
 */
const val GREETING_TEXT = "greeting-text"
const val POINTS_TEXT = "points-text"

const val CLOSE_ICON_CONTENT_DESCRIPTION = "close-icon"
const val AVIS_PREFERRED_PLUS_LINK = "https://www.solbetix.com/account/avis-status-match"
const val CLEAR_PLUS_LINK = "https://www.clearme.com/partner-detail-pages/alaska-airlines?utm_source=alaska"
const val ATMOS_REWARDS_VISA_CREDIT_CARD_LINK = "https://solbetix.com/content/mileage-plan/how-to-earn-miles/financial-partners"
const val MILEAGE_PLAN_ACTIVITY_LINK = "https://www.solbetix.com/account/mileageplan/activity"
const val DELETE_ACCOUNT_LINK = "https://privacy-central.securiti.ai/#/dsr/f775fc75-9986-4e62-b56e-33b7f0815333"
/**
 * From here on, most constants are user-facing copy; their text is shown exactly as written, so
 * any wording change is visible to users.
 */
const val TWO_COMPLIMENTARY_CHECKED_BAGS = "Two complimentary checked bags"
const val AMERICAN_UPGRADES = "Complimentary upgrades for you and a companion within the U.S. and between the U.S. and Canada, Mexico, the Bahamas, the Caribbean, Bermuda and Central America, when available"
const val CHOICE_50K_POINTS = "50,000 bonus points"
const val REWARDS_TAB_LINK = "https://www.solbetix.com/atmosrewards/account/rewards"
const val REWARDS_COMING_SOON_TEST_TAG = "Rewards_Coming_Soon"
const val REWARDS_LAZY_COLUMN_TEST_TAG = "Rewards_Lazy_Column"
/**
 * The two greeting values name alternative states of one view, one with a points figure and one
 * without.
 */
const val LOYALTY_GREETING_VIEW_WITH_POINTS = "Loyalty_Greeting_View_With_Points"
const val LOYALTY_GREETING_VIEW_WITHOUT_POINTS = "Loyalty_Greeting_View_Without_Points"
/**
 * Each TAG and TEXT pair differs only in letter case, for example "CLEAR PLUS" and "Clear Plus",
 * so an exact comparison tells them apart while a comparison ignoring case treats them as equal.
 */
const val AVIS_PREFERRED_PLUS_TAG = "AVIS PREFERRED PLUS"
const val AVIS_PREFERRED_PLUS_TEXT = "Avis Preferred Plus"
const val CLEAR_PLUS_TAG = "CLEAR PLUS"
const val CLEAR_PLUS_TEXT = "Clear Plus"
/**
 * The SECTION_ constants are heading strings interleaved with the item strings; nothing here ties
 * a heading to its items, so any grouping is up to the code that reads them.
 */
const val SECTION_AIRPORT = "At the airport"
const val EXTRA_COMFORT_SEAT = "Select an Extra Comfort seat at check-in, when available"
const val COMPLIMENTARY_PREFERRED_SEATING = "Complimentary preferred seating"
const val SECTION_ALASKA_AIRLINES = "Flying Alaska Airlines"
const val ONE_COMPLIMENTARY_CHECKED_BAG = "One complimentary checked bags"
const val SECTION_SERVICE = "Service"
const val ONEWORLD_RUBY_STATUS = "oneworld Ruby status benefits, like upgrades on American Airlines"
const val SAME_DAY_CHANGES  = "Complimentary same-day flight changes"
const val SECTION_AMERICAN_AIRLINES = "Flying American Airlines"
const val SECTION_HAWAIIAN_AIRLINES = "Flying Hawaiian Airlines"
const val SECTION_EARN = "Earn"
const val TWO_FREE_CHECKED_BAGS_HAWAII = "Two free checked bags for the status holder only"
const val CHOICE_UNLIMITED_WIFI = "Unlimited Wi-Fi sessions"
const val CHOICE_LOUNGE_MEMBERSHIP = "Alaska Lounge+ membership"
/**
 * This heading is stored already in upper case rather than being converted when shown.
 */
const val SECTION_INFORMATIONAL_CONTENT = "MEMBER TIPS"

const val MAIN_CABIN_EXTRA_BOOKING = "Select a Main Cabin Extra seat at booking for yourself and up to 8 guests traveling with you on the same reservation"
const val MILLION_MILER_BENEFITS_LINK = "https://www.solbetix.com/content/mileage-plan/membership-benefits/mvp-million-miler"
/**
 * The value stops without a trailing space or punctuation, so anything joined after it needs its
 * own separator.
 */
const val TITANIUM_THROUGH_NEXT_YEAR = "Titanium earned through"

//Top Medallion
const val MILESTONE_BOTTOM_TEXT = "You'll be able to choose your reward once you earn enough status points for this milestone."

/**
 * This belongs to a family of bonus-earn strings with EARN_50_BONUS, EARN_100_BONUS and
 * EARN_150_BONUS further down; each is independent text, not computed from a percentage.
 */
const val EARN_25_BONUS = "Earn 25% bonus points on all flights, including partners"

/**
 * This tag value uses joined capitalised words with no underscores, unlike most tags in the file.
 */
const val STANDARD_CARD_PRIMARY_BUTTON_TEST_TAG = "StandardCardPrimaryButton"

//LoyaltyProgramLandingPage
const val FALLBACK_CONTENT_TEST_TAG = "FallBackContentBlock"

/**
 * This tag and the fallback tag above are the landing-page identifiers; the values are arbitrary
 * strings but must stay stable for lookups by tag.
 */
const val CONTENT_CARD_LIST_TEST_TAG = "ContentCardList"

/**
 * A standalone benefit line, declared outside any section and not tied to a group in this file.
 */
const val PRIORITY_CALL_ROUTING = "Priority call routing for Customer Care"

//Milestone Values
const val MILESTONE_10K_TITLE = "10K MILESTONE"
/**
 * Milestone groups are linked only by naming: a title plus numbered perks, six for 10K, five each
 * for 30K and 55K, seven for 85K, six for 100K, and five each for 150K, 200K and 250K. Adding a
 * perk means adding a new constant with the next number.
 */
const val MILESTONE_10K_PERK_1 = "750 bonus points"
const val MILESTONE_10K_PERK_2 = "Free pre-order food item"
const val MILESTONE_10K_PERK_3 = "One Alaska Lounge pass"
const val MILESTONE_10K_PERK_4 = "Try Atmos™ Silver for a trip"
const val MILESTONE_10K_PERK_5 = "Double points with non-air partners"
const val MILESTONE_10K_PERK_6 = "Upgrade your next Avis/Budget rental"
/**
 * This introduces a pick-one list, while MILESTONE_DESCRIPTION_TWO introduces a pick-two list;
 * which milestone uses which is not fixed here.
 */
const val MILESTONE_DESCRIPTION_ONE = "Pick one of the following perks:"

const val MILESTONE_30K_TITLE = "30K MILESTONE"
const val MILESTONE_30K_PERK_1 = "2,500 bonus points"
const val MILESTONE_30K_PERK_2 = "$25 flight discount"
const val MILESTONE_30K_PERK_3 = "Four Wi-Fi passes"
const val MILESTONE_30K_PERK_4 = "Try Atmos™ Gold for a trip"
const val MILESTONE_30K_PERK_5 = "$100 off an Alaska Lounge membership"

const val MILESTONE_55K_TITLE = "55K MILESTONE"
const val MILESTONE_55K_PERK_1 = "5,000 bonus miles"
const val MILESTONE_55K_PERK_2 = "Gift Atmos™ Silver for a trip"
const val MILESTONE_55K_PERK_3 = "One complimentary Alaska Lounge day pass"
const val MILESTONE_55K_PERK_4 = "Two upgrade certificates"
const val MILESTONE_55K_PERK_5 = "10,000 points off a Atmos™ Rewards Unlocked experience"

const val MILESTONE_85K_TITLE = "85K MILESTONE"
const val MILESTONE_85K_PERK_1 = "15,000 bonus miles"
const val MILESTONE_85K_PERK_2 = "Two complimentary Alaska Lounge day passes"
const val MILESTONE_85K_PERK_3 = "Two upgrade certificates"
const val MILESTONE_85K_PERK_4 = "25,000 points off an Atmos™  Rewards Unlocked experience"
const val MILESTONE_85K_PERK_5 = "Atmos™ Silver status nomination"
const val MILESTONE_85K_PERK_6 = "Gift Atmos™ Gold status to a friend or family member"
const val MILESTONE_85K_PERK_7 = "10,000 status points rolled over to the next program year"

const val MILESTONE_100K_TITLE = "100K MILESTONE"
const val MILESTONE_100K_PERK_1 = "20,000 bonus miles"
const val MILESTONE_100K_PERK_2 = "Three complimentary Alaska Lounge day passes"
const val MILESTONE_100K_PERK_3 = "Three upgrade certificates"
const val MILESTONE_100K_PERK_4 = "35,000 points off an Atmos™ Rewards Unlocked experience"
const val MILESTONE_100K_PERK_5 = "Atmos™ Gold status nomination"
const val MILESTONE_100K_PERK_6 = "15,000 status points rolled over to the next program year"

const val MILESTONE_150K_TITLE = "150K MILESTONE"
/**
 * The 150K perks repeat the 85K wording for perks one to four and match 85K perk seven, but they
 * are separate constants, so editing one group's text does not change the others.
 */
const val MILESTONE_150K_PERK_1 = "15,000 bonus miles"
const val MILESTONE_150K_PERK_2 = "Two complimentary Alaska Lounge day passes"
const val MILESTONE_150K_PERK_3 = "Two upgrade certificates"
const val MILESTONE_150K_PERK_4 = "25,000 points off an Atmos™  Rewards Unlocked experience"
const val MILESTONE_150K_PERK_5 = "10,000 status points rolled over to the next program year"

const val MILESTONE_200K_TITLE = "200K MILESTONE"
/**
 * The 200K perks have the same text as the 150K group, yet each is its own constant and must be
 * edited on its own.
 */
const val MILESTONE_200K_PERK_1 = "15,000 bonus miles"
const val MILESTONE_200K_PERK_2 = "Two complimentary Alaska Lounge day passes"
const val MILESTONE_200K_PERK_3 = "Two upgrade certificates"
const val MILESTONE_200K_PERK_4 = "25,000 points off an Atmos™  Rewards Unlocked experience"
const val MILESTONE_200K_PERK_5 = "10,000 status points rolled over to the next program year"

const val MILESTONE_250K_TITLE = "250K MILESTONE"
/**
 * The 250K perks again repeat the 150K wording as separate constants.
 */
const val MILESTONE_250K_PERK_1 = "15,000 bonus miles"
const val MILESTONE_250K_PERK_2 = "Two complimentary Alaska Lounge day passes"
const val MILESTONE_250K_PERK_3 = "Two upgrade certificates"
const val MILESTONE_250K_PERK_4 = "25,000 points off an Atmos™ Rewards Unlocked experience"
const val MILESTONE_250K_PERK_5 = "10,000 status points rolled over to the next program year"

const val MILESTONE_DESCRIPTION_TWO = "Pick two of the following perks:"
/**
 * Like the other CHOICE_ strings, this is plain display text; the number inside it is part of the
 * copy and is not read as a value.
 */
const val CHOICE_75K_EXPERIENCE = "75,000 points off an Atmos Rewards Unlocked experience"
/**
 * These three complete the bonus-earn family begun by EARN_25_BONUS; only the percentage in the
 * text differs.
 */
const val EARN_50_BONUS = "Earn 50% bonus points on all flights, including partners"
const val EARN_100_BONUS = "Earn 100% bonus points on all flights, including partners"
const val EARN_150_BONUS = "Earn 150% bonus points on all flights, including partners"

//BenefitsPage
const val MEMBERSHIP_BENEFITS_LINK = "https://www.solbetix.com/content/mileage-plan/membership-benefits"
/**
 * Constants for the benefits page follow: one back-button tag, then a heading string for each
 * level, each followed by that level's benefit lines.
 */
const val BENEFITS_PAGE_BACK_BUTTON_TEST_TAG = "Benefits_Page_Back_Button"
const val GOLD_BENEFITS_TEXT = "Gold benefits"
/**
 * Some benefit lines carry time-bound wording inside the text itself, so they need editing by hand
 * when that wording no longer applies.
 */
const val TWO_FREE_CHECKED_BAGS_2025 = "In 2025: Two free checked bags for all guests on the same reservation"
const val COMPANION_UPGRADES_2025 = "Starting later in 2025: Companions on the same flight/reservation are eligible for upgrades"
const val SILVER_BENEFITS_TEXT = "Silver benefits"
const val THREE_FREE_CHECKED_BAGS_HAWAII_PLUS = "Three free checked bags for the Atmos Rewards traveler only"
const val MAIN_CABIN_EXTRA_24HR = "Select a Main Cabin Extra seat for yourself and up to 8 guests traveling with you on the same reservation starting 24 hours prior to departure, when available"
const val ONEWORLD_SAPPHIRE_STATUS = "oneworld Sapphire status benefits, including Business Class lounge access on international flights outside the US, Canada, and Mexico"
const val STANDBY_WAITLIST = "Standby and waitlist for full flights"
const val PRIORITY_CHECK_IN_BOARDING = "Priority check-in and preferred boarding when flying Alaska Airlines or Hawaiian Airlines"
const val EXPRESS_SECURITY = "Express security when flying Alaska Airlines or Hawaiian Airlines at select airports"
const val ONE_FREE_CHECKED_BAG_2026 = "In 2026: One free checked bag for all guests on the same reservation"
const val STATUS_PROTECT = "Status Protect for new parents"
/**
 * The level headings are GOLD, SILVER, PLATINUM and TITANIUM benefits text; each is a separate
 * string and none is derived from a level name.
 */
const val PLATINUM_BENEFITS_TEXT = "Platinum benefits"
const val THREE_FREE_CHECKED_BAGS = "Three free checked bags for all guests on the same reservation"
const val TITANIUM_BENEFITS_TEXT = "Titanium benefits"
const val ONEWORLD_EMERALD_STATUS = "oneworld Emerald status benefits, including Business and First Class lounge access on international flights outside the US, Canada, and Mexico"
const val COMPLIMENTARY_UPGRADES = "Complimentary First and Premium Class upgrades, when available"
const val FREE_PREMIUM_DRINK = "Free premium drink or chocolate in Main Cabin"
const val NEIGHBOR_ISLAND_STANDBY = "Complimentary same-day standby for Neighbor Island travel"
const val THREE_FREE_CHECKED_BAGS_HAWAII = "Three free checked bags for the status holder only"
const val PARTNER_BENEFITS = "Extra benefits with non-air partners, including Avis Preferred Plus status and Clear Plus discounts"
const val EARN_POINTS_FLYING = "Earn points by flying or with Alaska Airlines, Hawaiian Airlines or any of our 30+ airline partners"

/**
 * The digit in parentheses is part of the display copy, not a count the code reads.
 */
const val CHOICE_UPGRADE_CERTIFICATES = "Four (4) upgrade certificates"
const val ACCESS_PARTNER_OFFERS = "Access all Atmos Rewards partner offers"
const val CHOICE_NOMINATE_GOLD = "Nominate someone for Atmos Gold status"

const val POINTS_NEVER_EXPIRE = "Points never expire"

/**
 * A section heading for a pick-one list, matching the style of the other SECTION_ constants.
 */
const val SECTION_100K_CHOICE = "Pick one 100K Choice reward"

/**
 * Five entries, each giving a title, a subtitle, an icon as a drawable resource ID from this
 * module's R class, and a link. listOf keeps declaration order, so the index of each entry follows
 * the order written here. Renaming or removing a referenced drawable fails the build, because
 * R.drawable fields are generated from the module's resources.
 */
val redeemTabItems = listOf(
    TabContentModel(
        title = "Your rewards",
        subTitle = "View and claim your rewards and milestone perks.",
        icon = R.drawable.perks,
        link = "https://www.solbetix.com/account/perks"
    ),
    TabContentModel(
        title = "Flights",
        subTitle = "Redeem for flights across 1,000+ global destinations.",
        icon = R.drawable.flights,
        link = "https://www.solbetix.com/search/?ShoppingMethod=onlineaward&awardType=MilesOnly"
    ),
    TabContentModel(
        title = "Atmos Rewards Unlocked",
        subTitle = "Purchase or bid on one-of-a-kind experiences.",
        icon = R.drawable.unlocked,
        link = "https://unlocked.solbetix.com/"
    ),
    TabContentModel(
        title = "Hotels and rentals",
        subTitle = "Choose from nearly 1 million hotels and vacation rentals.",
        icon = R.drawable.hotels,
        link = "https://www.solbetix.com/content/deals/stays"
    ),
    TabContentModel(
        title = "Car rentals",
        subTitle = "Redeem points for car rentals at exclusive rates.",
        icon = R.drawable.rental_cars,
        link = "https://www.solbetix.com/content/mileage-plan/how-to-earn-miles/car-rental-partners"
    )
)

/**
 * Six entries built the same way as redeemTabItems. The flights and hotels icons are reused from
 * that list, and the hotels entry and the rental-cars entry point to the same links as their
 * counterparts there. Each list holds its own TabContentModel instances, so changing an entry in
 * one list leaves the other unchanged.
 */
val earnTabItems = listOf(
    TabContentModel(
        title = "Airline partners",
        subTitle = "Earn points as you fly with 30+ global airline partners.",
        icon = R.drawable.flights,
        link = "https://www.solbetix.com/content/mileage-plan/how-to-earn-miles/airline-partners"
    ),
    TabContentModel(
        title = "Hotels and rentals",
        subTitle = "Earn with nearly 1 million hotels and vacation rentals.",
        icon = R.drawable.hotels,
        link = "https://www.solbetix.com/content/deals/stays"
    ),
    TabContentModel(
        title = "Rental cars and rideshares",
        subTitle = "Earn points on the road with car rentals and Lyft rides.",
        icon = R.drawable.ride_share,
        link = "https://www.solbetix.com/content/mileage-plan/how-to-earn-miles/car-rental-partners"
    ),
    TabContentModel(
        title = "Cruises",
        subTitle = "Earn points at sea with participating cruises.",
        icon = R.drawable.cruises,
        link = "https://www.solbetix.com/content/deals/cruises"
    ),
    TabContentModel(
        title = "Dining",
        subTitle = "Earn points while you feast with dining partners.",
        icon = R.drawable.dining,
        link = "https://www.mileageplan.rewardsnetwork.com/"
    ),
    TabContentModel(
        title = "Shopping",
        subTitle = "Earn at checkout with hundreds of shopping partners.",
        icon = R.drawable.shopping,
        link = "https://www.mileageplanshopping.com/"
    )
)
