/*
 * Feeds the navigation drawer list. Row 0 is a profile header with a time-of-day greeting and a
 * sign-in link, and each later row is one menu entry from the given list. Debug entries are
 * removed from that list when the adapter is built, so each adapter position is a list index plus
 * one. refreshProfile rebinds only the header.
 */
package com.ixleto.android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.RulesManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.states.StateDayTime

class DrawerAdapter(
    private val dataSet: MutableList<DrawerItem>,
    val activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Removes entries from the caller's own mutable list, so the caller sees them gone as well;
     * every later index refers to this filtered list.
     */
    init {
        dataSet.removeAll { it.debug }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // getItemViewType returns 0 only for position 0, so exactly one profile header is inflated
        // and every other row uses the menu layout.
        if (viewType == 0) {
            // inflating
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_navigation_drawer_profile, viewGroup, false)
            return ProfileViewHolder(view)
        } else {
            // inflating
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_navigation_drawer, viewGroup, false)
            return ItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Branches on the holder class, not the view type; for example, position 3 binds
        // dataSet[2].
        if (viewHolder is ItemViewHolder) {
            // subtracing 1, because position 0 is a profile view
            viewHolder.bind(dataSet[position - 1])
        } else if (viewHolder is ProfileViewHolder) {
            // The header reads no data from dataSet and reloads its greeting and sign-in state on
            // every bind.
            viewHolder.refresh()
        }
    }

    fun refreshProfile() {
        // Invalidating position 0 alone triggers onBindViewHolder and so refresh, while the menu
        // rows stay untouched.
        notifyItemChanged(0)
    }

    override fun getItemCount(): Int {
        // +1 because it includes profile item at the top
        return dataSet.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the same values as TYPE_PROFILE and TYPE_ITEM.
        return if (position == 0) 0 else 1
    }

    companion object {
        const val TYPE_PROFILE = 0
        const val TYPE_ITEM = 1
    }

    inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.item_navigation_title)

        fun bind(item: DrawerItem) {
            // Each bind replaces the listener, so a recycled row runs the action of the item it
            // now shows.
            view.setOnClickListener {
                item.action()
            }
            // item.text is a string resource id, resolved here.
            textView.text = view.resources.getString(item.text)
        }
    }

    inner class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val greetingTextView: TextView = view.findViewById(R.id.profile_greeting)
        private val secondaryTextView: TextView = view.findViewById(R.id.profile_secondary_text)
        private val profileImageView: ImageView = view.findViewById(R.id.profile_pic)

        fun refresh() {
            val stateDayTime = RulesManager.getInstance().stateDayTime
            // A blank or missing name gets no prefix, while a name N becomes ", N" so the greeting
            // strings can place it directly.
            var userName = AlaskaApplication.getInstance().prefs.getString("user_full_name", "")
            if (!userName.isNullOrBlank()) userName = ", $userName"

            // Only morning and afternoon have their own greeting; every other state falls back to
            // the evening text.
            when (stateDayTime) {
                StateDayTime.DAY_MORNING ->
                    greetingTextView.text = activity.getString(R.string.greeting_morning, userName)

                StateDayTime.DAY_AFTERNOON ->
                    greetingTextView.text = activity.getString(R.string.greeting_afternoon, userName)

                else ->
                    greetingTextView.text = activity.getString(R.string.greeting_evening, userName)
            }
            // Sign-in state is read here and read again on tap, so the analytics label reflects
            // the state at the moment of the tap.
            if (AlaskaUtil.isUserSignedIn()) {
                profileImageView.setImageResource(R.drawable.ic_profile_pic_signed_in)
                secondaryTextView.setText(R.string.view_account)
            } else {
                profileImageView.setImageResource(R.drawable.ic_profile_pic)
                secondaryTextView.setText(R.string.txt_sign_in)
            }

            // The host activity must be a MainActivity, or the cast throws when the link is
            // tapped.
            secondaryTextView.setOnClickListener {
                (activity as MainActivity).goToAccountTab()
                if (AlaskaUtil.isUserSignedIn()) {
                    AnalyticsManager.getInstance().trackProp3("Menu:View account")
                } else {
                    AnalyticsManager.getInstance().trackProp3("Menu:Sign in")
                }
            }
        }
    }
}
