/*
 * Logs each state of the marketing-notification subscription flow and, on success, records in the
 * fragment's preferences that deals and promotions are enabled.
 */
package com.ixleto.android.fragments

import android.util.Log
import com.ixleto.android.models.network.State
import kotlinx.coroutines.flow.FlowCollector

// FlowCollector<com.ixleto.android.models.network.State<?>>
internal class MarketingNotificationCollector : FlowCollector<State<Any?>> {
    constructor(fragment: HomeFragment) {
      this.fragment = fragment
    }

    override suspend fun emit(value: State<Any?>) {
      val subject = value
      // LoadingState is matched with ==, the others by type; a state matching none of the three
      // branches is ignored without logging.
      if (subject == State.LoadingState) {
        Log.d(HomeFragment.LOG_TAG, "Subscribe to marketing notification is loading")
      } else {
        if (subject is State.DataState) {
          Log.d(HomeFragment.LOG_TAG, "Subscribe to marketing notification is successful")
          // Only DataState sets this flag; apply writes it asynchronously, and error or loading
          // states leave it unchanged.
          this.fragment.preferences.edit().putBoolean("deals_and_promotions_enabled", true).apply()
        } else {
          if (subject is State.ErrorState) {
            Log.d(HomeFragment.LOG_TAG, "Subscribe to marketing notification is failed")
          }
        }
      }
    }

    private val fragment: HomeFragment
  }
