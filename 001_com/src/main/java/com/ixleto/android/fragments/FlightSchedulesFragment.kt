/*
 * A flight schedule search screen: the user picks departure and arrival airports in two airport
 * input widgets and a date in a DatePickerDialog, then the continue button validates the input and
 * asks FlightSchedulesViewModel for schedules. The fragment observes the view model's response
 * LiveData and shows a progress dialog, opens the schedule list, or shows an error. The day, month
 * and year fields are shared by the date label, the picker, validation and the request.
 * fromAirport and toAirport are set only during validation, so getFlightSchedules must run only
 * after validation has found both. Theme changes are collected from ThemeService and reapplied to
 * the views.
 */
package com.ixleto.android.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.core.Routing
import com.ixleto.android.core.reactive.LiveDataWrapper
import com.ixleto.android.databinding.FragmentFlightSchedulesBinding
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.Airport
import com.ixleto.android.models.FlightScheduleResponse
import com.ixleto.android.theme.ColorAccessor
import com.ixleto.android.theme.FormThemeHelper
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyCurrentThemeTypography
import com.ixleto.android.theme.constants.TypographyStyle
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.UITokens
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.GuiUtils
import com.ixleto.android.viewmodel.flight.FlightSchedulesViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import java.util.Calendar
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements Observer so the fragment can pass itself to viewModel.response.observe and handle
 * each state in onChanged.
 */
class FlightSchedulesFragment : Fragment(), Observer<LiveDataWrapper<FlightScheduleResponse, String>> {

    private var _binding: FragmentFlightSchedulesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onCreate, which runs before onCreateView registers the observer that shows and
     * dismisses it.
     */
    private lateinit var progressDialog: AlertDialog
    private val themeService: ThemeService by inject()
    private var currentTheme: AppTheme? = null
    private val viewModel: FlightSchedulesViewModel by viewModel()
    private var fromAirport: Airport? = null
    private var toAirport: Airport? = null
    private var day: Int = 0
    /**
     * Zero-based as in Calendar.MONTH, for example 0 is January, which is also the convention
     * DatePickerDialog uses.
     */
    private var month: Int = 0
    private var year: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val colors = themeService.colors
        // Without theme colors the plain progress dialog is used; otherwise the themed one is
        // built from those colors.
        if (colors == null) {
            progressDialog = AlaskaProgressDialog.createProgressDialog(requireActivity(), getString(R.string.loading))
        } else {
            progressDialog =
                AlaskaProgressDialog.createThemedProgressDialog(requireActivity(), getString(R.string.loading), colors)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFlightSchedulesBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Initialize UI components
        binding.departing.getAirportInput().hint = getString(R.string.hint_departingcity)
        binding.arriving.getAirportInput().hint = getString(R.string.hint_arrivalcity)
        binding.departing.checkPermissionBeforeClick(activity)
        binding.arriving.checkPermissionBeforeClick(activity)

        setUpContinueButton()

        val airports = viewModel.airports
        binding.departing.setAirports(airports)
        binding.arriving.setAirports(airports)

        setUpDateField()

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        viewModel.response.observe(viewLifecycleOwner, this)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeThemeChanges()
    }

    private fun observeThemeChanges() {
        // The coroutine is cancelled with the view lifecycle, so applyCurrentTheme never touches
        // the binding after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            themeService.currentTheme.collect { theme ->
                applyCurrentTheme(theme)
                currentTheme = theme
            }
        }
    }

    private fun setUpDateField() {
        // Defaults the search date to today and shows it as, for example, "Mar 5, 2024" style
        // text.
        val calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)
        binding.date.text = AlaskaDateUtil.convertTimeFromMilliSeconds(calendar.timeInMillis, "MMM d, yyyy")

        binding.date.setOnClickListener {
            // Passes the current fields so the picker opens on the last chosen date.
            showDatePickerDialog(day, month, year)
        }
    }

    private fun setUpContinueButton() {
        binding.continueButton.setOnClickListener {
            // close keyboard
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard before validation so that error dialogs and the loading dialog
            // are not covered.
            imm.hideSoftInputFromWindow(binding.cityOrAirport.windowToken, 0)
            validSearchRequestData()
        }
    }

    private fun validSearchRequestData() {
        // Both airports are reread on every press; null means the widget has no selected airport.
        fromAirport = binding.departing.getAirport()
        toAirport = binding.arriving.getAirport()
        var isValid = true

        // Validate departure airport
        if (fromAirport == null) {
            binding.departing.getAirportInput().error = getString(R.string.validation_empty_flightschedule_departure_search)
            isValid = false
        } else {
            // Clears any error left by an earlier failed attempt.
            binding.departing.getAirportInput().isErrorEnabled = false
        }

        // Validate arrival airport
        if (toAirport == null) {
            binding.arriving.getAirportInput().error = getString(R.string.validation_empty_flightschedule_arrival_search)
            isValid = false
        } else {
            binding.arriving.getAirportInput().isErrorEnabled = false
        }

        // Check for same departure and arrival airports
        if (isValid && fromAirport!!.code.equals(toAirport!!.code, ignoreCase = true)) {
            binding.departing.getAirportInput().error = getString(R.string.validation_flight_schedule_same_airports)
            binding.arriving.getAirportInput().error = getString(R.string.validation_flight_schedule_same_airports)
            isValid = false
        }

        // Validate date
        val selectedDate = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }

        // Start of today minus 72 hours, which is midnight three days ago. For example, at 10:30
        // on the 15th minDate is the 12th at 00:00, so the 12th is accepted and the 11th is
        // rejected. Milliseconds are not cleared.
        val minDate = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            add(Calendar.HOUR, -72)
        }

        if (selectedDate.before(minDate)) {
            // The dialog is shown even when airport errors were also found.
            showErrorDialog(getString(R.string.validation_empty_flightschedule_past_day))
            isValid = false
        }

        // Only a fully valid form triggers the request.
        if (isValid) {
            getFlightSchedules()
        }
    }

    private fun getFlightSchedules() {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }
        // The API date uses the yyyy-MM-dd format, and the route is the two codes joined by a
        // hyphen, so codes A and B become "A-B".
        val date = AlaskaDateUtil.convertTimeFromMilliSeconds(calendar.timeInMillis, "yyyy-MM-dd")

        val fromAirportCode = fromAirport!!.code
        val toAirportCode = toAirport!!.code
        val airportCodes: String = "$fromAirportCode-$toAirportCode"

        // The !! throws if the date formatter returned null.
        viewModel.getFlightSchedules(airportCodes, date!!)
        // Analytics records the search after the request has been started.
        AnalyticsManager.getInstance().trackFlightScheduleSearch(fromAirportCode, toAirportCode, date)
    }

    private fun showDatePickerDialog(day: Int, month: Int, year: Int) {
        // The picker style follows whether the "haLight" theme is active.
        val datePickerDialogTheme = if (themeService.isThemeActive("haLight")) {
            R.style.DatePickerDialogTheme_HA
        } else {
            R.style.DatePickerDialogTheme_AS
        }

        // The lambda parameters are named differently and the fields are written through
        // this@FlightSchedulesFragment, because this method's own day, month and year parameters
        // would otherwise shadow them.
        DatePickerDialog(
            requireActivity(), datePickerDialogTheme,
            { datePicker, pickedYear, pickedMonth, pickedDay ->
                this@FlightSchedulesFragment.year = pickedYear
                this@FlightSchedulesFragment.month = pickedMonth
                this@FlightSchedulesFragment.day = pickedDay

                // A fresh Calendar is built only to format the label; the picked values are
                // already stored in the fields.
                val calendar = Calendar.getInstance().apply {
                    set(Calendar.YEAR, pickedYear)
                    set(Calendar.MONTH, pickedMonth)
                    set(Calendar.DAY_OF_MONTH, pickedDay)
                }

                binding.date.text = AlaskaDateUtil.convertTimeFromMilliSeconds(
                    calendar.timeInMillis, "MMM d, yyyy"
                )
            }, year, month, day

        ).show()
    }

    private fun showErrorDialog(errorMessage: String?) {
        GuiUtils.showErrorDialogWithAnalytics(errorMessage, context)
    }

    override fun onChanged(flightScheduleResponse: LiveDataWrapper<FlightScheduleResponse, String>) {
        // The branches are checked in order and the first match wins; a state that matches none of
        // them is ignored.
        when {
            flightScheduleResponse.isLoading() -> {
                progressDialog.show()
            }

            flightScheduleResponse.isComplete() -> {
                progressDialog.dismiss()
                // Dismisses the loading dialog before leaving, then hands the response data to the
                // list screen.
                Routing.launchFlightScheduleList(requireActivity(), flightScheduleResponse.data)
            }

            flightScheduleResponse.hasError() -> {
                progressDialog.dismiss()
                showErrorDialog(flightScheduleResponse.error)
            }
        }
    }

    /**
     * Touches the binding, so it must only run while the view exists, which the view-lifecycle
     * coroutine ensures.
     */
    private fun applyCurrentTheme(theme: AppTheme) {
        val colors: BasicTokens.ColorTokens = theme.basicTokens.color
        val buttons: UITokens.Buttons = theme.uiTokens.buttons
        val secondaryButtonColor = buttons.secondary.text.toArgb()
        val formThemeHelper = FormThemeHelper(requireContext(), colors, buttons)

        binding.root.setBackgroundColor(ColorAccessor.getSurfaceStandard(colors))

        // Continue button
        binding.continueButton.setBackgroundColor(secondaryButtonColor)
        binding.continueButton.applyCurrentThemeTypography(TypographyStyle.bodyDefault)

        formThemeHelper.applyTextInputLayoutTheme(binding.departing.getAirportInput())
        // setPadding takes pixels, so 20 is raw pixels and does not scale with density.
        binding.departing.setPadding(0, 0, 0, 20)
        formThemeHelper.applyTextInputLayoutTheme(binding.arriving.getAirportInput())
        binding.arriving.setPadding(0, 0, 0, 20)

        // Text Fields
        formThemeHelper.applyEditTextTheme(binding.departing.text)
        formThemeHelper.applyEditTextTheme(binding.arriving.text)
        // Uses the same "haLight" check as the date picker, so the locator icons match the picker
        // style.
        if (themeService.isThemeActive("haLight")) {
            binding.departing.location.setImageResource(R.drawable.flightstatus_ha_locator_icon)
            binding.arriving.location.setImageResource(R.drawable.flightstatus_ha_locator_icon)
        } else {
            binding.departing.location.setImageResource(R.drawable.flightstatus_as_locator_icon)
            binding.arriving.location.setImageResource(R.drawable.flightstatus_as_locator_icon)
        }

        binding.date.setTextColor(ColorAccessor.getLinkStandard(colors))
        binding.date.applyCurrentThemeTypography(TypographyStyle.bodyDefault)

        val mutedTextColor = ColorAccessor.getTextMuted(colors)
        binding.dayLabel.setTextColor(mutedTextColor)
        binding.dayLabel.applyCurrentThemeTypography(TypographyStyle.bodyDefault)

        // The divider reuses the muted text color so that it matches the day label.
        binding.divider.setBackgroundColor(mutedTextColor)
    }
}
