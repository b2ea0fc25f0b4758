/*
 * Enumerates upgrade kinds, with None meaning no upgrade and a certificate option.
 */
package com.ixleto.android.booking.models

enum class UpgradeType {
    None,
    Silver,
    Gold,
    Platinum,
    Titanium,
    UpgradeCertificate,
}
