/*
 * Keeps per-appointment security line module state as Gson JSON in the shared SQLite cache, under
 * the security_line_appointment type. The save, read and delete calls follow the same pattern as
 * the other cache managers. The visibility and appointment setters read the current state, change
 * only their own fields and write the whole object back. That read-then-save order keeps fields
 * set by the other setter in the stored row.
 */
package com.ixleto.android.managers

import android.content.Context
import android.view.View
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.models.security_line.AppointmentIdentifier
import com.ixleto.android.models.security_line.SecurityAppointmentResponse
import com.ixleto.android.models.security_line.SecurityLineModuleState
import com.google.gson.Gson

object SecurityLineDataManager {
    fun addOrUpdateDataInCache(context: Context, identifier: AppointmentIdentifier, data: SecurityLineModuleState): Boolean {
        val pojo = AlaskaCacheEntryPojo().apply {
            key = identifier.cacheObjectIdentifier
            this.data = Gson().toJson(data)
            lastUpdatedTime = System.currentTimeMillis().toString()
            type = "security_line_appointment"
        }
        val cache = AlaskaDbHelper.getInstance(context)
        return if (cache.getByKey(pojo.key) != null) cache.update(pojo) else
            cache.put(pojo)
    }

    fun getDataInCache(context: Context, identifier: AppointmentIdentifier): SecurityLineModuleState? {
        return AlaskaDbHelper.getInstance(context)
            .getByKey(identifier.cacheObjectIdentifier)?.let {
                return Gson().fromJson(it.data, SecurityLineModuleState::class.java)
            }
    }

    fun deleteDataInCache(context: Context, identifier: AppointmentIdentifier): Boolean {
        val cache = AlaskaDbHelper.getInstance(context)
        val key = identifier.cacheObjectIdentifier
        // A key with no row counts as deleted, so true comes back without a delete call.
        return if (cache.getByKey(key) != null) cache.deleteByKey(key) else true
    }

    fun getModuleVisibility(context: Context, identifier: AppointmentIdentifier): Int {
        getDataInCache(context, identifier)?.let {
            // When no state is cached, the let is skipped and View.INVISIBLE is returned, so an
            // appointment with no saved state reports the module as invisible.
            return it.visibility
        } ?: return View.INVISIBLE
    }

    fun setModuleVisibility(context: Context, identifier: AppointmentIdentifier, visibility: Int) {
        // Starting from a new SecurityLineModuleState when nothing is cached lets visibility be
        // set before any appointment info exists.
        var existingEntry = getDataInCache(context, identifier) ?: SecurityLineModuleState()
        existingEntry.visibility = visibility
        addOrUpdateDataInCache(context, identifier, existingEntry)
    }

    fun setAppointmentInfo(context: Context, identifier: AppointmentIdentifier, url: String, token: String, appointmentData: SecurityAppointmentResponse) {
        var existingEntry = getDataInCache(context, identifier) ?: SecurityLineModuleState()
        existingEntry.run {
            this.appointmentUrl = url
            this.token = token
            this.data = appointmentData
        }
        // Saving the merged object keeps the previously stored visibility alongside the new url,
        // token and appointment data.
        addOrUpdateDataInCache(context, identifier, existingEntry)
    }
}
