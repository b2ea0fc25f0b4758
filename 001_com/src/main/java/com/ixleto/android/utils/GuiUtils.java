/*
 * Static helpers for Android UI work: building and styling alert dialogs, measuring a view's
 * offset inside an ancestor, walking through the Bluetooth, location-permission and
 * location-settings checks one step per call, and producing drawables and small view-state
 * objects. Error dialogs report their message to AnalyticsManager, and are then restyled by
 * applyErrorDialogTheme from ThemeService tokens looked up through Koin. The first-class status
 * and tab helpers return property holders (TextViewProperties, TabLayoutProperties) rather than
 * changing views, so callers must apply the result themselves. No mutable state is kept; the two
 * tracking-ID constants are shared by the schedule-change dialog and its button.
 */
package com.ixleto.android.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixleto.android.R;
import com.ixleto.android.managers.ForegroundLocationManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Airline;
import com.ixleto.android.models.Flight;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.theme.models.UITokens;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import org.koin.java.KoinJavaComponent;

public class GuiUtils {

    /**
     * Analytics IDs for trackScheduleChangeEvent: the first is sent when the schedule-change
     * dialog is built, the second when the user taps its negative button.
     */
    private static final String MAJOR_EVENT_TRACKING_ID = "event82";
    private static final String MAJOR_EVENT_SMS_SAVE_TIME_SENT_TRACKING_ID = "event87";

    /**
     * Adds getTop() at each level up the parent chain until the parent is rootView, giving
     * myView's top edge in rootView's coordinates. Example: a view at top 20 inside a container at
     * top 100 that sits directly in rootView returns 20 + 100 = 120. Throws IllegalStateException
     * if the walk reaches the window's root view without meeting rootView, and each ancestor
     * passed must be a View because of the cast below.
     */
    public static int getRelativeTop(View myView, View rootView ) {

        if (myView.getParent() == rootView ) {
            return myView.getTop();
        }

        else if (myView.getParent() ==  myView.getRootView() ) {
            throw new IllegalStateException("view is not a child of parentView");
        }

        else {
            return myView.getTop() + getRelativeTop((View) myView.getParent(), rootView);
        }
    }

    /**
     * Shows a cancelable dialog whose OK button only dismisses it. The negative button tracks a
     * second event and, if Remote Config holds a non-blank "major_schedule_change_phone_number",
     * opens an SMS compose screen addressed to that number with a body built from msg.
     */
    public static void showMajorSCErrorDialog(final Context mContext, String msg, final String confirmationCode) {

        AnalyticsManager.getInstance().trackScheduleChangeEvent(MAJOR_EVENT_TRACKING_ID, confirmationCode);

        // The same formatted string is used as the dialog text and as the tracked error message,
        // so analytics records exactly what the user saw.
        final String scheduleChangeMessage = mContext.getString(R.string.reservation_schedule_changed, msg);
        AnalyticsManager.getInstance().trackErrorMessageEvent(scheduleChangeMessage);
        // The instance is captured here but read only inside the button handler, so the number
        // comes from whatever config values are active when the user taps.
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setMessage(scheduleChangeMessage)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(true)
                .setNegativeButton(R.string.schedule_change_text_now, (dialog, which) -> {

                            AnalyticsManager.getInstance().trackScheduleChangeEvent(MAJOR_EVENT_SMS_SAVE_TIME_SENT_TRACKING_ID, confirmationCode);
                            final String phoneNumber = remoteConfig.getString("major_schedule_change_phone_number");

                            // A blank or missing number skips the SMS step entirely, but the
                            // dialog still closes and the event above has already been tracked.
                            if (phoneNumber != null && !phoneNumber.trim().isEmpty()) {
                                final Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                                // ACTION_SENDTO with an smsto: URI targets only messaging apps,
                                // and sms_body is the extra those apps read as prefilled text.
                                smsIntent.setData(Uri.parse("smsto:" + phoneNumber));
                                smsIntent.putExtra("sms_body", mContext.getString(R.string.schedule_change_major_text_message, msg));

                                try {
                                    mContext.startActivity(smsIntent); // This may throw ActivityNotFoundException if the user doesn't have a default SMS app
                                } catch (final ActivityNotFoundException e) {
                                    // Nothing to do here.
                                }
                            }
                        }
                ).create();

        applyErrorDialogTheme(alertDialog);

        alertDialog.show();

    }

    /**
     * Returns a builder whose list shows one row per airline name, with an icon at the end of the
     * row whose name equals mileagePlan ignoring case. Taps go to onClickListener with the row
     * index; the caller adds any title or buttons and shows the dialog.
     */
    public static AlertDialog.Builder createDialog(final Context context, final String mileagePlan, List<Airline> airlines, DialogInterface.OnClickListener onClickListener) {
        // The layout resource passed is 0 because both getView methods are overridden, so
        // ArrayAdapter never inflates a layout itself.
        final ArrayAdapter<Airline> arrayAdapter = new ArrayAdapter<Airline>(context, 0, airlines) {
            private View getView(int position, View convertView) {
                if (convertView == null) {
                    // Rows are inflated from the platform single-line layout only when there is no
                    // recycled view. The extra 10 pixels of right padding is added only here, so a
                    // reused row does not gain more padding each time it is bound.
                    convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
                    convertView.setPadding(
                            convertView.getPaddingLeft(),
                            convertView.getPaddingTop(),
                            convertView.getPaddingRight() + 10,
                            convertView.getPaddingBottom()
                    );
                }

                Airline item = getItem(position);
                TextView textView = convertView.findViewById(android.R.id.text1);
                textView.setText(item.getName());
                // The else branch clears the icon because a recycled row may still show it from
                // the airline it displayed before; a null mileagePlan matches no row.
                if (item.getName().equalsIgnoreCase(mileagePlan)) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.waitlist_assigned_icon, 0);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                return convertView;
            }

            // The parent is ignored and rows are inflated with a null root, so layout params from
            // the list are not applied at inflation.
            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                return getView(position, convertView);
            }
        };
        // Nest adapter in the builder
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setAdapter(arrayAdapter, onClickListener);
        return builder;
    }

    /**
     * The step at which enableSettingsForEBT stopped; success means all three checks passed.
     */
    public enum EbtEnablingSettingsState
    {
        bluetooth,
        locationPermission,
        locationSettings,
        success
    }

    /**
     * Checks Bluetooth, then the fine-location permission, then location availability, and starts
     * at most one request per call, returning the state for the first check that fails. To get
     * past a step once its request is answered, the method must be called again; with Bluetooth
     * off and the permission missing, the first call returns bluetooth and only a later call asks
     * for the permission. onClickListener is used only as the negative button of the location
     * dialog.
     */
    public static EbtEnablingSettingsState enableSettingsForEBT(Activity activity, DialogInterface.OnClickListener onClickListener) {

        //Turn on bluetooth if not enabled
        final BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The request code must match the caller's onActivityResult handling.
            activity.startActivityForResult(enableBtIntent, Constants.IntentData.ENABLE_BLUETOOTH_REQUEST_CODE);
            return EbtEnablingSettingsState.bluetooth;
        } else {
            //Request the location permission if it is not granted
            if (ContextCompat.checkSelfPermission(activity,android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String[] strPermissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
                // The request code must match the caller's onRequestPermissionsResult handling.
                ActivityCompat.requestPermissions(activity, strPermissions, Constants.IntentData.LOCATION_REQUEST_CODE);
                return EbtEnablingSettingsState.locationPermission;
            }else {
                // Reached only with Bluetooth on and the permission granted; this step shows a
                // dialog instead of starting an activity for a result.
                if (!ForegroundLocationManager.getInstance().isLocationAvailable(activity)) {
                    /*
                        If GPS is not enabled ask to enable it
                     */
                    buildAlertMessageNoGps(activity, onClickListener);
                    return EbtEnablingSettingsState.locationSettings;
                }

                return EbtEnablingSettingsState.success;
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to choose: yes opens the system location
     * settings screen, and no runs the caller's listener.
     */
    private static void buildAlertMessageNoGps(final Activity activity, DialogInterface.OnClickListener onClickListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, id) -> activity.startActivity(new  Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.no, onClickListener);
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Creates a rounded rectangle drawable filled with the given color.
     */
    public static ShapeDrawable getShapeDrawable(Context context, int color) {
        ShapeDrawable shapedrawable = new ShapeDrawable();

        // RoundRectShape takes eight values, an x and a y radius for each of the four corners; all
        // eight are the same pixel dimension, so every corner rounds equally.
        float[] outerR = new float[8];
        for (int i = 0; i < 8; i++) {
            outerR[i] = context.getResources().getDimension(R.dimen.seatmap_corners);
        }

        // Null inset and inner radii give a solid shape with no hollow centre.
        shapedrawable.setShape(new RoundRectShape(outerR, null, null));
        shapedrawable.getPaint().setColor(color);
        return shapedrawable;
    }

    /**
     * Shorthand for a cancelable error dialog whose OK button only dismisses it.
     */
    public static void showErrorDialogWithAnalytics(String msg, Context mContext){
        showErrorDialogWithAnalytics(msg, mContext, null, true);
    }

    /**
     * Tracks msg as an error event and then shows a one-button dialog; a null listener means OK
     * just closes it.
     */
    public static void showErrorDialogWithAnalytics(String msg, Context mContext, DialogInterface.OnClickListener listener, boolean isCancelable) {

        AnalyticsManager.getInstance().trackErrorMessageEvent(msg);

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(isCancelable)
                .create();

        // The dialog is shown before it is themed because its buttons and message view are created
        // on first show; applyErrorDialogTheme looks them up and skips any that are still null.
        alertDialog.show();
        applyErrorDialogTheme(alertDialog);
    }

    /**
     * Sets the positive and negative button text color, typography and pressed-state background
     * tint, and the message text color and typography, from the current theme. Nothing changes
     * unless all three token groups are non-null, and any view the dialog lacks, such as a
     * negative button on a one-button dialog, is skipped.
     */
    private static void applyErrorDialogTheme(AlertDialog alertDialog)
    {
        ThemeService ts = KoinJavaComponent.get(ThemeService.class);
        BasicTokens.ColorTokens themeColorTokens = ts.getColors();
        UITokens.Component uiTokensComponent = ts.getUiTokensComponent();
        UITokens.Buttons uiTokensButton = ts.getUiTokensButton();

        if( themeColorTokens != null && uiTokensButton != null && uiTokensComponent != null ) {
            Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if( positive != null )
            {
                positive.setTextColor(ColorAccessor.getButtonQuaternaryText(uiTokensButton));
                ViewExtensionsKt.applyCurrentThemeTypography(positive,TypographyStyle.bodySm);
                positive.setBackgroundTintList(ThemeUtilsKt.getColorStateList(ColorAccessor.getSurfaceStandard(themeColorTokens), ColorAccessor.getColorComponentPressed(uiTokensComponent)));
            }
            Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if( negative != null )
            {
                negative.setTextColor(ColorAccessor.getButtonQuaternaryText(uiTokensButton));
                ViewExtensionsKt.applyCurrentThemeTypography(negative,TypographyStyle.bodySm);
                negative.setBackgroundTintList(ThemeUtilsKt.getColorStateList(ColorAccessor.getSurfaceStandard(themeColorTokens), ColorAccessor.getColorComponentPressed(uiTokensComponent)));
            }

            TextView message = alertDialog.findViewById(android.R.id.message);
            if( message != null )
            {
                message.setTextColor(ColorAccessor.getTextMuted(themeColorTokens));
                ViewExtensionsKt.applyCurrentThemeTypography(message,TypographyStyle.bodySm);
            }
        }
    }

    /**
     * The message differs for standby check-in; only yes runs onClickListener, while no and back
     * simply dismiss.
     */
    public static void confirmCheckinBackButton(Activity activity, final boolean isStandbyCheckin, DialogInterface.OnClickListener onClickListener) {

        int resId = R.string.confirm_cancel_checkin;
        if (isStandbyCheckin) {
            resId = R.string.confirm_cancel_standby_checkin;
        }

        new AlertDialog.Builder(activity)
                .setMessage(resId)
                .setPositiveButton(R.string.yes, onClickListener)
                .setNegativeButton(R.string.no,null)
                .show();

    }

    /**
     * Disables clicks on the view for one second.
     */
    public static void preventMultiClick(final View button) {
        // Disable clicks
        button.setClickable(false);
        // re-enable the click after 1000 milliseconds
        button.postDelayed(() -> button.setClickable(true), 1000);
    }

    /**
     * Loads the bundled font resource synchronously and replaces the view's current typeface,
     * including any style set from XML.
     */
    public static void setFontCircularBold(Context context, TextView textView) {
        Typeface typefaceBold = ResourcesCompat.getFont(context, R.font.circular_bold);
        textView.setTypeface(typefaceBold);
    }

    public static void setFontCircularBook(Context context, TextView textView) {
        Typeface typefaceBold = ResourcesCompat.getFont(context, R.font.circular_book);
        textView.setTypeface(typefaceBold);
    }

    /**
     * Sets a drawable in the right slot only and passes 0 for the other three, so any left, top or
     * bottom drawable on the view is removed; the helpers below work the same way.
     */
    public static void replaceTextViewErrorWithArrow(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down_blue, 0);
    }

    public static void removeErrorIcon(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
    }

    public static void setErrorIcon(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_error, 0);
    }

    public static void setAdvisoryIcon(EditText editText) {
        editText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_advisory, 0);
    }

    /**
     * notificationId is passed as the channel ID, which on Android 8 and later must name a channel
     * that already exists. The notification uses the default notification sound and the accent
     * color, and is removed when tapped.
     */
    public static NotificationCompat.Builder createAlaskaNotification(Context context, String notificationId) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, notificationId)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setColor(ContextCompat.getColor(context, R.color.accent))
                        .setAutoCancel(true);

        return mBuilder;
    }

    /**
     * Upgraded is checked before waitlisted, so a flight marked as both gets the upgraded text. A
     * null flight, or one in neither state, gives empty text with GONE.
     */
    public static TextViewProperties setFirstClassAwaitingMessage(Flight flight, Context context) {
        TextViewProperties properties = new TextViewProperties("",  View.VISIBLE);

        if (flight != null && flight.isUpgraded()) {
            properties.setText(context.getString(R.string.upgraded_first_class));

        } else if (flight != null && flight.isWaitlisted()) {
            properties.setText(context.getString(R.string.waitlisted_first_class));
        } else {
            // Set view to GONE
            properties.setVisibility(View.GONE);
        }

        return properties;
    }

    /**
     * Zero or one page hides the tabs and leaves the view pager unset; two or three use fixed
     * mode, and four or more scroll with centered gravity. Example: itemsSize 5 gives scrollable,
     * centered, visible and viewPager attached.
     */
    public static TabLayoutProperties setUpTabs(ViewPager viewPager, int itemsSize) {
        TabLayoutProperties properties = new TabLayoutProperties(View.GONE);

        // hide the tab if only one tab is present
        if (itemsSize > 1) {
            // For more than 3 tabs use scrollable mode
            if (itemsSize > 3) {
                properties.setTabMode(TabLayout.MODE_SCROLLABLE);
                properties.setTabGravity(TabLayout.GRAVITY_CENTER);
            } else {
                properties.setTabMode(TabLayout.MODE_FIXED);
            }

            // Show and add view and viewpager w/ the tab
            properties.setVisibility(View.VISIBLE);
            properties.setViewPager(viewPager);
        } else {
            // hide the tab when size of tabs is only one
            properties.setVisibility(View.GONE);
        }

        return properties;
    }

    /**
     * Only ever hides the view, never shows it again; a null view is ignored.
     */
    public static void toggleDatePickerHelpMessage(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    public static int getDatePickerDialogStyle() {
        return android.R.style.Theme_Holo_Light_Dialog;
    }

}
