/*
 * Shows a document verification screen for one reservation, reading the confirmation code and a
 * JSON-encoded departure endpoint from the launching intent before rendering a toolbar and a
 * verification view. When the view's action fires, it tracks analytics, asks the view model to
 * save the submission, opens an external link only if the view model holds a token, and then
 * closes the task's activities. Callers must put both extras under the companion keys before
 * launching.
 */
package com.ixleto.android.activities.docvairside

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.ixleto.android.R
import com.ixleto.android.activities.docvairside.view.DocumentVerificationView
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.viewModel

class DocVerificationActivity : AppCompatActivity() {
    private val docVerificationViewModel: DocVerificationViewModel by viewModel<DocVerificationViewModel>()
    private var confirmationCode: String? = null
    /**
     * Assigned in onCreate before setContent, so the click handler below always sees it set;
     * reading it any earlier would throw.
     */
    private lateinit var departureInfo: FlightEndPoint

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null if the launcher omitted the extra; later code passes an empty string in that
        // case.
        confirmationCode = intent.getStringExtra(RESERVATION_CONFIRMATION_CODE)
        departureInfo = Gson().fromJson(intent.getStringExtra(DEPARTURE_INFO), FlightEndPoint::class.java)

        setContent {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ToolBarWithBackButtonAndTitleView(
                    title = LocalContext.current.getString(R.string.airside_docv_title),
                    onBackPressedDispatcher = onBackPressedDispatcher
                )

                DocumentVerificationView {
                    AnalyticsManager.getInstance().trackProp3("Document Verification:Airside")
                    docVerificationViewModel
                        .saveOrUpdateDocumentSubmitted(
                            this@DocVerificationActivity,
                            "1.1",
                            "",
                            upcomingFlightDepartureInfo = departureInfo,
                            resConfirmationCode = confirmationCode
                        )

                    // Checked right after the save call, so the link depends on whatever token
                    // value the view model holds at that moment.
                    if (docVerificationViewModel.currentToken
                            .value != null
                    ) {
                        ExternalLinkIntents.openLink(
                            this@DocVerificationActivity,
                            docVerificationViewModel.getAirsideUrl(
                                this@DocVerificationActivity,
                                confirmationCode = confirmationCode ?: "",
                                flightDepartureInfo = departureInfo
                            )
                        )
                    }
                    // Runs whether or not the link was opened, finishing this activity and those
                    // below it in the same task.
                    finishAffinity()
                }
            }
        }
        // Page tracking happens once per onCreate, apart from the click-driven prop tracking
        // inside the view callback.
        AnalyticsManager.getInstance().trackPage("Document Verification")
    }

    companion object {
        /**
         * Both keys are shared with launchers, which must use the same strings when putting the
         * extras.
         */
        const val RESERVATION_CONFIRMATION_CODE = "reservation_confirmation_code"
        const val DEPARTURE_INFO = "departure_info"
    }
}
