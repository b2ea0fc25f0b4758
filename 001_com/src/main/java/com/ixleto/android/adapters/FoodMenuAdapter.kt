/*
 * Shows a food menu as a RecyclerView list with one header row at position 0 and one row per entry
 * of menuResponse.items, so each item row at position p maps to items[p - 1]. setMenu stores the
 * menu, availability status, cabin flag and preselected meal ids and then redraws every row;
 * setProfile supplies the data the header greeting reads on its next bind. Checkbox taps are
 * reported through MenuItemInteractions and kept in selectedIds, which every item row reads on
 * bind to choose its checked, enabled and colour state. The header's preferred-name dialog writes
 * the adapter's preferredName, sends an update or delete through VolleyServiceManager, and on
 * success calls onRefreshProfile and redraws.
 */
package com.ixleto.android.adapters

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixleto.android.R
import com.ixleto.android.core.base.BaseRecyclerViewHolder
import com.ixleto.android.core.network.response.AddPreferredNameResponse
import com.ixleto.android.core.network.response.MenuResponse
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.preorder.AvailabilityStatus
import com.ixleto.android.models.preorder.MenuItem
import com.ixleto.android.utils.CardUtils
import com.ixleto.android.utils.GuiUtils
import com.ixleto.android.utils.PreorderUtil
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.views.AlaskaProgressDialog
import com.android.volley.Response
import com.squareup.picasso.Picasso

/**
 * Adapter to display food menu
 */
class FoodMenuAdapter(
    private val menuListener: MenuItemInteractions,
    private val onRefreshProfile: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Source of all rows; while it or its items is null, getItemCount returns 0 and nothing is
     * bound.
     */
    private var menuResponse: MenuResponse? = null
    /**
     * When true only one meal may be selected, which changes both the checkbox click handling and
     * how each row is bound.
     */
    private var isFirstClass: Boolean = false
    /**
     * Shows or hides the header greeting and preferred-name button; it is read only when the
     * header is next bound.
     */
    private var isSignedIn = false

    /**
     * Picks each item's offer message and the header cabin text; the header stays unbound while
     * this is null.
     */
    private var availabilityStatus: AvailabilityStatus? = null

    /**
     * Public so the host can read the current selection. In first class a checkbox tap leaves at
     * most one id here.
     */
    val selectedIds = HashSet<String>()

    // getItemId requires us to return a unique long so simple deliver increasing numbers per unique guid
    private val guidToIdMap = GuidToIdMap()

    /**
     * The menu, status and cabin flag are replaced, but selectedMeals is added to the ids already
     * held, so ids from an earlier call stay selected. notifyDataSetChanged then rebinds the
     * header and every item row.
     */
    fun setMenu(
        menuResponse: MenuResponse?,
        availabilityStatus: AvailabilityStatus,
        isFirstClass: Boolean,
        selectedMeals: List<String>) {

        this.menuResponse = menuResponse
        this.isFirstClass = isFirstClass
        this.availabilityStatus = availabilityStatus
        this.selectedIds.addAll(selectedMeals)

        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so the header shows the new profile only on its next bind, for
     * example after setMenu or a checkbox tap.
     */
    fun setProfile(profile: ProfileUIModel?, isSignedIn: Boolean) {
        this.profile = profile
        this.isSignedIn = isSignedIn
    }

    /**
     * View types are the layout ids returned by getItemViewType, so any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_food_menu_card -> createFoodMenuItemViewHolder(parent)
            R.layout.item_food_menu_header_card -> FoodMenuHeaderViewHolder(parent)
            else -> throw IllegalStateException("invalid view type")
        }
    }

    /**
     * Listeners are attached once per holder rather than on each bind, and they look up the item
     * from adapterPosition at click time, so a recycled holder acts on the row it currently shows.
     */
    private fun createFoodMenuItemViewHolder(parent: ViewGroup): FoodMenuItemViewHolder {
        val holder = FoodMenuItemViewHolder(parent)

        val onClick = View.OnClickListener{
            // adapterPosition is -1 while the row has no position and 0 for the header; takeIf
            // drops both, and position 3 maps to items[2].
            holder.adapterPosition.takeIf { it >= 1 }?.let { position ->
                menuResponse?.items?.get(position - 1)?.let { menuItem ->
                    menuListener.onMenuItemClicked(menuItem)
                }
            }
        }

        holder.iconImageView.setOnClickListener(onClick)
        holder.titleAndPriceRL.setOnClickListener(onClick)
        holder.viewButton.setOnClickListener(onClick)

        // By the time the click listener runs the checkbox has already toggled itself, so
        // isChecked is the new state.
        holder.selectionCheckBox.setOnClickListener {
            holder.adapterPosition.takeIf { it >= 1 }?.let { position ->
                menuResponse?.items?.get(position - 1)?.mealId?.let { guid ->

                    val cb = it as CheckBox
                    val isChecked = cb.isChecked

                    // The host is told before selectedIds changes, so it sees the set as it was
                    // before this tap.
                    menuListener.onFoodItemChecked(guid, isChecked)

                    // keep the cached set of selected guids in sync with the checkbox;
                    // first class allows a single selection only
                    if (isFirstClass) {
                        // Example in first class: with {A} selected, unchecking A gives {}, and
                        // then checking B gives {B}.
                        if (isChecked) {
                            selectedIds.clear()
                            selectedIds.add(guid)
                        } else {
                            selectedIds.clear()
                        }
                    } else {
                        if (isChecked) {
                            selectedIds.add(guid)
                        } else {
                            selectedIds.remove(guid)
                        }
                    }

                    // A full redraw is needed because in first class one tap changes the enabled
                    // state and colour of every other row, not just this one.
                    notifyDataSetChanged()
                }
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FoodMenuItemViewHolder) {
            // Rows are offset by one for the header; position 1 binds items[0]. get throws if the
            // position is past the end of the list.
            menuResponse?.items?.get(position - 1)?.let { item ->
                holder.bind(item)
            }
        } else if (holder is FoodMenuHeaderViewHolder) {
            // The header is left unbound if either the menu or the status is null.
            menuResponse?.let {mr ->
                availabilityStatus?.let { status ->
                    holder.bind(mr, status)
                }
            }
        }
    }

    /**
     * The header always gets -9999. Items get a small id from guidToIdMap that stays the same for
     * the same mealId, and every item without a mealId gets -1.
     */
    override fun getItemId(position: Int): Long {
        return if (position == 0) {
            -9999 // header
        } else {
            menuResponse?.items?.get(position - 1)?.mealId?.let {
                guidToIdMap.getIdByGuid(it)
            } ?: -1
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        // cancel the pending Picasso request since the image won't be displayed
        if (holder is FoodMenuItemViewHolder) {
            // Cancels any image load still pending so it does not land in this ImageView after it
            // is reused for another row.
            Picasso.get().cancelRequest(holder.iconImageView)
        }
    }



    override fun getItemCount(): Int {
        // One extra row for the header: an empty item list still gives 1, the header alone, while
        // a null menu or null items gives 0 and no header.
        return menuResponse?.items?.let {
            it.size + 1
        } ?: 0

    }


    fun setPassenger(passenger: Passenger) {
        this.passenger = passenger;
    }
    override fun getItemViewType(position: Int): Int {
        // The layout ids serve as view types; onCreateViewHolder switches on the same two ids.
        return if (position == 0) R.layout.item_food_menu_header_card else R.layout.item_food_menu_card
    }

    /**
     * An inner class, so bind reads the adapter's selectedIds, isFirstClass and availabilityStatus
     * directly.
     */
    inner class FoodMenuItemViewHolder(parent: ViewGroup) :
        BaseRecyclerViewHolder(parent, R.layout.item_food_menu_card) {

        /**
         * Each view is found on first access and then cached for the holder; the three public
         * views are the click targets wired in createFoodMenuItemViewHolder.
         */
        val titleAndPriceRL: RelativeLayout by lazy { itemView.findViewById<RelativeLayout>(R.id.food_list_item_title_price) }
        private val titleTextView: TextView by lazy { itemView.findViewById<TextView>(R.id.food_list_item_textview_title) }
        private val priceTextView: TextView by lazy { itemView.findViewById<TextView>(R.id.food_list_item_textview_price) }
        private val offerMsgTextView: TextView by lazy { itemView.findViewById<TextView>(R.id.item_food_menu_card_offer_msg) }
        val viewButton: Button by lazy { itemView.findViewById<Button>(R.id.item_food_menu_card_button_view) }
        val iconImageView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.food_list_item_imageview_icon) }
        val selectionCheckBox: CheckBox by lazy { itemView.findViewById<CheckBox>(R.id.item_food_menu_card_checkbox_selection) }

        /**
         * Every branch below sets the checked, enabled, text and colour state again, because
         * holders are recycled and would otherwise keep another row's state.
         */
        fun bind(menuItem: MenuItem) {
            titleTextView.setText(menuItem.title)
            priceTextView.text = menuItem.displayPrice



            // apply picasso to bind image thumbnail to icon
            if (!menuItem.imageThumbnail.isNullOrEmpty()) {
                // The placeholder shows while the thumbnail loads; an item with a null or empty
                // thumbnail gets the placeholder directly, which also replaces a previous row's
                // image.
                Picasso.get().load(menuItem.imageThumbnail)
                    .placeholder(R.drawable.food_placeholder).into(iconImageView)
            } else {
                iconImageView.setImageResource(R.drawable.food_placeholder)
            }

            // First class: with exactly one id selected, that row is checked and enabled and every
            // other row is disabled and gray; with zero or more than one selected, for example
            // after setMenu preselects several meals, every row is enabled and unchecked.
            if (isFirstClass) {
                if (selectedIds.size == 1) {
                    if (selectedIds.contains(menuItem.mealId)) {
                        selectionCheckBox.isEnabled = true
                        selectionCheckBox.isChecked = true
                        selectionCheckBox.setText(R.string.food_checkbox_checked_text)
                        selectionCheckBox.setTextColor(
                            ContextCompat.getColor(
                                selectionCheckBox.context,
                                R.color.accent
                            )
                        )
                    } else {
                        selectionCheckBox.isEnabled = false
                        selectionCheckBox.isChecked = false
                        selectionCheckBox.setText(R.string.food_checkbox_unchecked_text)
                        selectionCheckBox.setTextColor(
                            ContextCompat.getColor(
                                selectionCheckBox.context,
                                R.color.gray
                            )
                        )
                    }
                } else {
                    selectionCheckBox.isEnabled = true
                    selectionCheckBox.isChecked = false
                    selectionCheckBox.setText(R.string.food_checkbox_unchecked_text)
                    selectionCheckBox.setTextColor(
                        ContextCompat.getColor(
                            selectionCheckBox.context,
                            R.color.accent
                        )
                    )
                }
            } else {
                // Outside first class each row mirrors whether its mealId is in selectedIds and
                // stays enabled.
                if (selectedIds.contains(menuItem.mealId)) {
                    selectionCheckBox.isChecked = true
                    selectionCheckBox.isEnabled = true
                    selectionCheckBox.setText(R.string.food_checkbox_checked_text)
                    selectionCheckBox.setTextColor(
                        ContextCompat.getColor(
                            selectionCheckBox.context,
                            R.color.accent
                        )
                    )
                } else {
                    selectionCheckBox.isChecked = false
                    selectionCheckBox.isEnabled = true
                    selectionCheckBox.setText(R.string.food_checkbox_unchecked_text)
                    selectionCheckBox.setTextColor(
                        ContextCompat.getColor(
                            selectionCheckBox.context,
                            R.color.accent
                        )
                    )
                }
            }

            // This runs after the state set above and overrides it: an item that cannot be
            // preordered hides its box unless it is already selected.
            if (menuItem.canPreorder) {
                selectionCheckBox.visibility = View.VISIBLE
            } else {// an already selected item that can no longer be preordered stays shown but disabled
                if (!menuItem.canPreorder && selectedIds.contains(menuItem.mealId)) {
                    selectionCheckBox.visibility = View.VISIBLE
                    selectionCheckBox.isEnabled = false
                    selectionCheckBox.setTextColor(
                        ContextCompat.getColor(
                            selectionCheckBox.context,
                            R.color.gray
                        )
                    )
                } else {
                    selectionCheckBox.visibility = View.GONE
                }
            }

            // Closed or sold out: preflight-only items show unavailable, items offered inflight
            // show inflight-only, others show nothing. Any other status, including null, takes the
            // open branch: preflight-only shows preorder-only, inflight-only shows inflight-only,
            // others nothing.
            if (availabilityStatus == AvailabilityStatus.Closed ||
                availabilityStatus == AvailabilityStatus.ClosedSoldOut) {

                if (menuItem.isOfferedPreflightOnly()) {
                    // Menu is closed but this is a preorderable item so show as unavailable.
                    offerMsgTextView.setText(R.string.food_unavailable)
                    offerMsgTextView.visibility = View.VISIBLE
                }
                else if (menuItem.isOfferedInflight()) {
                    // Menu is closed but this menu item is offered inflight.
                    offerMsgTextView.setText(R.string.food_inflight_only)
                    offerMsgTextView.visibility = View.VISIBLE
                } else {
                    // Menu is closed and/or sold out and this menu item is not offered inflight. No offer message.
                    offerMsgTextView.visibility = View.GONE
                }
            } else {
                if (menuItem.isOfferedPreflightOnly()) {
                    // Menu is open and this is a preorder-only item.
                    offerMsgTextView.setText(R.string.food_preorder_only)
                    offerMsgTextView.visibility = View.VISIBLE
                } else if (menuItem.isOfferedInflightOnly()) {
                    // Menu's open but this is a inflight item
                    offerMsgTextView.setText(R.string.food_inflight_only)
                    offerMsgTextView.visibility = View.VISIBLE
                } else {
                    // this is else block for all items which are neither of the above 2 categories
                    offerMsgTextView.visibility = View.GONE
                }
            }

        }
    }


    /**
     * Header row with the cabin message and the greeting whose button opens the preferred-name
     * dialog.
     */
    inner class FoodMenuHeaderViewHolder(parent: ViewGroup) : BaseRecyclerViewHolder(parent, R.layout.item_food_menu_header_card) {
        private val cabinMessage by lazy { itemView.findViewById<TextView>(R.id.fragment_food_menu_cabin_msg) }
        private val preferredNameButton by lazy { itemView.findViewById<TextView>(R.id.item_food_header_preferred_name_button) }
        private val nameGreeting by lazy { itemView.findViewById<TextView>(R.id.item_food_header_passenger_textview_greeting) }

        /**
         * A menu that cannot be preordered gets a fixed message whatever the status; otherwise
         * PreorderUtil picks the text from the status and cabin flag.
         */
        fun bind(menu: MenuResponse, status: AvailabilityStatus) {
             with(cabinMessage) {
                setText(
                    when {
                        !menu.canPreorder() -> R.string.food_menu_not_preorderable
                        else -> PreorderUtil.getFoodMenuMessage(status, isFirstClass)
                    }
                )
            }

            setProfile()
        }

        /**
         * With a nickname the greeting uses it and it becomes the adapter's preferredName; without
         * one the greeting uses the first name and preferredName becomes "". With a null profile
         * preferredName keeps its previous value, which still chooses the button label.
         */
        private fun setProfile() {
            profile?.let { profile1 ->
                with(nameGreeting) {
                    if (profile1.nickName.isNullOrEmpty()) {
                        text = rootView.context.getString(R.string.greeting_preferred_name, profile1.firstName)
                        preferredName = ""
                    } else {
                        text = rootView.context.getString(R.string.greeting_preferred_name, profile1.nickName)
                        preferredName = profile1.nickName
                    }
                }
            }
            preferredNameButton.setOnClickListener {v-> preferredNameButtonPressed(v) }
            preferredNameButton?.setText(
                if (preferredName.isNullOrEmpty()) {
                    R.string.add_preferred_name
                } else {
                    R.string.edit_preferred_name
                }
            )
            // Both views are hidden when signed out, whatever the profile holds.
            preferredNameButton.visibility = if (isSignedIn) View.VISIBLE else View.GONE
            nameGreeting.visibility = if (isSignedIn) View.VISIBLE else View.GONE

        }

        /**
         * Builds the dialog from dialog_preferred_name; the title and prefilled text follow the
         * adapter's current preferredName, add when empty and edit otherwise.
         */
        private fun preferredNameButtonPressed(view: View) {
            val dialogBuilder = android.app.AlertDialog.Builder(view.context)
            val convertView: View = View.inflate(view.context, R.layout.dialog_preferred_name, null)

            val title = convertView
                .findViewById<TextView>(R.id.textview_header_preferred_name_dialog)
            title.setText(
                if (preferredName.isNullOrEmpty()) {
                    R.string.add_preferred_name
                } else {
                    R.string.edit_preferred_name
                }
            )

            // This local val shadows the adapter field, so this@FoodMenuAdapter is used wherever
            // the field is meant.
            val preferredName = (convertView
                .findViewById<View>(R.id.editText_preferred_name) as EditText).apply {
                inputType = InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                if (!this@FoodMenuAdapter.preferredName.isNullOrEmpty()) {
                    setText(this@FoodMenuAdapter.preferredName)
                }
            }
            dialogBuilder.setView(preferredName)

            val cancelButton: Button =
                convertView.findViewById(R.id.dialog_button_cancel_preferred_name)
            val saveButton: Button =
                convertView.findViewById(R.id.dialog_button_save_preferred_name)

            // The whole inflated layout becomes the dialog's view, and its own cancel and save
            // buttons are wired below instead of builder buttons.
            dialogBuilder.setView(convertView)

            val alertDialog = dialogBuilder.create()

            cancelButton.setOnClickListener { alertDialog.dismiss() }

            saveButton.setOnClickListener {
                // The text, which may be empty, is stored before the request; an empty name takes
                // the delete path in handlePreferredNameChange.
                this@FoodMenuAdapter.preferredName = preferredName.text.toString()
                handlePreferredNameChange(view)
                alertDialog.dismiss()
            }

            alertDialog.show()
        }
        /**
         * The progress dialog is kept in an adapter field so the listeners, which run later, can
         * dismiss it.
         */
        private fun handlePreferredNameChange(view: View) {

            progressDialog = AlaskaProgressDialog.createProgressDialog(
                view.context,
                view.context.getString(R.string.loading)
            )
            progressDialog?.show()
            // prefs is lateinit and is read inside the callback below, so it must be assigned
            // before that callback runs.
            prefs = PreferenceManager.getDefaultSharedPreferences(view.context)

            // The block is passed to CardUtils.retrieveJWTAndThen; inside it the "jwt" and "guid"
            // strings are read from default shared preferences, falling back to "".
            CardUtils.retrieveJWTAndThen(view.context, null) {
                // A non-empty name is sent as an update with the shared success listener; an empty
                // name sends a delete with the inline listener below.
                if (!preferredName.isNullOrEmpty()) {
                    AnalyticsManager.getInstance().trackEditPreferredName()
                    VolleyServiceManager.getInstance(view.context)
                        .updatePreferredName(
                            preferredName,
                            prefs.getString("jwt", ""),
                            prefs.getString("guid", ""),
                            changeSuccessPreferredNameListener(view),
                            changeFailurePreferredNameListener(view)
                        )
                } else {
                    AnalyticsManager.getInstance().trackDeletePreferredName()
                    VolleyServiceManager.getInstance(view.context)
                        .deletePreferredName(
                            prefs.getString("jwt", ""),
                            prefs.getString("guid", ""),
                            Response.Listener { updatePreferredNameResponse ->
                                if (progressDialog != null && progressDialog!!.isShowing) {
                                    progressDialog?.dismiss()
                                    Toast.makeText(
                                        view.context, view.context.getString(
                                            R.string.delete_preferred_name_successful
                                        ), Toast.LENGTH_SHORT
                                    ).show()
                                }
                                onRefreshProfile()
                                this@FoodMenuAdapter.notifyDataSetChanged()
                                view.invalidate()
                            },
                            changeFailurePreferredNameListener(view)
                        )
                }
            }

        }
        /**
         * The toast text is chosen when the response arrives, from the adapter's preferredName at
         * that moment, so an empty name reads as a delete.
         */
        private fun changeSuccessPreferredNameListener(view: View): Response.Listener<AddPreferredNameResponse> {
            return Response.Listener<AddPreferredNameResponse> {

                //Dismiss the progress dialog and confirm the change to the user
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog?.dismiss()
                    Toast.makeText(
                        view.context,
                        view.context.getString(
                            if (preferredName.isNullOrEmpty()) {
                                R.string.delete_preferred_name_successful
                            } else {
                                R.string.change_preferred_name_successful
                            }
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                onRefreshProfile()
                this@FoodMenuAdapter.notifyDataSetChanged()
                view.invalidate()
            }
        }

        /**
         * Dismisses the progress dialog and shows the message derived from the VolleyError. There
         * is no refresh, so preferredName keeps the unsaved text until a later header bind with a
         * non-null profile overwrites it.
         */
        private fun changeFailurePreferredNameListener(view: View): Response.ErrorListener {
            return Response.ErrorListener { volleyError ->
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog?.dismiss()
                }
                val errorMessage = VolleyNetworkExceptionUtil.getErrorMessage(
                    volleyError,
                    view.context
                )

                GuiUtils.showErrorDialogWithAnalytics(
                    errorMessage, view.context
                )
            }
        }
    }

    /**
     * small helper class which provides a generated id for a guid and remembers this guid so it
     * can return the same id for the same guid
     */
    private class GuidToIdMap {
        /**
         * Ids are handed out in order of first request: the guids "a", "b", "a" get 0, 1, 0.
         * Entries are never removed, so the map grows for the adapter's lifetime.
         */
        private var idGenerator = 0L
        private val guidToIdMapping = HashMap<String, Long>()

        fun getIdByGuid(guid: String): Long {
            if (!guidToIdMapping.containsKey(guid)) {
                guidToIdMapping[guid] = idGenerator++
            }
            return guidToIdMapping[guid]!!
        }
    }

    /**
     * The icon, title area and view button all call onMenuItemClicked with the row's item; the
     * checkbox calls onFoodItemChecked with the mealId and its new state.
     */
    interface MenuItemInteractions {
        fun onMenuItemClicked(item: MenuItem)
        fun onFoodItemChecked(id: String, isChecked: Boolean)
    }
    /**
     * Read by the header's setProfile and replaced by the adapter's setProfile.
     */
    private var profile: ProfileUIModel? = null
    private lateinit var prefs: SharedPreferences
    private lateinit var passenger: Passenger
    /**
     * A newer request replaces this reference, so an older listener checks and dismisses the
     * newest dialog.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Shared by header binding, the dialog and the network calls; it stays null until the header
     * binds a non-null profile or a save in the dialog sets it.
     */
    private var preferredName: String? = null
}
