/*
 * Shows card models as selectable rows and rebinds only the rows whose id or displayed fields
 * changed. Each row shows a name, a default badge, the last four digits and the expiry, and an
 * orange expiring label when the card is almost expired. Only the selected card shows the
 * selection highlight. A tap passes that row's model to onItemClick, and the adapter never changes
 * selection itself. So the caller must submit a new list with updated isSelected values before the
 * highlight moves.
 */
package com.ixleto.android.activities.paymentmethod.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.android.R
import com.ixleto.android.databinding.ItemPaymentMethodSelectorBinding
import com.ixleto.android.models.CreditCardUIModel

class PaymentMethodSelectorAdapter(
    private val onItemClick: (CreditCardUIModel) -> Unit
) : ListAdapter<CreditCardUIModel, PaymentMethodSelectorAdapter.PaymentMethodSelectorViewHolder>(
    object : DiffUtil.ItemCallback<CreditCardUIModel>() {
        /**
         * Rows match by id, and a change in any displayed detail or in isSelected counts as changed
         * content and rebinds the row.
         */
        override fun areItemsTheSame(oldItem: CreditCardUIModel, newItem: CreditCardUIModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: CreditCardUIModel, newItem: CreditCardUIModel): Boolean {
            return oldItem.isSelected == newItem.isSelected &&
                oldItem.displayName == newItem.displayName &&
                oldItem.isDefault == newItem.isDefault &&
                oldItem.lastFourDigits == newItem.lastFourDigits &&
                oldItem.expiryMonth == newItem.expiryMonth &&
                oldItem.shortExpiryYear == newItem.shortExpiryYear &&
                oldItem.isAlmostExpired == newItem.isAlmostExpired
        }

    }
) {

    inner class PaymentMethodSelectorViewHolder(val binding: ItemPaymentMethodSelectorBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(paymentMethodCard: CreditCardUIModel) {
            setItemCard(paymentMethodCard, this.binding)

            val llCard = this.binding.itemSelectedCard

            // The highlight is set on every bind because recycled holders keep the visibility left
            // by their previous card.
            llCard.visibility = if (paymentMethodCard.isSelected) View.VISIBLE else View.GONE

            // The listener is set again on each bind so a recycled holder reports its current
            // card, not the one it showed before.
            this.binding.itemCard.setOnClickListener {
                onItemClick(paymentMethodCard)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PaymentMethodSelectorViewHolder {
        val binding = ItemPaymentMethodSelectorBinding.inflate(LayoutInflater.from(
            parent.context), parent, false)
        return PaymentMethodSelectorViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: PaymentMethodSelectorViewHolder,
        position: Int
    ) {
        // currentList is the list last given to submitList, and RecyclerView supplies a position
        // within its bounds.
        val item = currentList[position]

        holder.bind(item)
    }

    /**
     * Render the item card
     *
     * @param paymentMethodCard item card
     * @param binding rendered item's binding
     */
    private fun setItemCard(paymentMethodCard: CreditCardUIModel, binding: ItemPaymentMethodSelectorBinding) {

        binding.itemCardName.text = paymentMethodCard.displayName
        // GONE removes the empty name's space from the row, so no blank line is left.
        binding.itemCardName.visibility = if (paymentMethodCard.displayName.isEmpty()) View.GONE else View.VISIBLE

        binding.itemCardPrimary.visibility = if (paymentMethodCard.isDefault) View.VISIBLE else View.GONE

        binding.itemCardNumber.text = binding.root.resources.getString(R.string.card_number, paymentMethodCard.lastFourDigits)

        binding.itemCardExp.apply {
            // Almost-expired cards use the combined date, so month "3" and year "26" give "03/26"
            // inside the expiring text. Other cards pass the padded month and the year as separate
            // format arguments.
            text = if (paymentMethodCard.isAlmostExpired) {
                val date = setCardExpiryDate(paymentMethodCard.expiryMonth, paymentMethodCard.shortExpiryYear)
                binding.root.resources.getString(R.string.expiring, date)
            } else {
                val month = setCardExpiryMonth(paymentMethodCard.expiryMonth)
                binding.root.resources.getString(R.string.card_expires, month, paymentMethodCard.shortExpiryYear)
            }
            // The color is set on both branches because a recycled view would otherwise keep the
            // previous card's orange.
            val color = if (paymentMethodCard.isAlmostExpired) R.color.orange else R.color.black
            setTextColor(ContextCompat.getColor(binding.root.context, color))
        }
    }

    /**
     * Render the expiry date for soon to expired credit cards
     */
    private fun setCardExpiryDate(expiryMonth: String, expiryYear: String): String {
        // Only a one-character month is padded, so "12" stays "12" and an empty month stays empty.
        return if (expiryMonth.length == 1) "0$expiryMonth/$expiryYear" else "$expiryMonth/$expiryYear"
    }

    /**
     * Pad a single-digit expiry month with a leading zero
     */
    private fun setCardExpiryMonth(expiryMonth: String): String {
        // For example, "7" becomes "07", while longer values such as "11" come back unchanged.
        return if(expiryMonth.length == 1) "0$expiryMonth" else expiryMonth
    }
}
