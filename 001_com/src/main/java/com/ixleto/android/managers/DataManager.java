/*
 * Gives callers one shared entry point to the app's per-feature data managers. A single instance
 * is created when the class is initialized, and its constructor takes each manager's shared
 * instance once, through getInstance() for some and an INSTANCE field for others. The getters then
 * hand back those stored references. setContext primes the database helper with a context, and
 * dropTheTable empties the cache that the shown managers write to.
 */
package com.ixleto.android.managers;

import android.content.Context;

import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.managers.feature.LiveUpdateDataManager;

public class DataManager {

    /**
     * Creation at class initialization means the constructor, and each manager initialization it
     * triggers, runs on the first reference to DataManager. Being protected, the field can also be
     * reassigned by subclasses and by classes in this package.
     */
    protected static DataManager ourInstance = new DataManager();
    private ReservationsDataManager mReservationsDataManager;
    /**
     * Unlike the others, this field is public and can be read or replaced directly, bypassing
     * getDayOfFlightDataManager.
     */
    public DayOfFlightDataManager mDayOfFlightDataManager;
    private FlightStatusDataManager mFlightStatusDataManager;
    private SupportDataManager mSupportDataManager;
    private PriorityListDataManager mPriorityListDataManager;
    private AirportsDataManager mAirportsDataManager;
    private SegmentDataManager mSegmentDataManager;
    private BoardingPassDataManager mBoardingPassDataManager;
    private MyTripsDataManager mMyTripsDataManager;
    private MileagePlanActivityDataManager mMileagePlanActivityDataManager;
    private BagTrackingDataManager mBagTrackingDataManager;
    private DocumentsSubmittedDataManager documentsSubmittedDataManager;
    private SecurityLineDataManager securityLineDataManager;
    private PassengerDocumentStatusDataManager passengerDocumentStatusDataManager;
    private PersonalizedBagsDataManager personalizedBagsDataManager;
    private CountryDataManager countryDataManager;
    private NewHomecardDataManager mNewHomecardDataManager;
    private LiveUpdateDataManager liveUpdateDataManager;
    private TimaticDataManager mTimaticDataManager;

    /**
     * Use that application context to initialize the instance if necessary.
     *
     * @param context
     */
    public void setContext(Context context) {
        // make sure context is set before doing anything with the db helper
        AlaskaDbHelper.getInstance(context);
    }

    /**
     * Returns the eagerly built instance; no context is needed to obtain it.
     */
    public static DataManager getInstance() {
        return ourInstance;
    }

    /**
     * Only references are collected here and no manager receives a context; the shown managers
     * take a context on each call instead.
     */
    protected DataManager() {

        // The package-private getInstance methods of the airports, boarding-pass and day-of-flight
        // managers are reachable here because DataManager shares their package. Code in other
        // packages reaches those managers only through these getters.
        mReservationsDataManager = ReservationsDataManager.getInstance();
        mDayOfFlightDataManager = DayOfFlightDataManager.getInstance();
        mFlightStatusDataManager = FlightStatusDataManager.getInstance();
        mSupportDataManager = SupportDataManager.getInstance();
        mPriorityListDataManager = PriorityListDataManager.getInstance();
        mAirportsDataManager = AirportsDataManager.getInstance();
        mSegmentDataManager = SegmentDataManager.getInstance();
        mBoardingPassDataManager = BoardingPassDataManager.getInstance();
        mMyTripsDataManager = MyTripsDataManager.getInstance();
        mMileagePlanActivityDataManager = MileagePlanActivityDataManager.getInstance();
        mBagTrackingDataManager = BagTrackingDataManager.getInstance();
        documentsSubmittedDataManager = DocumentsSubmittedDataManager.getInstance();
        securityLineDataManager = SecurityLineDataManager.INSTANCE;
        passengerDocumentStatusDataManager = PassengerDocumentStatusDataManager.INSTANCE;
        personalizedBagsDataManager = PersonalizedBagsDataManager.INSTANCE;
        countryDataManager = CountryDataManager.INSTANCE;
        mNewHomecardDataManager = NewHomecardDataManager.INSTANCE;
        liveUpdateDataManager = LiveUpdateDataManager.INSTANCE;
        mTimaticDataManager = TimaticDataManager.INSTANCE;
    }

    /**
     * Each getter returns the reference captured in the constructor and never looks the manager up
     * again.
     */
    public ReservationsDataManager getReservationsDataManager() {
        return mReservationsDataManager;
    }

    public DayOfFlightDataManager getDayOfFlightDataManager() {
        return mDayOfFlightDataManager;
    }

    public FlightStatusDataManager getFlightStatusDataManager() {
        return mFlightStatusDataManager;
    }

    public SupportDataManager getSupportDataManager() {
        return mSupportDataManager;
    }

    public NewHomecardDataManager getNewHomecardDataManager() {
        return mNewHomecardDataManager;
    }

    public PriorityListDataManager getPriorityListDataManager() {
        return mPriorityListDataManager;
    }

    public AirportsDataManager getAirportsDataManager() {
        return mAirportsDataManager;
    }

    public SegmentDataManager getSegmentDataManager() {
        return mSegmentDataManager;
    }

    public BoardingPassDataManager getBoardingPassDataManager() {
        return mBoardingPassDataManager;
    }

    public MyTripsDataManager getMyTripsDataManager() {
        return mMyTripsDataManager;
    }

    public MileagePlanActivityDataManager getmMileagePlanActivityDataManager() {
        return mMileagePlanActivityDataManager;
    }

    public BagTrackingDataManager getBagTrackingDataManager() {
        return mBagTrackingDataManager;
    }

    public DocumentsSubmittedDataManager getDocumentsSubmittedDataManager() {
        return documentsSubmittedDataManager;
    }

    public SecurityLineDataManager getSecurityLineDataManager() {
        return securityLineDataManager;
    }

    public PassengerDocumentStatusDataManager getPassengerDocumentStatusDataManager() {
        return passengerDocumentStatusDataManager;
    }

    public PersonalizedBagsDataManager getPersonalizedBagsDataManager() {
        return personalizedBagsDataManager;
    }

    public CountryDataManager getCountryDataManager() {
        return countryDataManager;
    }
    public LiveUpdateDataManager getLiveUpdateDataManager() {
        return liveUpdateDataManager;
    }

    public TimaticDataManager getTimaticDataManager() {
        return mTimaticDataManager;
    }

    /**
     * Calls deleteAll on the shared helper, so rows of every type written by the airports,
     * bag-tracking, boarding-pass and day-of-flight managers are removed together.
     */
    public void dropTheTable(Context context) {
        AlaskaDbHelper alaskaDbHelper = AlaskaDbHelper.getInstance(context);
        alaskaDbHelper.deleteAll();
    }
}
