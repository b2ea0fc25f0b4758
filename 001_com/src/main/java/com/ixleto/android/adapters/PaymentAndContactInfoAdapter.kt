/*
 * Builds the account list of headers, saved cards, email addresses, phone numbers, add buttons and
 * a loading row, and turns each row's overflow menu into account changes. The host fills the list
 * through setData. getItemViewType maps each item's subtype to a layout resource,
 * onCreateViewHolder inflates that resource, and the inner view holder binds the item and wires
 * its menu. Menu choices either hand the item back through the constructor callbacks or, for
 * make-primary and delete, send a request through VolleyServiceManager inside
 * CardUtils.retrieveJWTAndThen. A successful request calls onRefresh, and a failed one shows a
 * toast. The menus read the adapter's current list to decide which options to offer.
 */
package com.ixleto.android.adapters

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.android.R
import com.ixleto.android.activities.addphone.model.AddPhoneNumberRequest
import com.ixleto.android.activities.email.model.EmailRequest
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.CreditCardUIModel
import com.ixleto.android.models.EmailAddressUIModel
import com.ixleto.android.models.PaymentAndContactInfoData
import com.ixleto.android.models.PhoneNumberUIModel
import com.ixleto.android.utils.CardUtils
import com.ixleto.android.utils.ContactInfoUtils
import com.ixleto.android.utils.featuretoggle.isRebrandingEnabled
import com.ixleto.android.utils.v2.ResourceUtils

/**
 * The callbacks belong to the host. onRefresh runs after a successful server change. onAdd runs
 * when an add button is tapped. The three onEdit callbacks receive the row's model when Edit is
 * picked.
 */
class PaymentAndContactInfoAdapter(
    private val activity: Activity,
    private val onRefresh: () -> Unit,
    private val onAdd: (PaymentAndContactInfoData.AddType) -> Unit,
    private val onEditCard: (CreditCardUIModel) -> Unit,
    private val onEditPhoneNumber: (PhoneNumberUIModel) -> Unit,
    private val onEditEmail: (EmailAddressUIModel) -> Unit
) : RecyclerView.Adapter<PaymentAndContactInfoAdapter.PaymentAndContactInfoViewHolder>() {

    /**
     * Each constant is a layout resource ID and also serves as the RecyclerView view type.
     */
    companion object {
        /**
         * The rebranding toggle is read once, when the companion object is first initialized, so a
         * later change to the toggle does not switch layouts in a running process.
         */
        private val HEADER = if (isRebrandingEnabled()) R.layout.atmos_payment_and_contact_info_header else R.layout.payment_and_contact_info_header
        private val CARD = if (isRebrandingEnabled()) R.layout.atmos_payment_and_contact_info_card else R.layout.payment_and_contact_info_card
        private val EMAIL_ADDRESS = if (isRebrandingEnabled()) R.layout.atmos_payment_and_contact_info_email_address else R.layout.payment_and_contact_info_email_address
        private val PHONE_NUMBER = if (isRebrandingEnabled()) R.layout.atmos_payment_and_contact_info_phone_number else R.layout.payment_and_contact_info_phone_number
        private val ADD_BUTTON = if (isRebrandingEnabled()) R.layout.atmos_payment_and_contact_info_add_button else R.layout.payment_and_contact_info_add_button
        /**
         * The loading row has no rebranded variant, and bind has no branch for it, so it shows the
         * inflated layout unchanged.
         */
        private val LOADING = R.layout.item_loading
    }

    /**
     * The adapter owns this list and renders it in order. The email and phone menu helpers at the
     * bottom also scan it to choose their options.
     */
    val data = ArrayList<PaymentAndContactInfoData>()

    /**
     * viewType is the layout ID returned by getItemViewType, so it can be inflated directly
     * without a lookup table.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentAndContactInfoViewHolder {
        return PaymentAndContactInfoViewHolder(
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        )
    }

    /**
     * The view type is passed along with the item so bind can choose its setup method and cast the
     * item to the matching subtype.
     */
    override fun onBindViewHolder(holder: PaymentAndContactInfoViewHolder, position: Int) {
        holder.bind(data[position], getItemViewType(position))
    }

    /**
     * For example, a PaymentAndContactInfoCard item yields CARD, and that layout is inflated for
     * its row.
     */
    override fun getItemViewType(position: Int): Int {
        val paymentAndContactInfoData = data[position]
        return when (paymentAndContactInfoData) {
            is PaymentAndContactInfoData.PaymentAndContactInfoHeader -> HEADER
            is PaymentAndContactInfoData.PaymentAndContactInfoCard -> CARD
            is PaymentAndContactInfoData.PaymentAndContactInfoEmailAddress -> EMAIL_ADDRESS
            is PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber -> PHONE_NUMBER
            is PaymentAndContactInfoData.PaymentAndContactInfoAddButton -> ADD_BUTTON
            is PaymentAndContactInfoData.PaymentAndContactInfoLoading -> LOADING
            else -> -1
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The caller's list is copied into the adapter's own list, so later changes to the caller's
     * list do not reach the adapter.
     */
    fun setData(data:List<PaymentAndContactInfoData>){
        this.data.clear()
        this.data.addAll(data)
        // The whole list is redrawn because no per-item change information is tracked.
        this.notifyDataSetChanged()
    }

    /**
     * This is an inner class so its menus can call the adapter's private server methods and read
     * its data list. Rows are recycled, so every setup method sets visibility, text and listeners
     * on each bind rather than only when a value is present.
     */
    inner class PaymentAndContactInfoViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {
        fun bind(data: PaymentAndContactInfoData,viewType:Int) {
            // Each cast is safe only because viewType came from getItemViewType for the same item.
            // Any other type, such as LOADING, gets no extra setup.
            when (viewType) {
                HEADER -> setupHeader(data as PaymentAndContactInfoData.PaymentAndContactInfoHeader)
                CARD -> setupCard(data as PaymentAndContactInfoData.PaymentAndContactInfoCard)
                EMAIL_ADDRESS -> setupEmailAddress(data as PaymentAndContactInfoData.PaymentAndContactInfoEmailAddress)
                PHONE_NUMBER -> setupPhoneNumber(data as PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber)
                ADD_BUTTON -> setupAddButton(data as PaymentAndContactInfoData.PaymentAndContactInfoAddButton)
            }
        }

        private fun setupHeader(data: PaymentAndContactInfoData.PaymentAndContactInfoHeader) {
            val header = root.findViewById<TextView>(R.id.header)
            header.text = data.title
        }

        private fun setupCard(data: PaymentAndContactInfoData.PaymentAndContactInfoCard) {
            val card = data.card
            val cardDescription = root.findViewById<TextView>(R.id.cardDescription)
            cardDescription.text = data.card.displayName
            // The description row is removed entirely when the display name is empty, so no blank
            // line is left.
            cardDescription.visibility = if (card.displayName.isNotEmpty()) View.VISIBLE else View.GONE
            val cardNumber = root.findViewById<TextView>(R.id.cardNumber)
            // Only the last four digits are shown, for example "****1234".
            cardNumber.text = "****" + card.lastFourDigits

            // cardImage is a drawable resource placed at the start of the text. The zeros leave
            // the other three sides empty.
            cardNumber.setCompoundDrawablesWithIntrinsicBounds(card.cardImage, 0, 0, 0)

            val primary = root.findViewById<View>(R.id.primary)
            // The primary tag is shown only for the default card. It is hidden otherwise so a
            // recycled row does not keep it.
            primary.visibility = if (card.isDefault) View.VISIBLE else View.GONE
            setupCardExpiration(card)
            setupCardMenu(card)
        }

        private fun setupCardExpiration(card: CreditCardUIModel) {
            val cardExp = root.findViewById<TextView>(R.id.cardExp)
            //If card has no expiration date, hide expiration date
            val hideExpDate =
                card.expiryMonth.toIntOrNull() == 0 &&
                    card.expiryYear.toIntOrNull() == 0
            // A one-digit month is zero-padded, so month "3" with short year "27" gives "03/27",
            // while "11" is left as is. The year comes from shortExpiryYear, not expiryYear.
            val displayExpiry = "${card.expiryMonth.takeIf { it.length == 1 }?.let { "0$it" } ?: card.expiryMonth}/${card.shortExpiryYear}"

            // Expired is checked before almost-expired, so an expired card gets only the "expired"
            // text in the error color. A card that is neither shows the bare date in the normal
            // text color.
            val (exp, color) = when {
                card.isExpired -> {
                    Pair(activity.getString(R.string.expired, displayExpiry), R.color.text_on_light_error)
                }
                card.isAlmostExpired -> {
                    Pair(activity.getString(R.string.expiring, displayExpiry), R.color.orange)
                }
                else -> {
                    Pair(displayExpiry, R.color.onSecondaryLight)
                }
            }

            // The text and color are still set when the date is hidden. For example, month "00"
            // with year "0000" parses to 0 and 0, so the view is gone. A non-numeric month parses
            // to null, so the date stays visible.
            cardExp.visibility = if (hideExpDate) View.GONE else View.VISIBLE
            cardExp.text = exp
            cardExp.setTextColor(ContextCompat.getColor(activity, color))
        }

        /**
         * The dialog indexes depend on which list was built. A non-default card shows Make
         * primary, Edit and Delete (0, 1, 2). The default card shows Edit and Delete (0, 1). The
         * when block below maps indexes back using the same isDefault test.
         */
        private fun setupCardMenu(card: CreditCardUIModel) {
            val menu = root.findViewById<ImageView>(R.id.menu)
            menu.setOnClickListener{
                var choices = arrayOf<CharSequence>(
                    it.context.getString(R.string.make_primary),
                    activity.getString(R.string.edit),
                    activity.getString(R.string.delete)
                )

                // Making the default card primary again would change nothing, so that option is
                // left out.
                if (card.isDefault) {
                    choices = arrayOf(activity.getString(R.string.edit), activity.getString(R.string.delete))
                }

                AlertDialog.Builder(activity)
                    .setItems(choices) { dialog, which ->
                        when (which) {
                            // Index 0 means Edit on the default card's shorter list, and Make
                            // primary otherwise.
                            0 -> {
                                if (card.isDefault) {
                                    onEditCard(card)
                                } else {
                                    makeCardDefault(card)
                                }
                            }
                            // Index 1 means Delete on the default card's shorter list, and Edit
                            // otherwise.
                            1 -> {
                                if (card.isDefault) {
                                    deleteCard(card)
                                } else {
                                    onEditCard(card)
                                }
                            }
                            else -> {
                                // Index 2 exists only in the non-default card's list, where it is
                                // Delete.
                                deleteCard(card)
                            }
                        }

                        // Both the delete confirmation and the server calls open their own UI, so
                        // the menu is closed whatever was chosen.
                        dialog.dismiss()
                    }.show()
            }
        }

        /**
         * The overflow icon is made visible on every bind, so a recycled row cannot keep it
         * hidden.
         */
        private fun setupEmailAddress(data: PaymentAndContactInfoData.PaymentAndContactInfoEmailAddress) {
            val emailAddress = data.emailAddress

            val email = root.findViewById<TextView>(R.id.email_address)
            email.text = emailAddress.address

            val primary = root.findViewById<View>(R.id.primary)
            primary.visibility = if(emailAddress.isDefault) View.VISIBLE else View.GONE

            val overflow: ImageView = root.findViewById(R.id.menu)
            overflow.visibility = View.VISIBLE

            setupEmailAddressOverflow(emailAddress)
        }

        /**
         * The options are built when the menu is tapped, not when the row is bound, so they
         * reflect the list at that moment, for example after an email add button appears or
         * disappears.
         */
        private fun setupEmailAddressOverflow(email: EmailAddressUIModel) {
            val overflow: ImageView = root.findViewById(R.id.menu)
            overflow.setOnClickListener {
                val options = setupEmailOverflowOptions(email)

                AlertDialog.Builder(activity)
                    .setItems(options) { dialog, which ->
                        when (which) {
                            // Index 0 is Edit when only Edit and Cancel are shown. Otherwise it is
                            // Edit for the default address and Make primary for others.
                            0 -> {
                                if (isEmailAddButtonVisible()) {
                                    onEditEmail(email)
                                } else {
                                    setupOverflowEditOrMakeEmailPrimary(email)
                                }
                            }
                            // Index 1 is Cancel in the two-item list. Otherwise it is Delete for
                            // the default address and Edit for others.
                            1 -> {
                                if (isEmailAddButtonVisible()) {
                                    dialog.dismiss()
                                } else {
                                    setupOverflowDeleteOrEditEmail(email)
                                }
                            }
                            // Index 2 is Cancel in the default address's three-item list and
                            // Delete in the four-item list.
                            2 -> {
                                if (email.isDefault) {
                                    dialog.dismiss()
                                } else {
                                    deleteEmail(email)
                                }
                            }
                            else -> {
                                dialog.dismiss()
                            }
                        }

                        // Every branch ends by closing the menu, so the extra dismiss calls in the
                        // branches above only repeat it.
                        dialog.dismiss()
                    }.show()
            }
        }

        /**
         * The checks run in order and later ones override earlier ones. A default address drops
         * Make primary, leaving Edit, Delete, Cancel. When an email add button is in the list,
         * only Edit and Cancel remain, whether or not the address is the default.
         */
        private fun setupEmailOverflowOptions(email: EmailAddressUIModel): Array<CharSequence> {
            var options = arrayOf<CharSequence>(
                activity.getString(R.string.make_primary),
                activity.getString(R.string.edit),
                activity.getString(R.string.delete),
                activity.getString(R.string.txt_cancel)
            )
            if (email.isDefault) {
                options = arrayOf(activity.getString(R.string.edit), activity.getString(R.string.delete), activity.getString(R.string.txt_cancel))
            }

            if (isEmailAddButtonVisible()) {
                options = arrayOf(activity.getString(R.string.edit), activity.getString(R.string.txt_cancel))
            }

            return options
        }

        /**
         * This is reached through index 0 of the three- or four-item lists, whose first entry is
         * Edit for the default address and Make primary otherwise.
         */
        private fun setupOverflowEditOrMakeEmailPrimary(email: EmailAddressUIModel) {
            if (email.isDefault) {
                onEditEmail(email)
            } else {
                makeEmailPrimary(email)
            }
        }

        /**
         * This is reached through index 1, which is Delete in the default address's list and Edit
         * in the non-default list.
         */
        private fun setupOverflowDeleteOrEditEmail(email: EmailAddressUIModel) {
            if (email.isDefault) {
                deleteEmail(email)
            } else {
                onEditEmail(email)
            }
        }

        private fun setupPhoneNumber(data: PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber) {
            val phoneNumber = data.phoneNumber

            // A null display name is treated like an empty one, so the description is hidden in
            // both cases.
            val hasNoDescription = phoneNumber.displayName?.isEmpty() ?: true
            val isPrimary = phoneNumber.isDefault

            val phoneDescription = root.findViewById<View>(R.id.phone_description)
            phoneDescription.visibility = if (hasNoDescription) View.GONE else View.VISIBLE

            val phone = root.findViewById<TextView>(R.id.phone_number)
            // Missing country code or number parts are passed to the formatter as empty strings,
            // not nulls.
            phone.text = ContactInfoUtils.formatPhoneNumber(phoneNumber.countryCode ?: "", phoneNumber.number ?: "")

            val primary = root.findViewById<View>(R.id.primary)
            primary.visibility = if (isPrimary) View.VISIBLE else View.GONE

            // This must run after the visibility of primary and phone_description has been set
            // above, because it reads that visibility to decide margins, padding and text.
            setupPhoneNumberView(data)
            setupPhoneNumberOverflow(data)
        }

        /**
         * Every branch assigns fresh layout params and padding, including the zero cases, so
         * values from a recycled row are always overwritten.
         */
        private fun setupPhoneNumberView(data: PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber) {
            // Eight dp is converted to pixels for this screen. The same value is used for the
            // tag's left margin and for the number's top padding.
            val leftMargin = ResourceUtils.convertDpToPixel(activity, 8f)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

            // The primary tag gets a left margin only when it is shown next to a description
            if (root.findViewById<View>(R.id.primary).visibility ==  View.VISIBLE) {
                // The tag is indented only when it is visible next to a description. A visible tag
                // with no description, or a hidden tag, gets zero margins.
                if (root.findViewById<View>(R.id.phone_description).visibility == View.VISIBLE) {
                    layoutParams.setMargins(leftMargin, 0, 0, 0)
                    root.findViewById<TextView>(R.id.primary).layoutParams = layoutParams
                } else {
                    layoutParams.setMargins(0, 0, 0, 0)
                    root.findViewById<TextView>(R.id.primary).layoutParams = layoutParams
                }
            } else {
                layoutParams.setMargins(0, 0, 0, 0)
                root.findViewById<TextView>(R.id.primary).layoutParams = layoutParams
            }

            // The description text is only set when the view is shown. A hidden description keeps
            // whatever text it had, and that text is not visible.
            if (root.findViewById<View>(R.id.phone_description).visibility == View.VISIBLE) {
                root.findViewById<TextView>(R.id.phone_description).text = data.phoneNumber.displayName
            }

            //Add top padding if we have a description or primary tag
            if (root.findViewById<View>(R.id.phone_description).visibility == View.VISIBLE ||
                root.findViewById<View>(R.id.primary).visibility == View.VISIBLE) {
                // The number is pushed down by the 8 dp value when a description or tag appears
                // above it. With neither, the padding is zero.
                root.findViewById<TextView>(R.id.phone_number).setPadding(0, leftMargin, 0, 0)
            } else {
                root.findViewById<TextView>(R.id.phone_number).setPadding(0, 0, 0, 0)
            }
        }

        /**
         * As with email, the options are computed on each tap from the current list. Three lists
         * are possible: non-default with several numbers gives Make primary, Edit, Delete; default
         * with several numbers gives Edit, Delete; a single number gives only Edit.
         */
        private fun setupPhoneNumberOverflow(data: PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber) {
            val overflow: ImageView = root.findViewById(R.id.menu)
            overflow.setOnClickListener{
                var options = arrayOf<CharSequence>(
                    it.context.getString(R.string.make_primary),
                    activity.getString(R.string.edit),
                    activity.getString(R.string.delete)
                )
                if (data.phoneNumber.isDefault) {
                    options = arrayOf(activity.getString(R.string.edit), activity.getString(R.string.delete))
                }
                // With only one phone number in the list, it can only be edited, neither deleted
                // nor made primary, whatever its default flag.
                if (!hasMultiplePhoneNumbers()) {
                    options = arrayOf(activity.getString(R.string.edit))
                } else {
                    val makePrimary = it.context.getString(R.string.make_primary)
                    val edit = activity.getString(R.string.edit)
                    val delete = activity.getString(R.string.delete)
                }

                AlertDialog.Builder(activity)
                    .setItems(options) { dialog, which ->
                        when (which) {
                            // Index 0 is Edit for a single number or a default number, and Make
                            // primary for a non-default one.
                            0 -> {
                                if (!hasMultiplePhoneNumbers()) {
                                    onEditPhoneNumber(data.phoneNumber)
                                } else {
                                    setupOverflowEditOrMakePhoneDefault(data)
                                }
                            }
                            // Index 1 appears only when there are several numbers: Delete for the
                            // default number, Edit otherwise.
                            1 -> {
                                setupOverflowDeleteOrEditPhone(data)
                            }
                            else -> {
                                // Index 2 appears only in the non-default three-item list, where
                                // it is Delete.
                                deletePhone(data.phoneNumber)
                            }
                        }
                        // The menu is closed after any choice, since deletePhone opens its own
                        // confirmation.
                        dialog.dismiss()
                    }.show()
            }
        }

        /**
         * This is only called with several numbers present, where index 0 is Edit for the default
         * number and Make primary otherwise.
         */
        private fun setupOverflowEditOrMakePhoneDefault(data: PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber) {
            if (data.phoneNumber.isDefault) {
                onEditPhoneNumber(data.phoneNumber)
            } else {
                makePhoneDefault(data.phoneNumber)
            }
        }

        /**
         * This is only called for index 1, which exists only with several numbers.
         */
        private fun setupOverflowDeleteOrEditPhone(data: PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber) {
            if (data.phoneNumber.isDefault) {
                deletePhone(data.phoneNumber)
            } else {
                onEditPhoneNumber(data.phoneNumber)
            }
        }

        /**
         * Each add-button row reports the page view when it is bound, so rebinding or scrolling it
         * back into view reports again.
         */
        private fun setupAddButton(data: PaymentAndContactInfoData.PaymentAndContactInfoAddButton) {
            AnalyticsManager.getInstance().trackPage("Account: Payment and Contact info", "My Account")
            val button = root.findViewById<TextView>(R.id.add_button)
            // The button's label and the value passed to onAdd both come from the row's addType.
            button.text = data.addType.cta
            button.setOnClickListener {
                onAdd(data.addType)
            }
        }
    }

    /**
     * Nothing is sent until the user confirms. Cancel has no listener and only closes the dialog.
     */
    private fun deleteCard(card: CreditCardUIModel) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.delete_card))
            .setMessage(activity.getString(R.string.delete_card_confirm_message))
            .setPositiveButton(activity.getString(R.string.delete)) { dialog, _ ->
                AnalyticsManager.getInstance().trackProp3("Account Payment and Contact: delete card")
                // The jwt and guid values are read inside the retrieveJWTAndThen callback, after
                // that call has run, not when the dialog is built. A missing key falls back to an
                // empty string.
                val prefs = AlaskaApplication.getInstance().prefs
                CardUtils.retrieveJWTAndThen(activity,null) {
                    VolleyServiceManager.getInstance(activity).deleteCreditCard(
                        prefs.getString("jwt", ""),
                        prefs.getString("guid", ""),
                        card.id,
                        {
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.delete_card_message, card.lastFourDigits),
                                Toast.LENGTH_SHORT
                            ).show()
                            // The adapter does not remove the row itself. The host has to reload
                            // and call setData for the deleted card to disappear.
                            onRefresh()
                        },
                        {
                            // On failure the list is left unchanged and only a toast is shown.
                            Toast.makeText(activity, R.string.failed_delete_card_message, Toast.LENGTH_SHORT).show()
                        }
                    )
                }
            }
            .setNegativeButton(activity.getString(R.string.txt_cancel), null)
            .show()
    }

    /**
     * Unlike delete, this starts the request without a confirmation dialog, as soon as the menu
     * item is picked.
     */
    private fun makeCardDefault(card: CreditCardUIModel) {
        AnalyticsManager.getInstance().trackProp3("Account Payment and Contact: primary card")
        val prefs = AlaskaApplication.getInstance().prefs

        // The same pattern as deleteCard: get a token first, then read jwt and guid from prefs
        // inside the callback.
        CardUtils.retrieveJWTAndThen(activity,null) {
            VolleyServiceManager.getInstance(activity).setDefaultCreditCard(
                prefs.getString("jwt", ""),
                prefs.getString("guid", ""),
                card.id,
                {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.set_primary_card_message, card.lastFourDigits),
                        Toast.LENGTH_SHORT
                    ).show()
                    onRefresh()
                },
                {
                    Toast.makeText(activity, R.string.failed_set_primary_card_message, Toast.LENGTH_SHORT).show()
                }
            )
        }
    }

    private fun deletePhone(phone: PhoneNumberUIModel) {
        // The event is recorded when the dialog opens, before the user confirms, so a cancelled
        // delete is still reported. The card and email deletes record only after confirmation.
        AnalyticsManager.getInstance().trackProp3("Account Payment and Contact info: delete phone")

        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.delete_phone))
            .setPositiveButton(activity.getString(R.string.delete)) { _, _ ->
                val prefs = AlaskaApplication.getInstance().prefs

                // On success a toast is shown and onRefresh is called. On failure only a toast is
                // shown.
                CardUtils.retrieveJWTAndThen(activity,null) {
                    VolleyServiceManager.getInstance(activity).deletePhoneNumber(
                        prefs.getString("jwt", ""),
                        prefs.getString("guid", ""),
                        phone.id,
                        {
                            Toast.makeText(activity, R.string.phone_deleted, Toast.LENGTH_SHORT).show()
                            onRefresh()
                        },
                        {
                            Toast.makeText(activity, R.string.failed_delete_phone, Toast.LENGTH_SHORT).show()
                        }
                    )
                }
            }
            .setNegativeButton(activity.getString(R.string.txt_cancel), null)
            .show()
    }

    /**
     * Making a number primary is sent as an update of the whole number with the default flag set
     * to true. Null country code and number are sent as empty strings, and the display name is
     * passed as is.
     */
    private fun makePhoneDefault(phone: PhoneNumberUIModel) {
        AnalyticsManager.getInstance().trackProp3("Account Payment and Contact info: make primary phone")
        val prefs = AlaskaApplication.getInstance().prefs

        CardUtils.retrieveJWTAndThen(activity,null) {
            VolleyServiceManager.getInstance(activity).updatePhoneNumber(
                AddPhoneNumberRequest(
                    phone.id,
                    true,
                    phone.countryCode ?: "",
                    phone.number ?: "",
                    phone.displayName
                ),
                prefs.getString("jwt", ""),
                prefs.getString("guid", ""),
                {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.set_as_primary_phone, phone.number),
                        Toast.LENGTH_SHORT
                    ).show()
                    onRefresh()
                },
                {
                    Toast.makeText(activity, R.string.failed_set_phone_primary, Toast.LENGTH_SHORT).show()
                }
            )
        }
    }

    /**
     * Making an address primary is sent as an email update with the default flag true. A null
     * address is sent as an empty string, while the success toast formats the original, possibly
     * null, value.
     */
    private fun makeEmailPrimary(email: EmailAddressUIModel) {
        AnalyticsManager.getInstance().trackProp3("Account Payment and Contact info: make primary email")
        val prefs = AlaskaApplication.getInstance().prefs

        CardUtils.retrieveJWTAndThen(activity,null) {
            VolleyServiceManager.getInstance(activity).updateEmailAddress(
                EmailRequest(email.id, true, email.address ?: ""),
                prefs.getString("jwt", ""),
                prefs.getString("guid", ""),
                {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.set_as_primary_email_address, email.address),
                        Toast.LENGTH_SHORT
                    ).show()
                    onRefresh()
                },
                {
                    Toast.makeText(activity, R.string.failed_set_phone_primary, Toast.LENGTH_SHORT).show()
                }
            )
        }
    }

    /**
     * Like card delete, this asks for confirmation and records the event only on the positive
     * button.
     */
    private fun deleteEmail(email: EmailAddressUIModel) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.delete_email))
            .setMessage(activity.getString(R.string.delete_email_confirm_message))
            .setPositiveButton(activity.getString(R.string.delete)) { _, _ ->
                AnalyticsManager.getInstance().trackProp3("Account Payment and Contact info: delete email")
                val prefs = AlaskaApplication.getInstance().prefs
                CardUtils.retrieveJWTAndThen(activity,null) {
                    VolleyServiceManager.getInstance(activity).deleteEmailAddress(
                        prefs.getString("jwt", ""),
                        prefs.getString("guid", ""),
                        email.id,
                        {
                            // A successful email delete shows no toast. It only asks the host to
                            // reload.
                            onRefresh()
                        },
                        {
                            Toast.makeText(activity, R.string.failed_delete_email_message, Toast.LENGTH_SHORT).show()
                        }
                    )
                }
            }
            .setNegativeButton(activity.getString(R.string.txt_cancel), null)
            .show()
    }

    /**
     * This compares each item with a newly built add-button instance, so it matches only if that
     * type's equals treats two instances with the same addType as equal. An empty list gives
     * false.
     */
    private fun isEmailAddButtonVisible(): Boolean {
        return data.any { it == PaymentAndContactInfoData.PaymentAndContactInfoAddButton(PaymentAndContactInfoData.AddType.EMAIL_ADDRESS) }
    }

    /**
     * A count above one is required, so an empty list or a single phone row gives false. Only
     * loaded items count, so the answer changes when setData replaces the list.
     */
    private fun hasMultiplePhoneNumbers(): Boolean {
        return data.count { it is PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber } > 1
    }
}
