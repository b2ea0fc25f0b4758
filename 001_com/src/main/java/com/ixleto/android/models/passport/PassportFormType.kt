/*
 * Names the three passport form kinds that decide which update payloads get built.
 */
package com.ixleto.android.models.passport

enum class PassportFormType {
    PASSPORT_INFO_FORM,
    SECURE_INFO_FORM,
    COUNTRY_OF_RESIDENCE_INFO_FORM
}
