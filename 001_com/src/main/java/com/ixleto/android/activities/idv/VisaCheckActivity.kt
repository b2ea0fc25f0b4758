/*
 * Sets a Compose screen as the activity's content, choosing its theme from a feature flag. The
 * screen is a white full-screen column with a toolbar above VisaCheckView. The toolbar's close
 * button calls IDVAlertDialogUtil with this activity instead of finishing the activity directly.
 */
package com.ixleto.android.activities.idv

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.activities.idv.view.VisaCheckView
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.compose.views.ToolbarWithTitleAndActionButtons
import com.ixleto.android.utils.idv.IDVAlertDialogUtil
import org.koin.android.ext.android.inject

/**
 * Activity for displaying the visa/passport verification screen.
 */
class VisaCheckActivity : AppCompatActivity() {

    /**
     * Koin resolves this lazily on first access during composition, so a FeatureManager binding
     * must exist by then.
     */
    private val featureManager: FeatureManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            VisaCheckScreen()
        }
    }

    @Composable
    fun VisaCheckScreen() {
        // Checked on each composition of this screen: ATMOS when rebranding is enabled, otherwise
        // EXCURSION.
        AppTheme(
            theme = if (featureManager.isRebrandingEnabled()) AlaskaThemes.ATMOS else AlaskaThemes.EXCURSION,
            true
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val context = LocalContext.current
                // Read through the context, while the close label below uses stringResource; both
                // come from string resources.
                val title = context.getString(R.string.travel_docs_passport_verification)
                // The close action passes the enclosing activity, qualified as
                // this@VisaCheckActivity, so the dialog gets an Activity rather than the column's
                // scope.
                ToolbarWithTitleAndActionButtons(
                    title = title,
                    rightButtonText = stringResource(R.string.ixrerex_toolbar_close),
                    rightButtonAction = {
                        IDVAlertDialogUtil.showCloseDialog(this@VisaCheckActivity)
                    }
                )

                // Sits under the toolbar, top-aligned and start-aligned by the column.
                VisaCheckView()
            }
        }
    }
}
