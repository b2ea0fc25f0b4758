/*
 * Shows an identity-verification screen built with Jetpack Compose, made of a toolbar with a close
 * button above a ScanNextDocumentView. onCreate sets the content to ContentView, which wraps
 * everything in AppTheme and picks the theme from a feature flag each time it composes. Other
 * screens start this one through newIntent.
 */
package com.ixleto.android.activities.idv

import android.content.Context
import android.content.Intent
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
import com.ixleto.android.activities.idv.view.ScanNextDocumentView
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.compose.views.ToolbarWithTitleAndActionButtons
import com.ixleto.android.utils.idv.IDVAlertDialogUtil
import org.koin.android.ext.android.inject

class ScanNextDocumentActivity : AppCompatActivity() {
    /**
     * Koin injects this lazily, so it is first resolved when ContentView reads it during
     * composition, after onCreate has called setContent.
     */
    private val featureManager: FeatureManager by inject()

    companion object {
        // Builds an explicit intent with no extras, so the screen needs no input data to start.
        fun newIntent(context: Context): Intent {
            return Intent(context, ScanNextDocumentActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ContentView()
        }
    }

    @Composable
    fun ContentView() {
        // The theme comes from the flag on every composition: ATMOS when rebranding is enabled,
        // otherwise EXCURSION.
        AppTheme(
            theme = if (featureManager.isRebrandingEnabled()) {
                AlaskaThemes.ATMOS
            } else {
                AlaskaThemes.EXCURSION
            },
            true,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The close action calls no finish() here. It passes this activity to
                // IDVAlertDialogUtil.showCloseDialog, so whether the screen closes is decided
                // there.
                ToolbarWithTitleAndActionButtons(
                    title = LocalContext.current.getString(R.string.travel_docs_passport_verification),
                    rightButtonText = stringResource(R.string.ixrerex_toolbar_close),
                    rightButtonAction = {
                        IDVAlertDialogUtil.showCloseDialog(this@ScanNextDocumentActivity)
                    }
                )
                ScanNextDocumentView(onScanDocument = {})
            }
        }
    }
}
