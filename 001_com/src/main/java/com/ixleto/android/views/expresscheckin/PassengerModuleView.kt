/*
 * Renders the traveler list of a check-in screen as a Compose column: a header with an optional
 * select-all or select-none label, then one row per passenger with name, status badge and, for
 * eligible passengers, a checkbox. Selection lives in three remembered states inside
 * PassengerModuleView: a per-passenger list of nullable check flags, the list of selected
 * passengers, and a select-all flag derived from the flags. Checkbox and header taps go through
 * handleSingleSelectDeselect or handleAllSelectDeselect. When a passenger has bags added locally,
 * these may hand the change to the caller's showUnselectWarning instead of applying it. Every
 * recomposition reports the current selection back through onNoOneSelected and selectedPassengers,
 * and the previews feed fixed passenger lists to the view.
 */
package com.ixleto.android.views.expresscheckin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.ixleto.android.R
import com.ixleto.android.models.docverification.PassengerReservationDetail
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn.Flight.Passenger
import com.ixleto.android.utils.checkin.CheckInUtil
import com.ixleto.android.utils.compose.configobject.VerificationBadge
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.bodySmallEmphasis
import com.ixleto.android.utils.compose.textstyle.subhead
import com.ixleto.android.utils.compose.views.StatusBadgeView

/**
 * Callers get the selection only through callbacks: onNoOneSelected receives true when no flag is
 * true, and selectedPassengers receives the current selected list. showUnselectWarning receives
 * true and a callback that applies the pending change, and the view changes no state on that path
 * until the callback runs. isShowBadge set to false hides every status badge.
 */
@Composable
fun PassengerModuleView(
    passengers: List<Passenger>,
    onNoOneSelected: (isNoOneSelected: Boolean) -> Unit,
    showUnselectWarning: (Boolean, (Boolean) -> Unit) -> Unit,
    selectedPassengers: (list: List<Passenger>) -> Unit,
    isShowBadge: Boolean = true,
    passengerResDocs: List<PassengerReservationDetail>
    ){
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Passengers currently selected, rebuilt only through CheckInUtil.removeOrAddPassenger in
        // the select-all lambda and in selectDeselect below.
        val selected = remember { mutableStateOf(listOf<Passenger>()) }
        // One slot per passenger, where null means the row has not shown a checkbox. remember has
        // no key, so the list keeps the size of the first passengers list it saw for the life of
        // this composable.
        val checkedStates = remember { passengers.map { mutableStateOf<Boolean?>(null) }.toMutableList() }
        var selectAll by remember { mutableStateOf(false) }

        // Example: three passengers with one checked in give 2, which feeds the header check and
        // hasOneRemainingCheckinable.
        val notCheckedInCount = passengers.count { !it.isCheckedIn }

        // Recomputed on every recomposition. Entries that are still null are skipped, so rows
        // without a checkbox do not keep this false. With no checkbox shown, this is false.
        selectAll = checkedStates.mapNotNull { it.value }.let { it.isNotEmpty() && it.all { v -> v } }

        // True when no slot holds true, so all-null or all-false slots, and an empty passenger
        // list, report that no one is selected.
        onNoOneSelected(checkedStates.map { it.value == true }.all { !it })
        selectedPassengers(selected.value)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            Text(
                text = stringResource(id = R.string.title_activity_travelers),
                style = subhead,
                modifier = Modifier.padding(horizontal = Dimensions.Padding.M, vertical = Dimensions.Padding.S)
                )

            // The select label appears only when this CheckInUtil check passes for the passenger
            // count and the not-checked-in count; the weighted Spacer pushes it to the end of the
            // header row.
            if (CheckInUtil.isMoreThanOneCheckInEligible(passengers.size, notCheckedInCount)) {
                Spacer(modifier = Modifier.weight(1F))

                // State that a tap on the select label switches to
                val toggledSelectAll = !selectAll

                Text(
                    text = stringResource(id = getSelectLabelId(selectAll)),
                    style = subhead,
                    color = colorResource(id = R.color.atlas_blue_400),
                    modifier = Modifier
                        .padding(vertical = Dimensions.Padding.S)
                        .padding(end = Dimensions.Padding.M)
                        .clickable {
                            // When all are checked and some passenger has local bags, the lambda
                            // goes to showUnselectWarning; otherwise it runs at once. Its Boolean
                            // argument is ignored, because it always applies toggledSelectAll,
                            // captured when the label was composed.
                            handleAllSelectDeselect(
                                isAllBoxChecked = selectAll,
                                passengers = passengers,
                                showUnselectWarning = showUnselectWarning,
                                selectDeselectAll = { _ ->
                                    selectAll = toggledSelectAll
                                    onNoOneSelected(toggledSelectAll.not())
                                    checkedStates.forEachIndexed { index, value ->
                                        if (value.value != null) {
                                            // Only rows that have shown a checkbox (non-null slot)
                                            // change, so passengers without one never enter the
                                            // selected list through this path.
                                            value.value = toggledSelectAll
                                            selected.value =
                                                CheckInUtil.removeOrAddPassenger(
                                                    passengers.lastIndex >= index,
                                                    toggledSelectAll,
                                                    selected.value,
                                                    passengers[index]
                                                )
                                        }
                                    }
                                }
                            )
                        },
                )
            }
        }

        Divider(color = colorResource(id = R.color.gray_light_disabled), thickness = Dimensions.Thickness.S)

        // Inside this loop index never exceeds passengers.lastIndex, so isWithinUsersIndex is true
        // for every row.
        passengers.forEachIndexed { index, passenger ->
            val isWithinUsersIndex = passengers.lastIndex >= index
            ConstraintLayout(modifier = Modifier
                .fillMaxWidth()
                .padding(Dimensions.Padding.M)) {
                val (row, checkBox) = createRefs()
                
               // The 50 dp end padding keeps the name and badge clear of the checkbox, which is
               // constrained to the parent's end.
               Row(modifier = Modifier
                   .padding(end = 50.dp)
                   .constrainAs(row){
                       start.linkTo(parent.start)
                       top.linkTo(parent.top)
                       bottom.linkTo(parent.bottom)
                   },
                   horizontalArrangement = Arrangement.Start,
                   verticalAlignment = Alignment.CenterVertically){

                   val fullName = "${passenger.firstName} ${passenger.lastName}"
                    // Name weight grows with length against the badge row's weight of 1. Example:
                    // an 8-character name gets 0.4, so it takes 0.4/1.4, about 29%, of the row
                    // width; a 22-character name gets 1 and takes half.
                    val weight = when{
                        fullName.length >= 30 -> 1.5F
                        fullName.length >= 25 -> 1.2F
                        fullName.length >= 20 -> 1F
                        fullName.length >= 15 -> 0.8F
                        fullName.length >= 10 -> 0.6F
                        else -> 0.4F
                    }

                    // Name
                    Text(
                        text = fullName,
                        style = bodySmallEmphasis,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .weight(weight)
                    )
                   
                   // Badge
                   Row(modifier = Modifier.weight(1F),
                       horizontalArrangement = Arrangement.Start,
                       verticalAlignment = Alignment.Top){
                       DisplayCheckInStatusBadge(
                           showBadge = isShowBadge,
                           checkedIn = passenger.isCheckedIn,
                           modifier = Modifier.width(90.dp)
                       )
                   }
               }

                // A checkbox is shown only when both CheckInUtil checks pass; other rows show only
                // the name and badge.
                if (CheckInUtil.isMoreThanOnePaxAndNotYetCheckedIn(passengers.size, passenger.isCheckedIn) && CheckInUtil.isPassengerDocAvailable(passenger, passengerResDocs)) {
                    // Shared by the checkbox and the warning callback: writes this row's slot,
                    // then rebuilds selected from it.
                    val selectDeselect: (Boolean) -> Unit = { isSelected ->
                        checkedStates[index].value = isSelected
                        selected.value = CheckInUtil.removeOrAddPassenger(
                            isWithinUsersIndex,
                            isSelected,
                            selected.value,
                            passengers[index]
                        )
                    }

                    // A non-null result pre-sets this row, but only while its slot is still null,
                    // which is the first time the checkbox appears. Later compositions keep the
                    // user's choice, and the new selection is reported at once.
                    CheckInUtil.hasOneRemainingCheckinable(
                        usersCheckedIn = notCheckedInCount,
                        userSize = passengers.size,
                        inquiredUserSize = checkedStates.size
                    )?.let { shouldSelect ->
                        if (checkedStates[index].value == null) {
                            selectDeselect(shouldSelect)
                            selectedPassengers(selected.value)
                        }
                    }

                    // Turns null into false so the row now counts as having a checkbox, both for
                    // selectAll and for the select-all lambda.
                    checkedStates[index].value = checkedStates[index].value ?: false
                    // Reported again because the pre-set above may have changed the slots after
                    // the report near the top.
                    onNoOneSelected(checkedStates.map { it.value == true }.all { !it })

                    // The checked value is read from the slot; changes go through
                    // handleSingleSelectDeselect, so an uncheck may be deferred to the warning.
                    Checkbox(
                        checked = checkedStates[index].value ?: false,
                        onCheckedChange = { isChecked ->
                            handleSingleSelectDeselect(
                                hasAddedBagsLocally = passenger.hasAddedBagsLocally,
                                isChecked = isChecked,
                                selectDeselect = selectDeselect,
                                showUnselectWarning = showUnselectWarning
                            )
                        },
                        modifier = Modifier
                            .size(Dimensions.IconSize.XL)
                            .testTag("PassengerCheckBoxTag")
                            .constrainAs(checkBox) {
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            },
                        colors =  CheckboxDefaults.colors(
                            checkedColor = colorResource(id = R.color.atlas_blue_400)
                        )
                    )
                }
                else if (passengers.size > checkedStates.size)
                {
                    checkedStates[index].value = null
                }
            }

            // Divider only between rows: passing lastIndex > index skips it after the last
            // passenger.
            DisplayPassengerDivider(passengers.lastIndex > index)
        }
    }
}

/**
 * For a passenger with bags added locally, unchecking routes through the warning.
 * isChecked is then dropped, and the warning's handler decides the value passed to selectDeselect.
 */
private fun handleSingleSelectDeselect(
    hasAddedBagsLocally: Boolean,
    isChecked: Boolean,
    selectDeselect: (Boolean) -> Unit,
    showUnselectWarning: (Boolean, (Boolean) -> Unit) -> Unit
){
    // Checking, or unchecking a passenger without local bags, applies isChecked at once.
    if(hasAddedBagsLocally && !isChecked) showUnselectWarning(true, selectDeselect)
    else selectDeselect(isChecked)
}

/**
 * Shows the warning at most once, and only when all checkboxes are checked and some passenger in
 * the list, with or without a checkbox, has bags added locally. The return stops at the first such
 * passenger. Otherwise the change applies at once, and the true passed is not read by the
 * select-all lambda in PassengerModuleView.
 */
private fun handleAllSelectDeselect(
    isAllBoxChecked: Boolean,
    passengers: List<Passenger>,
    showUnselectWarning: (Boolean, (Boolean) -> Unit) -> Unit,
    selectDeselectAll: (Boolean) -> Unit
){
    fun unselectWarning() = showUnselectWarning(true, selectDeselectAll)

    if (isAllBoxChecked){
        passengers.forEach {
            if (it.hasAddedBagsLocally){
                unselectWarning()
                return
            }
        }
    }

    selectDeselectAll(true)
}

/**
 * The label names the action a tap performs: the select-none text while all are checked, the
 * select-all text otherwise.
 */
private fun getSelectLabelId(isAllBoxChecked: Boolean): Int {
    return if (isAllBoxChecked) R.string.select_none else R.string.select_all
}

// Divider that separates the passenger module
@Composable
private fun DisplayPassengerDivider(showDivider: Boolean) {
    // Callers pass false for the last row, so no line follows the final passenger.
    if (showDivider) {
        Divider(color = colorResource(id = R.color.gray_light_disabled), thickness = Dimensions.Thickness.S)
    }
}

/**
 * Draws nothing when showBadge is false; otherwise picks the checked-in or not-checked-in
 * VerificationBadge config, at the width the caller's modifier sets.
 */
@Composable
private fun DisplayCheckInStatusBadge(showBadge: Boolean, checkedIn: Boolean, modifier: Modifier = Modifier){
    if (showBadge) {
        StatusBadgeView(
            if (checkedIn) VerificationBadge.checkedInBadgeConfig else VerificationBadge.notCheckedInBadgeConfig,
            modifier = modifier
        )
    }
}

/**
 * Single passenger with an empty document list.
 */
@Preview
@Composable
fun PassengerModulePreview(){
    val passengers: MutableList<Passenger> = mutableListOf(
        Passenger("John", "Doe", null, "1A", false)
    )

    val passengerResDocs: List<PassengerReservationDetail> = emptyList()

    PassengerModuleView(
        passengers = passengers,
        onNoOneSelected = {},
        showUnselectWarning = {_,_ ->},
        selectedPassengers = {},
        passengerResDocs = passengerResDocs
    )
}

/**
 * Two passengers with an empty document list.
 */
@Preview
@Composable
fun PassengerModuleMultiPaxOneNotCheckedInPreview(){
    val passengers: MutableList<Passenger> = mutableListOf(
        Passenger("John", "Doe", "1.1","1A", false),
        Passenger("Anita", "Doe", null, "2A", true)
    )

    val passengerResDocs: List<PassengerReservationDetail> = emptyList()

    PassengerModuleView(
        passengers = passengers,
        onNoOneSelected = {},
        showUnselectWarning = {_,_ ->},
        selectedPassengers = {},
        passengerResDocs = passengerResDocs
    )
}

/**
 * Three passengers with one document detail, whose first argument is the same string as the first
 * passenger's third constructor argument.
 */
@Preview
@Composable
fun PassengerModuleMultiPaxOneCheckedInPreview(){
    val passengers: MutableList<Passenger> = mutableListOf(
        Passenger("John", "Doe", "1.1","1A", false),
        Passenger("Anita", "Doe", null, "2A", true),
        Passenger("Ivana", "Doe", null, "3A", false)
    )

    val passengerResDocs: List<PassengerReservationDetail> = listOf(
        PassengerReservationDetail("1.1", false, false, false)
    )

    PassengerModuleView(
        passengers = passengers,
        onNoOneSelected = {},
        showUnselectWarning = {_,_ ->},
        selectedPassengers = {},
        passengerResDocs = passengerResDocs
    )
}
