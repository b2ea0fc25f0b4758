package com.ixleto.android.viewmodel.newhomescreen

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.viewModelScope

import com.ixleto.android.R
import com.ixleto.android.managers.MessageCenterManager
import com.ixleto.android.managers.PreferenceRepository
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.newhomepage.CreditCardOffer
import com.ixleto.android.models.newhomepage.CreditCardOfferItem
import com.ixleto.android.models.newhomepage.Greeting
import com.ixleto.android.models.newhomepage.GreetingText
import com.ixleto.android.models.newhomepage.Greetings
import com.ixleto.android.models.newhomepage.GreetingsUIModel
import com.ixleto.android.models.newhomepage.NewHomepageModuleConfig
import com.ixleto.android.repository.appupdate.AppUpdateStatusRepository
import com.ixleto.android.repository.base.BaseViewModel
import com.ixleto.android.repository.newhomepage.NewHomeRepository
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.HomeParser
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.utils.ProfileUtil
import com.ixleto.android.utils.extension.TAG
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import com.ixleto.android.utils.homescreen.DisplayGroupUtil

import java.io.InputStream
import java.time.LocalTime
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

import kotlinx.coroutines.launch

class NewHomeScreenViewModel(
    private val appUpdateStatusRepository: AppUpdateStatusRepository,
    private val homepageRepository:NewHomeRepository,
    application: Application,
    private val messageCenterManager: MessageCenterManager,
    private val preferenceManager: PreferenceRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val profileRepository:ProfileRepository,
    private val featureManager: FeatureManager,
    private val themeService: ThemeService,
    private val userRepository: UserRepository,
) : BaseViewModel(application) {

    private val _messageCounter = MutableStateFlow(0)
    val messageCounter = _messageCounter

    private val _homeCardConfig: MutableStateFlow<NewHomepageModuleConfig> =MutableStateFlow(NewHomepageModuleConfig())
    val homeCardConfig = _homeCardConfig

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading

    private val _greetingsBlockItem: MutableStateFlow<Greetings?> = MutableStateFlow(null)
    val greetingsBlockItem = _greetingsBlockItem


    private val _greetingState = MutableStateFlow<GreetingsUIModel?>(null)
    val greetingState: StateFlow<GreetingsUIModel?> = _greetingState.asStateFlow()

    private val _creditCardOfferBlockItem: MutableStateFlow<CreditCardOfferItem?> = MutableStateFlow(null)
    val creditCardOfferBlockItem = _creditCardOfferBlockItem

    private val _defaultHomePageBackgroundColorToken: MutableStateFlow<String> = MutableStateFlow("")
    val defaultHomePageBackgroundColorToken = _defaultHomePageBackgroundColorToken

    private val _profile = MutableStateFlow<ProfileUIModel?>(null)
    val profile: StateFlow<ProfileUIModel?> = _profile.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _state = MutableStateFlow(NewHomeScreenState())

    val state: StateFlow<NewHomeScreenState> =
        combine(
            _state,
            themeService.currentTheme
        ) { state, theme ->
            updateAppThemeState(state, theme)
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            _state.value
        )


    init {
        messageCenterManager.addListener(object : MessageCenterManager.MessageCenterUpdateListener {
            override fun onUpdate() {
                updateMessageCounter()
            }

        })
    }

    fun updateMessageCounter(){
        _messageCounter.value = messageCenterManager.getUnreadCount()
    }

    fun setUnreadCount(unreadCount: Int) {
        _messageCounter.value = unreadCount
    }

    private fun getGreetingsBlock():Greetings? {
        return _homeCardConfig.value.find { it.greetings != null }?.greetings
    }
    private fun getCreditCardOfferBlock(isAlaskaVisaHolder:Boolean):CreditCardOfferItem? {
        if(
            featureManager.isBarclaysCardEnabled() &&
            isAlaskaVisaHolder.not() &&
            _profile.value?.hasBarclaysCard ?: false
        ) return null
        return _homeCardConfig.value.find { it.creditCardOffer != null }?.let {
            DisplayGroupUtil().getMarketingBanner(
                it.creditCardOffer ?:CreditCardOffer(),
                isAlaskaVisaHolder
            )
        }
    }

    fun bookNowBackgroundColorToken():String {
        return _homeCardConfig.value.find { it.bookNow != null }?.let {
            it.bookNow?.backgroundColor
        } ?: ""
    }

    internal fun refreshBannerBlockItems(isAlaskaVisaHolder: Boolean){
        loadGreetings()
        _greetingsBlockItem.value = getGreetingsBlock()
        _creditCardOfferBlockItem.value = getCreditCardOfferBlock(isAlaskaVisaHolder)
        _defaultHomePageBackgroundColorToken.value = bookNowBackgroundColorToken()
    }

    internal fun setHomepageConfigToCurrentLocalOrStatic(context: Context, isAlaskaVisaHolder: Boolean){
        _homeCardConfig.value = ((homepageRepository.getDataInCache() ?: kotlin.run {
            val inputStream: InputStream = context.resources.openRawResource(R.raw.new_home)
            HomeParser.getHomecardConfig(inputStream)
        }) as NewHomepageModuleConfig)

        refreshBannerBlockItems(isAlaskaVisaHolder)
    }

    fun getHomeCard(
        isAlaskaVisaHolder:Boolean,
        type:String = "",
        userId:String = "") =
        viewModelScope.launch {
        homepageRepository.getHomeCard(
            context= context,
            type= type,
            userId = userId)
            .onEach {response->
                when(response){
                    is NetworkResult.Loading->{
                        _homeCardConfig.value = NewHomepageModuleConfig()
                        _isLoading.value = true
                    }
                    is NetworkResult.Error->{
                        setHomepageConfigToCurrentLocalOrStatic(context, isAlaskaVisaHolder)
                        Log.e(TAG, "Get Home card Config Failed - ${response.message}")
                        _isLoading.value = false
                    }
                    is NetworkResult.Success->{
                        Log.d(TAG, "Get Home Card Config Success")
                        response.data?.let {
                            if(it.isEmpty()){
                                setHomepageConfigToCurrentLocalOrStatic(context, isAlaskaVisaHolder)
                            }else{
                                _homeCardConfig.value = it
                                refreshBannerBlockItems(isAlaskaVisaHolder)
                                homepageRepository.addOrUpdateHomeCache(
                                    data = it
                                )
                            }
                        }
                        _isLoading.value = false
                    }
                }

            }.launchIn(viewModelScope)
    }

    /**
     * Generates a personalized greeting message based on the *device's current local time*.
     *
     * This function calculates the current hour and determines if it falls in the
     * "Morning" (12:00*AM - 11:59*AM), "Afternoon" (12:00*PM - 5:59*PM),
     * or "Evening" (6:00*PM - 11:59*PM) local hours.
     *
     * It selects the appropriate base greeting text and combines it with a
     * signed-in or guest message to form the final personalized message.
     *
     * @param greetingText A list of base greeting texts keyed by time of day
     * ("isMorning", "isAfternoon", "isEvening").
     * @param greetings A list of greeting templates keyed by "isSignedIn" or "isGuest",
     * which may contain the "{greeting-text}" and "{name}" placeholders.
     * @param isSignedIn Whether the user is signed in.
     * @param name The name of the user. This is used when `isSignedIn` is true
     * to personalize the message. Can be blank.
     * @return The final, formatted, personalized greeting message **as a String**.
     */
    fun getGreetingMessage(
        greetingText: List<GreetingText>?,
        greetings: List<Greeting>?,
        isSignedIn: Boolean,
        name: String,

    ): String {
        //get current hour
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) // 0-23

        // map for O(1) lookups instead of using firstOrNull search
        val textMap = greetingText?.associateBy { it.showIf }
        val greetingsMap = greetings?.associateBy { it.showIf }

        val timeKey = when (currentHour) {
            in 12..17 -> "isAfternoon"  //12:00 to 5:59 pm
            in 18..23 -> "isEvening"    // 6:00 to 11:59 pm (18 to 23)
            else -> "isMorning"    // 12:00 to 11:59 am (0 to 11)
        }

        // getting the greeting text using the time key
        val baseGreetingText = textMap?.get(timeKey)?.text ?: "Hi" // Default to "Hi" if no match is found

        //determine the final message key
        val finalMessageKey = if (isSignedIn && name.isNotBlankOrEmpty()) {
            "isSignedIn"
        } else {
            "isGuest"
        }

        // getting the format key using the final message key
        val greetingFormat = greetingsMap?.get(finalMessageKey)?.text

        // combine and return the formatted message
        val result = greetingFormat?.replace("{greeting-text}", baseGreetingText)?.replace("{name}", name)

        return result ?: baseGreetingText
    }

    /**
     * Updates user's preference for session recording dialog
     * @param seen Whether the dialog has been seen by the user
     */
    fun updateSessionRecordingDialogSeen(seen: Boolean) {
        viewModelScope.launch(dispatcher) {
            preferenceManager.updateSessionRecordingDialogSeen(seen)
        }
    }

    /**
     * Updates user's consent decision for session recording dialog
     * @param enabled Whether session recording is enabled or not
     */
    fun updateSessionRecordingEnabled(enabled:Boolean) {
        viewModelScope.launch(dispatcher) {
            preferenceManager.updateSessionRecordingEnabled(enabled)
        }
    }

    fun sendAnalyticsEventForQmDialogShown() {
        Log.d(TAG, "Analytics event: event218")
        AnalyticsManager.getInstance().trackEventNewFormat("event218")
    }

    fun sendAnalyticsPropertyForQmOptIn(userOptedIn: Boolean) {
        getSessionRecordingProp3(userOptedIn).let {
            Log.d(TAG, "Analytics event: $it")
            AnalyticsManager.getInstance().trackProp3(
                it
            )
        }
    }

    fun getSessionRecordingProp3(userOptedIn: Boolean):String {
        return if (appUpdateStatusRepository.isInstallFromUpdate()) {
            if (userOptedIn) {
                "Update:Session Replay Consent Accept"
            } else {
                "Update:Session Replay Consent Decline"
            }
        } else {
            if (userOptedIn) {
                "Install:Session Replay Consent Accept"
            } else {
                "Install:Session Replay Consent Decline"
            }
        }
    }

    fun loadProfile() {
        viewModelScope.launch {
            val profileResult = runCatching {
                ProfileUtil.getAvailableProfileBaseOnFeatureToggle(
                    featureManager,
                    profileRepository
                )
            }

            profileResult.onSuccess {
                _profile.value = it
            }.onFailure {
                it.printStackTrace()
                _error.value = it.message
            }
        }
    }

    /**
     * Loads and updates greeting information asynchronously
     * Launches a coroutine to fetch user data and publishes the result to the greeting state
     */
    private fun loadGreetings() {
        // Launch a coroutine to perform async operations
        viewModelScope.launch {
            // Initialize variables to store greeting data
            var firstName = ""
            var greetingData: Greetings? = null

            // Wrap operations in runCatching to handle exceptions
            val result = runCatching {
                // Get current local time for time-based greetings
                val localTime = LocalTime.now()

                // Check if user is signed in
                if (!userRepository.isSignedIn().not()) {
                    // Fetch user profile data from repository
                    val accountProfile = profileRepository.getSavedAccountProfileV3()

                    firstName = accountProfile?.firstName ?: ""
                }

                // Find greeting configuration in home card config
                greetingData = _homeCardConfig.value.find {
                    it.greetings != null
                }?.greetings ?: null

                // Generate greeting text based on user data and time
                val greetingsTextData = greetingData.toGreetingsText(firstName, localTime)

                // Determine greeting phrase based on time of day
                val greetingsTime = when (greetingsTextData.timeOfDayKey) {
                    "isAfternoon" -> context.getString(R.string.greeting_afternoon_hawaiian)
                    "isEvening" -> context.getString(R.string.greeting_evening_hawaiian)
                    else -> context.getString(R.string.greeting_morning_hawaiian)
                }

                // Return all required data as triple
                Triple(greetingsTextData, firstName, greetingsTime)
            }

            // Handle successful result
            result.onSuccess {
                // Destructure result into components
                val (greetingsTextData, name, greetingTime) = it

                // Update UI model with new greeting data
                _greetingState.value = GreetingsUIModel(
                    greetingText = greetingsTextData.fullText,  // Full formatted greeting
                    userName = name,                          // User's first name
                    hawaiianGreetingPrefix = greetingTime,                  // Formatted greeting phrase
                    englishGreetingToReplace = greetingsTextData.greetingPrefix  // Just the greeting part
                )
            }
            // Handle error case
            result.onFailure { e ->
                // Log error for debugging
                Log.e(TAG, "Error loading greetings: ${e.message}")

                // Set default greeting state
                _greetingState.value = GreetingsUIModel(
                    greetingText = "Hi",  // Default greeting
                    userName = ""       // Empty name
                )
            }
        }
    }

    /**
     * Helper data class to hold greeting components
     * Private to this class as it's an implementation detail
     */
    private data class GreetingComponents(
        val fullText: String,        // Complete formatted greeting
        val greetingPrefix: String,  // Just the greeting part
        val timeOfDayKey: String     // Time category (morning/afternoon/evening)
    )

    /**
     * Extension function to convert greeting configuration to displayable text
     * Handles both signed-in and guest user scenarios
     *
     * @param name User's name (empty for guests)
     * @param localTime Current time for personalization
     * @return GreetingComponents with all formatted text parts
     */
    private fun Greetings?.toGreetingsText(name: String, localTime: LocalTime): GreetingComponents {
        // Return default greeting if configuration is null
        if (this == null) return GreetingComponents("Hi", "Hi", "isMorning")

        // Determine time of day category based on current hour
        val timeOfDayKey = when (localTime.hour) {
            in 12..17 -> "isAfternoon"  // 12 PM to 5:59 PM
            in 18..23 -> "isEvening"    // 6 PM to 11:59 PM
            else -> "isMorning"         // 12 AM to 11:59 AM
        }

        // Find prefix text based on time of day
        val prefixText = this.greetingText?.find { it.showIf == timeOfDayKey }?.text ?: "Hi"

        // Determine which greeting template to use (signed-in vs guest)
        val greetingKey = if (name.isNotEmpty()) "isSignedIn" else "isGuest"

        // Find template text based on user status
        val fullText = this.greetings?.find { it.showIf == greetingKey }?.text
            ?.replace("{greeting-text}", prefixText)  // Replace time-based greeting
            ?.replace("{name}", name)                 // Replace user name
            ?.replace("!", "")                        // Remove exclamation mark
            ?: prefixText                             // Fallback to just prefix if no template

        // Return all components for flexible usage
        return GreetingComponents(fullText, prefixText, timeOfDayKey)
    }

    /**
     * Updates theme-related state when app theme changes
     * Modifies UI elements based on current theme colors
     *
     * @param state Current screen state
     * @param appTheme New app theme to apply
     * @return Updated NewHomeScreenState with theme-specific properties
     */
    private fun updateAppThemeState(state: NewHomeScreenState, appTheme: AppTheme?): NewHomeScreenState {
        appTheme?.let { theme ->
            // Extract relevant color tokens
            val basicTokens = theme.basicTokens.color
            val buttons = theme.uiTokens.buttons

            // Only apply changes if dual-brand experience is enabled
            if (featureManager.isDualBrandMobileExperienceEnabled()) {
                return state.copy(
                    textIconStandard = basicTokens.textAndIcon.standard,  // Primary text color
                    backgroundStandard = basicTokens.background.standard,     // Background color
                    textIconAccent1 = basicTokens.textAndIcon.accent1,  // Profile border
                    textIconMuted = basicTokens.textAndIcon.muted,
                    buttonPrimaryBackground = buttons.primary.background,        // Primary button bg
                    buttonTertiaryBackground = buttons.tertiary.background, // Cancel button bg
                    buttonTertiaryText = buttons.tertiary.text,   // Cancel button text

                    buttonPrimaryText = buttons.primary.text
                )
            }
        }
        // Return original state if theme is null or feature is disabled
        return state
    }
}
