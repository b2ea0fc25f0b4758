/*
 * Builds the JobInfo that passes a serialized push message and its action type to
 * UrbanAirshipJobService, under one fixed job ID, and requires a network of any type.
 */
package com.ixleto.android.utils.listener.airship

import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import com.ixleto.android.services.UrbanAirshipJobService
import com.ixleto.android.utils.Constants

public object JobInfoManager {
    public fun getUrbanAirshipJobInfo(
        context: Context,
        serializedPushMessage: String,
        actionType: String,
    ): JobInfo {
        val extras = PersistableBundle()
        extras.putString("UA_PUSH_ACTION", actionType)
        extras.putString("UA_PUSH_MESSAGE", serializedPushMessage)

        // Every call uses the same job ID, so scheduling another such job through JobScheduler
        // replaces a pending one with that ID.
        val builder = JobInfo.Builder(
            Constants.JobIds.UA_PUSH_PROCESSING,
            ComponentName(context, UrbanAirshipJobService::class.java),
        )
        // setUserInitiated exists only from API 34, so on older devices the job is built as a
        // regular job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            builder.setUserInitiated(true)
        }
        return builder
            .setExtras(extras)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .build()
    }
}
