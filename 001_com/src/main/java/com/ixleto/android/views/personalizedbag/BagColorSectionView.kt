/*
 * Renders the bag-colour part of a bag personalization screen: a titled card, a horizontal row of
 * colour icons, a note, and a free-text field that appears only for the "Multi-Colored" and
 * "Pattern" options. The selected option lives in Compose state inside ColorSelectorItem. Each tap
 * updates that state and also writes the option into the caller's PersonalizedBag, so the choice
 * is kept outside this view. The selection then flows into MultiColoredAndPatternTextFieldView,
 * whose edits write the typed text into the description of the bag's current colour option. Label
 * text and text style are chosen by matching display names against the literals "Multi-Colored"
 * and "Pattern".
 */
package com.ixleto.android.views.personalizedbag

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.models.personalizedbag.PersonalizationOptionDetail
import com.ixleto.android.models.personalizedbag.PersonalizedBag
import com.ixleto.android.utils.compose.config.CustomTextFieldConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodySmallEmphasis
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.subhead
import com.ixleto.android.utils.compose.views.CustomTextField

/**
 * Entry point of the colour section. savedPersonalizedBag may be null, as in the preview; every
 * write to it is then skipped and selection only lives in local state.
 */
@Composable
fun BagColorSectionView(
    bagColorOptions: List<PersonalizationOptionDetail>,
    savedPersonalizedBag: PersonalizedBag?
) {
    // A flat white card with no elevation, so the section blends into the screen background.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.white)),
        elevation = Dimensions.Elevation.NO_ELEVATION
    ) {
        Column {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.white))
                    .padding(horizontal = Dimensions.Padding.M)
                    .padding(vertical = Dimensions.Padding.L),
            ) {
                Text(
                    text = stringResource(R.string.color_section_title),
                    color = colorResource(id = R.color.text_on_light_primary),
                    style = subhead
                )

                Text(
                    text = stringResource(R.string.color_section_subtitle),
                    color = colorResource(id = R.color.text_on_light_secondary),
                    style = body
                )
            }
            // ColorSelectorItem emits several sibling composables: the icon row, the note, and the
            // optional text field. Because it is called inside this Column, they stack vertically
            // below the title block.
            ColorSelectorItem(bagColorOptions, savedPersonalizedBag)
        }
    }
}

@Composable
private fun ColorSelectorItem(
    list: List<PersonalizationOptionDetail>,
    savedPersonalizedBag: PersonalizedBag?
) {
    // The context is needed to turn each option's iconName string into a drawable resource id at
    // runtime.
    val context = LocalContext.current
    // Unkeyed remember: the state is seeded from the bag's stored colour only on first
    // composition. A later change of savedPersonalizedBag does not reset which option is shown as
    // selected.
    var personalizationOptionDetail = remember {
        mutableStateOf(savedPersonalizedBag?.bagColorOptions)
    }
    // Keyed on the bag instance, so the lambda is rebuilt when a different bag is passed and
    // always writes into the current one. Setting the state first triggers recomposition of the
    // ring, the text styles and the text field.
    val onSelectionChanged = remember(savedPersonalizedBag) {
        { detail: PersonalizationOptionDetail ->
            personalizationOptionDetail.value = detail
            savedPersonalizedBag?.bagColorOptions = personalizationOptionDetail.value
        }
    }
    // One interaction source is shared by every colour icon. Together with indication = null
    // below, taps produce no ripple or press highlight.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    Column() {
        // All options are emitted inside a single LazyRow item, so the whole row is composed at
        // once and scrolls horizontally as one block.
        LazyRow(
            modifier = Modifier
                .background(colorResource(id = R.color.white))
        ) {
            item {
                // Options whose iconName is null are skipped entirely: no icon, no ring and no
                // label is drawn for them.
                list.forEach { bagColor ->
                    bagColor.iconName?.let { item ->
                        Column(
                            modifier = Modifier
                                .padding(
                                    start = Dimensions.Padding.M,
                                    end = Dimensions.Padding.S
                                )
                                .width(Dimensions.PersonalizedBagTracking.BAG_COLOR_SELECTOR_ITEM_WIDTH),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            ConstraintLayout(
                                modifier = Modifier
                                    .width(Dimensions.PersonalizedBagTracking.BAG_COLOR_SELECTOR_ITEM_WIDTH)
                            ) {
                                // There are three references: the colour icon, the selection ring,
                                // and the name label that is placed below the icon.
                                val (bagColorImage, selectedImage, colorName) = createRefs()
                                // tint = Color.Unspecified keeps the drawable's own colours.
                                // Without it, Icon would recolour every swatch with the current
                                // content colour.
                                Icon(
                                    // The icon name is resolved to a drawable resource at runtime
                                    painterResource(
                                        id = context.resources.getIdentifier(
                                            item, "drawable",
                                            LocalContext.current.packageName
                                        )
                                    ),
                                    contentDescription = stringResource(R.string.bag_color_image),
                                    modifier = Modifier
                                        .constrainAs(bagColorImage) {
                                            top.linkTo(
                                                parent.top,
                                                margin = Dimensions.PersonalizedBagTracking.BAG_COLOR_IMAGE_MARGIN
                                            )
                                            start.linkTo(parent.start)
                                            end.linkTo(parent.end)
                                        }
                                        .size(Dimensions.PersonalizedBagTracking.BAG_COLOR_ICON)
                                        .clickable(
                                            interactionSource = interactionSource,
                                            indication = null,
                                            onClick = {
                                                onSelectionChanged(bagColor)
                                            }
                                        ),
                                    tint = Color.Unspecified
                                )
                                // Selection is decided by id. For example, if the selected option
                                // has id "blue", only the entry with id "blue" gets the ring. The
                                // null check guards the !! when nothing has been chosen yet.
                                if (personalizationOptionDetail.value != null && (bagColor.id == personalizationOptionDetail.value!!.id)) {
                                    // The ring is declared after the icon, so it is drawn on top
                                    // of it. It has no vertical constraint, so it sits at the top
                                    // of the ConstraintLayout, centred horizontally.
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_ellipse_bag_color_selected_state),
                                        contentDescription = stringResource(R.string.bag_color_selector_image),
                                        modifier = Modifier
                                            .size(Dimensions.PersonalizedBagTracking.BAG_COLOR_SELECTOR_ICON)
                                            .constrainAs(selectedImage) {
                                                start.linkTo(parent.start)
                                                end.linkTo(parent.end)
                                            }
                                    )
                                }


                                // A null displayName leaves the option without a label. The label
                                // may wrap to two lines within the fixed item width.
                                bagColor.displayName?.let { colorNameText ->
                                    Text(
                                        text = getBagColorText(colorNameText),
                                        modifier = Modifier
                                            .constrainAs(colorName) {
                                                start.linkTo(parent.start)
                                                end.linkTo(parent.end)
                                                top.linkTo(
                                                    bagColorImage.bottom,
                                                    margin = Dimensions.Padding.S
                                                )
                                            },
                                        color = colorResource(id = R.color.text_on_light_primary),
                                        textAlign = TextAlign.Center,
                                        maxLines = 2,
                                        style = getTextStyle(
                                            bagColorName = colorNameText,
                                            selectedItem = personalizationOptionDetail.value
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // The note under the row is always shown, whether or not an option is selected.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.white))
            .padding(horizontal = Dimensions.Padding.M)
            .padding(
                top = Dimensions.Padding.M,
                bottom = Dimensions.Padding.L
            )
    ) {
        // The test tag lets UI tests find this label.
        Text(
            text = stringResource(R.string.select_color_note),
            modifier = Modifier
                .testTag("Color Selection Label Tag"),
            color = colorResource(id = R.color.text_on_light_secondary),
            style = bodyXSmall,
        )
    }

    // Reading the state's value here makes the text field recompose with each new selection. It
    // disappears again when a plain colour is chosen.
    MultiColoredAndPatternTextFieldView(personalizationOptionDetail.value, savedPersonalizedBag)
}

/**
 * Only the exact literal "Multi-Colored" is swapped for a localized string. Every other display
 * name is shown as received.
 */
@Composable
private fun getBagColorText(bagColorText: String): String {
    return if (bagColorText == "Multi-Colored") stringResource(id = R.string.multi_colored) else bagColorText
}


/**
 * Public, so it can also be placed elsewhere. It renders nothing unless an option is selected.
 */
@Composable
fun MultiColoredAndPatternTextFieldView(
    selectedItem: PersonalizationOptionDetail?,
    savedPersonalizedBag: PersonalizedBag?
) {
    // Returns early unless the display name is exactly "Multi-Colored" or "Pattern". For example,
    // "Black" or a null selection renders nothing, and any text state inside is discarded.
    if (selectedItem == null || (!(selectedItem.displayName == "Multi-Colored") && !(selectedItem.displayName == "Pattern"))) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.white))
            .padding(horizontal = Dimensions.Padding.M)
            .padding(bottom = Dimensions.Padding.L)
    ) {
        // Switching between Multi-Colored and Pattern seeds the field again, because this state
        // is keyed on the selection. Choosing another colour removes it through the early return, so
        // coming back seeds again from the new selection's description, with null shown as empty.
        val customColorValue = remember(selectedItem) { mutableStateOf(selectedItem.description ?: "") }
        // Each edit updates the local field and also writes into the description of the bag's
        // current colour option. With a null bag or a null option, only the field changes.
        CustomTextField(
            value = customColorValue.value,
            onValueChange = { value ->
                customColorValue.value = value
                savedPersonalizedBag?.bagColorOptions?.description = value
            },
            style = body,
            config = CustomTextFieldConfig(
                focusedIndicatorColor = R.color.atlas_blue_400,
                cursorColor = R.color.atlas_blue_400,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                leadingIcon = {
                    if (customColorValue.value.isNotEmpty()) {
                        // The clear icon is shown only while the field has text.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_clear),
                            contentDescription = stringResource(id = R.string.textfield_trailing_icon),
                            modifier = Modifier
                                .size(Dimensions.IconSize.XL)
                                .clickable(enabled = true) {
                                    // Clearing resets both the visible text and the stored
                                    // description to an empty string, not to null.
                                    customColorValue.value = ""
                                    savedPersonalizedBag?.bagColorOptions?.description = ""
                                }
                        )
                    }
                },
                placeholder = {
                    Text(
                        text = stringResource(id = getPlaceholderText(selectedItem)),
                        modifier = Modifier
                            .offset(y = Dimensions.PersonalizedBagTracking.OFFSET_TEXT_FIELD_Y),
                        color = colorResource(R.color.text_on_light_secondary),
                        fontFamily = FontFamily(
                            Font(
                                R.font.ascircular_book
                            )
                        )
                    )
                }
            ),
        )
        // The helper text below the field is shifted by a dimension resource, independent of the
        // placeholder offset from Dimensions.
        Text(
            text = stringResource(id = getHelperText(selectedItem)),
            modifier = Modifier
                .offset(y = dimensionResource(id = R.dimen.offset_custom_text_field_y)),
            color = colorResource(id = R.color.text_on_light_secondary),
            style = bodyXSmall
        )
    }
}

/**
 * Only "Multi-Colored" gets the colours placeholder. The caller has already filtered out
 * everything except "Multi-Colored" and "Pattern", so the else branch in practice means Pattern.
 */
private fun getPlaceholderText(selectedItem: PersonalizationOptionDetail): Int {
    return when (selectedItem.displayName) {
        "Multi-Colored" -> R.string.colors
        else -> R.string.describe_the_pattern
    }
}

/**
 * Same two-way choice as the placeholder: "Multi-Colored" asks for more solid colours, and
 * anything else gets the pattern example note.
 */
private fun getHelperText(selectedItem: PersonalizationOptionDetail): Int {
    return when (selectedItem.displayName) {
        "Multi-Colored" -> R.string.include_more_solid_colors
        else -> R.string.e_g_pattern_note
    }
}

/**
 * Chooses the label weight by comparing display names rather than ids. If two options shared a
 * display name, both labels would be emphasised.
 */
private fun getTextStyle(
    bagColorName: String?,
    selectedItem: PersonalizationOptionDetail?
): TextStyle {
    // With a selection, the label matching its name is emphasised. For example, if "Pattern" is
    // selected, the "Pattern" label gets bodySmallEmphasis and "Red" gets bodySmall.
    selectedItem?.let {
        return if (selectedItem.displayName == bagColorName) {
            bodySmallEmphasis
        } else {
            bodySmall
        }
    }

    // With no selection, every label uses the regular style.
    return bodySmall
}

@Preview
@Composable
fun BagColorSectionViewPreview() {
    // Twelve sample options, all with a null description, so the Multi-Colored or Pattern field
    // starts empty when selected in the preview.
    val bagColorOptions = listOf(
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

    // Passing a null bag means nothing starts selected, and taps only change the preview's local
    // state.
    BagColorSectionView(
        bagColorOptions = bagColorOptions,
        savedPersonalizedBag = null
    )
}
