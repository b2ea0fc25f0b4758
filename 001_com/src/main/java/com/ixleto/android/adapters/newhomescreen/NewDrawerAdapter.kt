/*
 * Feeds a navigation drawer list in which position 0 is a greeting and profile row and every later
 * position shows one NewDrawerItem. getItemViewType picks the row type by position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills that layout's
 * ComposeView. Items flagged as debug are dropped from the passed list when the adapter is built.
 * refreshProfile rebinds one row so the greeting and sign-in state are read again. Account taps go
 * through processAccountClick.
 */
package com.ixleto.android.adapters.newhomescreen

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.android.R
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.RulesManager
import com.ixleto.android.ui.components.ClassicTextStyle
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.compose.config.MenuItemConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.MenuItemView
import com.ixleto.android.utils.states.StateDayTime
import com.ixleto.android.views.navigationdrawer.NewDrawerItem
import com.ixleto.android.views.newhomescreen.moremenu.NavigationDrawerProfileView

/**
 * This adapter is now [Deprecated]
 */
@Deprecated(message = "Migrated to NavigationDrawerView")
class NewDrawerAdapter(private val dataSet: MutableList<NewDrawerItem>, val activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_PROFILE = 0
        const val TYPE_ITEM = 1
    }

    init {
        // This changes the caller's own list, not a copy, so the caller also loses its debug
        // items.
        dataSet.removeAll { it.debug }
    }

    /**
     * Each item's view holder replaces its Compose content on every bind, so a recycled view shows
     * only the latest item. A tap runs the item's own action.
     */
    inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val composeView: ComposeView = view.findViewById(R.id.item_navigation_title_compose_view)

        fun bind(item: NewDrawerItem) {
            composeView.setContent {
                MenuItemView(
                    menuItemConfig = MenuItemConfig(
                        menuItemTitle = stringResource(item.text),
                        textColor = R.color.nav_bar_text_selected,
                        textStyle = ClassicTextStyle.body.copy(fontFeatureSettings = "liga 0"),
                        paddingStart = Dimensions.Padding.L
                    ),
                    onClick = item.action
                )
            }
        }
    }
    inner class ComposableProfileViewHolder(view: View): RecyclerView.ViewHolder(view){
        val composeView: ComposeView = view.findViewById(R.id.compose_view)
    }

    /**
     * Only TYPE_PROFILE gets the profile layout; any other view type falls to the item layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_PROFILE -> {
                val composableProfile = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_profile_composable, viewGroup, false)
                ComposableProfileViewHolder(composableProfile)
            }
            else ->{
                val navigationItem = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_new_navigation_drawer, viewGroup, false)
                ItemViewHolder(navigationItem)
            }
        }
    }
    /**
     * Item rows are offset by the profile row, so position 3 binds dataSet[2].
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when(viewHolder){
            is ItemViewHolder -> viewHolder.bind(dataSet[position - 1])
            is ComposableProfileViewHolder -> {
                val stateDayTime = RulesManager.getInstance().getStateDayTime()
                // A missing name yields the empty default. A stored name N becomes ", N" so it can
                // follow the greeting directly, while a blank name is passed unchanged.
                var userName =
                    AlaskaApplication.getInstance().getPrefs()
                        .getString("user_full_name", "")
                if (!userName.isNullOrBlank()) {
                    userName = ", $userName"
                }

                // Any StateDayTime other than morning or afternoon falls back to the evening
                // greeting.
                val text = when (stateDayTime) {
                    StateDayTime.DAY_MORNING -> activity.getString(
                        R.string.greeting_morning,
                        userName
                    )
                    StateDayTime.DAY_AFTERNOON -> activity.getString(
                        R.string.greeting_afternoon,
                        userName
                    )
                    else -> {
                        activity.getString(R.string.greeting_evening, userName)
                    }
                }
                // The greeting text is fixed when the row is bound, but sign-in state is read
                // inside the composition.
                viewHolder.composeView.setContent {
                    val userSignedIn = AlaskaUtil.isUserSignedIn()
                    NavigationDrawerProfileView(
                        greetingText = text, isCompact = false,
                    isSignedIn = userSignedIn,
                    onAccountClick = { processAccountClick(activity)}
    )
                }
            }
        }
    }
    fun refreshProfile(){
        // This rebinds only the single row at that index, which re-runs onBindViewHolder for it.
        notifyItemChanged(Constants.ARRAY_FIRST_INDEX) // refresh profile view
    }

    /**
     * The extra count is for the profile row, so an empty list still shows one row.
     */
    override fun getItemCount() = dataSet.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_PROFILE else TYPE_ITEM
    }
}
