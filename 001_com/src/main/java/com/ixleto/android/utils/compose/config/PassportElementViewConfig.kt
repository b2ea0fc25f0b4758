/*
 * Defines one text-field config per passport form field plus a submit button config, each built on
 * first access and then reused. Every field goes through createTextFieldConfig, which turns a
 * label string id and a TextFieldConfigOptions into a CustomTextFieldConfig. Fields with a chevron
 * icon or a date-format description are built read-only and disabled. The name and document number
 * fields keep default options.
 */
package com.ixleto.android.utils.compose.config

import com.ixleto.android.R

/**
 * Each property uses Kotlin's default synchronized lazy mode. Its config is therefore created
 * once, even when first read from several threads, and every caller gets that same instance.
 */
object PassportElementViewConfig {
    // First Name
    val firstNameConfig by lazy {
        createTextFieldConfig(
            labelId = R.string.passport_field_first_name,
            options = TextFieldConfigOptions()
        )
    }

    // Middle Name
    val middleNameConfig by lazy {
        // Only this field passes a testTagId. The others leave it null, and createTextFieldConfig
        // forwards the value unchanged.
        createTextFieldConfig(
            testTagId = R.string.passport_field_middle_name_tag,
            labelId = R.string.passport_field_middle_name,
            options = TextFieldConfigOptions()
        )
    }

    // Last Name
    val lastNameConfig by lazy {
        createTextFieldConfig(
            labelId = R.string.passport_field_last_name,
            options = TextFieldConfigOptions()
        )
    }

    // Gender
    val genderConfig by lazy {
        // Setting iconId makes createTextFieldConfig build a trailing chevron icon, whose content
        // description comes from iconDescriptionId. The field itself is read-only and disabled.
        createTextFieldConfig(
            labelId = R.string.passport_field_gender,
            options = TextFieldConfigOptions(
                readOnly = true,
                enabled = false,
                iconId = R.drawable.chevron_down,
                iconDescriptionId = R.string.passport_field_icon_description_gender
            )
        )
    }

    // Birthdate
    val birthdateConfig by lazy {
        // There is no iconId here, so trailingIcon is null, and descriptionId carries the
        // date-format text instead. The expiration and issue date fields follow the same pattern.
        createTextFieldConfig(
            labelId = R.string.passport_field_birthdate,
            options = TextFieldConfigOptions(
                readOnly = true,
                enabled = false,
                descriptionId = R.string.passport_field_date_format
            )
        )
    }

    // Citizenship
    val citizenshipConfig by lazy {
        createTextFieldConfig(
            labelId = R.string.passport_field_citizenship,
            options = TextFieldConfigOptions(
                readOnly = true,
                enabled = false,
                iconId = R.drawable.chevron_down,
                iconDescriptionId = R.string.passport_field_icon_description_citizenship
            )
        )
    }

    // Document Type
    val documentTypeConfig by lazy {
        createTextFieldConfig(
            labelId = R.string.passport_field_document_type,
            options = TextFieldConfigOptions(
                readOnly = true,
                enabled = false,
                iconId = R.drawable.chevron_down,
                iconDescriptionId = R.string.passport_field_icon_description_document_type
            )
        )
    }

    // Document Number
    val documentNumberConfig by lazy {
        createTextFieldConfig(
            labelId = R.string.passport_field_document_number,
            options = TextFieldConfigOptions()
        )
    }

    // Expiration Date
    val expirationDateConfig by lazy {
        createTextFieldConfig(
            labelId = R.string.passport_field_expiration_date,
            options = TextFieldConfigOptions(
                readOnly = true,
                enabled = false,
                descriptionId = R.string.passport_field_date_format
            )
        )
    }

    // Issue Date
    val issueDateConfig by lazy {
        createTextFieldConfig(
            labelId = R.string.passport_field_issue_date,
            options = TextFieldConfigOptions(
                readOnly = true,
                enabled = false,
                descriptionId = R.string.passport_field_date_format
            )
        )
    }

    // Country of Residence
    val countryOfResidenceConfig by lazy {
        // Same shape as genderConfig, citizenshipConfig and documentTypeConfig; only the label and
        // icon description ids differ.
        createTextFieldConfig(
            labelId = R.string.passport_field_country_of_residence,
            options = TextFieldConfigOptions(
                readOnly = true,
                enabled = false,
                iconId = R.drawable.chevron_down,
                iconDescriptionId = R.string.passport_field_icon_description_country_of_residence
            )
        )
    }

    // Submit button
    val submitButton by lazy {
        // The first argument is left empty, and textId is assigned in apply after construction to
        // supply the text resource. The primary button starts disabled.
        CustomButtonConfig(
            "",
            type = CustomButtonType.Primary,
            isEnabled = false
        ).apply {
            textId = R.string.passport_field_submit_button
        }
    }
}
