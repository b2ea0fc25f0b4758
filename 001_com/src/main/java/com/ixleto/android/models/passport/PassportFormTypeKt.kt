/*
 * Returns true for the passport and secure-info form types, the pair PassportEntryRequest handles
 * in one branch.
 */
@file:JvmName("PassportFormTypeKt")

package com.ixleto.android.models.passport

fun PassportFormType.isPassportOrSecureInfoFormType() = (this == PassportFormType.PASSPORT_INFO_FORM ||
        this == PassportFormType.SECURE_INFO_FORM)
