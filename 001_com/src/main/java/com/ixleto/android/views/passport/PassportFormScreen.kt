/*
 * Renders a Compose check-in screen where travellers enter passport or residence details.
 * PassportFormScreen stacks an optional passenger picker, one PassportFormView per selected
 * request, and a submit button that stays below the scrolling area. PassportFormView draws one
 * request's fields according to its form type. Neither composable holds state: every field shows
 * the value from the PassportEntryRequest it is given, and every edit or tap is sent out as an
 * event tagged with the request's position in passportRequests. Typed text therefore appears only
 * after the caller recomposes with an updated list. The previews at the end feed mock requests
 * through the same screen.
 */
package com.ixleto.android.views.passport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.expresscheckin.views.PassengerModuleView
import com.ixleto.android.models.passport.PassportEntryRequest
import com.ixleto.android.models.passport.PassportFormType
import com.ixleto.android.models.passport.PassportSelectionField
import com.ixleto.android.models.passport.PassportUpdateEvent
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.PassportElementViewConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.subhead
import com.ixleto.android.utils.compose.views.CustomBasicTextFieldView
import com.ixleto.android.utils.compose.views.CustomButtonView
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView

/**
 * Stateless screen driven by passportRequests. The list's order fixes the index carried by every
 * event, and selected requests are drawn in that order. An empty list leaves only the submit
 * button. theme goes only to the passenger picker. onSelectedPassengers receives the picker's
 * result, and no selection state is kept here.
 */
@Composable
fun PassportFormScreen(
    onPassportFieldSelectionTypeEvent: (PassportSelectionField) -> Unit,
    onSelectedPassengers: (MutableList<ReservationForCheckIn.Flight.Passenger>) -> Unit,
    onPassportUpdateEvent: (PassportUpdateEvent) -> Unit,
    passportRequests: List<PassportEntryRequest> = listOf(),
    submitButtonConfig: CustomButtonConfig,
    showIssueDate: Boolean,
    theme: AppTheme? = null,
    onSubmit: () -> Unit,
) {
    // The outer column fills the screen and is padded for the navigation bar, so the submit box at
    // its bottom is not drawn under the system buttons.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f, false) measures this column after the unweighted submit box and gives it only
        // the height that is left. Its content scrolls inside that height, so long forms never
        // push the button off screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f, false)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The picker appears only when there is something to choose between. With exactly one
            // request, no picker is shown, and that request's form is drawn only if its own
            // isSelected is already true.
            if (passportRequests.size > 1) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.primaryLightSurface)),
                ) {
                    // Passengers are passed in the same order as passportRequests. Each selection
                    // result is copied into a new mutable list before it is handed on. The other
                    // callbacks are no-ops, and an empty document list is passed, so the picker
                    // here only reports selection changes.
                    PassengerModuleView(
                        passengers = passportRequests.map { it.passenger },
                        theme = theme,
                        onNoOneSelected = {},
                        showUnselectWarning = { _, _ -> },
                        selectedPassengers = { onSelectedPassengers(it.toMutableList()) },
                        passengerResDocs = emptyList(),
                    )
                }



                // A thin divider plus a gray band of Padding.M height separate the picker from the
                // first form. Both are drawn only in the multi-request case.
                Divider(
                    color = colorResource(R.color.gray_light_disabled),
                    thickness = Dimensions.Thickness.S,
                )

                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(Dimensions.Padding.M)
                        .background(colorResource(R.color.gray_light_secondary)),
                )
            }

            // The index counts every request, including unselected ones, because events must
            // address the caller's full list. For example, with three requests where only the
            // third is selected, one form is drawn and all its events carry index 2.
            passportRequests.forEachIndexed { index, it ->
                if (it.isSelected) {
                    // Dividers above and below each form, followed by a gray band, give
                    // consecutive selected forms the same framing as the picker section.
                    Divider(
                        color = colorResource(R.color.gray_light_disabled),
                        thickness = Dimensions.Thickness.S,
                    )

                    // Arguments are positional, so their order must match PassportFormView's
                    // parameters: selection callback, update callback, request, index, flag.
                    PassportFormView(
                        onPassportFieldSelectionTypeEvent,
                        onPassportUpdateEvent,
                        it,
                        index,
                        showIssueDate,
                    )

                    Divider(
                        color = colorResource(R.color.gray_light_disabled),
                        thickness = Dimensions.Thickness.S,
                    )

                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(Dimensions.Padding.M)
                            .background(colorResource(R.color.gray_light_secondary)),
                    )
                }
            }
        }

        // The button box sits outside the scrolling column, so it stays fixed at the bottom of the
        // screen while the forms scroll.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.primaryLightSurface))
                .padding(Dimensions.Padding.M),
        ) {
            // A click only calls onSubmit. Nothing is checked here; field error states come solely
            // from the flags in the request model.
            CustomButtonView(
                onButtonClick = { onSubmit() },
                buttonConfig = submitButtonConfig,
            )
        }
    }
}

/**
 * Draws a passenger-name header, then the input fields chosen by passportRequest.passportFormType.
 * Each field's onValueChange wraps the new text and index into the matching PassportUpdateEvent.
 * Fields that need a picked value also report a tap as a PassportSelectionField with the same
 * index, leaving the picking to whoever handles that event.
 */
@Composable
fun PassportFormView(
    onPassportFieldSelectionTypeEvent: (PassportSelectionField) -> Unit,
    onPassportUpdateEvent: (PassportUpdateEvent) -> Unit,
    passportRequest: PassportEntryRequest,
    index: Int,
    showIssueDate: Boolean,
) {
    // All field values and error flags below are read from this nested model. Name header data is
    // the only thing taken from the outer request.
    val passportModel = passportRequest.passportRequest

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(R.color.primaryLightSurface)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The header shows passenger.fullName so that multiple stacked forms can be told apart.
        Text(
            modifier = Modifier
                .padding(Dimensions.Padding.M)
                .fillMaxWidth(),
            text = passportRequest.passenger.fullName,
            color = colorResource(R.color.onPrimaryLight),
            style = subhead,
            textAlign = TextAlign.Start,
        )

        Divider(
            color = colorResource(R.color.gray_light_disabled),
            thickness = Dimensions.Thickness.S,
        )

        // spacedBy puts Padding.M between fields. The "columnContainer" test tag lets UI tests
        // find this field column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(R.color.primaryLightSurface))
                .padding(horizontal = Dimensions.Padding.M)
                .padding(vertical = Dimensions.Padding.M)
                .testTag("columnContainer"),
            verticalArrangement = Arrangement.spacedBy(Dimensions.Padding.M, Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The passport and secure forms share the full field set. The residence form shows a
            // single field.
            when (passportRequest.passportFormType) {
                // The trailing comma after the second enum value is allowed Kotlin syntax and does
                // not add another case.
                PassportFormType.PASSPORT_INFO_FORM, PassportFormType.SECURE_INFO_FORM, -> {
                    // The three name fields are plain text entry with no tap handler. Their shared
                    // config objects are copied with isError taken from the model's matching flag,
                    // so the error state follows the model without changing the shared config.
                    CustomBasicTextFieldView(
                        value = passportModel.firstName,
                        onValueChange = {
                            onPassportUpdateEvent(
                                PassportUpdateEvent.SetFirstName(
                                    it,
                                    index,
                                ),
                            )
                        },
                        config = PassportElementViewConfig.firstNameConfig.copy(
                            isError = passportModel.hasFirstNameError,
                        ),
                    )
                    CustomBasicTextFieldView(
                        value = passportModel.middleName,
                        onValueChange = {
                            onPassportUpdateEvent(
                                PassportUpdateEvent.SetMiddleName(
                                    it,
                                    index,
                                ),
                            )
                        },
                        config = PassportElementViewConfig.middleNameConfig.copy(
                            isError = passportModel.hasMiddleNameError,
                        ),
                    )
                    CustomBasicTextFieldView(
                        value = passportModel.lastName,
                        onValueChange = {
                            onPassportUpdateEvent(
                                PassportUpdateEvent.SetLastName(
                                    it,
                                    index,
                                ),
                            )
                        },
                        config = PassportElementViewConfig.lastNameConfig.copy(
                            isError = passportModel.hasLastNameError,
                        ),
                    )
                    // From gender onward, most fields add onClickedTextField, which emits a
                    // selection field for this index. The caller can then fill the value through
                    // the update event. Gender, birthdate, citizenship and the date fields use
                    // their configs unchanged, so none of them shows an error state from the
                    // model.
                    CustomBasicTextFieldView(
                        value = passportModel.gender,
                        onValueChange = {
                            onPassportUpdateEvent(
                                PassportUpdateEvent.SetGender(
                                    it,
                                    index,
                                ),
                            )
                        },
                        onClickedTextField = {
                            onPassportFieldSelectionTypeEvent(
                                PassportSelectionField.Gender(index),
                            )
                        },
                        config = PassportElementViewConfig.genderConfig,
                    )
                    CustomBasicTextFieldView(
                        value = passportModel.birthdate,
                        onValueChange = {
                            onPassportUpdateEvent(
                                PassportUpdateEvent.SetBirthdate(
                                    it,
                                    index,
                                ),
                            )
                        },
                        onClickedTextField = {
                            onPassportFieldSelectionTypeEvent(
                                PassportSelectionField.Birthdate(index),
                            )
                        },
                        config = PassportElementViewConfig.birthdateConfig,
                    )
                    CustomBasicTextFieldView(
                        value = passportModel.citizenship,
                        onValueChange = {
                            onPassportUpdateEvent(
                                PassportUpdateEvent.SetCitizenship(
                                    it,
                                    index,
                                ),
                            )
                        },
                        onClickedTextField = {
                            onPassportFieldSelectionTypeEvent(
                                PassportSelectionField.Citizenship(index),
                            )
                        },
                        config = PassportElementViewConfig.citizenshipConfig,
                    )
                    // Document type is the only tap-to-pick field whose config carries an error
                    // flag, hasDocTypeError.
                    CustomBasicTextFieldView(
                        value = passportModel.documentType,
                        onValueChange = {
                            onPassportUpdateEvent(
                                PassportUpdateEvent.SetDocumentType(
                                    it,
                                    index,
                                ),
                            )
                        },
                        onClickedTextField = {
                            onPassportFieldSelectionTypeEvent(
                                PassportSelectionField.DocumentType(index),
                            )
                        },
                        config = PassportElementViewConfig.documentTypeConfig.copy(
                            isError = passportModel.hasDocTypeError,
                        ),
                    )
                    // Document number is typed directly. Its tap handler is an empty lambda, so
                    // tapping it emits no selection event.
                    CustomBasicTextFieldView(
                        value = passportModel.documentNumber,
                        onValueChange = {
                            onPassportUpdateEvent(
                                PassportUpdateEvent.SetDocumentNumber(
                                    it,
                                    index,
                                ),
                            )
                        },
                        onClickedTextField = {},
                        config = PassportElementViewConfig.documentNumberConfig,
                    )
                    // Expiration date emits ExpirationDate on tap. This keeps it separate from the
                    // issue date below, which uses the same kind of wiring with a different
                    // selection type.
                    CustomBasicTextFieldView(
                        value = passportModel.expirationDate,
                        onValueChange = {
                            onPassportUpdateEvent(
                                PassportUpdateEvent.SetExpirationDate(
                                    it,
                                    index,
                                ),
                            )
                        },
                        onClickedTextField = {
                            onPassportFieldSelectionTypeEvent(
                                PassportSelectionField.ExpirationDate(index),
                            )
                        },
                        config = PassportElementViewConfig.expirationDateConfig,
                    )

                    // Issue date is drawn only when showIssueDate is true. It is wrapped in a Row
                    // tagged "issueDateField" so tests can assert whether it is present.
                    if (showIssueDate) {
                        Row(
                            modifier = Modifier.testTag("issueDateField"),
                        ) {
                            CustomBasicTextFieldView(
                                value = passportModel.issueDate,
                                onValueChange = {
                                    onPassportUpdateEvent(
                                        PassportUpdateEvent.SetIssueDate(
                                            it,
                                            index,
                                        ),
                                    )
                                },
                                onClickedTextField = {
                                    onPassportFieldSelectionTypeEvent(
                                        PassportSelectionField.IssueDate(index),
                                    )
                                },
                                config = PassportElementViewConfig.issueDateConfig,
                            )
                        }
                    }



                    // Country of residence comes last in the full form. It is wired exactly as in
                    // the residence-only branch, so both form types produce the same
                    // SetCountryOfResidence event and the same CountryResidence tap event.
                    CustomBasicTextFieldView(
                        value = passportModel.countryOfResidence,
                        onValueChange = {
                            onPassportUpdateEvent(
                                PassportUpdateEvent.SetCountryOfResidence(
                                    it,
                                    index,
                                ),
                            )
                        },
                        onClickedTextField = {
                            onPassportFieldSelectionTypeEvent(
                                PassportSelectionField.CountryResidence(index),
                            )
                        },
                        config = PassportElementViewConfig.countryOfResidenceConfig,
                    )
                }

                // The residence-only form reuses the country-of-residence field and ignores
                // showIssueDate, so passing true there has no visible effect.
                PassportFormType.COUNTRY_OF_RESIDENCE_INFO_FORM, -> {
                    CustomBasicTextFieldView(
                        value = passportModel.countryOfResidence,
                        onValueChange = {
                            onPassportUpdateEvent(
                                PassportUpdateEvent.SetCountryOfResidence(
                                    it,
                                    index,
                                ),
                            )
                        },
                        onClickedTextField = {
                            onPassportFieldSelectionTypeEvent(
                                PassportSelectionField.CountryResidence(index),
                            )
                        },
                        config = PassportElementViewConfig.countryOfResidenceConfig,
                    )
                }
            }
        }
    }
}

/**
 * Each preview wraps the screen in a column with a toolbar, passes empty callbacks so nothing
 * changes on input, and builds requests from PassportFormScreenMockData.
 */
@Preview(
    name = "SINGLE PASSPORT FORM PREVIEW",
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
)
@Composable
fun PassportFormSinglePaxPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.primaryLightSurface)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ToolBarWithBackButtonAndTitleView(
            title = LocalContext.current.getString(R.string.title_activity_checkin_mp),
        )

        // With a single request, the passenger picker is skipped, and the form appears only if the
        // mock request is marked as selected.
        PassportFormScreen(
            onPassportFieldSelectionTypeEvent = {
            },
            onSelectedPassengers = {
            },
            onPassportUpdateEvent = {
            },
            passportRequests = listOf(
                PassportFormScreenMockData.getPassportEntryRequest(
                    "John",
                    "A",
                    PassportFormType.PASSPORT_INFO_FORM,
                ),
            ),
            submitButtonConfig = CustomButtonConfig(stringResource(R.string.passport_field_submit_button)),
            onSubmit = {},
            showIssueDate = true,
        )
    }
}

@Preview(
    name = "MULTIPLE PASSPORT FORM PREVIEW",
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
)
@Composable
fun PassportFormMultiPaxPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.primaryLightSurface)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ToolBarWithBackButtonAndTitleView(
            title = LocalContext.current.getString(R.string.title_activity_checkin_mp),
        )

        // Two requests make the size check pass, so this preview shows the passenger picker above
        // the forms of whichever mock requests are selected.
        PassportFormScreen(
            onPassportFieldSelectionTypeEvent = {
            },
            onSelectedPassengers = {
            },
            onPassportUpdateEvent = {
            },
            passportRequests = listOf(
                PassportFormScreenMockData.getPassportEntryRequest(
                    "Jose",
                    "C",
                    PassportFormType.PASSPORT_INFO_FORM,
                ),
                PassportFormScreenMockData.getPassportEntryRequest(
                    "Jason",
                    "D",
                    PassportFormType.PASSPORT_INFO_FORM,

                ),
            ),
            submitButtonConfig = CustomButtonConfig(stringResource(R.string.passport_field_submit_button)),
            onSubmit = {},
            showIssueDate = true,
        )
    }
}

@Preview(
    name = "SINGLE COUNTRY OF RESIDENCE FORM PREVIEW",
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
)
@Composable
fun CountryOfResidenceFormSinglePaxPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.primaryLightSurface)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ToolBarWithBackButtonAndTitleView(
            title = LocalContext.current.getString(R.string.title_activity_checkin_mp),
        )

        // showIssueDate is true here, but the residence-only branch never reads it, so no
        // issue-date field appears.
        PassportFormScreen(
            onPassportFieldSelectionTypeEvent = {
            },
            onSelectedPassengers = {
            },
            onPassportUpdateEvent = {
            },
            passportRequests = listOf(
                PassportFormScreenMockData.getPassportEntryRequest(
                    "John",
                    "B",
                    PassportFormType.COUNTRY_OF_RESIDENCE_INFO_FORM,
                ),
            ),
            submitButtonConfig = CustomButtonConfig(stringResource(R.string.passport_field_submit_button)),
            onSubmit = {},
            showIssueDate = true,
        )
    }
}

@Preview(
    name = "MULTIPLE COUNTRY OF RESIDENCE AND PASSPORT FORM PREVIEW",
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
)
@Composable
fun CountryOfResidenceAndPassportFormMultiPaxPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.primaryLightSurface)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ToolBarWithBackButtonAndTitleView(
            title = LocalContext.current.getString(R.string.title_activity_checkin_mp),
        )

        // Mixing form types in one list shows that each request draws its own branch: the first
        // renders only the residence field, and the second renders the full passport field set.
        PassportFormScreen(
            onPassportFieldSelectionTypeEvent = {
            },
            onSelectedPassengers = {
            },
            onPassportUpdateEvent = {
            },
            passportRequests = listOf(
                PassportFormScreenMockData.getPassportEntryRequest(
                    "Jose",
                    "E",
                    PassportFormType.COUNTRY_OF_RESIDENCE_INFO_FORM,
                ),
                PassportFormScreenMockData.getPassportEntryRequest(
                    "Jason",
                    "F",
                    PassportFormType.PASSPORT_INFO_FORM,
                ),
            ),
            submitButtonConfig = CustomButtonConfig(stringResource(R.string.passport_field_submit_button)),
            onSubmit = {},
            showIssueDate = true,
        )
    }
}
