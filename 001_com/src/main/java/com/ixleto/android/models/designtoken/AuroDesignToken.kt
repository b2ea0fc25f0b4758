/*
 * Groups two string-keyed color token maps with nullable values and a typography for each of the
 * classic and excursion variants.
 */
package com.ixleto.android.models.designtoken

import com.ixleto.android.ui.theme.typography.AlaskaTypography
import java.util.HashMap

/**
 * Both typography fields default to a newly built AlaskaTypography, while the two color maps must
 * always be passed.
 */
data class AuroDesignToken(
    val classicColorTokens: HashMap<String, String?>,
    val excursionColorTokens: HashMap<String, String?>,
    val classicTypography: AlaskaTypography = AlaskaTypography(),
    val excursionTypography: AlaskaTypography = AlaskaTypography()
)
