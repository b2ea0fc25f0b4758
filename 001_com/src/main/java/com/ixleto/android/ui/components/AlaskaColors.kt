package com.ixleto.android.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Values are ARGB in sRGB: the first two hex digits are alpha, then red, green and blue. A literal
 * above 0x7FFFFFFF is a Long, so Compose's Color(Long) overload reads its low 32 bits; here alpha
 * FF makes the white fully opaque.
 */
val ColorWhite = Color(0xFFFFFFFF)
/**
 * Alpha FF with red, green and blue all zero, so this is opaque black. The space before the
 * parenthesis does not change the call.
 */
val ColorBlack = Color (0xFF000000)
/**
 * 0x00000000 fits in an Int, so the Color(Int) overload is used, with the same ARGB layout. Alpha
 * 00 makes the color fully transparent: the zero RGB never shows, and drawing it leaves whatever
 * is underneath unchanged. Any literal written with six or fewer hex digits likewise has an alpha
 * of 00.
 */
val ColorTransparent = Color (0x00000000)

/** UI Backgrounds */
// bkgLightest: #FFFFFF
val ColorBackgroundLightest = Color(0xFFFFFFFF)
// bkgLighter: #F8F8F8
val ColorBackgroundLighter = Color(0xFFF8F8F8)
// bkgDarker: #01426A
val ColorBackgroundDarker = Color(0xFF01426A)
// bkgDarkest: #00274A
val ColorBackgroundDarkest = Color(0xFF00274A)

/** Corporate UI Defaults */
// uiDefaultDefault: #0074C8
val ColorUIDefaultDefault = Color(0xFF0074C8)
// uiHoverDefault: #054687
val ColorUIHoverDefault = Color(0xFF054687)
// uiActiveDefault: #054687
val ColorUIActiveDefault = Color(0xFF054687)
// uiDisabledDefault: #74C833
val ColorUIDisabledDefault = Color(0x330074C8)
// uiBkgDefaultDefault: #000008
val ColorUIBkgDefaultDefault = Color(0x08000000)
// uiBkgHoverDefault: #00000F
val ColorUIBkgHoverDefault = Color(0x0F000000)

/** Corporate Border Defaults */
// borderPrimaryDefault: #626B79
val ColorBorderPrimaryDefault = Color(0xFF626B79)
// borderActiveDefault: #0074C8
val ColorBorderActiveDefault = Color(0xFF0074C8)
// borderErrorDefault: #DF0B37
val ColorBorderErrorDefault = Color(0xFFDF0B37)
// borderDisabledDefault: #DBDBDB
val ColorBorderDisabledDefault = Color(0xFFDBDBDB)
// borderFocusDefault: #222222
val ColorBorderFocusDefault = Color(0xFF222222)
// borderDividerDefault: #000026
val ColorBorderDividerDefault = Color(0x26000000)

/** Corporate Border Inverse defaults */
// borderPrimaryInverse: #9FABBB
val ColorBorderPrimaryInverse = Color(0xFF9FABBB)
// borderActiveInverse: #00CFF0
val ColorBorderActiveInverse = Color(0xFF00CFF0)
// borderDividerInverse: #FFFFFF
val ColorBorderDividerInverse = Color(0xFFFFFFFF)

/** Corporate Text Defaults */
// textPrimaryDefault: #222222
val ColorTextPrimaryDefault = Color(0xFF222222)
// textSecondaryDefault: #626B79
val ColorTextSecondaryDefault = Color(0xFF626B79)
// textLinkDefault: #0074C8
val ColorTextLinkDefault = Color(0xFF0074C8)
// textErrorDefault: #DF0B37
val ColorTextErrorDefault = Color(0xFFDF0B37)
// textEmphasisDefault: #01426A
val ColorTextEmphasisDefault = Color(0xFF01426A)

/** Corporate Text Inverse Defaults */
// textPrimaryInverse: #FFFFFF
val ColorTextPrimaryInverse = Color(0xFFFFFFFF)
// textSecondaryInverse: #9FABBB
val ColorTextSecondaryInverse = Color(0xFF9FABBB)
// textLinkInverse: #00CFF0
val ColorTextLinkInverse = Color(0xFF00CFF0)
// textErrorInverse: #FF999B
val ColorTextErrorInverse = Color(0xFFFF999B)
// textEmphasisInverse: #C1DAF0
val ColorTextEmphasisInverse = Color(0xFFC1DAF0)

/** Corporate Icons Defaults */
// iconPrimaryDefault: #626B79
val ColorIconPrimaryDefault = Color(0xFF626B79)
// iconEmphasisDefault: #222222
val ColorIconEmphasisDefault = Color(0xFF222222)
// iconAccentDefault: #0074C8
val ColorIconAccentDefault = Color(0xFF0074C8)
// iconDisabledDefault: #000026
val ColorIconDisabledDefault = Color(0x26000000)

/** Corporate Icons Inverse Defaults */
// iconPrimaryInverse: #9FABBB
val ColorIconPrimaryInverse = Color(0xFF9FABBB)
// iconEmphasisInverse: #FFFFFF
val ColorIconEmphasisInverse = Color(0xFFFFFFFF)

/** Corporate Alerts and Notifications Defaults */
// alertNotificationDefault: #0074C8
val ColorAlertNotificationDefault = Color(0xFF0074C8)
// alertWarningDefault: #DE750C
val ColorAlertWarningDefault = Color(0xFFDE750C)
// alertErrorDefault: #DF0B37
val ColorAlertErrorDefault = Color(0xFFDF0B37)
// alertSuccessDefault: #00805D
val ColorAlertSuccessDefault = Color(0xFF00805D)
// alertAdvisoryDefault: #FFF0CD
val ColorAlertAdvisoryDefault = Color(0xFFFFF0CD)
// alertBkgErrorDefault: #FFEDF1
val ColorAlertBkgErrorDefault = Color(0xFFFFEDF1)

/** Brand Color Core: Midnight */
// brandMidnight100: #C1DAF0
val ColorBrandMidnight100 = Color(0xFFC1DAF0)
// brandMidnight200: #569ED7
val ColorBrandMidnight200 = Color(0xFF569ED7)
// brandMidnight300: #156FAD
val ColorBrandMidnight300 = Color(0xFF156FAD)
// brandMidnight400: #01426A
val ColorBrandMidnight400 = Color(0xFF01426A)
// brandMidnight500: #00274A
val ColorBrandMidnight500 = Color(0xFF00274A)

/** Brand Color Core: Atlas */
// brandAtlas100: #CDE6FF
val ColorBrandAtlas100 = Color(0xFFCDE6FF)
// brandAtlas200: #6BB7FB
val ColorBrandAtlas200 = Color(0xFF6BB7FB)
// brandAtlas300: #2492EB
val ColorBrandAtlas300 = Color(0xFF2492EB)
// brandAtlas400: #0074C8
val ColorBrandAtlas400 = Color(0xFF0074C8)
// brandAtlas500: #054687
val ColorBrandAtlas500 = Color(0xFF054687)

/** Brand Color Core: Breeze */
// brandBreeze100: #C0F7FF
val ColorBrandBreeze100 = Color(0xFFC0F7FF)
// brandBreeze200: #5DE3F7
val ColorBrandBreeze200 = Color(0xFF5DE3F7)
// brandBreeze300: #00CFF0
val ColorBrandBreeze300 = Color(0xFF00CFF0)
// brandBreeze400: #099DC5
val ColorBrandBreeze400 = Color(0xFF099DC5)
// brandBreeze500: #0B5575
val ColorBrandBreeze500 = Color(0xFF0B5575)

/** Brand Color Core: Tropical */
// brandTropical100: #E2FFCD
val ColorBrandTropical100 = Color(0xFFE2FFCD)
// brandTropical200: #D0FBA6
val ColorBrandTropical200 = Color(0xFFD0FBA6)
// brandTropical300: #C0E585
val ColorBrandTropical300 = Color(0xFFC0E585)
// brandTropical400: #91BE62
val ColorBrandTropical400 = Color(0xFF91BE62)
// brandTropical500: #5E8741
val ColorBrandTropical500 = Color(0xFF5E8741)

/** Brand Color Core: Alpine */
// brandAlpine100: #BCAAE6
val ColorBrandAlpine100 = Color(0xFFBCAAE6)
// brandAlpine200: #9E73EA
val ColorBrandAlpine200 = Color(0xFF9E73EA)
// brandAlpine300: #8439EF
val ColorBrandAlpine300 = Color(0xFF8439EF)
// brandAlpine400: #631DB8
val ColorBrandAlpine400 = Color(0xFF631DB8)
// brandAlpine500: #39115C
val ColorBrandAlpine500 = Color(0xFF39115C)

/** Brand Color Core: Flamingo */
// brandFlamingo100: #FFEBEE
val ColorBrandFlamingo100 = Color(0xFFFFEBEE)
// brandFlamingo200: #FFC0CA
val ColorBrandFlamingo200 = Color(0xFFFFC0CA)
// brandFlamingo300: #FF94A7
val ColorBrandFlamingo300 = Color(0xFFFF94A7)
// brandFlamingo400: #F65B7B
val ColorBrandFlamingo400 = Color(0xFFF65B7B)
// brandFlamingo500: #B82B47
val ColorBrandFlamingo500 = Color(0xFFB82B47)

/** Brand Color Core: Canyon */
// brandCanyon100: #FFCAB6
val ColorBrandCanyon100 = Color(0xFFFFCAB6)
// brandCanyon200: #F99574
val ColorBrandCanyon200 = Color(0xFFF99574)
// brandCanyon300: #F26135
val ColorBrandCanyon300 = Color(0xFFF26135)
// brandCanyon400: #DE3E09
val ColorBrandCanyon400 = Color(0xFFDE3E09)
// brandCanyon500: #B83302
val ColorBrandCanyon500 = Color(0xFFB83302)

/** Brand Color Core: Goldcoast */
// brandGoldcoast100: #FFF0CD
val ColorBrandGoldcoast100 = Color(0xFFFFF0CD)
// brandGoldcoast200: #FFDB67
val ColorBrandGoldcoast200 = Color(0xFFFFDB67)
// brandGoldcoast300: #FFD200
val ColorBrandGoldcoast300 = Color(0xFFFFD200)
// brandGoldcoast400: #E5AD07
val ColorBrandGoldcoast400 = Color(0xFFE5AD07)
// brandGoldcoast500: #B88624
val ColorBrandGoldcoast500 = Color(0xFFB88624)

/** Brand Color Core: Neutral */
// brandNeutral100: #F9FBFC
val ColorBrandNeutral100 = Color(0xFFF9FBFC)
// brandNeutral200: #E2EAEF
val ColorBrandNeutral200 = Color(0xFFE2EAEF)
// brandNeutral300: #CBD8E2
val ColorBrandNeutral300 = Color(0xFFCBD8E2)
// brandNeutral400: #9FABBB
val ColorBrandNeutral400 = Color(0xFF9FABBB)
// brandNeutral500: #626B79
val ColorBrandNeutral500 = Color(0xFF626B79)
// brandNeutral600 -> doesn't exist

/** Brand Color Core: Gray */
// brandGray100: #F8F8F8
val ColorBrandGray100 = Color(0xFFF8F8F8)
// brandGray200: #DBDBDB
val ColorBrandGray200 = Color(0xFFDBDBDB)
// brandGray300: #B2B2B2
val ColorBrandGray300 = Color(0xFFB2B2B2)
// brandGray400: #767676
val ColorBrandGray400 = Color(0xFF767676)
// brandGray500: #222222
val ColorBrandGray500 = Color(0xFF222222)
// brandGray600 -> doesn't exist

/** Excursion Color Core: Grey */
// excursionGrey25: #F7F7F7
val ColorExcursionGrey25 = Color(0xFFF7F7F7)
// excursionGrey100: #F2F2F2
val ColorExcursionGrey100 = Color(0xFFF2F2F2)
// excursionGrey200: #D4D4D4
val ColorExcursionGrey200 = Color(0xFFD4D4D4)
// excursionGrey400: #9C9C9C
val ColorExcursionGrey400 = Color(0xFF9C9C9C)
// excursionGrey600: #646464
val ColorExcursionGrey600 = Color(0xFF646464)
// excursionGrey800: #2E2E2E
val ColorExcursionGrey800 = Color(0xFF2E2E2E)
// excursionGrey900: #151515
val ColorExcursionGrey900 = Color(0xFF151515)

/** Excursion Color Core: Green */
// excursionGreen25: #FBFFF6
val ColorExcursionGreen25 = Color(0xFFFBFFF6)
// excursionGreen100: #F1FEE5
val ColorExcursionGreen100 = Color(0xFFF1FEE5)
// excursionGreen200: #DEFCD6
val ColorExcursionGreen200 = Color(0xFFDEFCD6)
// excursionGreen400: #B4F6A3
val ColorExcursionGreen400 = Color(0xFFB4F6A3)
// excursionGreen600: #68DDBE
val ColorExcursionGreen600 = Color(0xFF68DDBE)
// excursionGreen800: #12372E
val ColorExcursionGreen800 = Color(0xFF12372E)
// excursionGreen900: #061702
val ColorExcursionGreen900 = Color(0xFF061702)

/** Excursion Color Core: Blue */
// excursionBlue25: #F2FCFA
val ColorExcursionBlue25 = Color(0xFFF2FCFA)
// excursionBlue100: #E0FAF6
val ColorExcursionBlue100 = Color(0xFFE0FAF6)
// excursionBlue200: #D0F2FA
val ColorExcursionBlue200 = Color(0xFFD0F2FA)
// excursionBlue400: #82DDF1
val ColorExcursionBlue400 = Color(0xFF82DDF1)
// excursionBlue600: #0D8BA9
val ColorExcursionBlue600 = Color(0xFF0D8BA9)
// excursionBlue800: #03314F
val ColorExcursionBlue800 = Color(0xFF03314F)
// excursionBlue900: #011E22
val ColorExcursionBlue900 = Color(0xFF011E22)

/** Excursion Color Core: Gold */
// excursionGold25: #FFFCF8
val ColorExcursionGold25 = Color(0xFFFFFCF8)
// excursionGold100: #FFF6E9
val ColorExcursionGold100 = Color(0xFFFFF6E9)
// excursionGold200: #FFF1CE
val ColorExcursionGold200 = Color(0xFFFFF1CE)
// excursionGold400: #FFE7A9
val ColorExcursionGold400 = Color(0xFFFFE7A9)
// excursionGold600: #FFCE4D
val ColorExcursionGold600 = Color(0xFFFFCE4D)
// excursionGold800: #FF9534
val ColorExcursionGold800 = Color(0xFFFF9534)
// excursionGold900: #FE7900
val ColorExcursionGold900 = Color(0xFFFE7900)
