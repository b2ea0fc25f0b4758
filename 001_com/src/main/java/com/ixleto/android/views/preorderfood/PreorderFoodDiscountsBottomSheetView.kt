/*
 * Shows a set of per-passenger preorder food discounts in a modal bottom sheet, which closes when
 * the user dismisses it or taps the button. The sheet wrapper owns the coroutine scope and the
 * sheet state, and passes a click handler into the content composable. That content stacks a
 * height-capped scrolling list above a full-width button. Each passenger with discount contents
 * gets one block: an optional name line, a header row with an icon, one text per content, an
 * optional footer and a closing divider. The last three composables build fixed sample Discount
 * values and render the content with a click handler that does nothing.
 */
package com.ixleto.android.views.preorderfood

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.Image
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.models.preorder.Discount
import com.ixleto.android.models.preorder.DiscountContent
import com.ixleto.android.models.preorder.PassengerDiscount
import com.ixleto.android.utils.compose.resource.Dimensions.CornerRadius
import com.ixleto.android.utils.compose.resource.Dimensions.Padding
import com.ixleto.android.utils.compose.resource.Dimensions.Thickness
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodyBold
import com.ixleto.android.utils.compose.textstyle.headline
import kotlinx.coroutines.launch

/**
 * Wraps the content in a ModalBottomSheet and sends both an outside dismissal and a button click
 * down the same path: start hiding the sheet, then notify the caller.
 */
@Composable
fun PreorderFoodDiscountBottomSheetView(
    discount: Discount,
    onDismissRequest: () -> Unit
) {
    // The scope is tied to this composition and is needed because hide() suspends while the
    // dismiss callbacks are plain lambdas.
    val scope = rememberCoroutineScope()
    // Skipping the partially expanded state makes the sheet open straight to full height, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = {
            scope.launch {
                // launch returns at once, so the caller's onDismissRequest below runs before the
                // hide animation has finished.
                sheetState.hide()
            }
            onDismissRequest()
        },
        sheetState = sheetState,
        containerColor = colorResource(id = R.color.primaryLightSurface),
    ) {
        // The button handler repeats the dismiss steps in the same order, so both ways of closing
        // hide the sheet and notify the caller alike.
        PreorderFoodDiscountsBottomSheetContent(
            discount = discount,
            onCtaClick = {
                scope.launch { sheetState.hide() }
                onDismissRequest()
            }
        )
    }
}

/**
 * Lays out the discount list above a confirm button, and leaves what the click does to the caller.
 */
@Composable
fun PreorderFoodDiscountsBottomSheetContent(
    discount: Discount,
    onCtaClick: () -> Unit
) {
    // Screen height in dp from the current configuration, used to cap the list height.
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // This counts every passenger, including ones with no discount contents. For example, with two
    // passengers where one has an empty contents list, the other's block still starts with a name
    // line.
    val isMultiPax = discount.passengerDiscounts.size > 1

    ConstraintLayout(
        modifier = Modifier
            .background(colorResource(id = R.color.primaryLightSurface))
            .padding(start = Padding.M, end = Padding.M, bottom = Padding.M)
    ) {
        val (lazyColumn, button) = createRefs()
        // The list is capped at 70% of the screen height, so an 800dp screen gives at most 560dp.
        // Longer content scrolls while the button stays below it. Arrangement.Bottom places the
        // items against the lower edge whenever the list is taller than its items.
        LazyColumn(
            modifier = Modifier
                .constrainAs(lazyColumn)
                {
                    top.linkTo(parent.top)
                    // The list bottom links to the button top, and the button top links back to
                    // the list bottom, so the two stack vertically inside the padded parent.
                    bottom.linkTo(button.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .heightIn(min = 0.dp, max = screenHeight.dp * 0.7f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
        ) {
            // There is one item per passenger index, taken from the same list the size came from,
            // so the index lookup below always stays in range.
            items (
                count = discount.passengerDiscounts.size,
                itemContent = { pax ->
                    val currentPax = discount.passengerDiscounts[pax]
                    if(currentPax.discountContents.isNotEmpty())
                    {
                        // The name line is the first name followed by the first character of the
                        // last name and a period. substring(0,1) needs a last name of at least one
                        // character and throws on an empty one.
                        if(isMultiPax)
                        {
                            Text(
                                text = "${currentPax.firstName} ${currentPax.lastName.substring(0,1) }.",
                                modifier = Modifier.padding(top = Padding.S),
                                style = headline.copy(lineHeight = 26.sp),
                                color =  colorResource(id = R.color.brand_midnight_text_color)
                            )
                        }
                        // The header row puts the discount icon at the start, with the header text
                        // vertically centred beside it.
                        Row (
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = Padding.S, bottom = Padding.S),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.preorder_discount),
                                contentDescription = stringResource(R.string.airside_sheet_bar_submitted_icon_description)
                            )
                            // The non-null assertion means every passenger with at least one
                            // content must have a header, or composition throws.
                            Text(
                                text = currentPax.header!!,
                                modifier = Modifier.padding(start = Padding.XM, top = Padding.S, end = Padding.S),
                                style = headline.copy(lineHeight = 26.sp),
                                color =  colorResource(id = R.color.brand_midnight_text_color)
                            )
                        }
                        // Each content adds one full-width text, in list order, showing only its
                        // description.
                        currentPax.discountContents.forEach { discountContent ->
                            Text(
                                text = discountContent.description,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = Padding.MS),
                                style = body,
                                color =  colorResource(id = R.color.onSecondaryLight)
                            )
                        }
                        // The footer appears only when it is non-null. An empty string still
                        // renders as a padded blank text.
                        if(currentPax.footer != null) {
                            Text(
                                text = currentPax.footer ?: "",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = Padding.MS),
                                style = body,
                                color =  colorResource(id = R.color.onSecondaryLight)
                            )
                        }
                        // The divider closes every rendered block, including the last one, so a
                        // line also sits just above the button.
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = Padding.M),
                            thickness = Thickness.S,
                            color = colorResource(id = R.color.disabled_text)
                        )
                    }
                }
            )
        }
        // Clicking only calls onCtaClick. Inside the sheet wrapper, that hides the sheet and then
        // dismisses it.
        Button(
            onClick = {
                onCtaClick()
            },
            modifier = Modifier
                .constrainAs(button) {
                    top.linkTo(lazyColumn.bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(top = Padding.S)
                .fillMaxWidth(),
            shape = RoundedCornerShape(CornerRadius.XS),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = colorResource(id = R.color.onPrimaryLightAction),
                contentColor = colorResource(id = R.color.primaryLightSurface)
            ),
            contentPadding = PaddingValues(Padding.XM)
        ) {
            // The label is a fixed literal rather than a string resource.
            Text(
                text = "Apply and continue",
                style = bodyBold,
            )
        }
    }
}

/**
 * Sample with one passenger and one discount content. isMultiPax is false, so the block starts
 * directly at the header row with no name line.
 */
@Composable
fun SinglePaxSingleDiscountsBottomSheetContent() {

    val discount = Discount(
        mutableListOf(
            PassengerDiscount(
                "1.1",
                "Rivera",
                "Alex",
                "1 complimentary item",
                null,
                mutableListOf(
                    DiscountContent(
                        "MILLION-MILER",
                        "As a Million Miler, enjoy a free meal on your flight. We'll cover the most expensive expensive items at checkout.",
                        ""
                    )
                )
            )
        )
    )

    PreorderFoodDiscountsBottomSheetContent(
        discount = discount,
        onCtaClick = { }
    )
}


/**
 * Sample with one passenger and two contents. Both descriptions appear inside a single block with
 * no name line.
 */
@Composable
fun SinglePax2DiscountsBottomSheetContent() {

    val discount = Discount(
        mutableListOf(
            PassengerDiscount(
                "1.1",
                "Rivera",
                "Alex",
                "1 complimentary item",
                "We'll cover the most expensive expensive items at checkout.",
                mutableListOf(
                    DiscountContent(
                        "MILLION-MILER",
                        "As a Million Miler, enjoy a free meal on your flight.",
                        ""
                    ),
                    DiscountContent(
                        "MILLION-MILER",
                        "As a UMNR, enjoy a free meal on your flight.",
                        ""
                    )
                )
            )
        )
    )

    PreorderFoodDiscountsBottomSheetContent(
        discount = discount,
        onCtaClick = { }
    )
}

/**
 * Sample with two passengers, so isMultiPax is true and each block starts with a name line. The
 * second passenger contributes two description texts.
 */
@Composable
fun MultiPaxDiscountsBottomSheetContent() {

    val discount = Discount(
        mutableListOf(
            PassengerDiscount(
                "1.1",
                "Rivera",
                "Alex",
                "1 complimentary item",
                "We'll cover the most expensive item at checkout.",
                mutableListOf(
                    DiscountContent(
                        "MILLION-MILER",
                        "As a Million Miler, enjoy a free meal on your flight.",
                        ""
                    )
                )
            ),
            PassengerDiscount(
                "1.1",
                "Rivera",
                "Sam",
                "200 complimentary items available",
                "We'll cover the most expensive item at checkout.",
                mutableListOf(
                    DiscountContent(
                        "VOUCHER",
                        "2 x Free food items",
                        ""
                    ),
                    DiscountContent(
                        "MILLION-MILER",
                        "1 x MVP Gold 100k benefit",
                        ""
                    )
                )
            )
        )
    )

    // The click handler is empty because this sample is rendered outside any sheet, so there is
    // nothing to hide or dismiss.
    PreorderFoodDiscountsBottomSheetContent(
        discount = discount,
        onCtaClick = { }
    )
}
