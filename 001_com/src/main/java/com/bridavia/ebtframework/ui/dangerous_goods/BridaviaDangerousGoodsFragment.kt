/*
 * Shows a dangerous-goods notice in a WebView and keeps the user on it until they have reached its
 * end and ticked an acceptance box, then moves on to bag check-in. The URL comes from the
 * activity-scoped BridaviaViewModel. The bottom-reached listener is registered only once the page
 * finishes loading. Reaching the bottom, by scrolling or by tapping the button, runs
 * onBottomReached, which reveals the checkbox holder and turns the button into a confirm action.
 * The checkbox toggles isChecked, and that flag alone enables the confirm button.
 */
package com.bridavia.ebtframework.ui.dangerous_goods

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentDangerousGoodsBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.ui.BridaviaViewModel
import com.bridavia.ebtframework.util.component.BottomReachedListenerWebView

/**
 * Milliseconds onBottomReached waits before it scrolls the page to its bottom a second time.
 */
private const val SCROLL_DOWN_DELAY = 150L

private const val CHECK_BOX_VISIBILITY_ANIMATION_DURATION = 600L

/**
 * Passed with this fragment to setOnBottomReachedListener when the page finishes loading.
 */
private const val ALLOWED_DIFFERENCE = 7

class BridaviaDangerousGoodsFragment : BridaviaFragment(),
    BottomReachedListenerWebView.OnBottomReachedListener {

    private lateinit var binding: BridaviaFragmentDangerousGoodsBinding
    private lateinit var viewModel: BridaviaViewModel
    /**
     * Starts false and is reset in onCreateView, so a recreated view begins unticked.
     */
    private var isChecked: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ViewModel is keyed to the activity's store, so this fragment shares its
        // BridaviaViewModel with other fragments in the same activity.
        viewModel = ViewModelProvider(
            requireActivity().viewModelStore,
            injection().viewModelFactory
        ).get(BridaviaViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BridaviaFragmentDangerousGoodsBinding.inflate(
            layoutInflater,
            container,
            false
        )

        binding.lifecycleOwner = this

        setupToolbar(
            binding.toolbar,
            false,
            false,
            true,
            R.string.bridavia_dangerous_goods_title
        )

        isChecked = false
        setWebView()
        setListeners()
        setObserver()

        return binding.root
    }

    private fun setWebView() {
        // The bottom listener is registered only in onPageFinished, so a page that is still
        // loading cannot trigger onBottomReached.
        binding.webViewDangerousGoods.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.webViewDangerousGoods.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                binding.webViewDangerousGoods.visibility = View.VISIBLE
                binding.webViewDangerousGoods.settings.javaScriptEnabled = true
                binding.webViewDangerousGoods.setOnBottomReachedListener(
                    this@BridaviaDangerousGoodsFragment,
                    ALLOWED_DIFFERENCE
                )
            }
        }
    }

    private fun setListeners() {
        // Until onBottomReached runs, this button jumps to the page end and calls onBottomReached
        // itself. onBottomReached then replaces this click listener with navigation.
        binding.actionReadMoreOrConfirm.setOnClickListener {
            binding.webViewDangerousGoods.pageDown(true)
            onBottomReached(it)
        }

        binding.holderAcceptTerms.setOnClickListener {
            // Each tap flips the flag and copies it to the binding and to the button's enabled
            // state. For example, two taps leave it false and the button disabled.
            isChecked = !isChecked
            binding.setCheckBoxChecked(isChecked)
            binding.actionReadMoreOrConfirm.isEnabled = isChecked
        }
    }

    private fun setObserver() {
        // Each new URL value reloads the WebView, which fires onPageFinished and registers the
        // bottom listener again.
        viewModel.dangerousGoodsUrl.observe(viewLifecycleOwner, {
            binding.webViewDangerousGoods.loadUrl(it)
        })
    }

    override fun onBottomReached(view: View?) {
        binding.holderAcceptTerms.apply {
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .setDuration(CHECK_BOX_VISIBILITY_ANIMATION_DURATION)
                .translationY(height.toFloat())
                .alpha(1f)
        }

        Handler(Looper.getMainLooper()).postDelayed(
            {
                binding.webViewDangerousGoods.pageDown(true)
            },
            SCROLL_DOWN_DELAY
        )

        // The listener is cleared so that later scrolling does not run this method again and reset
        // the button.
        binding.webViewDangerousGoods.clearOnBottomReachedListener()

        binding.actionReadMoreOrConfirm.apply {
            // The button stays disabled until a tap on the checkbox holder sets isChecked to true.
            isEnabled = false

            setText(R.string.bridavia_dangerous_goods_button_confirm)
            setOnClickListener {
                findNavController().navigate(
                    R.id.action_destination_dangerous_goods_to_destination_checking_bag_in
                )

                BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CHECK_IN_BAG)
            }
        }
    }
}
