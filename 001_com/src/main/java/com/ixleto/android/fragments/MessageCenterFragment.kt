/*
 * Tabs are built from MessageCenterConstants.tabs, and the selected tab's index picks the
 * predicate that filters the manager's messages. Between onStart and onStop the fragment is
 * registered with MessageCenterManager. It asks the manager to fetch in onStart and redraws the
 * list on each onUpdate. Each redraw filters, copies and sorts the messages newest first, submits
 * them, then asks the manager to mark that tab's messages read. Clicks send a CTA's tracking value
 * to analytics, and link CTAs open their link.
 */
package com.ixleto.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.ixleto.android.adapters.MessageCenterAdapter
import com.ixleto.android.databinding.ActivityMessageCenterBinding
import com.ixleto.android.managers.MessageCenterManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.CallToAction
import com.ixleto.android.models.MessageCenterMessage
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.MessageCenterConstants
import org.koin.android.ext.android.inject

/**
 * The message center inbox: one tab per message group (MessageCenterConstants.tabs). The messages
 * of the shown tab are marked read, which clears their part of the unread badge.
 */
class MessageCenterFragment : Fragment(), MessageCenterAdapter.MessageInteractionInterface,
    MessageCenterManager.MessageCenterUpdateListener {

    private val messageCenterManager: MessageCenterManager by inject()

    private lateinit var binding: ActivityMessageCenterBinding
    private lateinit var adapter: MessageCenterAdapter
    /**
     * This index matches TabLayout positions because the tabs are added in list order; 0 is the
     * first tab.
     */
    private var selectedTab = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityMessageCenterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets the expiry resolver, and this fragment receives its click callbacks.
        adapter = MessageCenterAdapter(MessageCenterConstants::resolveMsgExp, this)
        binding.messageList.layoutManager = LinearLayoutManager(requireContext())
        binding.messageList.adapter = adapter

        MessageCenterConstants.tabs.forEach { tab ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(tab.title))
        }
        // Only a change of selection redraws; reselecting the shown tab does nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab.position
                showSelectedTab()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onStart() {
        super.onStart()
        // The fragment registers before fetching, so an update caused by this fetch reaches it.
        messageCenterManager.addListener(this)
        // Fresh messages arrive through onUpdate.
        messageCenterManager.fetch()
        // Shows what the manager already holds, so the list is not blank while the fetch runs.
        showSelectedTab()
    }

    override fun onStop() {
        super.onStop()
        messageCenterManager.removeListener(this)
    }

    override fun onUpdate() {
        // Updates may arrive off the UI thread, so the redraw is posted to it. activity is null
        // once the fragment is detached, and isAdded skips a redraw that was queued before the
        // fragment was removed.
        activity?.runOnUiThread {
            if (isAdded) showSelectedTab()
        }
    }

    /**
     * Lists the tab's messages as they were before opening (unread marks still showing), then
     * marks them read.
     */
    private fun showSelectedTab() {
        val tab = MessageCenterConstants.tabs[selectedTab]
        // The adapter gets copies, not the manager's own objects, and they are sorted by sentDate,
        // newest first.
        val messages = messageCenterManager.getMessages()
            .filter { tab.messagePredicate(it.messageType) }
            .map { it.copy() }
            .sortedByDescending { it.sentDate }
        adapter.submitList(messages)

        val isEmpty = messages.isEmpty()
        binding.emptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.messageList.visibility = if (isEmpty) View.GONE else View.VISIBLE
        // Each tab has its own empty text.
        binding.emptyTextContext.setText(tab.emptyMsg)

        // markRead runs only when something is unread. For example, with three messages of which
        // one is unread, it is called once with the tab's predicate; when all three are read, the
        // manager is not called.
        if (messages.any { !it.isRead }) {
            messageCenterManager.markRead(tab.messagePredicate)
        }
    }

    override fun onMessageClick(message: MessageCenterMessage) {
        // This when is an expression without else, so it must cover both CallToAction kinds and
        // null. A new kind will not compile until it is handled here.
        val tracking = when (val cta = message.cta) {
            is CallToAction.Action -> cta.tracking
            is CallToAction.LinkOut -> cta.tracking
            null -> null
        }
        // A message with no CTA, or a CTA with no tracking value, sends nothing.
        tracking?.let { AnalyticsManager.getInstance().trackProp3(it) }
    }

    override fun onCTAClick(message: MessageCenterMessage, cta: CallToAction.LinkOut) {
        cta.tracking?.let { AnalyticsManager.getInstance().trackProp3(it) }
        // The tracking value is sent before the link is opened.
        ExternalLinkIntents.openLink(requireContext(), cta.linkout)
    }
}
