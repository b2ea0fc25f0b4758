/*
 * Login-screen helpers that reset cached reservations to local trips, test for a previous username
 * and clear mileage profile data. updateAllReservations reads every cached entry, clears its
 * extra1 and tracked flag, then writes each entry back to the cache.
 */
package com.ixleto.android.utils

import android.content.Context
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo
import com.ixleto.android.managers.DataManager
import com.ixleto.android.repository.user.UserRepository
import org.koin.java.KoinJavaComponent

class LoginActivityHelper {
    /**
     * Koin lazy injection; the repository is resolved on first access in removeMileageProfileData.
     */
    private val userRepository: Lazy<UserRepository> = KoinJavaComponent.inject(UserRepository::class.java)
    fun updateAllReservations(context: Context) {
        // The !! throws NullPointerException if the cache lookup returns null.
        val savedReservations = DataManager.getInstance().reservationsDataManager
            .getReservationsInCachePojos(context)!!
        setAllReservationsToLocalTrip(savedReservations)
        // Each reset entry is passed back to addOrUpdateToCache so the cache receives the cleared
        // values.
        for (alaskaCache in savedReservations) {
            DataManager.getInstance().reservationsDataManager
                .addOrUpdateToCache(context, alaskaCache)
        }
    }

    fun hasSignedIn(previouslySignedUserName: String): Boolean =
        previouslySignedUserName.isNotEmpty()


    fun setAllReservationsToLocalTrip(savedReservations: List<AlaskaCacheEntryPojo>) {
        for (alaskaCache in savedReservations) {
            alaskaCache.setExtra1("")
            alaskaCache.setTrackedTrip(false)
        }
    }

    fun removeMileageProfileData() {
        userRepository.value.clear()
    }
}
