/*
 * Shows billing addresses in a RecyclerView and lets the user pick one by tapping. setData
 * replaces the list and redraws. Each bind formats the address, shows a check icon only when
 * IsSelected is true, and records that entry in selectedBillingAddress. A tap rewrites IsSelected
 * across the shared list and redraws everything, so the selection lives in the BillingAddress
 * objects themselves.
 */
package com.ixleto.android.activities.addbillingaddress.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.android.R
import com.ixleto.android.activities.addbillingaddress.model.BillingAddress
import com.ixleto.android.activities.addbillingaddress.util.BillingAddressUtil
import com.ixleto.android.databinding.ItemBillingAddressSelectorBinding
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.utils.SpannableStringHelper

class BillingAddressSelectorAdapter(private val featureManager: FeatureManager) :
    RecyclerView.Adapter<BillingAddressSelectorAdapter.BillingAddressSelectorHolder>() {

    /**
     * The adapter's own list: setData copies the elements in rather than keeping the caller's
     * list, but the BillingAddress objects are shared.
     */
    val data = ArrayList<BillingAddress>()
    /**
     * Assigned whenever a selected row is bound; nothing here sets it back to null.
     */
    var selectedBillingAddress: BillingAddress? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: ArrayList<BillingAddress>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    @NonNull
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BillingAddressSelectorAdapter.BillingAddressSelectorHolder {
        val binding = ItemBillingAddressSelectorBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BillingAddressSelectorHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(
        @NonNull holder: BillingAddressSelectorAdapter.BillingAddressSelectorHolder,
        position: Int
    ) {
        holder.bind(data[position])
    }

    inner class BillingAddressSelectorHolder(val binding: ItemBillingAddressSelectorBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(billingAddress: BillingAddress) {
            val displayingText = BillingAddressUtil.formatBillingAddress(billingAddress)
            if (displayingText.isNotEmpty()) {
                // Text is set with a paragraph spacing of 5, and only when the formatted address
                // has characters; an empty result leaves the view's text as it was.
                binding.itemBillingAddress.text = SpannableStringHelper.Factory.setParagraphSpace(
                    displayingText.toString(), 5
                )
            }

            if (!billingAddress.IsSelected) {
                binding.itemBillingAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                // With rebranding on, the same check icon is tinted with the rewards primary
                // color; otherwise it keeps its own colors.
                val drawable = if (featureManager.isRebrandingEnabled()) {
                    ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.ic_check_blue
                    )?.apply {
                        this.setTint(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.atmos_rewards_primary
                            )
                        )
                    }
                } else {
                    ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.ic_check_blue
                    )
                }
                binding.itemBillingAddress.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, drawable, null
                )
                selectedBillingAddress = billingAddress
            }

            // Tapping an address marks it as the only selected one
            binding.itemBillingAddress.setOnClickListener {
                for (i in 0 until data.size) {
                    // Data-class equality compares every field, so the tapped entry becomes true
                    // and the other entries become false.
                    data[i].IsSelected = data[i] == billingAddress
                }
                notifyDataSetChanged()
            }
        }
    }
}
