/*
 * Shows a bottom-sheet modal for naming a personalized bag and, when options are given, showing
 * its color choices. It has a fixed header with a close icon and a title, a scrollable body with
 * an image placeholder, a name field and an optional color section, and a save button pinned
 * below. The caller's BottomSheetBehavior is switched so the sheet can only be dragged while the
 * body is scrolled to the top. The name lives in remembered Compose state seeded from the passed
 * bag, and it is copied onto that same bag object only when save is tapped. A preview composable
 * builds sample color options and renders the modal with no bag.
 */
package com.ixleto.android.views.personalizedbag

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.ixleto.android.R
import com.ixleto.android.models.personalizedbag.BagPersonalizationOption
import com.ixleto.android.models.personalizedbag.PersonalizationOptionDetail
import com.ixleto.android.models.personalizedbag.PersonalizedBag
import com.ixleto.android.models.personalizedbag.PersonalizedBagModuleState
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.config.CustomTextFieldConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodySmallEmphasis
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.compose.views.CustomTextField
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Wires two callbacks, close and save, and mutates the passed bag on save rather than building a
 * new one. A null option hides the color section. A null bag starts the name field empty, and save
 * then hands back null.
 */
@Composable
fun PersonalizedBagModalView(
    bottomSheetBehavior: BottomSheetBehavior<View>,
    personalizedBagModuleState: PersonalizedBagModuleState,
    option: BagPersonalizationOption?,
    bag: PersonalizedBag?,
    onCloseButtonClicked: () -> Unit,
    onSaveButtonClicked: (bag: PersonalizedBag?) -> Unit
) {
    // Only the top corners are rounded, so the sheet reads as rising from the bottom edge; the
    // same shape is reused for clipping and for the border below.
    val shape =
        RoundedCornerShape(
            topStart = Dimensions.CornerRadius.M,
            topEnd = Dimensions.CornerRadius.M,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        )
    // remember without keys keeps its first value across recompositions. When the bag has a name,
    // a second remembered state seeded with that name replaces the empty one. Later changes to
    // bag.bagName do not reseed the field; only typing or clearing changes it.
    var bagNameValue = remember { mutableStateOf("") }
    // An existing bag name seeds the text field
    bag?.bagName?.let { bagName ->
        bagNameValue = remember { mutableStateOf(bagName) }
    }
    val scrollState = rememberScrollState()
    // Reading scrollState.value during composition makes every scroll recompose this line. At
    // offset 0 the sheet is draggable; at, say, 120 px it is not, so a downward drag scrolls the
    // body back up instead of moving the sheet.
    bottomSheetBehavior.isDraggable = scrollState.value == 0

    // The outer gray background shows through wherever inner sections leave gaps, which is what
    // colors the thin spacers below.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colorResource(id = R.color.gray_light_disabled))
    ) {
        // weight(1f) gives this column all height left after the save section, so the save button
        // stays visible while only the content inside scrolls.
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .clip(shape)
                .border(Dimensions.Thickness.S, colorResource(id = R.color.shadow_bg), shape)
        ) {
            Column {
                // The header sits outside the scrolling column, so the close icon and title stay
                // fixed while the body scrolls.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.white))
                        .clip(shape)
                        .padding(top = Dimensions.Padding.S, bottom = Dimensions.Padding.XM)
                        .padding(horizontal = Dimensions.Padding.XM)
                ) {
                    // Only two references are needed: the close icon pinned to the top-end corner
                    // and the title block centered in the header.
                    val (handle, closeButton) = createRefs()
                    Icon(
                        painter = painterResource(id = R.drawable.ic_bottom_sheet_close),
                        contentDescription = stringResource(id = R.string.bso_bottom_sheet_close_icon),
                        modifier = Modifier
                            .constrainAs(closeButton) {
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                            }
                            .padding(Dimensions.Padding.XM)
                            .clickable { onCloseButtonClicked() },
                        tint = Color.Unspecified
                    )
                    // Linking all four sides to the parent centers the handle and title both ways,
                    // regardless of the close icon's position.
                    Column(modifier = Modifier.constrainAs(handle) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }, horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_persistent_bottom_sheet_handle),
                            contentDescription = stringResource(id = R.string.bso_bottom_sheet_handle_icon),
                            modifier = Modifier
                                .width(Dimensions.PersonalizedBagTracking.MODAL_HANDLE_WIDTH)
                                .padding(Dimensions.Padding.XXS),
                            tint = colorResource(id = R.color.text_on_light_secondary)
                        )
                        Text(
                            text = stringResource(id = R.string.customize_your_bag),
                            style = bodySmallEmphasis
                        )
                        // The extra line under the title is drawn only when the module state
                        // carries this number; otherwise the title stands alone.
                        val bridaVia = personalizedBagModuleState.bridaViaNumber
                        if (bridaVia != null) {
                            Text(
                                text = bridaVia,
                                style = bodyXSmall
                            )
                        }
                    }
                }
            }

            // This spacer has no background of its own, so it shows the outer gray as a divider
            // between header and body.
            Spacer(modifier = Modifier
                .height(Dimensions.Padding.XXXS)
                .fillMaxWidth())

            Column(
                modifier = Modifier.verticalScroll(scrollState)
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.gray_light_secondary))
                        .padding(top = Dimensions.Padding.L, bottom = Dimensions.Padding.XL)
                        .padding(horizontal = Dimensions.Padding.M),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_blank_baggage_image),
                        contentDescription = stringResource(id = R.string.blank_baggage_image),
                        modifier = Modifier
                            .height(Dimensions.PersonalizedBagTracking.BLANK_BAGGAGE_ICON_HEIGHT)
                            .padding(bottom = Dimensions.Padding.L)
                    )

                    // The button's click handler is empty, so tapping it changes no state here.
                    CustomButtonView(
                        buttonConfig = CustomButtonConfig(
                            text = stringResource(id = R.string.bag_add_image),
                            type = CustomButtonType.Secondary,
                            textStyle = bodySmall,
                            width = Modifier.wrapContentWidth(),
                            height = Dimensions.ButtonHeight.S,
                            verticalPadding = Dimensions.Padding.XS,
                            trailingGapSize = Dimensions.Padding.S,
                            horizontalPadding = Dimensions.Padding.M
                        ),
                        onButtonClick = {}
                    )
                }

                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.white))
                        .padding(top = Dimensions.Padding.L, bottom = Dimensions.Padding.XM)
                        .padding(horizontal = Dimensions.Padding.M)
                ) {
                    val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text)
                    // The field is fully controlled. Each keystroke writes into bagNameValue, and
                    // the recomposition feeds it back as value, so the state is the single source
                    // of the text.
                    CustomTextField(
                        value = bagNameValue.value,
                        onValueChange = {
                            bagNameValue.value = it
                        },
                        style = body,
                        config = CustomTextFieldConfig(
                            trailingIcon = {
                                if (bagNameValue.value.isNotEmpty()) {
                                    // The clear icon exists only while text is present. Typing
                                    // "Red" shows it, tapping it sets the value to "", and the
                                    // next recomposition removes the icon.
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_clear),
                                        contentDescription = stringResource(id = R.string.textfield_trailing_icon),
                                        modifier = Modifier
                                            .size(Dimensions.IconSize.XL)
                                            .clickable { bagNameValue.value = "" }
                                    )
                                }
                            },
                            leadingIcon = {},
                            keyboardOptions = keyboardOptions,
                            cursorColor = R.color.atlas_blue_400,
                            focusedIndicatorColor = R.color.atlas_blue_400
                        )
                    )
                    // The hint is shifted by a dimension resource so it sits visually under the
                    // text field rather than at its normal layout position.
                    Text(
                        text = stringResource(id = R.string.e_g_personalized_bag_name),
                        modifier = Modifier.offset(
                            y = dimensionResource(R.dimen.offset_custom_text_field_y)
                        ),
                        style = bodyXSmall,
                        color = colorResource(id = R.color.text_on_light_secondary)
                    )
                }

                Spacer(modifier = Modifier
                    .height(Dimensions.Padding.S)
                    .fillMaxWidth())

                // The color section receives the saved bag alongside the option list; with no
                // options the body ends after the name field.
                if (option != null) {
                    BagColorSectionView(
                        bagColorOptions = option.bagColorOptions,
                        savedPersonalizedBag = bag
                    )
                }
            }
        }

        // This section is a sibling of the weighted column, not inside the scroll, so the save
        // button keeps its height and position at the bottom.
        Column(
            Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.white))
                .padding(top = Dimensions.Padding.L, bottom = Dimensions.Padding.XL)
                .padding(horizontal = Dimensions.Padding.M),
        ) {
            // Save writes the current field text into the caller's bag object and then passes that
            // same object on. Given a bag and the text "Weekend", bag.bagName becomes "Weekend"
            // before the callback runs. With bag null the assignment is skipped and the callback
            // receives null.
            CustomButtonView(
                buttonConfig = CustomButtonConfig(
                    text = stringResource(id = R.string.save_personalized_bag),
                    type = CustomButtonType.Primary,
                    textStyle = body,
                    width = Modifier.fillMaxWidth(),
                    height = Dimensions.ButtonHeight.M,
                    verticalPadding = Dimensions.Padding.XS,
                    trailingGapSize = Dimensions.Padding.S,
                    horizontalPadding = Dimensions.Padding.M
                ),
                onButtonClick = {
                    bag?.bagName = bagNameValue.value
                    onSaveButtonClicked(bag)
                }
            )
        }
    }
}

/**
 * Renders the modal in the IDE preview with no bag, so the name field starts empty and the color
 * section is shown.
 */
@Preview
@Composable
fun PersonalizedBagModalViewPreview() {
    // Twelve sample color entries, each with a null description, fill the color section's options
    // in the preview.
    val colors = listOf(
        PersonalizationOptionDetail(
            id = "white",
            displayName = "White/Clear",
            iconName = "bag_tracking_white",
            description = null
        ),
        PersonalizationOptionDetail(
            id = "black",
            displayName = "Black",
            iconName = "bag_tracking_black",
            description = null
        ),
        PersonalizationOptionDetail(
            id = "grey",
            displayName = "Grey",
            iconName = "bag_tracking_grey",
            description = null
        ),
        PersonalizationOptionDetail(
            id = "blue",
            displayName = "Blue",
            iconName = "bag_tracking_blue",
            description = null
        ),
        PersonalizationOptionDetail(
            id = "purple",
            displayName = "Purple",
            iconName = "bag_tracking_purple",
            description = null
        ),
        PersonalizationOptionDetail(
            id = "red",
            displayName = "Red",
            iconName = "bag_tracking_red",
            description = null
        ),
        PersonalizationOptionDetail(
            id = "yellow",
            displayName = "Yellow",
            iconName = "bag_tracking_yellow",
            description = null
        ),
        PersonalizationOptionDetail(
            id = "beige",
            displayName = "Beige",
            iconName = "bag_tracking_beige",
            description = null
        ),
        PersonalizationOptionDetail(
            id = "brown",
            displayName = "Brown",
            iconName = "bag_tracking_brown",
            description = null
        ),
        PersonalizationOptionDetail(
            id = "green",
            displayName = "Green",
            iconName = "bag_tracking_green",
            description = null
        ),
        PersonalizationOptionDetail(
            id = "multi",
            displayName = "Multi-Colored",
            iconName = "bag_tracking_multi",
            description = null
        ),
        PersonalizationOptionDetail(
            id = "pattern",
            displayName = "Pattern",
            iconName = "bag_tracking_pattern",
            description = null
        )
    )

    // The BottomSheetBehavior is created on its own, not attached to any view, so only its
    // isDraggable flag is written; the callbacks do nothing.
    PersonalizedBagModalView(
        bottomSheetBehavior = BottomSheetBehavior(),
        personalizedBagModuleState = PersonalizedBagModuleState("12345"),
        bag = null,
        option = BagPersonalizationOption(
            bagTypeOptions = emptyList(),
            bagColorOptions = colors,
            identifiedManufacturers = emptyList(),
            displayMessage = null
        ),
        onCloseButtonClicked = { },
        onSaveButtonClicked = { }
    )
}
