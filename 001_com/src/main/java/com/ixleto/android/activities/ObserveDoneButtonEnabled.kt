/*
 * Routes the view model's done-button enabled stream into DoneButtonEnabledCollector, suspending
 * until that stream ends.
 */
package com.ixleto.android.activities

import com.ixleto.android.viewmodel.seatmap.ChooseSeatViewModel

internal suspend fun observeDoneButtonEnabled(
    model: ChooseSeatViewModel,
    activity: ChooseSeatActivity,
) {
    model.enableDoneButton.collect(DoneButtonEnabledCollector(activity))
}
