/*
 * Registers the app's Koin definitions: long-lived singles for platform objects, managers,
 * repositories and services, and viewModel factories for screens. Each dependency is wired with
 * Koin's get(), whose target type is inferred from the constructor parameter it fills, so the
 * order of get() calls in a lambda must follow that constructor. No single here is marked
 * createdAtStart, so each one is built the first time something resolves it and then reused for as
 * long as the Koin container lives. The app's SharedPreferences exist only under a name and are
 * reached through appPreferences(). Several view models take values the caller passes as Koin
 * parameters, matched by position.
 */
package com.ixleto.android.core

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.SavedStateHandle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.ixleto.android.activities.about.AboutViewModel
import com.ixleto.android.activities.addbillingaddress.viewmodel.AddBillingAddressViewModel
import com.ixleto.android.activities.addbillingaddress.viewmodel.BillingAddressSelectorViewModel
import com.ixleto.android.activities.addphone.viewmodel.AddPhoneViewModel
import com.ixleto.android.activities.bagspayment.AddBagsPaymentMicroSiteViewModel
import com.ixleto.android.activities.bagspayment.BagsPaymentMicroSiteViewModel
import com.ixleto.android.activities.contact.ContactUsViewModel
import com.ixleto.android.activities.email.viewmodel.EmailViewModel
import com.ixleto.android.activities.forgotcredentials.ForgotCredentialsViewModel
import com.ixleto.android.activities.idv.AddEmergencyContactInfoViewModel
import com.ixleto.android.activities.payment.PaymentMicroSiteParam
import com.ixleto.android.activities.paymentandcontactinfo.PaymentAndContactInfoViewModel
import com.ixleto.android.activities.paymentmethod.viewmodel.PaymentMethodSelectorViewModel
import com.ixleto.android.activities.preorderfood.PreorderFoodWebViewViewModel
import com.ixleto.android.activities.reservationchange.ReservationChangeViewModel
import com.ixleto.android.activities.samedaychange.SameDayChangeViewModel
import com.ixleto.android.activities.samedaychange.newsdc.NewSameDayChangeViewModel
import com.ixleto.android.activities.samedaychange.payment.SameDayChangePaymentMicroSiteViewModel
import com.ixleto.android.activities.seatpayment.SeatPaymentMicroSiteViewModel
import com.ixleto.android.booking.models.BookTripNativeViewModel
import com.ixleto.android.booking.utilities.BookTripCitySearchGateway
import com.ixleto.android.booking.utilities.BookTripCitySearchGatewayImpl
import com.ixleto.android.booking.utilities.BookTripClock
import com.ixleto.android.booking.utilities.BookTripDiscountValidationGateway
import com.ixleto.android.booking.utilities.BookTripDiscountValidationGatewayImpl
import com.ixleto.android.booking.utilities.BookTripNativeStringProvider
import com.ixleto.android.booking.utilities.BookTripNativeStringProviderImpl
import com.ixleto.android.booking.utilities.BookTripQueryBuilder
import com.ixleto.android.booking.utilities.BookTripQueryBuilderImpl
import com.ixleto.android.booking.utilities.BookTripUserAgentProvider
import com.ixleto.android.booking.utilities.BookTripUserAgentProviderImpl
import com.ixleto.android.booking.utilities.SystemBookTripClock
import com.ixleto.android.checkin.repository.CheckInRepository
import com.ixleto.android.checkin.repository.CheckInRepositoryImpl
import com.ixleto.android.checkin.repository.ExpressCheckInRepository
import com.ixleto.android.checkin.repository.ExpressCheckInRepositoryImpl
import com.ixleto.android.checkin.utils.CheckInUtilityWrapper
import com.ixleto.android.checkin.viewmodel.CheckInViewModel
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.core.network.VolleySingleton
import com.ixleto.android.emergencycontactinfo.EmergencyContactInfoViewModel
import com.ixleto.android.emergencycontactinfo.repository.EmergencyContactInfoInfoRepositoryApiImpl
import com.ixleto.android.emergencycontactinfo.repository.EmergencyContactInfoRepository
import com.ixleto.android.emergencycontactinfo.repository.IsoCountryCodeRepository
import com.ixleto.android.emergencycontactinfo.repository.LocalIsoCountryCodeRepositoryImpl
import com.ixleto.android.engines.MyTripsSyncManager
import com.ixleto.android.engines.StateEngine
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel
import com.ixleto.android.fragments.newhomescreen.myaccount.MyAccountViewModel
import com.ixleto.android.managers.AirshipManager
import com.ixleto.android.managers.AirshipManagerImpl
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.MessageCenterManager
import com.ixleto.android.managers.ModernPreferenceManager
import com.ixleto.android.managers.PreferenceRepository
import com.ixleto.android.managers.RulesManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.analytics.integrations.CheckInAnalytics
import com.ixleto.android.managers.analytics.integrations.MembershipAnalyticsLogger
import com.ixleto.android.managers.analytics.integrations.MembershipCrashAnalytics
import com.ixleto.android.managers.boardingpass.local.BoardingPassLocalDataManager
import com.ixleto.android.managers.boardingpass.local.BoardingPassLocalDataManagerImpl
import com.ixleto.android.managers.boardingpass.remote.BoardingPassRemoteDataManager
import com.ixleto.android.managers.boardingpass.remote.BoardingPassRemoteDataManagerImpl
import com.ixleto.android.managers.connectivity.LocalConnectivityDataManager
import com.ixleto.android.managers.connectivity.LocalConnectivityDataManagerImpl
import com.ixleto.android.managers.device.local.DeviceLocalDataManager
import com.ixleto.android.managers.device.local.DeviceLocalDataManagerImpl
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.managers.feature.FeatureManagerImpl
import com.ixleto.android.managers.feature.MembershipFeatureFlagService
import com.ixleto.android.managers.flightstatus.local.FlightStatusLocalDataManager
import com.ixleto.android.managers.flightstatus.local.FlightStatusLocalDataManagerImpl
import com.ixleto.android.managers.flightstatus.remote.FlightStatusRemoteDataManager
import com.ixleto.android.managers.flightstatus.remote.FlightStatusRemoteDataManagerImpl
import com.ixleto.android.managers.loyalty.MembershipAppConfigProvider
import com.ixleto.android.managers.loyalty.local.LoyaltyMembershipStatusLocalManager
import com.ixleto.android.managers.loyalty.local.LoyaltyMembershipStatusLocalManagerImpl
import com.ixleto.android.managers.loyalty.remote.LoyaltyMembershipStatusRemoteImpl
import com.ixleto.android.managers.loyalty.remote.LoyaltyMembershipStatusRemoteManager
import com.ixleto.android.managers.payment.local.PaymentLocalDataManager
import com.ixleto.android.managers.payment.local.PaymentLocalDataManagerImpl
import com.ixleto.android.managers.payment.remote.PaymentRemoteDataManager
import com.ixleto.android.managers.payment.remote.PaymentRemoteDataManagerImpl
import com.ixleto.android.managers.profile.local.ProfileLocalDataManager
import com.ixleto.android.managers.profile.local.ProfileLocalDataManagerImpl
import com.ixleto.android.managers.profile.remote.ProfileRemoteDataManager
import com.ixleto.android.managers.profile.remote.ProfileRemoteDataManagerImpl
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.advisories.AdvisoryRequest
import com.ixleto.android.models.network.NetworkQueue
import com.ixleto.android.models.preorder.GuestPaymentDetails
import com.ixleto.android.models.promotion.PromotionRequest
import com.ixleto.android.preferences.baggagePreferences
import com.ixleto.android.preferences.lapInfantPreference
import com.ixleto.android.repository.airship.AirshipRepository
import com.ixleto.android.repository.airship.AirshipRepositoryImpl
import com.ixleto.android.repository.ancillary.FirstClassUpgradeRepository
import com.ixleto.android.repository.ancillary.FirstClassUpgradeRepositoryImpl
import com.ixleto.android.repository.appupdate.AppUpdateStatusRepository
import com.ixleto.android.repository.baggage.BaggageRepository
import com.ixleto.android.repository.baggage.BaggageRepositoryImpl
import com.ixleto.android.repository.bagtracking.BagTrackingRepository
import com.ixleto.android.repository.bagtracking.BagTrackingRepositoryImpl
import com.ixleto.android.repository.boardingpass.BoardingPassRepository
import com.ixleto.android.repository.boardingpass.BoardingPassRepositoryImpl
import com.ixleto.android.repository.cart.CartRepository
import com.ixleto.android.repository.cart.CartRepositoryImpl
import com.ixleto.android.repository.checkedbags.CheckedBagsRepository
import com.ixleto.android.repository.checkedbags.CheckedBagsRepositoryImpl
import com.ixleto.android.repository.connectivity.ConnectivityRepository
import com.ixleto.android.repository.connectivity.ConnectivityRepositoryImpl
import com.ixleto.android.repository.credential.ForgotCredentialsRepository
import com.ixleto.android.repository.device.DeviceRepository
import com.ixleto.android.repository.device.DeviceRepositoryImpl
import com.ixleto.android.repository.digitalmembershipcard.DigitalMembershipCardRepository
import com.ixleto.android.repository.digitalmembershipcard.DigitalMembershipCardRepositoryImpl
import com.ixleto.android.repository.docverification.DocVerificationRepository
import com.ixleto.android.repository.docverification.DocVerificationRepositoryImpl
import com.ixleto.android.repository.flights.FlightsRepository
import com.ixleto.android.repository.flights.FlightsRepositoryImpl
import com.ixleto.android.repository.flightschedule.FlightSchedulesRepository
import com.ixleto.android.repository.idv.IdvRepository
import com.ixleto.android.repository.idv.TimaticRepository
import com.ixleto.android.repository.jwtauthtoken.JwtTokenRepository
import com.ixleto.android.repository.jwtauthtoken.JwtTokenRepositoryImpl
import com.ixleto.android.repository.jwtauthtoken.NewJwtTokenRepository
import com.ixleto.android.repository.lapinfant.LapInfantRepository
import com.ixleto.android.repository.lapinfant.LapInfantRepositoryImpl
import com.ixleto.android.repository.liveupdate.LiveUpdateRepository
import com.ixleto.android.repository.liveupdate.LiveUpdateRepositoryImpl
import com.ixleto.android.repository.loyalty.LocalMembershipStatusRepository
import com.ixleto.android.repository.mileageplan.MileagePlanRepository
import com.ixleto.android.repository.mileageplan.MileagePlanRepositoryImpl
import com.ixleto.android.repository.newhomepage.NewAccountLandingRepository
import com.ixleto.android.repository.newhomepage.NewHomeRepository
import com.ixleto.android.repository.newreservation.NewReservationServiceRepository
import com.ixleto.android.repository.newreservation.NewReservationServiceRepositoryImpl
import com.ixleto.android.repository.passport.PassportRepository
import com.ixleto.android.repository.passport.PassportRepositoryImpl
import com.ixleto.android.repository.passport.PassportVerificationRepository
import com.ixleto.android.repository.payment.PaymentRepository
import com.ixleto.android.repository.payment.PaymentRepositoryImpl
import com.ixleto.android.repository.personalizedbag.PersonalizedBagRepository
import com.ixleto.android.repository.personalizedbag.PersonalizedBagRepositoryImpl
import com.ixleto.android.repository.preferences.TravelAdvisoryPreferencesRepository
import com.ixleto.android.repository.preferences.TravelAdvisoryPreferencesRepositoryImpl
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.repository.promotions.ContentsRepository
import com.ixleto.android.repository.promotions.ContentsRepositoryImpl
import com.ixleto.android.repository.reservation.ReservationRepository
import com.ixleto.android.repository.reservation.ReservationRepositoryImpl
import com.ixleto.android.repository.reservation.local.ReservationLocalDataSource
import com.ixleto.android.repository.reservation.local.ReservationLocalDataSourceImpl
import com.ixleto.android.repository.reservation.remote.ReservationRemoteDataSource
import com.ixleto.android.repository.reservation.remote.ReservationRemoteDataSourceImpl
import com.ixleto.android.repository.reservationservice.NewReservationRepository
import com.ixleto.android.repository.reservationservice.NewReservationRepositoryImpl
import com.ixleto.android.repository.reservationservice.NewReservationViewModel
import com.ixleto.android.repository.reservationservice.ReservationServiceRepository
import com.ixleto.android.repository.reservationservice.ReservationServiceRepositoryImpl
import com.ixleto.android.repository.samedaychange.SameDayChangeRepository
import com.ixleto.android.repository.seats.SeatMapRepository
import com.ixleto.android.repository.seats.SeatMapRepositoryImpl
import com.ixleto.android.repository.seatupgrade.SeatUpgradeRepository
import com.ixleto.android.repository.seatupgrade.SeatUpgradeRepositoryImpl
import com.ixleto.android.repository.trips.TripListRepository
import com.ixleto.android.repository.trips.TripsRepository
import com.ixleto.android.repository.trips.TripsRepositorySQLiteImpl
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.seatswebview.base.changeseat.ParseSuccessSeatChangeURLWrapper
import com.ixleto.android.seatswebview.expresscheckin.ExpressCheckInSeatsFlightWindowViewModel
import com.ixleto.android.seatswebview.expresscheckin.payment.ExpressCheckInSeatPaymentWebViewViewModel
import com.ixleto.android.seatswebview.expresscheckin.seatmap.ExpressCheckInSeatMapWebViewViewModel
import com.ixleto.android.seatswebview.flightcard.FlightCardSeatsFlightWindowViewModel
import com.ixleto.android.seatswebview.flightcard.payment.FlightCardSeatPaymentWebViewViewModel
import com.ixleto.android.seatswebview.flightcard.seatmap.FlightCardSeatMapWebViewViewModel
import com.ixleto.android.utils.NetworkConfigUtilWrapper
import com.ixleto.android.utils.TripsSyncer
import com.ixleto.android.utils.flight.HawaiianFlightUtil
import com.ixleto.android.utils.flight.SameDayChangeUtils
import com.ixleto.android.utils.v2.GetOptimizelyUserIdWrapper
import com.ixleto.android.viewmodel.ancillary.FirstClassUpgradeViewModel
import com.ixleto.android.viewmodel.baggage.BaggageViewModel
import com.ixleto.android.viewmodel.bagtracking.BagTrackingViewModel
import com.ixleto.android.viewmodel.bagtracking.CheckedBagsViewModel
import com.ixleto.android.viewmodel.bagtracking.PersonalizedBagViewModel
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel
import com.ixleto.android.viewmodel.cart.CartViewModel
import com.ixleto.android.viewmodel.checkinpayment.CheckinPaymentViewModel
import com.ixleto.android.viewmodel.chooseseatpayment.ChooseSeatPaymentViewModel
import com.ixleto.android.viewmodel.connectivity.InFlightWifiViewModel
import com.ixleto.android.viewmodel.contents.AdvisoriesViewModel
import com.ixleto.android.viewmodel.creditcard.CreditCardViewModel
import com.ixleto.android.viewmodel.dayofflight.DayOfFlightViewModel
import com.ixleto.android.viewmodel.designtoken.DesignTokenViewModel
import com.ixleto.android.viewmodel.digitalmembershipcard.DigitalMembershipCardViewModel
import com.ixleto.android.viewmodel.flight.FlightDetailsViewModel
import com.ixleto.android.viewmodel.flight.FlightSchedulesViewModel
import com.ixleto.android.viewmodel.flight.FlightsViewModel
import com.ixleto.android.viewmodel.flight.NextFlightViewModel
import com.ixleto.android.viewmodel.flight.TrackFlightViewModel
import com.ixleto.android.viewmodel.foodmenu.FoodMenuViewModel
import com.ixleto.android.viewmodel.foodsummary.FoodSummaryViewModel
import com.ixleto.android.viewmodel.home.HomepageConfigViewModel
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import com.ixleto.android.viewmodel.intltravel.IxrerexIdvViewModel
import com.ixleto.android.viewmodel.intltravel.PassportVerificationViewModel
import com.ixleto.android.viewmodel.intltravel.PassportViewModel
import com.ixleto.android.viewmodel.intltravel.TimaticViewModel
import com.ixleto.android.viewmodel.lapinfant.LapInfantValidator
import com.ixleto.android.viewmodel.lapinfant.LapInfantValidatorBehaviour
import com.ixleto.android.viewmodel.lapinfant.LapInfantViewModel
import com.ixleto.android.viewmodel.login.LoginViewModel
import com.ixleto.android.viewmodel.loyalty.MembershipStatusViewModel
import com.ixleto.android.viewmodel.main.MainViewModel
import com.ixleto.android.viewmodel.mileageplan.MileagePlanViewModel
import com.ixleto.android.viewmodel.navigationdrawer.NavigationDrawerViewModel
import com.ixleto.android.viewmodel.newhomescreen.NewAccountLandingViewModel
import com.ixleto.android.viewmodel.newhomescreen.NewHomeScreenViewModel
import com.ixleto.android.viewmodel.notification.NotificationViewModel
import com.ixleto.android.viewmodel.perks.PerksHubViewModel
import com.ixleto.android.viewmodel.reservation.ReservationViewModel
import com.ixleto.android.viewmodel.seatmap.ChooseSeatViewModel
import com.ixleto.android.viewmodel.seatupgrade.SeatUpgradeViewModel
import com.ixleto.android.viewmodel.seatupsell.SeatUpsellRemoteRepositoryImpl
import com.ixleto.android.viewmodel.seatupsell.SeatUpsellRepository
import com.ixleto.android.viewmodel.seatupsell.SeatUpsellViewModel
import com.ixleto.android.viewmodel.securityline.ClearSecurityLineViewModel
import com.ixleto.android.viewmodel.securityline.SecurityLineRepository
import com.ixleto.android.viewmodel.settings.SettingsViewModel
import com.ixleto.android.viewmodel.splash.SplashViewModel
import com.ixleto.android.viewmodel.sso.AuthViewModel
import com.ixleto.android.viewmodel.sso.JwtProvider
import com.ixleto.android.viewmodel.sso.JwtProviderManager
import com.ixleto.android.viewmodel.sso.OktaAuth0JwtProvider
import com.ixleto.android.viewmodel.travelers.TravelersViewModel
import com.ixleto.android.viewmodel.trips.TripsViewModel
import com.ixleto.android.viewmodel.waitlist.WaitlistViewModel
import com.ixleto.android.views.checkedbags.AddBagsViewModel
import com.ixleto.android.views.checkedbags.CartStorage
import com.ixleto.android.views.notification.flight.FlightStatusNotificationManager
import com.ixleto.android.views.promotion.seat.SeatPromotionViewModel
import com.ixleto.android.views.traveladvisory.TravelAdvisoryBannerViewModel
import com.solbetix.loyaltymembership_module_android.common.util.toggle.FeatureFlagService
import com.solbetix.loyaltymembership_module_android.enviroment.AppConfigProvider
import com.solbetix.loyaltymembership_module_android.implementations.DefaultMembershipModule
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.CrashAnalytics
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.SumoLogger
import com.solbetix.loyaltymembership_module_android.interfaces.AnalyticsLogging
import com.solbetix.loyaltymembership_module_android.interfaces.MembershipModule
import com.urbanairship.liveupdate.LiveUpdateManager
import interfaces.AuthenticationService
import interfaces.BagEligibilityService
import interfaces.BoardingPassEligibilityService
import interfaces.BoardingPassService
import interfaces.CheckInEligibilityCacheService
import interfaces.CheckInEligibilitySummaryService
import interfaces.CheckInUpcomingFlightsService
import interfaces.UpcomingFlightsService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import models.CheckInToggleConfig
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import services.Auth0AuthenticationService
import services.BagEligibilityServiceImpl
import services.BoardingPassEligibilityServiceImpl
import services.CheckInEligibilityCacheServiceImpl
import services.CheckInEligibilitySummaryServiceImpl
import services.CheckInUpcomingFlightsServiceImpl
import services.DefaultBoardingPassService
import services.DefaultUpcomingFlightsService

/**
 * Name under which the workers look up their IO dispatcher (NotificationDismissedWorker.IO_DISPATCHER).
 */
private const val IO_DISPATCHER = "IODispatcher"

/**
 * Name under which the theme manager module looks up the app's preferences. The app's own
 * definitions ask for them by this name too: the bag-tag library loads its own unnamed
 * SharedPreferences into the same container.
 */
private const val SHARED_PREFERENCES = "SharedPreferences"

/**
 * An extension on Koin's Scope, so it can be called inside any definition lambda and resolves when
 * that lambda runs. The preferences are registered only under the SHARED_PREFERENCES qualifier,
 * and Koin does not match a qualified definition to an unqualified request. A plain get() for a
 * SharedPreferences parameter would therefore fail or pick up another container entry; definitions
 * that need the app's file call this instead.
 */
private fun Scope.appPreferences(): SharedPreferences = get(named(SHARED_PREFERENCES))

/**
 * One DataStore file for the app's DataStore-backed preferences (session recording consent, the
 * trips list, the bag cart). The delegate keeps a single instance per process, as DataStore
 * requires.
 */
private val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "alaska_datastore")

/**
 * The app's own bindings: every type the screens, view models, workers and the loyalty module ask
 * Koin for that the network, theme, design token and membership modules do not provide. Repositories and
 * services are singles; view models are created per owner.
 */
val appModule = module {

    // Platform and storage
    single<SharedPreferences>(named(SHARED_PREFERENCES)) { PreferenceManager.getDefaultSharedPreferences(androidContext()) }
    // Unqualified dispatcher. Any plain get() whose parameter type is CoroutineDispatcher receives
    // Dispatchers.IO from here. The named binding below is a separate definition that returns the
    // same Dispatchers.IO object.
    single<CoroutineDispatcher> { Dispatchers.IO }
    // Separate entry so lookups made with named(IO_DISPATCHER) succeed. Removing either this line
    // or the one above breaks the lookups that use that form.
    single<CoroutineDispatcher>(named(IO_DISPATCHER)) { Dispatchers.IO }
    // Koin caches the DataStore on first resolution, and the preferencesDataStore delegate also
    // holds one instance per process. Anything that injects DataStore<Preferences> therefore
    // shares the single alaska_datastore file.
    single<DataStore<Preferences>> { androidContext().appDataStore }
    // Koin keeps whatever getInstance returns on the first resolution and hands that object out
    // afterwards.
    single { AlaskaDbHelper.getInstance(androidContext()) }
    single { Gson() }
    // With ignoreUnknownKeys, decoding skips JSON fields that the target class does not declare
    // instead of throwing a SerializationException. Payloads that carry extra fields still decode.
    single { Json { ignoreUnknownKeys = true } }
    // Injected wherever a constructor asks for FirebaseRemoteConfig; the object comes from the
    // Firebase singleton accessor.
    single { FirebaseRemoteConfig.getInstance() }
    // Casts the Koin start context to the application class. If Koin were started with a different
    // Context, this throws ClassCastException on first resolution. The eligibility cache below
    // reads appScope from it, and view models that take an AlaskaApplication parameter receive it
    // here.
    single { androidContext() as AlaskaApplication }

    // Managers and engines that keep their own process-wide instance
    single { DataManager.getInstance() }
    // Like the DataManager line above, the object comes from the manager's own getInstance, and
    // Koin only caches it.
    single { RulesManager.getInstance() }
    // Resolved once; Koin keeps the returned object.
    single { StateEngine.getInstance() }
    // Resolved once; Koin keeps the returned object.
    single { AnalyticsManager.getInstance() }
    // Takes the application context from androidContext(), not a screen's context.
    single { VolleyServiceManager.getInstance(androidContext()) }
    // Wraps the Volley singleton for the same application context, so requests queued through
    // NetworkQueue go through that shared Volley instance.
    single { NetworkQueue(VolleySingleton.getInstance(androidContext())) }
    // Read from the DataManager property on first resolution and cached. If DataManager later
    // assigns a new object to the property, this binding still returns the first one. The binding
    // type is the property's declared type.
    single { get<DataManager>().flightStatusDataManager }
    // Same pattern as the flight status binding: the property is read once, and the binding type
    // follows the property's type.
    single { get<DataManager>().segmentDataManager }
    // Exposes Airship's shared LiveUpdateManager to Koin; LiveUpdateRepositoryImpl below receives
    // it through get().
    single { LiveUpdateManager.shared() }

    // App services
    single<FeatureManager> { FeatureManagerImpl() }
    // Built on the named app preferences, so user data is read from the default preferences file
    // rather than the library's unnamed one.
    single { UserRepository(appPreferences()) }
    // Consumers ask for the PreferenceRepository interface; ModernPreferenceManager is the object
    // they receive.
    single<PreferenceRepository> { ModernPreferenceManager(get()) }
    single<AirshipManager> { AirshipManagerImpl() }
    // Its single dependency is resolved by the type of MessageCenterManager's constructor
    // parameter.
    single { MessageCenterManager(get()) }
    // Six get() calls, each filled by the type of the matching constructor parameter in order.
    // Reordering constructor parameters of different types needs no change here.
    single { FlightStatusNotificationManager(androidContext(), get(), get(), get(), get(), get()) }
    single { CheckInAnalytics(androidContext()) }
    // A single, so one GuestPaymentDetails object is shared by everything that injects it for the
    // life of the process.
    single { GuestPaymentDetails() }
    single { HawaiianFlightUtil(get()) }
    single { SameDayChangeUtils(get()) }
    single { NetworkConfigUtilWrapper(androidContext()) }
    single { CheckInUtilityWrapper() }
    single { ParseSuccessSeatChangeURLWrapper() }
    single { GetOptimizelyUserIdWrapper() }
    // Two dependencies resolved by constructor parameter type; MyTripsSyncManager on the next line
    // receives one of its inputs the same way.
    single { TripsSyncer(get(), get()) }
    single { MyTripsSyncManager(get()) }
    // Bound to its interface; ConnectivityRepositoryImpl on the next line takes it through get().
    single<LocalConnectivityDataManager> { LocalConnectivityDataManagerImpl(get()) }
    single<ConnectivityRepository> { ConnectivityRepositoryImpl(get()) }
    // Gets the named app preferences plus one other dependency resolved by type.
    single<DeviceLocalDataManager> { DeviceLocalDataManagerImpl(appPreferences(), get()) }
    // Its two get() calls are filled by the types of DeviceRepositoryImpl's parameters, which is
    // how it can receive the local manager bound just above.
    single<DeviceRepository> { DeviceRepositoryImpl(get(), get()) }
    // Built from the application context only.
    single { AppUpdateStatusRepository(androidContext()) }
    // Advisory preferences are stored in the named app preferences file.
    single<TravelAdvisoryPreferencesRepository> { TravelAdvisoryPreferencesRepositoryImpl(appPreferences()) }
    // Express check-in state shares the named app preferences file with the other definitions that
    // call appPreferences().
    single<ExpressCheckInRepository> { ExpressCheckInRepositoryImpl(appPreferences(), get()) }

    // Sign-in and tokens: one Auth0 service, seen both as itself and as the shared interface
    single { Auth0AuthenticationService() } bind AuthenticationService::class
    // Resolved by interface; JwtProviderManager on the next line receives it by type.
    single<JwtProvider> { OktaAuth0JwtProvider(get(), get(), get()) }
    single { JwtProviderManager(get()) }
    single { NewJwtTokenRepository(get()) }
    // The fourth argument is the named app preferences; the other four are resolved by the types
    // of the constructor parameters.
    single<JwtTokenRepository> { JwtTokenRepositoryImpl(get(), get(), get(), appPreferences(), get()) }

    // Profile, payment, flight status and loyalty data
    single<ProfileRemoteDataManager> { ProfileRemoteDataManagerImpl(androidContext(), get(), get(), get(), get()) }
    // Bound to its interface; ProfileRepository below can receive the local and remote managers by
    // type.
    single<ProfileLocalDataManager> { ProfileLocalDataManagerImpl(get(), get(), get(), get()) }
    // Takes the application context plus three dependencies resolved by constructor parameter
    // type.
    single { ProfileRepository(androidContext(), get(), get(), get()) }
    single<PaymentLocalDataManager> { PaymentLocalDataManagerImpl(get(), get(), get()) }
    single<PaymentRemoteDataManager> { PaymentRemoteDataManagerImpl(get()) }
    // Pairs with the local and remote payment managers defined just above, received through get().
    single<PaymentRepository> { PaymentRepositoryImpl(get(), get()) }
    single<FlightStatusLocalDataManager> { FlightStatusLocalDataManagerImpl(get(), get(), get()) }
    single<FlightStatusRemoteDataManager> { FlightStatusRemoteDataManagerImpl(get()) }
    // FlightsRepositoryImpl gets its two dependencies by constructor parameter type, which lets it
    // receive the flight status managers bound above.
    single<FlightsRepository> { FlightsRepositoryImpl(get(), get()) }
    single<LoyaltyMembershipStatusLocalManager> { LoyaltyMembershipStatusLocalManagerImpl(get(), get(), get()) }
    // The context is passed between two get() calls because it sits in that position in the
    // constructor.
    single<LoyaltyMembershipStatusRemoteManager> { LoyaltyMembershipStatusRemoteImpl(get(), androidContext(), get()) }
    // Two dependencies resolved by constructor parameter type.
    single { LocalMembershipStatusRepository(get(), get()) }

    // Check-in eligibility and boarding passes
    single<BoardingPassService> { DefaultBoardingPassService(get(), get()) }
    // Bound to the interface that CheckInEligibilityCacheService receives as
    // boardingPassEligibilityService.
    single<BoardingPassEligibilityService> { BoardingPassEligibilityServiceImpl(get()) }
    // Supplies bagEligibilityService to the eligibility cache.
    single<BagEligibilityService> { BagEligibilityServiceImpl(get()) }
    // Default implementation of UpcomingFlightsService, resolved by type where requested.
    single<UpcomingFlightsService> { DefaultUpcomingFlightsService(get(), get()) }
    // Supplies checkInUpcomingFlightsService to the eligibility cache.
    single<CheckInUpcomingFlightsService> { CheckInUpcomingFlightsServiceImpl(get()) }
    // Polling interval, cache lifetime and the boarding pass step come from the check-in toggles.
    // With polling disabled the lifetime is 0, so the cache fetches once and does not poll.
    single<CheckInEligibilityCacheService> {
        // The feature flags are read once, when the cache is first resolved, and their values are
        // fixed into the constructor. Flag changes after that point do not reach this cache while
        // the process lives. Example: with polling disabled and an expiry flag of 300000,
        // expirationMillis is 0; with polling enabled it is 300000. The polling interval is passed
        // in both cases.
        val featureManager = get<FeatureManager>()
        // The named arguments tie each service to its parameter. It also receives the
        // application's appScope rather than a screen's scope.
        CheckInEligibilityCacheServiceImpl(
            service = get(),
            checkInUpcomingFlightsService = get(),
            boardingPassEligibilityService = get(),
            bagEligibilityService = get(),
            pollingIntervalMillis = featureManager.newCheckInEligibilityCacheRefreshInterval(),
            expirationMillis = if (featureManager.isEligibilityCachePollingDisabled()) 0L
                else featureManager.newCheckInEligibilityCacheExpiry(),
            scope = get<AlaskaApplication>().appScope,
            checkInToggleConfig = CheckInToggleConfig(featureManager.isBoardingPassEligibilityEnabled()),
        )
    }
    // Takes one dependency resolved by constructor parameter type.
    single<CheckInEligibilitySummaryService> { CheckInEligibilitySummaryServiceImpl(get()) }
    // The application context sits fifth because that is its constructor position.
    single<CheckInRepository> { CheckInRepositoryImpl(get(), get(), get(), get(), androidContext(), get()) }
    single<BoardingPassRemoteDataManager> { BoardingPassRemoteDataManagerImpl(get(), get()) }
    single<BoardingPassLocalDataManager> { BoardingPassLocalDataManagerImpl(androidContext(), get(), get()) }
    // Takes the application context and two dependencies resolved by type.
    single<BoardingPassRepository> { BoardingPassRepositoryImpl(androidContext(), get(), get()) }

    // Reservations and trips
    single<ReservationServiceRepository> { ReservationServiceRepositoryImpl(get(), get(), get(), get(), androidContext()) }
    // Two dependencies resolved by constructor parameter type.
    single<NewReservationRepository> { NewReservationRepositoryImpl(get(), get()) }
    single<NewReservationServiceRepository> { NewReservationServiceRepositoryImpl(get()) }
    single<ReservationRemoteDataSource> { ReservationRemoteDataSourceImpl(get(), get()) }
    single<ReservationLocalDataSource> { ReservationLocalDataSourceImpl(get(), androidContext()) }
    // ReservationRepositoryImpl's two get() calls are filled by its constructor parameter types,
    // which lets it pick up the remote and local data sources bound just above.
    single<ReservationRepository> { ReservationRepositoryImpl(get(), get()) }
    // Reuses the reservations data manager held by the DataManager instance, read when this single
    // is first built.
    single<TripsRepository> { TripsRepositorySQLiteImpl(androidContext(), get<DataManager>().reservationsDataManager) }
    // Takes one dependency resolved by constructor parameter type.
    single { TripListRepository(get()) }
    single { SameDayChangeRepository(get()) }
    single<LapInfantRepository> {
        // The lap infant preferences come from lapInfantPreference(androidContext()) at
        // construction time rather than from a Koin lookup. Every other argument is resolved by
        // type.
        LapInfantRepositoryImpl(get(), get(), get(), lapInfantPreference(androidContext()), get(), get())
    }
    // Consumers depend on LapInfantValidatorBehaviour, so replacing this binding changes the
    // validator for everything that resolves that interface.
    single<LapInfantValidatorBehaviour> { LapInfantValidator() }
    // Takes the application context and two dependencies resolved by type.
    single<LiveUpdateRepository> { LiveUpdateRepositoryImpl(androidContext(), get(), get()) }

    // Bags, seats, upgrades
    single<BaggageRepository> {
        // Needs two preference sources: the named app preferences first, and the baggage
        // preferences built directly from the context, each in its constructor position.
        BaggageRepositoryImpl(appPreferences(), get(), get(), get(), baggagePreferences(androidContext()), get())
    }
    single<BagTrackingRepository> { BagTrackingRepositoryImpl(get(), get(), get()) }
    // Four dependencies resolved by type, then the application context.
    single<PersonalizedBagRepository> { PersonalizedBagRepositoryImpl(get(), get(), get(), get(), androidContext()) }
    // Same source as the trips repository: the reservations data manager from DataManager.
    single<CheckedBagsRepository> { CheckedBagsRepositoryImpl(androidContext(), get<DataManager>().reservationsDataManager) }
    single<CartRepository> { CartRepositoryImpl(get(), get(), get()) }
    // Takes one dependency resolved by constructor parameter type. Since this is a single, the bag
    // cart storage is one instance shared across screens.
    single { CartStorage(get()) }
    single<SeatMapRepository> { SeatMapRepositoryImpl(get(), get(), get()) }
    single<SeatUpgradeRepository> { SeatUpgradeRepositoryImpl(get(), get(), get()) }
    // The upsell repository interface lives in the viewmodel package; the remote implementation is
    // what resolves.
    single<SeatUpsellRepository> { SeatUpsellRemoteRepositoryImpl(get()) }
    single<FirstClassUpgradeRepository> { FirstClassUpgradeRepositoryImpl(get(), get(), get()) }

    // Account, home, content, documents
    single<MileagePlanRepository> { MileagePlanRepositoryImpl(get(), get(), get(), get(), appPreferences(), androidContext()) }
    // Four dependencies resolved by constructor parameter type.
    single<DigitalMembershipCardRepository> { DigitalMembershipCardRepositoryImpl(get(), get(), get(), get()) }
    single<AirshipRepository> { AirshipRepositoryImpl(get(), get(), get()) }
    single { NewAccountLandingRepository(get()) }
    // Three dependencies resolved by type.
    single { NewHomeRepository(get(), get(), get()) }
    // Takes the application context and two dependencies resolved by type.
    single<ContentsRepository> { ContentsRepositoryImpl(androidContext(), get(), get()) }
    single { SecurityLineRepository(androidContext(), get()) }
    single<DocVerificationRepository> { DocVerificationRepositoryImpl(androidContext(), get(), get()) }
    single<EmergencyContactInfoRepository> { EmergencyContactInfoInfoRepositoryApiImpl(androidContext(), get()) }
    // Given only the application's AssetManager, so country codes are read from bundled assets
    // with no network dependency.
    single<IsoCountryCodeRepository> { LocalIsoCountryCodeRepositoryImpl(androidContext().assets) }
    // Four dependencies by type, with the application context last.
    single<PassportRepository> { PassportRepositoryImpl(get(), get(), get(), get(), androidContext()) }
    single { PassportVerificationRepository(get()) }
    single { IdvRepository(get()) }
    single { TimaticRepository(get()) }
    // No constructor dependencies.
    single { FlightSchedulesRepository() }
    // No constructor dependencies.
    single { ForgotCredentialsRepository() }

    // Booking
    single<BookTripCitySearchGateway> { BookTripCitySearchGatewayImpl(androidContext()) }
    // Built from the application context only.
    single<BookTripDiscountValidationGateway> { BookTripDiscountValidationGatewayImpl(androidContext()) }
    // No dependencies; a single instance builds queries for every caller.
    single<BookTripQueryBuilder> { BookTripQueryBuilderImpl() }
    single<BookTripNativeStringProvider> { BookTripNativeStringProviderImpl(androidContext()) }
    // Screens that resolve BookTripClock get the system clock from here, so swapping this binding
    // changes their time source.
    single<BookTripClock> { SystemBookTripClock() }
    // Built from the application context only.
    single<BookTripUserAgentProvider> { BookTripUserAgentProviderImpl(androidContext()) }

    // What the loyalty module needs from the app
    single<MembershipModule> { DefaultMembershipModule() }
    // The loyalty module's AnalyticsLogging interface is fulfilled by the app's own logger.
    single<AnalyticsLogging> { MembershipAnalyticsLogger() }
    // Takes the application context and one dependency resolved by type; the logger on the next
    // line reads this binding.
    single<AppConfigProvider> { MembershipAppConfigProvider(androidContext(), get()) }
    // The explicit type argument makes the logger receive the MembershipAppConfigProvider bound on
    // the previous line.
    single<Logger> { SumoLogger(get<AppConfigProvider>(), androidContext()) }
    single<CrashAnalytics> { MembershipCrashAnalytics() }
    // Takes one dependency resolved by type; it satisfies the loyalty module's FeatureFlagService
    // interface.
    single<FeatureFlagService> { MembershipFeatureFlagService(get()) }

    // View models
    viewModel { SplashViewModel(get(), get(), get(), get()) }
    // Unlike the singles above, viewModel definitions are factories, so a new instance is built
    // for each owner that does not already hold one in its ViewModelStore.
    viewModel { MainViewModel(get(), get(), get(), get()) }
    // The second argument is the named app preferences; the rest are resolved by constructor
    // parameter type. The microsite view models below receive their own AuthViewModel through
    // get().
    viewModel { AuthViewModel(get(), appPreferences(), get(), get(), get(), get(), get()) }
    viewModel { LoginViewModel(get()) }
    // Named arguments keep the wiring correct if constructor parameters are reordered.
    viewModel { NewHomeScreenViewModel(
        appUpdateStatusRepository = get(),
        homepageRepository = get(),
        application = get(),
        messageCenterManager = get(),
        preferenceManager = get(),
        profileRepository = get(),
        featureManager = get(),
        themeService = get(),
        userRepository = get(),
    ) }
    viewModel { HomepageConfigViewModel(get(), get(), get()) }
    // The named app preferences sit in the second constructor position.
    viewModel { NavigationDrawerViewModel(get(), appPreferences(), get()) }
    viewModel { NewAccountLandingViewModel(get(), get()) }
    viewModel { MyAccountViewModel(get(), get(), get(), get(), get()) }
    viewModel { MembershipStatusViewModel(get()) }
    viewModel { NextFlightViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { TripsViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { NotificationViewModel(get(), get()) }
    // Receives both raw preferences and the PreferenceRepository, so settings can be read through
    // either.
    viewModel { SettingsViewModel(preferences = appPreferences(), preferenceRepository = get()) }
    viewModel { InFlightWifiViewModel() }
    // Typography comes from a definition registered under the LOCAL_TYPOGRAPHY_KOIN_IDENTIFIER
    // name in another loaded module. If that name is not registered, creating this view model
    // fails.
    viewModel { DesignTokenViewModel(get(), get(named("LOCAL_TYPOGRAPHY_KOIN_IDENTIFIER"))) }
    viewModel { AboutViewModel(get(), get()) }
    viewModel { ContactUsViewModel(get()) }
    viewModel { TravelersViewModel(get()) }
    viewModel { TravelAdvisoryBannerViewModel(get(), get()) }
    viewModel { PerksHubViewModel(get(), get(), get()) }
    viewModel { ForgotCredentialsViewModel(get()) }
    viewModel { DigitalMembershipCardViewModel(get(), get(), get(), get()) }
    // The named app preferences are the third argument.
    viewModel { MileagePlanViewModel(get(), get(), appPreferences()) }
    viewModel { WaitlistViewModel(get()) }

    viewModel { NewReservationViewModel(get()) }
    viewModel { ReservationViewModel(get()) }
    viewModel { TrackFlightViewModel(get()) }
    viewModel { FlightDetailsViewModel(get(), get()) }
    viewModel { FlightsViewModel(get(), get(), get(), get(), get()) }
    viewModel { FlightSchedulesViewModel(get()) }
    viewModel { DayOfFlightViewModel(get(), get()) }
    // Gets the application context directly as its first argument, followed by seven dependencies
    // resolved by type.
    viewModel { BookTripNativeViewModel(androidContext(), get(), get(), get(), get(), get(), get(), get()) }

    viewModel { CheckInViewModel(get(), get(), get(), get()) }
    // The named app preferences are the second constructor argument.
    viewModel { ExpressCheckInViewModel(get(), appPreferences(), get(), get(), get(), get()) }
    viewModel { BoardingPassViewModel(get(), get(), get(), get()) }
    viewModel { CheckinPaymentViewModel(get(), get(), get(), get(), get()) }
    // Hosts that only list or edit stored lap infants resolve this without a confirmation code;
    // they pass their own code to each call, so the view model's code is then empty.
    viewModel { params -> LapInfantViewModel(params.getOrNull<String>() ?: "", get(), get(), get()) }
    // The destructured parameter is taken by position from the parametersOf the caller supplies.
    // If the caller passes nothing, Koin cannot create the view model.
    viewModel { (request: AdvisoryRequest) -> AdvisoriesViewModel(request, get()) }
    // Two positional parameters: the flight list first, then the promotion request. A caller that
    // swaps them gets a cast failure at creation.
    viewModel { (flights: List<ReservationForCheckIn.Flight>, promotionRequest: PromotionRequest) ->
        SeatPromotionViewModel(appPreferences(), flights, promotionRequest, get())
    }
    viewModel { FirstClassUpgradeViewModel(get(), get(), get()) }
    viewModel { SeatUpgradeViewModel(get()) }
    // Named arguments; the application argument is resolved by its parameter type.
    viewModel { SeatUpsellViewModel(featureManager = get(), seatUpsellRepository = get(), application = get()) }
    // Java screens fetch this with KoinJavaComponent.get, which brings no saved state; they get an
    // empty handle.
    viewModel { params -> ChooseSeatViewModel(params.getOrNull<SavedStateHandle>() ?: SavedStateHandle(), get(), get()) }
    // Takes one dependency resolved by constructor parameter type.
    viewModel { CartViewModel(get()) }

    viewModel { BaggageViewModel(get(), get(), get()) }
    viewModel { BagTrackingViewModel(get(), get(), get()) }
    viewModel { CheckedBagsViewModel(get(), get()) }
    viewModel { PersonalizedBagViewModel(get(), get()) }
    viewModel { AddBagsViewModel(get(), get()) }
    // Four dependencies resolved by type.
    viewModel { ClearSecurityLineViewModel(get(), get(), get(), get()) }

    viewModel { DocVerificationViewModel(get(), get()) }
    viewModel { TimaticViewModel(get(), get(), get()) }
    viewModel { IxrerexIdvViewModel(get(), get(), get()) }
    viewModel { PassportViewModel(get(), get()) }
    // Four dependencies resolved by type.
    viewModel { PassportVerificationViewModel(get(), get(), get(), get()) }
    viewModel { AddEmergencyContactInfoViewModel(get()) }
    // The confirmation code and the passenger list are read by position, in that order, from the
    // caller's parameters.
    viewModel { (confirmationCode: String, passengers: List<Passenger>) ->
        EmergencyContactInfoViewModel(confirmationCode, passengers, get(), get())
    }

    viewModel { FoodMenuViewModel(get(), get(), get(), get()) }
    viewModel { FoodSummaryViewModel(get(), get(), get(), get(), get()) }
    viewModel { PreorderFoodWebViewViewModel() }
    // Five dependencies resolved by type.
    viewModel { CreditCardViewModel(get(), get(), get(), get(), get()) }
    viewModel { AddBillingAddressViewModel(get()) }
    viewModel { BillingAddressSelectorViewModel(get(), get(), get(), get(), get()) }
    viewModel { AddPhoneViewModel(get(), get()) }
    viewModel { EmailViewModel(get(), get()) }
    // Six dependencies resolved by constructor parameter type.
    viewModel { PaymentAndContactInfoViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { PaymentMethodSelectorViewModel(get(), get(), get(), get(), get()) }
    viewModel { ChooseSeatPaymentViewModel(get(), get(), get(), get(), get()) }

    // Web flows opened with their confirmation code and last name, or a cart id
    viewModel { (confirmationCode: String, lastName: String) ->
        SameDayChangeViewModel(
            confirmationCode = confirmationCode,
            lastName = lastName,
            jwtTokenRepository = get(),
            userRepository = get(),
            networkConfigUtilWrapper = get(),
        )
    }
    // Positional parameters: confirmation code first, last name second. Callers must pass them in
    // that order because both are Strings, so a swap would not fail.
    viewModel { (confirmationCode: String, lastName: String) ->
        NewSameDayChangeViewModel(confirmationCode, lastName, get())
    }
    // Same two String parameters in the same order as the same-day change view models.
    viewModel { (confirmationCode: String, lastName: String) ->
        ReservationChangeViewModel(confirmationCode, lastName, get())
    }
    // The payment parameter comes from the caller. Because viewModel definitions are factories,
    // authViewModel = get() builds a fresh AuthViewModel for this instance instead of sharing one
    // held by the screen.
    viewModel { (paymentParam: PaymentMicroSiteParam) ->
        AddBagsPaymentMicroSiteViewModel(
            paymentParam = paymentParam,
            userRepository = get(),
            networkConfigUtilWrapper = get(),
            authViewModel = get(),
            featureManager = get(),
            jwtTokenRepository = get(),
        )
    }
    // The cart id comes from the caller; the other dependencies are wired the same way as in the
    // add-bags microsite, including a fresh AuthViewModel.
    viewModel { (cartId: String) ->
        BagsPaymentMicroSiteViewModel(
            cartId = cartId,
            userRepository = get(),
            networkConfigUtilWrapper = get(),
            authViewModel = get(),
            featureManager = get(),
            jwtTokenRepository = get(),
        )
    }
    // Same wiring as the bags microsite, keyed by the caller's cart id.
    viewModel { (cartId: String) ->
        SeatPaymentMicroSiteViewModel(
            cartId = cartId,
            userRepository = get(),
            networkConfigUtilWrapper = get(),
            authViewModel = get(),
            featureManager = get(),
            jwtTokenRepository = get(),
        )
    }
    // Same wiring again, for the same-day change payment cart.
    viewModel { (cartId: String) ->
        SameDayChangePaymentMicroSiteViewModel(
            cartId = cartId,
            userRepository = get(),
            networkConfigUtilWrapper = get(),
            authViewModel = get(),
            featureManager = get(),
            jwtTokenRepository = get(),
        )
    }

    // Seat map and seat payment web views, opened with the flight (or payment URL) and reservation
    viewModel { ExpressCheckInSeatsFlightWindowViewModel(get(), androidContext(), get(), get()) }
    // Like the express check-in window view model, it gets the application context directly, here
    // in the third constructor position.
    viewModel { FlightCardSeatsFlightWindowViewModel(get(), get(), androidContext(), get(), get()) }
    // The explicit type argument resolves the express check-in window view model. As a factory
    // definition, it yields a new instance created for this view model, not the one a screen may
    // hold.
    viewModel { (flight: Flight, reservation: Reservation) ->
        ExpressCheckInSeatMapWebViewViewModel(
            flight, reservation, get(), get(), get<ExpressCheckInSeatsFlightWindowViewModel>(), get(), get(), get(),
        )
    }
    // Mirrors the express check-in seat map but resolves the flight card window view model.
    viewModel { (flight: Flight, reservation: Reservation) ->
        FlightCardSeatMapWebViewViewModel(
            flight, reservation, get(), get(), get<FlightCardSeatsFlightWindowViewModel>(), get(), get(), get(),
        )
    }
    // Parameters by position: the seat payment URL first, then the reservation.
    viewModel { (seatPaymentUrl: String, reservation: Reservation) ->
        ExpressCheckInSeatPaymentWebViewViewModel(seatPaymentUrl, reservation, get(), get(), get(), get(), get())
    }
    // Same parameter order as the express check-in payment view model: URL, then reservation.
    viewModel { (seatPaymentUrl: String, reservation: Reservation) ->
        FlightCardSeatPaymentWebViewViewModel(seatPaymentUrl, reservation, get(), get(), get(), get(), get())
    }
}
