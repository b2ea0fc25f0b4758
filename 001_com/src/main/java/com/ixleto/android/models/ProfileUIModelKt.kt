/*
 * Three extension functions turn profile data of three source types into the same ProfileUIModel
 * for the UI. Each copies scalar fields directly and converts nested emails, phones, qualification
 * levels, tier progress and year-to-date figures through their own toUIModel extensions, such as
 * the QualLevels mappers in this package. The functions keep no state and can be called in any
 * order. The JvmName annotation makes Java callers reach them as static methods of
 * ProfileUIModelKt.
 */
@file:JvmName("ProfileUIModelKt")

package com.ixleto.android.models

import models.profile.AccountProfile
import models.profile.AccountProfileV2

fun AccountProfileV2.toUIModel(): ProfileUIModel {
    return ProfileUIModel(
        accountGuid = accountGuid,
        membershipCardBarcode = membershipCardBarcode,
        birthDate = birthDate,
        boardRoomExpirationDate = boardRoomExpirationDate,
        emailAddress = emailAddress,
        emailAddresses = emailAddresses.map { it.toUIModel() },
        enrollmentDate = enrollmentDate,
        firstName = firstName,
        fullName = fullName,
        gender = gender,
        hasBofaCard = hasBofaCard,
        hasBarclaysCard = hasBarclaysCard,
        isAlaskaVisaHolder = isAlaskaVisaHolder,
        isBoardRoomMember = isBoardRoomMember,
        isClub49 = isClub49,
        isLoungePlusMember = isLoungePlusMember,
        isMillionMiler = isMillionMiler,
        lastName = lastName,
        membershipCardBarcodeText = membershipCardBarcodeText,
        middleName = middleName,
        mileagePlanNumber = mileagePlanNumber,
        milesAvailable = milesAvailable,
        millionMilesFlown = millionMilesFlown,
        millionMilesQualLevel = millionMilesQualLevel,
        nextTier = nextTier,
        nickName = nickName,
        oneWorldTierStatus = oneWorldTierStatus,
        phones = phones?.map { it.toUIModel() },
        qualLevels = qualLevels?.toUIModel(),
        suffix = suffix,
        tier = tier,
        tierCode = tierCode,
        tierStatusExpirationDate = tierStatusExpirationDate,
        tierStatus = tierCode,
        toNextTier = toNextTier?.toUIModel(),
        userId = userId.orEmpty(),
        walletBalance = walletBalance,
        ytdFlown = ytdFlown?.toUIModel()
    )
}

/**
 * hasBarclaysCard and tierCode are not passed in this mapper, so ProfileUIModel's default values
 * for them apply.
 */
fun AccountProfile.toUIModel(): ProfileUIModel {
    return ProfileUIModel(
        accountGuid = accountGuid,
        membershipCardBarcode = membershipCardBarcode,
        birthDate = birthDate,
        boardRoomExpirationDate = boardRoomExpirationDate,
        emailAddress = emailAddress,
        emailAddresses = emailAddresses.map { it.toUIModel() },
        enrollmentDate = enrollmentDate,
        firstName = firstName,
        fullName = fullName,
        gender = gender,
        hasBofaCard = hasBofaCard,
        isAlaskaVisaHolder = isAlaskaVisaHolder,
        isBoardRoomMember = isBoardRoomMember,
        isClub49 = isClub49,
        isLoungePlusMember = isLoungePlusMember,
        isMillionMiler = isMillionMiler,
        lastName = lastName,
        membershipCardBarcodeText = membershipCardBarcodeText,
        middleName = middleName,
        mileagePlanNumber = mileagePlanNumber,
        milesAvailable = milesAvailable,
        millionMilesFlown = millionMilesFlown,
        millionMilesQualLevel = millionMilesQualLevel,
        nextTier = nextTier,
        nickName = nickName,
        oneWorldTierStatus = oneWorldTierStatus,
        phones = phones?.map { it.toUIModel() },
        qualLevels = qualLevels?.toUIModel(),
        suffix = suffix,
        tier = tier,
        tierStatusExpirationDate = tierStatusExpirationDate,
        tierStatus = tierStatus,
        toNextTier = toNextTier?.toUIModel(),
        userId = userId.orEmpty(),
        walletBalance = walletBalance,
        ytdFlown = ytdFlown?.toUIModel()
    )
}

/**
 * Profile has no package prefix or import, so it is this package's type. It supplies fewer fields
 * than the other two sources, so birthDate, gender, lastName, middleName, suffix, hasBofaCard and
 * toNextTier fall back to ProfileUIModel's defaults.
 */
fun Profile.toUIModel(): ProfileUIModel {
    return ProfileUIModel(
        accountGuid = accountGuid,
        membershipCardBarcode = membershipCardBarcode,
        boardRoomExpirationDate = boardRoomExpirationDate,
        emailAddress = emailAddress,
        emailAddresses = emailAddresses?.map { it!!.toUIModel() } ?: emptyList(),
        enrollmentDate = enrollmentDate,
        firstName = firstName,
        fullName = fullName,
        isAlaskaVisaHolder = isAlaskaVisaHolder,
        isBoardRoomMember = isBoardroomMember,
        isClub49 = isClub49,
        isLoungePlusMember = isLoungePlusMember,
        isMillionMiler = isMillionMiler,
        membershipCardBarcodeText = membershipCardBarcodeText,
        mileagePlanNumber = mileagePlanNumber,
        milesAvailable = milesAvailable,
        millionMilesFlown = millionMilesFlown,
        millionMilesQualLevel = millionMilesQualLevel,
        nextTier = nextTier,
        nickName = nickName,
        oneWorldTierStatus = oneWorldTierStatus,
        phones = phones?.map { it!!.toUIModel() },
        qualLevels = qualLevels?.toUIModel(),
        tier = tier,
        tierStatusExpirationDate = tierStatusExpirationDate,
        tierStatus = tierStatus,
        userId = userId.orEmpty(),
        walletBalance = walletBalance?.toString(),
        ytdFlown = ytdFlown?.toUIModel()
    )
}
