/*
 * Bridges Airship in-app message callbacks to a suspended onboarding step. When a message is
 * displayed, it cancels the shared timeout job and saves the theme-selection route. When the
 * message finishes, or a caller invokes finishAirship directly, it unregisters itself, resumes the
 * waiting continuation and routes to theme selection. The shared hasFinished flag keeps that
 * completion from running more than once.
 */
package com.ixleto.android.activities

import com.ixleto.android.managers.analytics.MobileExperienceAnalytics
import com.ixleto.android.models.OnboardingRoute
import com.urbanairship.automation.InAppAutomation
import com.urbanairship.iam.InAppMessage
import com.urbanairship.iam.InAppMessageListener
import com.urbanairship.iam.ResolutionInfo
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

class AirshipMessageListener(
    private val timeoutJob: Ref.ObjectRef<kotlinx.coroutines.Job?>,
    private val homeScreen: MainActivity,
    private val hasFinished: Ref.BooleanRef,
    private val continuation: CancellableContinuation<Unit>
) : InAppMessageListener {

    override fun onMessageDisplayed(
        scheduleId: String,
        message: InAppMessage
    ) {

        timeoutJob.element?.cancel()

        homeScreen.setAndSaveCurrentRoute(
            OnboardingRoute.THEME_SELECTION_SCREEN
        )
    }

    override fun onMessageFinished(
        scheduleId: String,
        message: InAppMessage,
        resolutionInfo: ResolutionInfo
    ) {

        if (resolutionInfo.type == "user_dismissed") {
            MobileExperienceAnalytics.trackAirshipOnboardingSkip()
        }

        finishAirship()
    }

    fun finishAirship() {

        // Both the timeout path and onMessageFinished can reach here, so the flag lets only the
        // first call proceed.
        if (hasFinished.element) return
        hasFinished.element = true

        InAppAutomation.shared()
            .inAppMessageManager
            .removeListener(this)

        // Resuming an already-resumed continuation throws, so it is resumed only while active.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }

        homeScreen.handleOnboardingRoute(
            OnboardingRoute.THEME_SELECTION_SCREEN
        )
    }
}
