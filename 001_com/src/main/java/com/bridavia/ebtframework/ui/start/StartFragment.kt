/*
 * Runs the sign-in start screen, where the user enters an email, accepts the terms of service and
 * proceeds. onCreate fetches a BridaviaViewModel scoped to the activity, so its state is shared
 * beyond this fragment's view. onCreateView inflates the layout and wires the listeners, and
 * onViewCreated subscribes to the view model's LiveData before asking it for the stored email. A
 * proceed request goes to the view model, which answers through emailIsInvalid (an error state) or
 * proceed (navigation). A stored terms acceptance or a skipLogin signal can move the screen
 * forward without a tap, and each user step is reported to an optional analytics listener.
 */
package com.bridavia.ebtframework.ui.start

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.bridavia.ebtframework.AnalyticsListener
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentStartBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.EventValue
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.ui.BridaviaViewModel
import com.bridavia.ebtframework.util.ext.setLoginLightStatusBar
import com.bridavia.ebtframework.util.ext.hideKeyboard
import com.bridavia.ebtframework.util.ext.setLightStatusBar
import com.bridavia.ebtframework.util.ext.toIsClearingBundle
import com.bridavia.ebtframework.util.ext.setUnderLineText
import com.bridavia.ebtframework.util.ext.toAnalyticsValue
import com.bridavia.ebtframework.util.mvvm.EventObserver

private const val TIME_BEFORE_SKIPPING_LOGIN_IN_MS = 0L

class StartFragment : BridaviaFragment() {

    private val args: StartFragmentArgs by navArgs()

    private lateinit var binding: BridaviaFragmentStartBinding
    private lateinit var viewModel: BridaviaViewModel
    /**
     * Read once when the fragment is constructed; because it is nullable, every analytics call
     * uses ?. and does nothing when no listener is registered.
     */
    private var analyticsListener: AnalyticsListener? = BridaviaEbtFramework.instance.analyticsListener

    /**
     * Local mirror of the terms checkbox that decides whether btnProceed is enabled; it is reset
     * in onCreateView and forced to true when the view model reports accepted terms.
     */
    private var isChecked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.setLoginLightStatusBar()
        // Uses the activity's viewModelStore, so every fragment of that activity gets the same
        // instance; it must exist before onCreateView and onViewCreated use it.
        viewModel = ViewModelProvider(requireActivity().viewModelStore, injection().viewModelFactory)[BridaviaViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BridaviaFragmentStartBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@StartFragment
        }
        setupToolbar(binding.toolbar, false)
        isChecked = false
        setupClickListeners()
        setupEmailFocusChangeListener()
        setupEmailTextChangedListener()
        val termsAcceptText = resources.getString(R.string.bridavia_login_terms_accept_the)
        val termsText = resources.getString(R.string.bridavia_login_terms)
        binding.tvTermsOfService.setUnderLineText("$termsAcceptText $termsText", termsText)
        analyticsListener?.onViewAppear(ViewAppearEvent.LOGIN_INFO)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached first; getEmailAddress then loads the stored address, which
        // arrives through the email observer.
        setupLiveData()
        viewModel.getEmailAddress()

        // When changing the address, the field gets focus, the terms link is shown and the soft
        // keyboard is opened straight away.
        if (args.isChangingMail) {
            binding.etEmail.requestFocus()
            binding.tvTermsOfService.visibility = View.VISIBLE
            val imm =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.etEmail, InputMethodManager.SHOW_IMPLICIT)
        }
        binding.toolbar.holder.setBackgroundColor(Color.TRANSPARENT)

        // Posted so the scroll runs after layout has measured the content; scrolling earlier would
        // have no extent to move to.
        binding.scrollView.post {
            binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    private fun setupClickListeners() {
        binding.btnMoreInfo.setOnClickListener {
            openBridaviaWebsite()
            analyticsListener?.onAction(ActionEvent.LOGIN_MORE_INFO)
        }
        // The result is not returned here: the view model answers later through the emailIsInvalid
        // or proceed observers in setupLiveData.
        binding.btnProceed.setOnClickListener {
            viewModel.proceed(
                email = binding.etEmail.text.toString(),
                BridaviaEbtFramework.instance.appUuid,
                "1.27.0"
            )
            val emailMap = mutableMapOf(EventValue.EMAIL to binding.etEmail.text.toString())
            analyticsListener?.onAction(ActionEvent.LOGIN_PROCEED, emailMap)
        }
        // Each tap flips the state. The state event is sent on every toggle, but the accept action
        // only when it turns on. Proceed is enabled only while the box is checked.
        binding.ivAcceptTerms.setOnClickListener {
            isChecked = !isChecked
            binding.setCheckBoxChecked(isChecked)
            val boolMap = mapOf(
                EventValue.TERMS_OF_SERVICE_CHECKED to isChecked.toAnalyticsValue()
            )
            analyticsListener?.onStateChange(StateEvent.TERMS_OF_SERVICE_CHECKED, boolMap)
            binding.btnProceed.isEnabled = isChecked
            if(isChecked) analyticsListener?.onAction(ActionEvent.LOGIN_ACCEPT_TERMS_OF_SERVICE)
        }

        binding.tvTermsOfService.setOnClickListener {
            analyticsListener?.onAction(ActionEvent.LOGIN_TERMS_OF_SERVICE)
            activity?.hideKeyboard()
            openBridaviaTermsOfServiceWebsite()
        }

        binding.etEmail.setOnClickListener {
            analyticsListener?.onAction(ActionEvent.LOGIN_EDIT_EMAIL)
        }
    }

    private fun setupEmailFocusChangeListener() {
        // Reveals the terms area the first time the field gains focus while it is hidden; once it
        // is visible, focus changes do nothing.
        binding.etEmail.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus){
                if (binding.layoutAcceptTerms.visibility == View.GONE) {
                    binding.layoutAcceptTerms.visibility = View.VISIBLE
                    binding.tvTermsOfService.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setupEmailTextChangedListener() {
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Undoes the emailIsInvalid state on the first edit, recognised by a hidden terms
            // layout together with a visible error. The accepted-terms state also hides the layout
            // but leaves the error gone, so typing there keeps the layout hidden.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.layoutAcceptTerms.visibility == View.GONE) {
                    if (binding.tvEmailError.visibility == View.VISIBLE) {
                        binding.layoutAcceptTerms.visibility = View.VISIBLE
                        binding.tvEmailError.visibility = View.GONE
                        binding.etEmail.background = ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.bridavia_bg_edit_text,
                            null
                        )
                    }
                }
            }
        })
    }

    private fun setupLiveData() {
        // setText here also fires onTextChanged, but the layout was just made visible, so the
        // watcher leaves everything as it is.
        viewModel.email.observe(viewLifecycleOwner) { email ->
            binding.layoutAcceptTerms.visibility = View.VISIBLE
            binding.etEmail.setText(email)
        }
        // Terms already accepted: the checkbox area is hidden and marked checked. hasSkippedLogin
        // is set only outside the change-mail flow.
        viewModel.acceptedTermsOfService.observe(viewLifecycleOwner, EventObserver {
            binding.setAcceptedTerms(true)
            binding.layoutAcceptTerms.visibility = View.GONE
            binding.setCheckBoxChecked(true)
            isChecked = true
            if (!args.isChangingMail) viewModel.hasSkippedLogin = true
        })
        // A true value proceeds with whatever the field holds at run time, then resets
        // hasSkippedLogin to null.
        viewModel.skipLogin.observe(viewLifecycleOwner) { skipLogin ->
            if (skipLogin == true) {
                // A zero delay still queues the call on the main looper, so it runs after the
                // current observer callback has returned.
                Handler(Looper.getMainLooper()).postDelayed({
                    viewModel.proceed(
                        email = binding.etEmail.text.toString(),
                        BridaviaEbtFramework.instance.appUuid,
                        "1.27.0"
                    )
                    viewModel.hasSkippedLogin = null
                }, 0)
            }
        }
        // Shows the error background and message, hides the terms area, and reports the rejected
        // address.
        viewModel.emailIsInvalid.observe(viewLifecycleOwner, EventObserver {
            binding.etEmail.background = ResourcesCompat.getDrawable(
                resources, R.drawable.bridavia_bg_edit_text_error, null
            )
            binding.layoutAcceptTerms.visibility = View.GONE
            binding.tvEmailError.visibility = View.VISIBLE
            val emailMap = mapOf(EventValue.EMAIL to binding.etEmail.text.toString())
            analyticsListener?.onStateChange(StateEvent.LOGIN_EMAIL_NOT_VALID, emailMap)
        })

        // Navigation happens only if checkBluetoothPrerequisites returns true. The destination
        // comes from the framework's current flowState, and isClearingTag is forwarded as the
        // bundle.
        viewModel.proceed.observe(viewLifecycleOwner, EventObserver {
            activity?.hideKeyboard()
            activity?.setLightStatusBar()
            if (checkBluetoothPrerequisites(args.isClearingTag)) {
                val action = getActionIdForFlow(BridaviaEbtFramework.instance.flowState)
                findNavController().navigate(action, args.isClearingTag.toIsClearingBundle())
            }
        })
    }

    /**
     * The address comes from a string resource, so it can vary with the resource configuration.
     */
    private fun openBridaviaWebsite() {
        val url: String = getString(R.string.bridavia_more_info_url)
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }

    /**
     * Unlike the more-info link, this address is fixed in code rather than read from resources.
     */
    private fun openBridaviaTermsOfServiceWebsite() {
        val url: String = "https://terms.example/ebt_framework_tos"
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }
}
