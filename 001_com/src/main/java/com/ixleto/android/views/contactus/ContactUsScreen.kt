/*
 * Builds the Contact Us screen in Compose from a ContactUsState, which supplies the colors and
 * typography tokens, and a ContactUsScreenCallbacks, which supplies the click handlers.
 * ContactUsScreen reads a dual-brand feature flag that selects the header theme, the title style
 * and an optional divider. It then lays out a scrolling column with two phone sections and a list
 * of link rows. Each phone section is drawn by ContactSectionWithPhones, which hands each Phone to
 * PhoneItem. Tapping a number sends that Phone back through the section's callback. The private
 * applyTypography turns each optional token and color from the state into a TextStyle.
 */
package com.ixleto.android.views.contactus

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle

import com.ixleto.android.R
import com.ixleto.android.activities.contact.ContactUsState
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Phone
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.links.LinkItem
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView

import org.koin.compose.koinInject

/**
 * Stateless screen: it only reads state and forwards user actions to the callbacks, so navigation
 * and dialing are left to the caller.
 */
@Composable
fun ContactUsScreen(
    state: ContactUsState,
    callbacks: ContactUsScreenCallbacks
) {
    // Remembered so the scroll position survives recomposition instead of jumping back to the top.
    val scrollState = rememberScrollState()
    // Resolved from the Koin container in the current composition, so a FeatureManager binding
    // must be registered before this screen is shown.
    val featureManager  = koinInject<FeatureManager>()
    // mapOf keeps insertion order, so the link rows appear in exactly this order. The keys are
    // distinct resource ids, so no entry overwrites another. The map is rebuilt on each
    // recomposition and picks up the current callbacks.
    val linkItemResourceList = mapOf(
        R.string.hotel_car_and_vacations to callbacks.onHotelCarVacationsClick,
        R.string.cargo to callbacks.onCargoClick,
        R.string.baggage to callbacks.onBaggageClick,
        R.string.international to callbacks.onInternationalClick,
        R.string.app_feedback to callbacks.onAppFeedbackClick
    )
    // This one flag drives three choices below: the AppTheme darkness, the header title style and
    // whether a divider follows the header.
    val isDualBrandHeaderEnabled = featureManager.isDualBrandHeaderEnabled()
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column {
                // The theme flag is the inverse of the header's isDark. With the flag on, this
                // gives AppTheme(darkTheme = false), isDark = true and a title style built from
                // the state. With it off, it gives darkTheme = true, isDark = false and a null
                // titleTextStyle, which leaves the title style to the header.
                AppTheme(darkTheme = !isDualBrandHeaderEnabled) {
                    SecondaryLevelHeaderView(
                        headerConfig = HeaderConfig(
                            leftActionButtonImage = R.drawable.ic_back_btn,
                            title = stringResource(R.string.title_contact_us),
                            onLeftActionButtonOnClick = callbacks.onBackPress,
                            titleTextStyle = if (isDualBrandHeaderEnabled) applyTypography(
                                token = state.titleToken,
                                color = state.titleTextColor
                            ) else null,
                        ),
                        isDark = isDualBrandHeaderEnabled
                    )
                    // The divider under the header exists only in the dual-brand layout. Its test
                    // tag comes from a string resource so tests can find it by the same value.
                    if (isDualBrandHeaderEnabled) {
                        HorizontalDivider(
                            modifier = Modifier.testTag(
                                stringResource(R.string.horizontal_divider_test_tag)
                            ),
                            color = state.dividerColor,
                        )
                    }
                }
            }
        },
        containerColor = state.backgroundColor
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(state.backgroundColor)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // The first section gets a larger top padding (Size300) than the customer care section
            // (Size200), which already sits below a divider.
            ContactSectionWithPhones(
                title = stringResource(R.string.reservations),
                phones = state.reservationPhones,
                titleStyle = applyTypography(
                    token = state.itemTitleToken,
                    color = state.itemTitleTextColor
                ),
                itemStyle = applyTypography(token = state.itemToken, color = state.itemTextColor),
                clickableStyle = applyTypography(
                    token = state.itemClickableToken,
                    color = state.itemClickableTextColor
                ),
                onPhoneClick = callbacks.onReservationPhoneClick,
                modifier = Modifier
                    .padding(
                        start = LocalPadding.current.dsPaddingLeftSize200,
                        top = LocalPadding.current.dsPaddingTopSize300,
                        end = LocalPadding.current.dsPaddingRightSize200
                    )
            )
            // Separates the reservations section from customer care, inset by the same horizontal
            // padding as the sections themselves.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = LocalPadding.current.dsPaddingHorizontalSize200),
                color = state.dividerColor
            )
            ContactSectionWithPhones(
                title = stringResource(R.string.customer_care),
                phones = state.customerCarePhones,
                titleStyle = applyTypography(
                    token = state.itemTitleToken,
                    color = state.itemTitleTextColor
                ),
                itemStyle = applyTypography(token = state.itemToken, color = state.itemTextColor),
                clickableStyle = applyTypography(
                    token = state.itemClickableToken,
                    color = state.itemClickableTextColor
                ),
                onPhoneClick = callbacks.onCustomerCarePhoneClick,
                modifier = Modifier
                    .padding(
                        start = LocalPadding.current.dsPaddingLeftSize200,
                        top = LocalPadding.current.dsPaddingTopSize200,
                        end = LocalPadding.current.dsPaddingRightSize200
                    )
            )
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = LocalPadding.current.dsPaddingHorizontalSize200),
                color = state.dividerColor
            )
            // Each map entry becomes one LinkItem. The style pairs the clickable token with the
            // plain item color, not itemClickableTextColor, and each row draws its own divider in
            // dividerColor.
            linkItemResourceList.forEach { (titleResId, clickEvent) ->
                LinkItem(
                    displayText = stringResource(titleResId),
                    dividerColor = state.dividerColor,
                    style = applyTypography(
                        token = state.itemClickableToken,
                        color = state.itemTextColor
                    ),
                    iconTint = state.itemIconColor,
                    onClick = clickEvent
                )
            }
        }
    }
}

/**
 * Draws a titled block of phones, and every number in it reports taps through the single
 * onPhoneClick.
 */
@Composable
private fun ContactSectionWithPhones(
    modifier: Modifier = Modifier,
    title: String,
    phones: List<Phone>,
    titleStyle: TextStyle,
    itemStyle: TextStyle,
    clickableStyle: TextStyle,
    onPhoneClick: (Phone) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = titleStyle,
            modifier = Modifier.padding(
                bottom = LocalPadding.current.dsPaddingBottomSize200
            )
        )
        // A gap goes only between phones, never before the first one. For example, three phones
        // get two spacers. An empty list draws just the title and the trailing spacer.
        phones.forEachIndexed { index, phone ->
            if (index != 0) {
                Spacer(
                    modifier = Modifier
                        .height(LocalPadding.current.dsPaddingBottomSize300)
                )
            }
            PhoneItem(
                phone = phone,
                onPhoneClick = onPhoneClick,
                style = itemStyle,
                clickableStyle = clickableStyle
            )
        }
        // Always added, even with no phones, so the divider that follows keeps the same distance
        // from the section.
        Spacer(
            modifier = Modifier
                .height(LocalPadding.current.dsPaddingBottomSize200)
        )
    }
}

/**
 * Draws optional hours above a row holding the phone name and its tappable number.
 */
@Composable
private fun PhoneItem(
    modifier: Modifier = Modifier,
    phone: Phone,
    onPhoneClick: (Phone) -> Unit,
    style: TextStyle,
    clickableStyle: TextStyle
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A Phone with an empty hours string gets no hours line, and the row below moves up to
        // take its place.
        if (phone.hours.isNotEmpty()) {
            Text(
                text = phone.hours,
                style = style,
            )
        }
        // The small top padding is applied even when the hours line is skipped.
        Row(
            modifier = Modifier.padding(
                top = LocalPadding.current.dsPaddingTopSize50
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = phone.name,
                style = style
            )
            Spacer(
                modifier = Modifier
                    .width(LocalPadding.current.dsPaddingHorizontalSize100)
            )
            // Only the number text is clickable. The whole Phone is passed back, so the caller has
            // the name and hours as well as the number.
            Text(
                text = phone.number,
                style = clickableStyle,
                modifier = Modifier.clickable { onPhoneClick.invoke(phone) }
            )
        }
    }
}

// Falls back to the default text style when no token is given; the color is always applied.
@Composable
private fun applyTypography(token: BasicTokens.TypographyToken?, color: Color): TextStyle {
    return (token?.let {
        // The named font argument selects the other applyTypography overload, not this
        // one, so this does not recurse.
        applyTypography(font = TextStyle(), typography = it)
    } ?: TextStyle.Default).copy(color = color)
}
