package com.ixleto.android.utils.compose.config

import com.ixleto.android.R
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.views.lapinfant.LapInfantBottomSheetBehaviour

/**
 * Holds no state; each call builds a new form config from the theme service it is given.
 */
object LapInfantBottomSheetConfig {

    /**
     * Each field and button gets its own LapInfantElementViewConfig built from the same
     * themeService. The behaviour defaults to null and is passed through unchanged.
     */
    fun getAddStateLapInfantBottomSheetConfig(
        lapInfantBottomSheetBehaviour: LapInfantBottomSheetBehaviour? = null,
        themeService: ThemeService
    ): LapInfantBottomSheetFormConfig = LapInfantBottomSheetFormConfig(
        formTitleResource = R.string.lap_infant_bottom_sheet_header,
        seatedPassengerDrawableSelectTextFieldConfig = LapInfantElementViewConfig(themeService).getLapInfantSelectSeatedPassengerConfig(),
        firstNameTextFieldConfig = LapInfantElementViewConfig(themeService).getLapInfantFirstNameConfig(),
        lastNameTextFieldConfig = LapInfantElementViewConfig(themeService).getLapInfantLastNameConfig(),
        genderDrawableSelectTextFieldConfig = LapInfantElementViewConfig(themeService).getLapInfantGenderConfig(),
        birthdateTextFieldConfig = LapInfantElementViewConfig(themeService).getLapInfantBirthdateConfig(),
        lapInfantBottomSheetBehaviour = lapInfantBottomSheetBehaviour,
        addButtonConfig = LapInfantElementViewConfig(themeService).getAddButton(),
        cancelButtonConfig = LapInfantElementViewConfig(themeService).getCloseButton(),
        removeButtonConfig = LapInfantElementViewConfig(themeService).getRemoveButton()
    )
}
