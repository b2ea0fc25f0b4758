/*
 * Shows a list of flight passengers, each with a check-in status badge and, when CheckInUtil
 * allows it, a checkbox, plus a select-all/select-none link above them. The selection lives in two
 * remembered values. `checkStates` holds one nullable Boolean per passenger: null means the row
 * has no checkbox, false means unchecked and true means checked. `selected` holds the chosen
 * passengers. Both callbacks, `onNoOneSelected` and `selectedPassengers`, are invoked during
 * composition, so the caller receives them on every recomposition, not only on change. Unchecking
 * a passenger with locally added bags goes through `showUnselectWarning`, which is handed the
 * action to run if the user confirms.
 */
package com.ixleto.android.expresscheckin.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.checkin.utils.CheckInUtil
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.docverification.PassengerReservationDetail
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.components.badge.VerificationBadge
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodySmallEmphasis
import com.ixleto.android.utils.compose.textstyle.subhead
import com.ixleto.android.utils.compose.views.StatusBadgeView

@Composable
fun PassengerModuleView(
    passengers: List<ReservationForCheckIn.Flight.Passenger>,
    theme: AppTheme? = null,
    onNoOneSelected: (Boolean) -> Unit,
    showUnselectWarning: (Boolean, (Boolean) -> Unit) -> Unit,
    selectedPassengers: (List<ReservationForCheckIn.Flight.Passenger>) -> Unit,
    isShowBadge: Boolean = true,
    passengerResDocs: List<PassengerReservationDetail>
) {

    val color = theme?.basicTokens?.color
    val typography = theme?.basicTokens?.typography

    // Chosen passengers, starting empty; every change goes through
    // CheckInUtil.removeOrAddPassenger rather than being edited in place.
    val selected = remember {
        mutableStateOf(listOf<ReservationForCheckIn.Flight.Passenger>())
    }
    // remember has no key here, so the list is sized to `passengers` at first composition and
    // keeps that size when a later composition passes a different list.
    val checkStates = remember {
        passengers.map { mutableStateOf<Boolean?>(null) }.toMutableList()
    }
    val isAllBoxChecked = remember { mutableStateOf(false) }
    // Passengers not yet checked in; the CheckInUtil helpers compare this count with the totals.
    val sizeNotCheckedInPassengers = passengers.count { !it.isCheckedIn }
    // Recomputed on every composition, so it is true only when every shown checkbox is checked and
    // at least one is. A passenger without a checkbox keeps its entry null and is skipped.
    isAllBoxChecked.value = checkStates.all { it.value != false } && checkStates.any { it.value == true }
    // Taken before any row renders; each checkbox row recomputes it after settling its own state,
    // so the last report in a composition wins.
    val anyTrue = checkStates.any { it.value == true }

    onNoOneSelected(!anyTrue)
    // Selected Passenger List emitter
    selectedPassengers(selected.value)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.title_activity_travelers),
                modifier = Modifier.padding(Dimensions.Padding.M, Dimensions.Padding.M),
                style = if (typography != null)
                    TextStyle().applyTypography(
                        typography.bodyDefault
                    ) else subhead
            )

            // Decides whether the select-all/none link appears at all.
            val checkIns =
                CheckInUtil.isMoreThanOneCheckInEligible(passengers.size, sizeNotCheckedInPassengers)
            if (checkIns) {
                Spacer(modifier = Modifier.weight(1f))
                // Target value for the link. If every checkbox is checked, a click clears them
                // all; otherwise it checks them all. Example: two checkbox rows with one checked
                // gives isAllBoxChecked false, so the target is true and both end up checked.
                var allBoxSS  = !isAllBoxChecked.value
                // Keyed on `allBoxSS`, so the lambda is rebuilt whenever the target flips. It
                // ignores its Boolean argument, which means the value passed back by the warning
                // flow has no effect.
                var selectDeselectAll = remember(allBoxSS, onNoOneSelected, checkStates, passengers) {
                    { _: Boolean ->
                        isAllBoxChecked.value = allBoxSS
                        // The target is read after it is stored, and `onNoOneSelected` is told
                        // right away instead of waiting for the next composition.
                        val selectDeselect = isAllBoxChecked.value
                        onNoOneSelected(!isAllBoxChecked.value)
                        // Only non-null entries change, so passengers without a checkbox are never
                        // added to `selected`. The index check skips entries beyond the current
                        // passenger list.
                        checkStates.forEachIndexed { index, mutableState ->
                            if (mutableState.value != null && index <= passengers.lastIndex) {
                                mutableState.value = selectDeselect
                                selected.value = CheckInUtil.removeOrAddPassenger(
                                    index <= passengers.lastIndex,
                                    selectDeselect,
                                    selected.value,
                                    passengers[index]
                                )
                            }
                        }
                    }
                }

                // Shows "select none" while every checkbox is checked and "select all" otherwise.
                Text(text = stringResource(
                    getSelectLabelId(isAllBoxChecked.value)),
                    modifier = Modifier
                        .padding(vertical = Dimensions.Padding.M)
                        .padding(end = Dimensions.Padding.M)
                        .clickable {
                            // Receives the current all-checked flag, so the warning path applies
                            // only when the click would clear the selection.
                            handleAllSelectDeselect(isAllBoxChecked.value, passengers, showUnselectWarning, selectDeselectAll)
                        },
                    color = color?.textAndIcon?.linkStandard ?: colorResource(R.color.atlas_blue_400),
                    style = if (typography != null)
                        TextStyle().applyTypography(
                            typography.bodySm
                        ) else bodySmall
                )
            }
        }

        // One row per passenger, in list order, so `index` lines up with `checkStates`.
        passengers.forEachIndexed { index, passenger ->
            val isWithinPassengerIndex = index <= passengers.lastIndex
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimensions.Padding.M)
            ) {
                val (name, checkBox) = createRefs()
                Row(
                    modifier = Modifier
                        .padding(end=50.dp)
                        .constrainAs(name) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weight given to the name text grows with the name's length, space
                    // included. Example: "John Doe" has 8 characters and gets 0.4; a 22-character
                    // name gets 1.0.
                    val fullName = "${passenger.firstName} ${passenger.lastName}"
                    val length = fullName.length
                    val weight = when {
                        length >= 30 -> 1.5f
                        length >= 25 -> 1.2f
                        length >= 20 -> 1.0f
                        length >= 15 -> 0.8f
                        length >= 10 -> 0.6f
                        else -> 0.4f
                    }

                    // Builds the same string as `fullName`.
                    Text(text = "${passenger.firstName} ${passenger.lastName}",
                        modifier = Modifier.padding(end = 8.dp).weight(weight),
                        style = bodySmallEmphasis
                    )
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top){
                        DisplayCheckInStatusBadge(isShowBadge, passenger.isCheckedIn)
                    }
                }

                // Both CheckInUtil conditions must hold for a checkbox to appear; otherwise the
                // else branch runs and no checkbox is drawn.
                val paxDocMatch = CheckInUtil.isMoreThanOnePaxAndNotYetCheckedIn(passengers.size, passenger.isCheckedIn)
                if(paxDocMatch &&
                    CheckInUtil.isPassengerDocAvailable(passenger, passengerResDocs)) {
                    // Toggle for this row. It writes this row's state and adds or removes this
                    // passenger in `selected`.
                    var selectDeselect = remember(checkStates, index, isWithinPassengerIndex, passengers) {
                        { checked: Boolean ->
                            checkStates[index].value = checked
                            selected.value =
                                CheckInUtil.removeOrAddPassenger(
                                    isWithinPassengerIndex,
                                    checked,
                                    selected.value,
                                    passengers[index]
                                )
                        }
                    }

                    // When CheckInUtil returns a non-null value, that value is applied only to a
                    // row whose state is still null (its first pass), and the new selection is
                    // emitted at once.
                    CheckInUtil.hasOneRemainingCheckinable(sizeNotCheckedInPassengers, passengers.size, checkStates.size)
                        ?.let {
                            if (checkStates[index].value == null) {
                                selectDeselect(it)
                                selectedPassengers(selected.value)
                            }
                        }

                    // Turns null into false, marking the row as having a checkbox. The all-checked
                    // test and select-all depend on this, and it stops the preselection above from
                    // running again.
                    checkStates[index].value = checkStates[index].value == true
                    val anyTrue = checkStates.any { it.value == true }
                    onNoOneSelected(!anyTrue)

                    // The test tag lets UI tests find each passenger checkbox.
                    var checkbox = Modifier.size(Dimensions.IconSize.XL).testTag("PassengerCheckBoxTag").constrainAs(checkBox) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }

                    // A state that is still null is drawn as unchecked.
                    Checkbox(
                        checked = checkStates[index].value ?: false,
                        onCheckedChange = remember (passenger, selectDeselect, showUnselectWarning) {
                            { checked: Boolean ->
                                handleSingleSelectDeselect(
                                    passenger.hasAddedBagsLocally,
                                    checked,
                                    selectDeselect,
                                    showUnselectWarning
                                )
                            } },
                        modifier = checkbox,
                        colors = CheckboxDefaults.colors(
                            checkedColor = color?.brand?.primary ?: colorResource(id = R.color.atlas_blue_400)
                        )
                    )
                } else {
                    // Clears the selection state when the passenger list outgrew the remembered states
                    if(passengers.size > checkStates.size && index < checkStates.size)
                        checkStates[index].value = null
                }
            }
            // Draws dividers only between rows, never after the last one.
            DisplayPassengerDivider(passengers.lastIndex > index)
        }
    }
}

/**
 * Shows the warning only when the click would clear every checkbox and at least one passenger,
 * with or without a checkbox, has bags added locally. Otherwise the toggle runs directly. The
 * `true` argument is ignored by the select-all lambda.
 */
private fun handleAllSelectDeselect(
    isAllBoxChecked: Boolean,
    passengers: List<ReservationForCheckIn.Flight.Passenger>,
    showUnselectWarning: (Boolean, (Boolean) -> Unit) -> Unit,
    selectDeselectAll:
        (Boolean) -> Unit) {
    if (isAllBoxChecked
            && passengers.any { it.hasAddedBagsLocally }) {
        showUnselectWarning(true, selectDeselectAll)
    } else {
        selectDeselectAll(true)
    }
}

/**
 * Serves as each row's checkbox handler. It routes a single toggle the same way
 * `handleAllSelectDeselect` routes the link.
 */
internal fun handleSingleSelectDeselect(
    hasAddedBagsLocally: Boolean,
    isChecked: Boolean,
    selectDeselect: (Boolean) -> Unit,
    showUnselectWarning: (Boolean, (Boolean) -> Unit) -> Unit
) {
    // With locally added bags the warning is shown before unchecking, and the warning's callback
    // supplies the value; checking passes isChecked on directly.
    if (hasAddedBagsLocally && !isChecked) {
        showUnselectWarning(true, selectDeselect)
    } else {
        selectDeselect(isChecked)
    }
}

@Composable
private fun DisplayPassengerDivider(showDivider: Boolean) {
    // With `showDivider` false, nothing is emitted.
    if (showDivider) {
        Divider(
            color = colorResource(id = R.color.gray_light_disabled),
            thickness = Dimensions.Thickness.S
        )
    }
}
@Composable
private fun DisplayCheckInStatusBadge(isShowBadge: Boolean, isCheckedIn: Boolean, modifier: Modifier = Modifier){
    // Returns before building any badge, so with `isShowBadge` false the row shows only the name.
    if(!isShowBadge){
        return
    }
    // `copy` builds a one-line variant of the shared badge config for each state.
    val toDisplay = if (isCheckedIn) {
        VerificationBadge.checkedInBadgeConfig.copy(maxLines = 1)
    } else {
        VerificationBadge.notCheckedInBadgeConfig.copy(maxLines = 1)
    }
    StatusBadgeView(config = toDisplay, modifier = modifier)
}

@Preview(showBackground = true, group = "PassengerModule")
@Composable
fun PassengerModulePreview() {
    // A single passenger with no reservation documents, so the list shows only the name and badge.
    val passengers = mutableListOf(
        ReservationForCheckIn.Flight.Passenger("John",
            "Doe",
            "",
          "1A",
            false)
    )

    PassengerModuleView(
        passengers = passengers,
        onNoOneSelected = { },
        showUnselectWarning = { _, _ -> },
        selectedPassengers = { },
        passengerResDocs = emptyList())
}

@Preview(showBackground = true, group = "PassengerModule")
@Composable
fun PassengerModuleMultiPaxOneNotCheckedInPreview() {
    // Two passengers, the second marked true for the last constructor value, with an empty
    // document list.
    val passengers = mutableListOf(
        ReservationForCheckIn.Flight.Passenger("John",
            "Doe",
            "1.1",
            "1A",
            false),
        ReservationForCheckIn.Flight.Passenger("Anita",
            "Doe",
            "",
            "2A",
            true),
    )

    PassengerModuleView(
        passengers = passengers,
        onNoOneSelected = { },
        showUnselectWarning = { _, _ -> },
        selectedPassengers = { },
        passengerResDocs = emptyList())
}

@Preview(showBackground = true, group = "PassengerModule")
@Composable
fun PassengerModuleMultiPaxOneCheckedInPreview() {
    val passengers = mutableListOf(
        ReservationForCheckIn.Flight.Passenger("John",
            "Doe",
            "1.1",
            "1A",
            false),
        ReservationForCheckIn.Flight.Passenger("Anita",
            "Doe",
            "",
            "2A",
            true),
        ReservationForCheckIn.Flight.Passenger("Ivana",
            "Doe",
            "",
            "3A",
            false)
    )
    // The first value of this detail equals the third constructor value given to John, linking it
    // to him through `passengerResDocs`.
    val docs = listOf(
        PassengerReservationDetail("1.1", false, false, false)
    )

    PassengerModuleView(
        passengers = passengers,
        onNoOneSelected = { },
        showUnselectWarning = { _, _ -> },
        selectedPassengers = { },
        passengerResDocs = docs)
}

/**
 * Chooses the string id for the link from the all-checked flag.
 */
private fun getSelectLabelId(isAllBoxChecked: Boolean): Int {
    var label = R.string.select_all
    if (isAllBoxChecked) {
        label = R.string.select_none
    }
    return label
}
