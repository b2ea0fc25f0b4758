/*
 * Shows a dialog about a premium class seat upgrade, either with an upgrade button that reports
 * back to the caller or as information only. Both public entry points go through showOverlay. It
 * inflates one layout, sets the price text, hides unneeded sections, shows the dialog, and then
 * wires the click handlers. When a user flow is given, upgrade clicks and decline clicks in
 * upgrade mode are also sent to AnalyticsManager.
 */
package com.ixleto.android.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.AnalyticsManager

class PremiumClassDialogHelper {

    companion object {

        /**
         * Called after the upgrade tap is tracked and before the dialog is dismissed.
         */
        interface OnUpgradeClickListener {
            fun onUpgradeClicked()
        }

        /**
         * Selects the analytics label for upgrade and decline taps; a null flow sends none.
         */
        enum class UserFlow {
            RESERVATION,
            CHECK_IN
        }

        /**
         * Always shows the upgrade button, so taps reach listener. The accessibility section
         * follows showAccessibilitySection.
         */
        fun showUpgradeOverlay(context: Context, upgradePrice: Float, showAccessibilitySection: Boolean, listener: OnUpgradeClickListener, userFlow: UserFlow?) {
            showOverlay(context, upgradePrice, true, showAccessibilitySection, listener, userFlow)
        }

        /**
         * Information-only variant: there is no upgrade button, no accessibility section and no
         * listener or flow, so nothing is tracked.
         */
        fun showInfoOverlay(context: Context, upgradePrice: Float) {
            showOverlay(context, upgradePrice, false, false)
        }

        private fun showOverlay(context: Context, upgradePrice: Float, showUpgradeButton: Boolean, showAccessibilitySection: Boolean, listener: OnUpgradeClickListener? = null,
                                userFlow: UserFlow? = null) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.seatmap_checkin_premium_class_info_dialog, null, false)
            val pcCost = view.findViewById<TextView>(R.id.seatmap_upgrade_pc_cost)

            // Prices below one cent show the complimentary text, while others are formatted
            // through StringUtils.roundUpFloat.
            if (isComplimentary(upgradePrice)) {
                pcCost.text = context.getString(R.string.sdc_complimentary)
            } else {
                pcCost.text = context.getString(R.string.upgrade_to_premium_class_cost, StringUtils.roundUpFloat(upgradePrice))
            }

            // With the upgrade button hidden, the remaining button shows the close label.
            if (!showUpgradeButton) {
                view.findViewById<View>(R.id.seatmap_upgrade_pc_upgrade).setVisibility(View.GONE)
                view.findViewById<TextView>(R.id.seatmap_upgrade_pc_close).setText(R.string.btn_close)
            }
            if (!showAccessibilitySection) {
                view.findViewById<ImageView>(R.id.seatmap_upgrade_pc_accessibility_image).setVisibility(View.GONE)
                view.findViewById<TextView>(R.id.seatmap_upgrade_pc_accessibility_text).setVisibility(View.GONE)
            }

            val alertDialogBuilder = AlertDialog
                    .Builder(context)
            val dialog = alertDialogBuilder.create()
            // The view must be attached before show() so that the dialog displays the inflated
            // layout.
            dialog.setView(view)

            dialog.show()

            // Each upgrade tap logs the flow label, then notifies the listener, then dismisses the
            // dialog.
            if (showUpgradeButton && listener != null) {
                view.findViewById<View>(R.id.seatmap_upgrade_pc_upgrade).setOnClickListener { v ->
                    if (userFlow == UserFlow.RESERVATION) {
                        AnalyticsManager.getInstance().trackProp3("Upgrade: PC reservation")
                    } else if (userFlow == UserFlow.CHECK_IN) {
                        AnalyticsManager.getInstance().trackProp3("Upgrade: PC check in")
                    }
                    listener.onUpgradeClicked()
                    dialog.dismiss()
                }
            }
            // Close dismisses first. A decline is tracked only in upgrade mode and only for a
            // known flow.
            view.findViewById<View>(R.id.seatmap_upgrade_pc_close).setOnClickListener { v ->
                dialog.dismiss()
                if (showUpgradeButton) {
                    if (userFlow == UserFlow.RESERVATION) {
                        AnalyticsManager.getInstance().trackProp3("PC seats decline: PC reservation ")
                    } else if (userFlow == UserFlow.CHECK_IN) {
                        AnalyticsManager.getInstance().trackProp3("PC seats decline: PC check in")
                    }
                }
            }
        }

        /**
         * Any value under 0.01f counts as complimentary, so 0f, -1f and 0.009f all qualify.
         */
        private fun isComplimentary(upgradePrice: Float): Boolean {
            return upgradePrice < 0.01f
        }
    }
}
