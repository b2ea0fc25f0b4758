/*
 * Application-wide startup and shared state: onCreate registers the Adobe extensions, starts Koin,
 * builds the notification channel, lifecycle callbacks, sync engines and remote config, then
 * creates the Optimizely user context. The attributes for that context depend on sign-in state. A
 * signed-in user with a stored plan number gets full attributes at once. A signed-in user without
 * one gets a version-only context first, and getProfile replaces it when the profile arrives. The
 * static instance set in the constructor backs the static helpers, and LifecycleListeners ties
 * RulesManager sync, LanvoTro pausing and Adobe lifecycle calls to activity transitions.
 */
package com.ixleto.android.core;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.MobileCore;
import com.ixleto.android.R;
import com.ixleto.android.activities.MainActivity;
import com.ixleto.android.checkin.repository.ExpressCheckInRepository;
import com.ixleto.android.engines.BoardingPassSyncEngine;
import com.ixleto.android.engines.MyTripsSyncEngine;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.PreferenceRepository;
import com.ixleto.android.managers.RulesManager;
import com.ixleto.android.managers.UrbanAirshipManager;
import com.ixleto.android.managers.analytics.FirebaseAnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.ProfileUIModel;
import com.ixleto.android.models.designtoken.AuroDesignToken;
import com.ixleto.android.repository.profile.ProfileRepository;
import com.ixleto.android.repository.user.UserRepository;
import com.ixleto.android.ui.theme.typography.AlaskaTypography;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.JavaCoroutinesHelperKt;
import com.ixleto.android.utils.LanvoTroHelper;
import com.ixleto.android.utils.TealiumHelper;
import com.ixleto.android.utils.ValidateTokenUtil;
import com.ixleto.android.utils.featuretoggle.OptimizelyInstance;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.optimizely.ab.android.sdk.OptimizelyClient;
import com.optimizely.ab.android.sdk.OptimizelyManager;
import com.optimizely.ab.OptimizelyUserContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import org.koin.java.KoinJavaComponent;

public class AlaskaApplication extends MultiDexApplication {

    /**
     * Set in the constructor, so the static getters and helpers below return or use null if called
     * before the application object exists.
     */
    private static AlaskaApplication instance;
    /**
     * Replaced on every initOptimizely call that yields a user context; stays null until the first
     * such call.
     */
    private static OptimizelyInstance optimizelyInstance;

    /**
     * Placeholder token with empty maps until setAuroDesignToken swaps in another one.
     */
    private AuroDesignToken auroDesignToken = new AuroDesignToken(
            new HashMap<String, String>(),
            new HashMap<String, String>(),
            new AlaskaTypography(),
            new AlaskaTypography()
    );

    @NonNull
    private final CoroutineScope appScope = new CoroutineScope() {
        // The SupervisorJob keeps one failed child coroutine from cancelling the scope or its
        // siblings; work runs on the Default dispatcher.
        private final CoroutineContext context = Dispatchers.getDefault().plus(SupervisorKt.SupervisorJob(null));

        @NonNull
        @Override
        public CoroutineContext getCoroutineContext() {
            return context;
        }
    };

    public AlaskaApplication() {
        instance = this;
    }

    public static AlaskaApplication getInstance() {
        return instance;
    }

    public static OptimizelyInstance getOptimizely() {
        return optimizelyInstance;
    }

    public void onCreate() {
        super.onCreate();

        // Adobe analytics
        MobileCore.setApplication(this);
        ValidateTokenUtil.INSTANCE.initialize(this);
        HashMap<String, Object> attributeData;

        // If an extension fails to register, the failure goes to Crashlytics and startup carries
        // on without Adobe configured; the start callback applies the app ID.
        try {
            Analytics.registerExtension();
            Identity.registerExtension();
            Lifecycle.registerExtension();

            MobileCore.start(o -> {
                MobileCore.configureWithAppID(Constants.AdobeAnalytics.APP_ID);
            });
        } catch (InvalidInitException ex) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Failed to initialize Adobe analytics"));
        }

        // Koin has to be started before the KoinJavaComponent.get calls further down in onCreate
        // and in getProfile.
        Inject.INSTANCE.initKoin(this);
        tripsSyncEngine = new MyTripsSyncEngine();

        createAppNotificationChannels();

        registerActivityLifecycleCallbacks(new LifecycleListeners());
        DataManager.getInstance().setContext(this);
        BoardingPassSyncEngine.getInstance(this);
        RulesManager.getInstance().takeOff(this);
        FirebaseAnalyticsManager.getInstance(this);
        initFirebaseRemoteConfig();

        UserRepository userRepo = KoinJavaComponent.get(UserRepository.class);
        userRepo.initialize();

        attributeData = new HashMap<String,Object>();
        attributeData.put("version", "8.2.1");

        // Three paths. Signed in with a stored plan number builds full attributes now. Signed in
        // without one builds a version-only context, then getProfile rebuilds it. Signed out
        // builds a context from just the version, under the stored or new anonymous id.
        if (AlaskaUtil.isUserSignedIn()) {
            if (AlaskaUtil.hasStoredMileagePlanNumber(this)) {
                attributeData.put("tierStatus", AlaskaUtil.getTierStatus(getApplicationContext()));
                attributeData.put("mileagePlanNumber", userRepo.getMileagePlanNumber());
                attributeData.put("accountGuid", userRepo.getGUID());
                attributeData.put("isSignedIn", true);
                initOptimizely(attributeData);
            } else {
                initOptimizely(attributeData);
                // Without accountGuid in the map, the first context uses the stored UUID; the
                // profile callback later calls initOptimizely again and replaces
                // optimizelyInstance.
                getProfile(attributeData);
            }
        } else {
            initOptimizely(attributeData);
        }

        UrbanAirshipManager.getInstance().setup();
        TealiumHelper.INSTANCE.init(this);
        PreferenceRepository preferenceRepository = KoinJavaComponent.get(PreferenceRepository.class);
        LanvoTroHelper.init(preferenceRepository);
        LanvoTroHelper.initLanvoTro(getApplicationContext());
        // LanvoTro is started and then paused right away. onActivityResumed restarts it only
        // for signed-in users who gave consent.
        LanvoTroHelper.pauseQM();
        preferenceRepository = KoinJavaComponent.get(PreferenceRepository.class);
        // Runs on appScope, so the observation lasts for the life of the process.
        LanvoTroHelper.observePreferenceChanges(appScope, preferenceRepository);
    }

    public void initConfigs() {
        // Resolved lazily through Koin's inject and getValue, then given this application to set
        // up its dependencies.
        ExpressCheckInRepository expressCheckInRepository = (ExpressCheckInRepository) KoinJavaComponent.inject(ExpressCheckInRepository.class).getValue();
        expressCheckInRepository.initializeExpressCheckInDependencies(this);
    }

    /**
     * Each call builds a new manager from the bundled datafile and a new user context. The user id
     * is accountGuid when present, else the stored or freshly generated UUID, and the chosen id is
     * saved back. For example, a map with accountGuid "g1" stores "g1" as optimizely_uuid, so a
     * later anonymous call reuses "g1". A null map gives an attribute-free context under the
     * stored id.
     */
    public static void initOptimizely(Map<String,Object> attributeData) {
        OptimizelyManager optimizelyManager = OptimizelyManager.builder().withSDKKey("SpuAXeWDAuFieydKnpDuc").build(instance);

        OptimizelyClient client = optimizelyManager.initialize(instance, R.raw.optimizely, true, true);

        OptimizelyUserContext userContext = null;

        if (attributeData != null) {
            Object guid = attributeData.get("accountGuid");
            String uuid = guid != null ? guid.toString() : getOptimizelyUUID();
            setOptimizelyUUID(uuid);
            userContext = client.createUserContext(uuid, attributeData);
        } else {
            userContext = client.createUserContext(getOptimizelyUUID());
        }

        // When no context is produced, the previous optimizelyInstance stays in place.
        if (userContext != null) {
            optimizelyInstance = new OptimizelyInstance(userContext);
        }
     }

     public void initFirebaseRemoteConfig() {
         FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
         config.setDefaultsAsync(R.xml.remote_config_defaults);
         // The fetch is not awaited, so until it completes, reads see the XML defaults or the last
         // activated values.
         config.fetchAndActivate();
     }

    public static Intent getMainActivityIntent(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed and the
        // existing instance receives the intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }


    private void createAppNotificationChannels() {
        List<NotificationChannel> notifications = new ArrayList<>();

        // A single channel at default importance; creating it again on later starts keeps any
        // settings the user changed.
        notifications.add(new NotificationChannel("basic.alerts", getString(R.string.basic_alerts), NotificationManager.IMPORTANCE_DEFAULT));

        NotificationManager manager =
                getSystemService(NotificationManager.class);
        if (manager != null) manager.createNotificationChannels(notifications);
    }

    public SharedPreferences getPrefs() {
        // The same default preferences file holds optimizely_uuid and the LanvoTro opt-in flag
        // read in onActivityResumed.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public void clearCookies() {
        // A null callback means no completion is reported; flush then persists the cookie store's
        // current state.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    static class LifecycleListeners implements Application.ActivityLifecycleCallbacks {

        /**
         * The most recently started activity, compared in onActivityStopped.
         */
        Activity activity = null;
        private final String TAG = "AlaskaLifecycle";

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            RulesManager.getInstance().continueOrStartSync();
            this.activity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {

            // LanvoTro resumes only when the user is signed in and the opt-in flag is true.
            // This pairs with pauseQM in onActivityPaused.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // A missing preference reads as false, so LanvoTro stays paused until the user opts
            // in.
            boolean isQMConsentEnabled = sharedPreferences.getBoolean("qmsr_cta_opt_status",false);
            Log.d("LanvoTro ","QM consent acceptance status: "+isQMConsentEnabled);
            Log.d("LanvoTro ","AlaskaUtil.isUserSignedIn: "+AlaskaUtil.isUserSignedIn());
            if(AlaskaUtil.isUserSignedIn() && isQMConsentEnabled)LanvoTroHelper.restartQMIfUninitialized(activity);
            // Paired with lifecyclePause in onActivityPaused on every transition.
            MobileCore.lifecycleStart(null);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LanvoTroHelper.pauseQM();
            MobileCore.lifecyclePause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Going from A to B, B starts before A stops, so this.activity is already B and sync
            // continues. Sync stops only when the last started activity stops, for example when
            // the app goes to the background.
            if (this.activity == activity) {
                RulesManager.getInstance().stopSync();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Returns the stored id or generates one and saves it. The write is applied asynchronously,
     * but later reads in this process see it at once.
     */
    private static String getOptimizelyUUID() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getInstance().getApplicationContext());
        if (sharedPreferences.contains("optimizely_uuid")) {
            return sharedPreferences.getString("optimizely_uuid","");
        }

        String uuid = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("optimizely_uuid", uuid);
        editor.apply();

        return uuid;
     }

    private static void setOptimizelyUUID(String uuid) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getInstance().getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("optimizely_uuid", uuid);
        editor.apply();
    }

    public AuroDesignToken getAuroDesignToken() {
        return auroDesignToken;
    }

    public void setAuroDesignToken(AuroDesignToken auroDesignToken) {
        this.auroDesignToken = auroDesignToken;
    }

    /**
     * Nothing in this class cancels the scope, so jobs launched here can run as long as the
     * process.
     */
    @NonNull
    public CoroutineScope getAppScope() {
        return appScope;
    }

    /**
     * The callback re-initializes Optimizely once the profile is loaded. A null profile or a
     * synchronous exception while launching falls back to initOptimizely(null), which drops even
     * the version attribute.
     */
    private void getProfile(Map<String,Object> attributeData) {
        ProfileRepository profileRepository = KoinJavaComponent.get(ProfileRepository.class);
        FeatureManager featureManager = KoinJavaComponent.get(FeatureManager.class);

        try {
            JavaCoroutinesHelperKt.launchGetProfile(
                    featureManager,
                    appScope,
                    profileRepository,
                    (Function1<ProfileUIModel, Unit>) profileUIModel -> {
                        if(profileUIModel == null) {
                            initOptimizely(null);
                        }
                        else {
                            String tierStatus = profileUIModel.getTierStatus();
                            // A null or empty tier becomes "STANDARD"; for example, a profile with
                            // tier "" sends tierStatus "STANDARD".
                            if (tierStatus == null || tierStatus.isEmpty()) {
                                tierStatus = "STANDARD";
                            }

                            attributeData.put("tierStatus", tierStatus);
                            attributeData.put("mileagePlanNumber", profileUIModel.getMileagePlanNumber());
                            // Adding accountGuid makes initOptimizely use it as the user id and
                            // store it in place of the anonymous UUID.
                            attributeData.put("accountGuid", profileUIModel.getAccountGuid());
                            attributeData.put("isSignedIn", true);

                            initOptimizely(attributeData);
                        }
                        return Unit.INSTANCE;
                    }
            );
        } catch (Exception e) {
            initOptimizely(null);
        }
    }

    public long lastTripSyncDate;

    public boolean suppressTripSyncKey;

    /**
     * Assigned in onCreate after Koin starts; null before then.
     */
    public MyTripsSyncEngine tripsSyncEngine;
}
