/*
 * Shows message-center entries in a RecyclerView and sends taps back through
 * MessageInteractionInterface. The ListAdapter holds the current list, and each holder's bind
 * fills its views from one MessageCenterMessage. Click listeners are attached once per holder when
 * it is created, and they look up the item at tap time. Time text is built by the injected
 * messageResolver, so date formatting stays outside the adapter.
 */
package com.ixleto.android.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.android.R
import com.ixleto.android.core.base.BaseRecyclerViewHolder
import com.ixleto.android.models.CallToAction
import com.ixleto.android.models.MessageCenterMessage
import com.squareup.picasso.Picasso

class MessageCenterAdapter(
    private val messageResolver: (Context, MessageCenterMessage) -> String,
    private val messageInteraction: MessageInteractionInterface
) : ListAdapter<MessageCenterMessage, MessageCenterAdapter.MessageCenterViewHolder>(
    object : DiffUtil.ItemCallback<MessageCenterMessage>() {
        /**
         * Both callbacks use full equality, so a message whose fields change is diffed as a
         * removal plus an insertion rather than an in-place change.
         */
        override fun areItemsTheSame(oldItem: MessageCenterMessage, newItem: MessageCenterMessage): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: MessageCenterMessage, newItem: MessageCenterMessage): Boolean {
            return oldItem == newItem
        }
    }
) {

    interface MessageInteractionInterface {
        fun onMessageClick(message: MessageCenterMessage)
        fun onCTAClick(message: MessageCenterMessage, cta: CallToAction.LinkOut)
    }

    // Listeners are set here and not in bind, so a recycled holder keeps one listener, and that
    // listener always reads the item now bound at its adapter position.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageCenterViewHolder {
        val holder = MessageCenterViewHolder(parent)
        holder.itemView.setOnClickListener {
            // NO_POSITION comes up when the item has been removed or a list update has not been
            // laid out yet, and calling getItem then would use an invalid index.
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            messageInteraction.onMessageClick(getItem(holder.bindingAdapterPosition))
        }

        holder.ctaButton.setOnClickListener {
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val message = getItem(holder.bindingAdapterPosition)
            // An Action CTA behaves like tapping the row itself, and only LinkOut reaches
            // onCTAClick; a null CTA does nothing, though bind hides the button in that case.
            when (val cta = message.cta) {
                is CallToAction.LinkOut -> {
                    messageInteraction.onCTAClick(message, cta)
                }
                is CallToAction.Action -> {
                    messageInteraction.onMessageClick(message)
                }
                null -> {}
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: MessageCenterViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class MessageCenterViewHolder(parent: ViewGroup) : BaseRecyclerViewHolder(parent, R.layout.item_message_center) {

        private val heroImage: ImageView = itemView.findViewById(R.id.hero_image)
        private val messageText: TextView = itemView.findViewById(R.id.message)
        private val messageTitle: TextView = itemView.findViewById(R.id.title)
        private val timeText: TextView = itemView.findViewById(R.id.time)
        /**
         * Left public so onCreateViewHolder can attach its click listener.
         */
        val ctaButton: Button = itemView.findViewById(R.id.cta)
        private val unreadIndicator: ImageView = itemView.findViewById(R.id.unread_indicator)

        /**
         * Holders are reused, so every branch sets visibility explicitly and no state from the
         * previous message carries over.
         */
        fun bind(message: MessageCenterMessage) {

            unreadIndicator.visibility = if (message.isRead) {
                View.GONE
            } else {
                View.VISIBLE
            }

            if (!message.title.isNullOrBlank()) {
                messageTitle.text = message.title
                messageTitle.visibility = View.VISIBLE
            } else {
                messageTitle.visibility = View.GONE
            }

            messageText.text = message.message

            // Food messages keep the hero area visible even without an image URL
            if (!message.imageUrl.isNullOrEmpty()) {
                heroImage.visibility = View.VISIBLE
                Picasso.get().load(message.imageUrl).placeholder(R.drawable.food_placeholder).into(
                    heroImage
                )
            } else if (message.messageType == "food") {
                heroImage.visibility = View.VISIBLE
                // Cancelling stops an unfinished Picasso load from an earlier bind from replacing
                // the placeholder once it completes.
                Picasso.get().cancelRequest(heroImage)
                heroImage.setImageResource(R.drawable.food_placeholder)
            } else {
                heroImage.visibility = View.GONE
            }

            // The view's context is passed so the resolver can reach resources when it formats the
            // time.
            timeText.text = messageResolver.invoke(timeText.context, message)

            message.cta?.let {
                ctaButton.visibility = View.VISIBLE
                ctaButton.text = it.message
            } ?: run {
                ctaButton.visibility = View.GONE
            }
        }

    }


}
