package com.ixleto.android.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ixleto.android.R;
import com.ixleto.android.fragments.interfaces.SeatsChangedInterface;
import com.ixleto.android.models.CabinSeatMap;
import com.ixleto.android.models.Seat;
import com.ixleto.android.models.SeatMapPassenger;
import com.ixleto.android.models.SeatMapRow;
import com.ixleto.android.utils.seatmap.PaxSelectionButtonProperties;
import com.ixleto.android.utils.seatmap.SeatTypes;
import com.ixleto.android.utils.seatmap.SeatTypesEnum;
import com.ixleto.android.utils.seatmap.SeatViewProperties;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Draws a cabin seat map and handles seat selection for the passengers.
 */
public class SeatMapHelper {

    private LinearLayout view;
    SeatMapHelperInterface helperInterface;
    List<SeatMapPassenger> mPaxs;
    CabinSeatMap mCabinSeatMap;
    /**
     * The column letters of the cabin
     */
    String[] columnLetters;
    /**
     * Can Select Premium accessible seats, False means you can't and True means you can
     */
    boolean mCanSelectPremiumAccessibleSeats;
    private boolean mIsSeatMapSupported;
    ScrollView scrollViewContainer;
    /**
     * Current seatmap control
     */
    HashMap<String, SeatViewProperties> mAllSeats;
    /**
     * When true, no click listeners are registered on the seats
     */
    boolean isInUpgradeToFirstClassCheckInFlow;
    boolean isFcUpgradeEligible;
    boolean isFirstPassengerSeatAssigned = false;
    boolean isFirstClassCabin;
    boolean shouldUseSeatMapV2 = false;
    private SeatsChangedInterface seatsChangedInterface;
    int mSeatHeight;
    int mSeatWidth;
    int mSeatMargin;
    int leftColCount;
    int rightColCount;
    private static final int NO_RESOURCE = -1;
    List<LinearLayout> seatmapRowGroupList;
    List<SeatTypes> rowsClasses;

    public SeatMapHelper(@NotNull LinearLayout view, CabinSeatMap mCabinSeatMap,
                         boolean canSelectPremium,
                         List<SeatMapPassenger> mPaxs,
                         SeatMapHelperInterface helperInterface,
                         ScrollView scrollView,
                         boolean isFirstClass,
                         PremiumClassDialogHelper.Companion.UserFlow premClassUserFlow,
                         boolean isFcUpgradeEligible,
                         boolean shouldUseSeatMapV2) {
        this.mAllSeats = new HashMap<>();
        this.view = view;
        this.helperInterface = helperInterface;
        this.scrollViewContainer = scrollView;
        this.mCanSelectPremiumAccessibleSeats = canSelectPremium;
        this.mPaxs = mPaxs;
        this.mCabinSeatMap = mCabinSeatMap;
        this.isFcUpgradeEligible = isFcUpgradeEligible;
        this.isInUpgradeToFirstClassCheckInFlow = false;
        this.shouldUseSeatMapV2 = shouldUseSeatMapV2;

        // A true flag forces first class. Otherwise it is taken from the cabin, and a null cabin
        // leaves it false and the map unsupported.
        if (isFirstClass) {
            this.isFirstClassCabin = isFirstClass;
        } else {
            //for NF case mCabinSeatMap can be null
            if (mCabinSeatMap != null)
                this.isFirstClassCabin = SeatsUtil.cabinIsFirstClass(mCabinSeatMap.getCabin());
        }
        // Dimensions depend on isFirstClassCabin, so this must run after the flag is set above.
        fillUpLocalDimens();
        calculateColumns(mCabinSeatMap);
    }

    void fillUpLocalDimens(){
        if(isFirstClassCabin) {
            mSeatHeight = view.getContext().getResources().getDimensionPixelSize(R.dimen.seatmap_seat_height_first_class);
            mSeatWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.seatmap_seat_width_first_class);
            mSeatMargin = view.getContext().getResources().getDimensionPixelSize(R.dimen.seatmap_seat_margin_first_class);
        } else {
            mSeatHeight = view.getContext().getResources().getDimensionPixelSize(R.dimen.seatmap_seat_height);
            mSeatWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.seatmap_seat_width);
            mSeatMargin = view.getContext().getResources().getDimensionPixelSize(R.dimen.seatmap_seat_margin);
        }
    }

    /**
     * Moves the seat counter at the end of each side (left or right from aisle)
     *
     * @param isRightSide is true if we are moving the counter at the end of the right side
     *                    otherwise we are moving the counter at the end of the left side
     * @return the new coordinate where the seat counter lives for that side
     */
    protected int moveSeatCounterToTheEndOfSide(boolean isRightSide) {
        // The value returned becomes the loop index in prepareSeatMap, which then adds one. The
        // right side returns left+right, so the loop runs past the last seat and the row ends. For
        // example, with 3+3 columns it returns 6 and the next index is 7.
        if (isRightSide) {
            return leftColCount + rightColCount;// Reaches the last one -> Column + Margin + remaining columns
        } else {
            // The left side returns leftColCount - 1, so the next index is leftColCount. That
            // draws the aisle and then continues with the right side. With 3 left columns it
            // returns 2 and the next index is 3.
            return leftColCount - 1;// Reaches the last one -> Column + Margin  - 1 is the value to go back
        }
    }

    /**
     * Draws an empty seat in a specific m[x,y] position
     */
    @SuppressWarnings("WeakerAccess")
    protected void drawEmptySeat(
            LayoutInflater inflater,
            LinearLayout rowLayout) {
        // The placeholder keeps the seat grid aligned where no seat is drawn.
        rowLayout.addView(inflater.inflate(SeatMapRenderingUtil.getCorrectEmptySeatLayout(isFirstClassCabin), rowLayout, false));
    }

    /**
     * This private inflates an specific seat layout (most of them are similar, main difference are the drawables they use) and searches
     * for the main seat button (imagebutton), once it has it, if we have passengers and are not in the upgrade to first class
     * check-in flow, it sets the correct listener.
     *
     * @param inflater          The current instance of the current inflater layout
     * @param rowLayout         The row in which this seat belongs, it wraps the seat in a FrameLayout
     * @param seat              The seat data
     * @param layoutDrawableRes The seat layout selected based on its type from {@link SeatMapRenderingUtil} most of them are similar
     * @return the inflated view
     */
    private FrameLayout inflateSeatLayout(
            LayoutInflater inflater,
            LinearLayout rowLayout,
            Seat seat,
            @LayoutRes int layoutDrawableRes) {

        FrameLayout anchorView = (FrameLayout) inflater.inflate(layoutDrawableRes, rowLayout, false);
        ImageButton imageButton = anchorView.findViewById(R.id.seatmap_singleseat_button);

        // Seats are still drawn without passengers or in the upgrade check-in flow, but they
        // cannot be clicked. With a null passenger list, drawing only reaches the null-safe
        // getInitialSelectedSeats.
        if (mPaxs != null && !isInUpgradeToFirstClassCheckInFlow) {
            addSelectSeatListener(seat, imageButton, getCurrentSelectedSeats());
        }

        return anchorView;
    }

    private void addSelectSeatListener(@NotNull Seat seat, @NotNull ImageButton imageButton, @NotNull HashSet<String> seatsTaken) {
        imageButton.setOnClickListener(view -> onSeatClick(seat, seatsTaken, imageButton));
    }

    /**
     * Determines if a seat can be selected or not
     *
     * @param seat       to be evaluated
     * @param seatsTaken with all the seats the user currently has selected
     */
    boolean canSelectSeat(Seat seat,
                          HashSet<String> seatsTaken) {
        // Any seat held by the party is refused, including the current passenger's own seat, so
        // clicking it does nothing.
        boolean isSeatTakenByParty = isSeatTakenByParty(seat.getNum());
        if (isSeatTakenByParty) return false;

        // seatsTaken is the set built when this seat's listener was registered, so it can be out
        // of date. Later picks by the party are covered by the check above instead.
        boolean isSeatAvailable = SeatsUtil.isAvailable(seat) && !seatsTaken.contains(seat.getNum());
        // A party member's original seat is shown as occupied by the server but stays selectable.
        boolean isSeatAlreadyPreSelectedByPax = getInitialSelectedSeats().contains(seat.getNum());

        return isSeatAvailable || isSeatAlreadyPreSelectedByPax;
    }

    boolean isPremAccessibleSelectableSeat(Seat seat) {
        //If Passenger is Premium will have higher priority and will return Premium dialog, otherwise, will return Handicap dialog
        return SeatsUtil.isAccessible(seat) &&
                (SeatsUtil.isPremium(seat) || SeatsUtil.isMainPreferred(seat)) &&
                mCanSelectPremiumAccessibleSeats;
    }

    void onSeatClick(Seat seat, HashSet<String> seatsTaken, ImageButton seatButton) {
        if (!canSelectSeat(seat, seatsTaken)) return;
        Context context = seatButton.getContext();
        PaxSelectionButtonProperties currentPax = helperInterface.getCurrentPaxButton();
        SeatMapPassenger paxData = currentPax.getPassenger();
        // This looks up the seat the passenger currently holds. The V2 path below uses the
        // passenger's initial seat instead.
        Seat initialSeat = SeatsUtil.getSeatBySeatNumber(mCabinSeatMap, paxData.getCurrentSeat());

        // A passenger who is not eligible for the exit row only gets a notice, and no seat is
        // selected.
        if (!paxData.isExitRowEligible() && SeatsUtil.isExit(seat)) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.seat_map_dialog_not_eligible_for_exit_seat_title)
                    .setMessage(R.string.seat_map_dialog_not_eligible_for_exit_seat_message)
                    .setPositiveButton(R.string.txtOK, null)
                    .create().show();

        } else {
            // getInitialSeat must not be null. Only passengers with an initial seat go through the
            // forfeit check.
            if (!paxData.getInitialSeat().isEmpty()) {
                if (shouldUseSeatMapV2) {
                    Seat initialSeatV2 = SeatsUtil.getSeatBySeatNumber(mCabinSeatMap, paxData.getInitialSeat());
                    showSeatMapForfeitDialogV2(initialSeatV2, seat, context, paxData);
                }
                else
                    showSeatMapForfeitDialog(initialSeat, seat, context, paxData);
            } else {
                showSeatWarningAndSelectSeat(seat, context, paxData, true);
            }

        }
    }

    private void setSeatWarningDialog(@NotNull Seat selectedSeat,
                                      SeatMapPassenger paxData,
                                      Context context) {
        // The combined case is checked first, so a seat with neither recline nor window shows one
        // message instead of two.
        if (SeatsUtil.isNoRecline(selectedSeat) && SeatsUtil.isWindowLess(selectedSeat)) {
            showSeatMapAlertDialog(context, NO_RESOURCE, R.string.confirm_no_recline_and_no_window);
        } else if (SeatsUtil.isNoRecline(selectedSeat)) {
            showSeatMapAlertDialog(context, NO_RESOURCE, R.string.confirm_no_recline);
        } else if (SeatsUtil.isWindowLess(selectedSeat)) {
            showSeatMapAlertDialog(context, NO_RESOURCE, R.string.confirm_no_window);
        }
    }

    private void showSeatMapForfeitDialog(@NotNull Seat initialSeat,
                                          @NotNull Seat selectedSeat,
                                          Context context,
                                          SeatMapPassenger paxData) {
        if ((SeatsUtil.hasPaxMovedFromPpOrPcSeat(initialSeat, selectedSeat)) || (SeatsUtil.isExit(initialSeat) && !SeatsUtil.isExit(selectedSeat)) || (SeatsUtil.isMainPreferred(initialSeat) && !SeatsUtil.isMainPreferred(selectedSeat))) {
            // In the downgrade case the seat is taken only when Accept is pressed. The call below
            // still shows the warnings but passes false, so it does not select the seat.
            showSeatMapForfeitAlertDialog(context, NO_RESOURCE, R.string.seat_map_dialog_downgrade_message, (dialogInterface, i) -> selectSeat(paxData, selectedSeat));
            showSeatWarningAndSelectSeat(selectedSeat, context, paxData, false);
        } else {
            showSeatWarningAndSelectSeat(selectedSeat, context, paxData, true);
        }
    }

    private void showSeatMapForfeitDialogV2(Seat initialSeat,
                                          @NotNull Seat selectedSeat,
                                          Context context,
                                          SeatMapPassenger paxData) {
        // A forfeit prompt appears only when the initial seat had a positive total price and the
        // new seat shares none of the categories checked in isCurrentAndNewSeatTheSame.
        if (initialSeat != null && initialSeat.getPrice() != null && initialSeat.getPrice().getTotalAmount().getValue() > 0 && !isCurrentAndNewSeatTheSame(initialSeat, selectedSeat)) {
            showSeatMapForfeitAlertDialog(context, NO_RESOURCE, R.string.seat_map_dialog_downgrade_message, (dialogInterface, i) -> selectSeat(paxData, selectedSeat));
            showSeatWarningAndSelectSeat(selectedSeat, context, paxData, false);
        } else {
            showSeatWarningAndSelectSeat(selectedSeat, context, paxData, true);
        }
    }

    private boolean isCurrentAndNewSeatTheSame(Seat initialSeat, Seat selectedSeat) {
        return (SeatsUtil.isExit(initialSeat) && SeatsUtil.isExit(selectedSeat)) ||
                (SeatsUtil.isMainPreferred(initialSeat) && SeatsUtil.isMainPreferred(selectedSeat)) ||
                (SeatsUtil.isPremiumClass(initialSeat) && SeatsUtil.isPremiumClass(selectedSeat)) ||
                (SeatsUtil.isPreferredPlus(initialSeat) && SeatsUtil.isPreferredPlus(selectedSeat)) ||
                (SeatsUtil.isFirstClassSeat(initialSeat) && SeatsUtil.isFirstClassSeat(selectedSeat));
    }

    /**
     * Shows the warnings for the seat and selects it when allowed
     *
     * @param selectedSeat current seat
     * @param context allows to interact with resources
     * @param paxData has preferences and features of a traveler flying or about to fly
     * @param canSelectSeat indicator to know if can select the seat
     */
    private void showSeatWarningAndSelectSeat(@NotNull Seat selectedSeat,
                                              Context context,
                                              SeatMapPassenger paxData,
                                              boolean canSelectSeat) {
        setSeatWarningDialog(selectedSeat, paxData, context);
        showAccessibleDialogAndSelectSeat(selectedSeat, context);
        // A premium accessible seat is never selected here; only its warning is shown. Dialogs are
        // shown without waiting, so several can be open at once.
        if (!isPremAccessibleSelectableSeat(selectedSeat) && canSelectSeat) {
            selectSeat(paxData, selectedSeat);
        }
    }

    protected void showAccessibleDialogAndSelectSeat(@NotNull Seat selectedSeat, Context context) {
        //If Passenger is Premium will have higher priority and will return Premium dialog, otherwise, will return Handicap dialog
        if (isPremAccessibleSelectableSeat(selectedSeat))
            showSeatMapAlertDialog(context, R.string.txt_warning, R.string.warn_eligible_handicap_seat);
        else if (SeatsUtil.isAccessible(selectedSeat))
            showSeatMapAlertDialog(context, NO_RESOURCE, (SeatsUtil.isPreferredPlus(selectedSeat)
                    && SeatsUtil.hasFee(selectedSeat)) ?
                    R.string.confirm_handicap_seat_pplus : R.string.confirm_handicap_seat);
    }

    void showSeatMapAlertDialog(Context context, int title, int message) {
        AlertDialog.Builder builder = getSeatMapAlertDialogBaseBuilder(context, title, message, null);
        builder.show();
    }

    void showSeatMapForfeitAlertDialog(Context context, int title, int message, DialogInterface.OnClickListener okAction) {
        AlertDialog.Builder builder = getSeatMapAlertDialogBaseBuilder(context, title, message, okAction);
        // This replaces the OK button set by the base builder, keeping the same action under the
        // Accept label.
        builder.setPositiveButton(R.string.accept, okAction);
        builder.setNegativeButton(R.string.decline, null);
        builder.show();
    }

    @NotNull
    AlertDialog.Builder getSeatMapAlertDialogBaseBuilder(
            Context context,
            int title,
            int message,
            DialogInterface.OnClickListener okAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.txtOK, okAction);
        // NO_RESOURCE means no title, so setTitle is never called with -1.
        if (title != NO_RESOURCE) builder.setTitle(title);
        return builder;
    }

    /**
     * This method once its finished it draws the seat in the m[X,Y] coordinate
     * provided. It gets the correct layout for the row and adds it to the parent
     * layout (in this case a row which is a LinearLayout decorated as a Row).
     *
     * @param inflater  the current layout's inflater
     * @param row       the current seatmap row data
     * @param rowLayout the wrapper holding the row data
     * @param leftCoord the current column, used to actually draw the aisle when needed
     * @param aRight    flag to show column is present on the right side of seatmap
     * @param aSeat     the current seat data
     */
    @SuppressWarnings("WeakerAccess")
    public int drawSeat(
            LayoutInflater inflater,
            SeatMapRow row,
            LinearLayout rowLayout,
            final int leftCoord,
            final boolean aRight,
            Seat aSeat) {

        // A lavatory or galley always fills the rest of its side from the column where it appears,
        // and the remaining seats of that side are skipped. A NONE seat skips the side only when
        // it is drawn as a half-row exit. Otherwise it becomes one empty placeholder and the loop
        // moves on one column.
        if (SeatsUtil.isGalley(aSeat) || SeatsUtil.isLavatory(aSeat) || SeatsUtil.isNone(aSeat)) {
            //If the column letter has a lav or gal then we don't want to add a seat
            if (SeatsUtil.isLavatory(aSeat)) {
                aGalleyOrLavatory(inflater, rowLayout, aRight, R.drawable.seat_lav);
                return moveSeatCounterToTheEndOfSide(aRight);

            } else if (SeatsUtil.isGalley(aSeat)) {
                aGalleyOrLavatory(inflater, rowLayout, aRight, R.drawable.seat_gal);
                return moveSeatCounterToTheEndOfSide(aRight);

            } else if (anEmptySeatOrEmptyRow(inflater, row, rowLayout, aRight)) {
                return moveSeatCounterToTheEndOfSide(aRight);
            }
        } else {
            aValidSeat(inflater, rowLayout, aSeat, SeatMapRenderingUtil.getCorrectSeatLayout(isFirstClassCabin));
        }
        return leftCoord;
    }

    /**
     * Given the current column index we return the correct seatmap drawable
     *
     * @param aColumnIndex the current used to evaluate which is the current column letter defined by the API
     * @return the layout resId
     */
    @LayoutRes
    int getCorrectColumnLetterLayout(int aColumnIndex) {
        @LayoutRes int layoutDrawableRes = (isFirstClassCabin) ?
                R.layout.seatmap_col_letter_first_class : R.layout.seatmap_col_letter;

        // The header slot at leftColCount sits over the aisle, so it uses the same layout as the
        // row number drawn in each row's aisle.
        if (aColumnIndex == leftColCount)
            layoutDrawableRes = R.layout.seatmap_row_number;

        return layoutDrawableRes;
    }

    /**
     * Draws an aisle for that specific row
     *
     * @param inflater  to inflate the layout
     * @param row       the current seatmap row
     * @param rowLayout the row wrapper layout where the aisle will be drawn
     */
    public void anAisle(LayoutInflater inflater, SeatMapRow row,
                        LinearLayout rowLayout) {
        TextView aisle = (TextView) inflater.inflate(R.layout.seatmap_row_number, rowLayout, false);
        TextViewProperties aisleProperties = getAnAisleTextViewProps(row);
        aisleProperties.applyProperty(aisle);
        rowLayout.addView(aisle);
    }

    TextViewProperties getAnAisleTextViewProps(SeatMapRow row) {
        TextViewProperties aisleProperties = new TextViewProperties(row.getRowNumber(), View.VISIBLE);
        // Exit rows show their row number in bold with the error color.
        if (SeatsUtil.hasExitLeft(row) || SeatsUtil.hasExitRight(row)) {
            aisleProperties.setColorId(R.color.text_on_light_error);
            aisleProperties.setTypeface(Typeface.BOLD);
        }
        return aisleProperties;
    }

    boolean anEmptySeatOrEmptyRow(LayoutInflater inflater, SeatMapRow row,
                                  LinearLayout rowLayout, boolean isRight) {
        boolean isExitRowSeats = false;
        int currentSeatMapCols = getCorrectColCount(isRight);

        //If row contains an exit, we have to check all mAllSeats in that half-row shown to decide to draw exit or empty seat
        if ((SeatsUtil.hasExitLeft(row) && !isRight) || (SeatsUtil.hasExitRight(row) && isRight)) {
            // An exit row half whose seats are all NONE is drawn as one wide exit. Returning true
            // makes the caller skip the rest of that side.
            if (SeatMapRenderingUtil.isHalfRowSeatsAllNone(row, isRight, currentSeatMapCols, leftColCount)) {
                //Positioned Exit Row
                drawEmptyExits(inflater, rowLayout, currentSeatMapCols);
                isExitRowSeats = true;
            }
        }
        // Otherwise a single empty placeholder keeps the column alignment.
        if (!isExitRowSeats) drawEmptySeat(inflater, rowLayout);//Positioned Seat
        return isExitRowSeats;
    }

    /**
     * Draws a gal or a lav in the m[x,y] corresponding coordinate
     */
    @SuppressWarnings("WeakerAccess")
    protected void aGalleyOrLavatory(
            LayoutInflater inflater,
            LinearLayout rowLayout,
            boolean aRight,
            @DrawableRes int aResId) {
        Context context = rowLayout.getContext();
        ImageView seatViewForImage = (ImageView) inflater.inflate(R.layout.seatmap_lav_or_gal, rowLayout, false);
        seatViewForImage.setImageDrawable(ContextCompat.getDrawable(context, aResId));
        seatViewForImage.setBackground(GuiUtils.getShapeDrawable(context, ContextCompat.getColor(context, R.color.gray_dark)));

        int currentSeatMapCols = getCorrectColCount(aRight);
        setLavGalExitWidths(seatViewForImage, currentSeatMapCols);
        rowLayout.addView(seatViewForImage);
    }

    int getCorrectColCount(boolean isRight) {
        return (isRight) ? rightColCount : leftColCount;
    }


    /**
     * This method draws a valid seat, that is any seat which is not a gal, a lav or none.
     * <p>
     * After drawing the seat, we add it to allSeats
     *
     * @param rowLayout         the row wrapper layout where the current seat will be drawn
     * @param seat              the current seat data
     * @param layoutDrawableRes the current seatmap layout
     */
    protected void aValidSeat(LayoutInflater inflater, LinearLayout rowLayout, Seat seat, @LayoutRes int layoutDrawableRes) {
        SeatViewProperties seatPropertiesObj = getValidSeatViewProperties(seat);
        FrameLayout anchorView = inflateSeatLayout(inflater, rowLayout, seat, layoutDrawableRes);
        anchorView.setContentDescription(seat.getNum());

        seatPropertiesObj.setSeat(seat);
        seatPropertiesObj.applyProperty(anchorView);
        rowLayout.addView(anchorView);
        // Seats are keyed by seat number, and a duplicate number replaces the earlier entry. The
        // stored properties stay bound to the view, so later restyles go through reApplyProperty.
        mAllSeats.put(seat.getNum(), seatPropertiesObj); // In order to reuse this Seat clone instance
    }

    /**
     * Returns the properties for that type of seat
     *
     * @param seatData to get the correct seat properties
     */
    SeatViewProperties getValidSeatViewProperties(Seat seatData) {
        SeatViewProperties seatPropertiesObj = new SeatViewProperties(NO_RESOURCE, NO_RESOURCE, "", NO_RESOURCE);
        if (SeatsUtil.isAvailable(seatData))
            seatPropertiesObj = SeatMapRenderingUtil.getOpenSeatProperties(seatData, isFirstClassCabin);
        // Occupied seats that are not a party member's original seat are drawn as unavailable.
        // Party seats stay drawn as open, so markSeatsForParty can restyle them.
        if (SeatsUtil.isOccupied(seatData) && !getInitialSelectedSeats().contains(seatData.getNum())) {
            //Taken Seat
            seatPropertiesObj.setBackgroundColorId(android.R.color.transparent);
            seatPropertiesObj.setImageResId(R.drawable.seat_not_avail);
            return seatPropertiesObj;
        }
        return SeatMapRenderingUtil.getOpenSeatProperties(seatData, isFirstClassCabin);
    }


    /**
     * Loops thru mAllSeats to check if there is any pax with exit seats selected
     */
    public boolean hasAnyExitSeatSelected() {
        for (SeatMapPassenger passenger : mPaxs) {
            // Only seats drawn in this cabin are checked; a passenger seat outside mAllSeats is
            // ignored.
            if (mAllSeats.get(passenger.getCurrentSeat()) != null) {
                if (SeatsUtil.isExit(mAllSeats.get(passenger.getCurrentSeat()).getSeat()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Select a seat of the seat map in order to mark it and assign it later to the current pax
     *
     * @param passengerPaxData represents the current passenger that the selection respect to
     * @param seatData         represents the current selected seat, this will be assigned to the current pax
     */
    void selectSeat(SeatMapPassenger passengerPaxData, Seat seatData) {
        // If any seat was selected before, we render it as open
        if (mAllSeats.get(passengerPaxData.getCurrentSeat()) != null) {
            SeatViewProperties properties = mAllSeats.get(passengerPaxData.getCurrentSeat());
            SeatViewProperties openSeatProps = SeatMapRenderingUtil.getOpenSeatProperties(
                    properties.getSeat(), isFirstClassCabin);
            properties.copyProperties(openSeatProps);
            properties.reApplyProperty();
        }
        // Update paxList field data to assign the seat to the pax
        updateSeatDataForCurrentPax(passengerPaxData.getPassengerId(), seatData.getNum());

        // Setting the button text with seat number
        PaxSelectionButtonProperties radioButton = helperInterface.getCurrentPaxButton();
        radioButton.setText(seatData.getNum());
        radioButton.setChecked(true);
        radioButton.reapplyProperty();

        // Setting passenger Seat marked as selected
        helperInterface.showOrHideBannerForUser(seatData);
        // This must run before selectNextPaxButton, because it reads the initials from the current
        // pax button.
        markCurrentSeatForPax(seatData.getNum());
        if (seatsChangedInterface != null) seatsChangedInterface.seatsChanged(mPaxs);

        // Clear the assigned passenger seats when upgrading to the FC cabin
        clearPreAssignedPassengerSeats(passengerPaxData);
        helperInterface.didSelectSeat();

        // this variable will be used check whether passenger seat is assigned or not
        if (!isFirstPassengerSeatAssigned) {
            isFirstPassengerSeatAssigned = true;
        }

        // enabled Done button after assigning all passengers fc seat
        checkAllPaxHasFcSeatsAssigned();

        helperInterface.selectNextPaxButton();
    }

    void updateSeatDataForCurrentPax(String paxId, String newSeatData) {
        for (SeatMapPassenger passenger : mPaxs) {
            // The match ignores case, and every passenger with that id gets the seat.
            if (passenger.getPassengerId().equalsIgnoreCase(paxId))
                passenger.setCurrentSeat(newSeatData);
        }
    }

    private boolean isUpgradingToFcCabin() {
        return isFcUpgradeEligible && isFirstClassCabin;
    }

    /**
     * if passenger to eligible to upgraded to fc
     * @param isEnable flag to enable the Done button
     */
    public void enableDoneButton(boolean isEnable) {
        // The Done button is only passed on when upgrading to the first class cabin.
        if (isUpgradingToFcCabin()) {
            helperInterface.enableDoneButton(isEnable);
        }
    }

    /**
     * if upgrading to FC cabin and this is first seat and any passenger seat is already assigned
     * clear the seats.
     * @param currentPax SeatMapPassenger for the whom the seat is/will be assigned
     */
    public void clearPreAssignedPassengerSeats(SeatMapPassenger currentPax) {
        // This fires only before the first seat is chosen in this helper.
        if (!isFirstPassengerSeatAssigned && isUpgradingToFcCabin()) {
            helperInterface.clearAssignedPassengerSeats(currentPax);
        }
    }

    /**
     * check if all pax has assigned fc seats
     */
    public void checkAllPaxHasFcSeatsAssigned() {
        if (isFcUpgradeEligible && isFirstClassCabin) {
            boolean isEnable = true;
            for (SeatMapPassenger seatMapPassenger : mPaxs) {
                // An empty currentSeat counts as unassigned, and currentSeat must not be null.
                // With no passengers the Done button is enabled.
                if (seatMapPassenger.getCurrentSeat().isEmpty()) {
                    isEnable = false;
                    break;
                }
            }
            enableDoneButton(isEnable);
        }
    }

    /**
     * Loops thru all pax data to collect their current selected mAllSeats
     *
     * @return a HashSet with those seats
     */
    HashSet<String> getCurrentSelectedSeats() {
        HashSet<String> seats = new HashSet<>();
        for (SeatMapPassenger pax : mPaxs)
            seats.add(pax.getCurrentSeat());
        return seats;
    }


    /**
     * Puts some styling information to mark that seats as a current seat of the current
     * pax list object. Most of the information here will be leveraged by SeatViewProperties class
     */
    public void markCurrentSeatForPax(String seat) {
        SeatMapPassenger currentPassenger = helperInterface.getCurrentPaxButton().getPassenger();
        SeatViewProperties seatData = mAllSeats.get(seat);
        if (seatData != null) {
            // The current passenger's pick uses the success color with white text, unlike the
            // party highlight below.
            seatData.setBackgroundColorId(R.color.alert_on_light_success);
            seatData.setImageResId(NO_RESOURCE);
            seatData.setText(currentPassenger.getInitials());
            seatData.setColorId(R.color.white);
            seatData.reApplyProperty();
        }
    }

    /**
     * Highlights the seats currently taken by the passengers of the party.
     */
    public void markSeatsForParty() {
        if (mPaxs != null) {
            for (SeatMapPassenger pax : mPaxs) {
                SeatViewProperties seatData = mAllSeats.get(pax.getCurrentSeat());
                if (seatData != null) {
                    seatData.setBackgroundColorId(R.color.accent_tertiary);
                    seatData.setImageResId(NO_RESOURCE);
                    seatData.setText(pax.getInitials());
                    seatData.setColorId(R.color.text_color_primary);
                    seatData.reApplyProperty();
                }
            }
        }
    }

    // Checks if the current seat is taken by any pax
    boolean isSeatTakenByParty(String candidateSeat) {
        for (SeatMapPassenger pax : mPaxs) {
            // Passengers without a current seat are skipped, and the comparison ignores case.
            if (pax.getCurrentSeat() != null)
                if (pax.getCurrentSeat().equalsIgnoreCase(candidateSeat))
                    return true;
        }
        return false;
    }

    /**
     * Loops thru all pax data to collect their initial mAllSeats
     *
     * @return a HashSet with seat IDs
     */
    HashSet<String> getInitialSelectedSeats() {
        // This is the one passenger lookup that accepts a null list. The other loops over mPaxs
        // expect it to be set.
        if (mPaxs == null) return new HashSet<>();
        HashSet<String> seats = new HashSet<>();
        for (SeatMapPassenger pax : mPaxs)
            seats.add(pax.getInitialSeat());
        return seats;
    }

    /**
     * Draws an empty exit seat in a specific m[x,y] position
     */
    @SuppressWarnings("WeakerAccess")
    protected void drawEmptyExits(
            LayoutInflater inflater,
            LinearLayout row,
            int colSize) {
        TextView emptyExit = (TextView) inflater.inflate(R.layout.seatmap_exit, row, false);
        setLavGalExitWidths(emptyExit, colSize);
        row.addView(emptyExit);
    }

    /**
     * This method sets the size and margins of exits, lavs and gals.
     * {@link #getFullColWidth(int)} is used to calculate the exit/gal/lav width.
     *
     * @param aSeatView    the designated view where we set the new params
     * @param aRowOrColCnt either a left or right coordinate, to draw the seat width/spacing
     */
    private void setLavGalExitWidths(View aSeatView, int aRowOrColCnt) {
        // Seat default witdh and margins x2, to measure the width or actual columnsSize
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getFullColWidth(aRowOrColCnt), mSeatHeight);
        // These outer margins, added to getFullColWidth, make the wide view line up with the seats
        // it replaces.
        params.setMargins(mSeatMargin, mSeatMargin, mSeatMargin, mSeatMargin);
        aSeatView.setLayoutParams(params);
    }

    /**
     * This method calculates the full column width, given the specific amount of columns
     * you want to know the exact width. It uses pre defined dimensions for seatWidth
     * and seatMargin (Horiz). @See values/dimens.xml
     *
     * @param aNumOfCols columns number base to calculate the lav/gal/exit width
     * @return an Integer with the full sized column including element margins
     */
    int getFullColWidth(int aNumOfCols) {
        // We measure width given both margins around the seat + n-1 times the internal margins of matching 2 seats.
        return mSeatWidth * aNumOfCols + ((mSeatMargin * 2) * (aNumOfCols - 1));
    }

    /**
     * Gets the number of columns configured in the seatmap
     *
     * @param aCabinSeatMap containing columns information
     */
    void calculateColumns(CabinSeatMap aCabinSeatMap) {
        mIsSeatMapSupported = false;

        if (aCabinSeatMap != null) {
            // Seat maps with more than one aisle are not supported
            mIsSeatMapSupported = aCabinSeatMap.getAislesAfterColumns().split(",").length <= 1;
            columnLetters = aCabinSeatMap.getColumnLetters().split(",");

            // leftColCount is one past the index of the column letter that matches the aisle
            // entry, compared case-insensitively. For "A,B,C,D,E,F" with aisle "C" this gives left
            // 3 and right 3. If no letter matches, both counts stay 0, so every seat is treated as
            // being on the right of the aisle.
            for (int i = 0; i < columnLetters.length; i++) {
                if (columnLetters[i].equalsIgnoreCase(aCabinSeatMap.getAislesAfterColumns())) {
                    leftColCount = i + 1;
                    rightColCount = (columnLetters.length - leftColCount);
                }
            }
        }
    }


    /**
     * Gets all the columns within the current seatMap (including aisles) and draws it
     */
    public void drawColumnLetters(LayoutInflater inflater) {
        //Prepare Column Letters and add them
        LinearLayout layoutColumns = view.findViewById(R.id.fragment_seatmap_col_letters);
        List<TextViewProperties> columns = SeatMapRenderingUtil.getColumnLettersProperties(columnLetters, leftColCount);
        int layoutColumnIndex = 0;

        for (TextViewProperties properties : columns) {
            TextView aColumn = (TextView) inflater.inflate(getCorrectColumnLetterLayout(layoutColumnIndex),
                    layoutColumns, false);
            properties.applyProperty(aColumn);
            layoutColumns.addView(aColumn);
            layoutColumnIndex++;
        }
    }

    public boolean isSeatMapSupported() {
        return mIsSeatMapSupported;
    }

    public void setSeatChangedInterface(SeatsChangedInterface seatsChangedInterface) {
        this.seatsChangedInterface = seatsChangedInterface;
    }

    int getLeftColCount() {
        return leftColCount;
    }

    public SeatsChangedInterface getSeatChangedInterface() {
        return seatsChangedInterface;
    }

    public void prepareSeatMap(LayoutInflater inflater,
                               CabinSeatMap cabinSeatMap) {
        // The list is reset even when the map is unsupported, so getRowsClasses then returns an
        // empty list rather than the previous cabin's types.
        rowsClasses = new ArrayList<>();
        if (isSeatMapSupported() && cabinSeatMap != null) {

            seatmapRowGroupList = new ArrayList<>();
            for (SeatMapRow row : cabinSeatMap.getRows()) {
                boolean draw = false;

                //Positioned the wrapper for each row in the seatmap
                LinearLayout rowLayout = createSeatRowGroup(scrollViewContainer.getContext());

                //Positioned the wings first
                checkAndDrawWings(inflater, row, rowLayout);

                //Check if exit left is true
                boolean drawExitLeft = (SeatsUtil.hasExitLeft(row));
                drawExits(drawExitLeft, inflater, rowLayout);

                // Each row gets exactly one SeatTypes entry, which starts as NONE and is raised by
                // each seat visited. Its position matches the row's position in
                // seatmapRowGroupList, and drawSeatMap relies on that to pair them by index.
                rowsClasses.add(new SeatTypes(SeatTypesEnum.NONE));

                //Positioned each seat in that row
                for (int currentColumn = 0; currentColumn < row.getSeats().size(); currentColumn++) {
                    Seat aSeat = row.getSeats().get(currentColumn);
                    int lastClsIndex = rowsClasses.size() - 1;
                    rowsClasses.set(lastClsIndex, getCorrectSeatType(aSeat, rowsClasses.get(lastClsIndex)));

                    // The aisle is inserted just before the seat at index leftColCount. From then
                    // on draw stays true, so later seats are treated as the right side. A
                    // left-side skip lands exactly on this index, so the aisle is still drawn.
                    if (currentColumn == getLeftColCount()) {
                        anAisle(inflater, row, rowLayout);
                        //Once it's set we hit the aisle, lets set the flag
                        draw = true;
                    }
                    currentColumn = drawSeat(inflater, row, rowLayout, currentColumn, draw, aSeat);
                }

                //Check if exit right is true
                boolean drawExitRight = (SeatsUtil.hasExitRight(row));
                drawExits(drawExitRight, inflater, rowLayout);

                //Positioned the wings again, after the last seat in the row
                checkAndDrawWings(inflater, row, rowLayout);

                seatmapRowGroupList.add(rowLayout);
            }
            fixRowClasses(rowsClasses);
        }
    }

    /**
     * Sets a valid type instead of {@link SeatTypesEnum#NONE}
     *
     * @param rowsList {@link SeatTypes} list with Seat types
     */
    public void fixRowClasses(List<SeatTypes> rowsList) {
        // Leading NONE rows take the next non-NONE type further down, and later NONE rows copy the
        // previous row. For example, [NONE, NONE, Premium, NONE, MainCabin] becomes [Premium,
        // Premium, Premium, Premium, MainCabin]. A list with only NONE rows is left unchanged.
        SeatTypesEnum previousType = SeatTypesEnum.NONE;
        int i = 0;
        while (i < rowsList.size()) {
            if (rowsList.get(i).seatType == SeatTypesEnum.NONE) {
                if (previousType == SeatTypesEnum.NONE) {
                    // The current and previous's type are {@link SeatTypesEnum#NONE}, take the next valid type
                    SeatTypesEnum currentType = SeatTypesEnum.NONE;
                    int index = i + 1;
                    while (index < rowsList.size()) {
                        if (rowsList.get(index).seatType != SeatTypesEnum.NONE) {
                            currentType = rowsList.get(index).seatType;
                            break;
                        }
                        index++;
                    }
                    if (currentType != SeatTypesEnum.NONE) {
                        rowsList.get(i).seatType = currentType;
                    }
                } else {
                    // The current's type is {@link SeatTypesEnum#NONE} but previous's type is other
                    rowsList.get(i).seatType = previousType;
                }
            }
            previousType = rowsList.get(i).seatType;
            i++;
        }
    }

    /**
     * Draws seat map
     */
    public void drawSeatMap(LayoutInflater inflater,
                            String unsupportedSeatMapReason,
                            CabinSeatMap cabinSeatMap,
                            LinearLayout fragmentRowsLayout,
                            View parentLayout,
                            View unsupportedSeatMapLayout,
                            String advisoryHeader) {
        int index = 0;
        if (isSeatMapSupported() && cabinSeatMap != null) {
            drawColumnLetters(inflater);

            //A very first empty row is added at the beginning of the seat map
            drawEmptyRow(inflater, fragmentRowsLayout);

            // Each row takes the seat height plus both margins, for example 40 + 2*4 = 48.
            // startHeight records each row's offset from the first seat row; the leading empty row
            // is not counted.
            int seatHeight = mSeatHeight + (mSeatMargin * 2);
            int prevHeight = 0;
            // seatmapRowGroupList and rowsClasses are only filled by prepareSeatMap, so that
            // method has to run first for a supported map.
            for (LinearLayout rowLayout : seatmapRowGroupList) {
                SeatTypes rowType = rowsClasses.get(index);
                rowType.startHeight = prevHeight;

                if (rowType.seatType == SeatTypesEnum.PClass) {
                    prevHeight = addAdditionalMarginForPCSeats(fragmentRowsLayout, prevHeight, rowLayout, rowType);
                }
                index += 1;
                prevHeight += seatHeight;
                fragmentRowsLayout.addView(rowLayout);
            }
        } else {
            //The seat map can't be drawn, show the advisory instead
            ((TextView) unsupportedSeatMapLayout.findViewById(R.id.fragment_seatmap_advisory)).setText(unsupportedSeatMapReason);
            ((TextView) unsupportedSeatMapLayout.findViewById(R.id.fragment_seatmap_advisory_header)).setText(advisoryHeader);
            unsupportedSeatMapLayout.setVisibility(View.VISIBLE);
            scrollViewContainer.setVisibility(View.GONE);
            parentLayout.setVisibility(View.GONE);
        }
    }

    int addAdditionalMarginForPCSeats(LinearLayout fragmentRowsLayout,
                                      int prevHeight,
                                      LinearLayout rowLayout,
                                      SeatTypes rowType) {
        // The cast truncates the dimension, so 6.75 px becomes 6.
        int marginTopAndBottom = (int) fragmentRowsLayout.getContext().getResources().getDimension(R.dimen.seatmap_pc_seat_margin);
        // Premium class rows are pushed down by both margins. For example, with prevHeight 96 and
        // a margin of 6, startHeight becomes 108 and the next row starts at 96 + 12 + 48 = 156.
        rowType.startHeight += marginTopAndBottom * 2;
        prevHeight = prevHeight + (marginTopAndBottom * 2);
        // Only the first child holding seat initials gets the margins. That taller child alone
        // grows the wrap-content row.
        for (int i = 0; i < rowLayout.getChildCount(); i++) {
            View rowChildView = rowLayout.getChildAt(i).findViewById(R.id.seatmap_initials);
            if (rowChildView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rowLayout.getChildAt(i).getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, marginTopAndBottom, layoutParams.rightMargin, marginTopAndBottom);
                rowLayout.getChildAt(i).setLayoutParams(layoutParams);
                break;
            }
        }
        return prevHeight;
    }

    void drawEmptyRow(LayoutInflater inflater, ViewGroup fragmentRowsLayout) {
        View rowLayout = inflater.inflate(SeatMapRenderingUtil.getCorrectEmptySeatLayout(isFirstClassCabin), fragmentRowsLayout, false);
        // Margins are set only when the inflated params support them. requestLayout is needed
        // because the params are changed in place.
        if (rowLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rowLayout.getLayoutParams();
            int marginVertical = fragmentRowsLayout.getContext().getResources().getDimensionPixelSize(R.dimen.seatmap_empty_row_margin);
            params.setMargins(params.leftMargin, marginVertical, params.rightMargin, marginVertical);
            rowLayout.requestLayout();
        }
        fragmentRowsLayout.addView(rowLayout);
    }

    SeatTypes getCorrectSeatType(Seat setSeatType, SeatTypes rowOfSeats) {
        SeatTypes setSeats;
        if (SeatsUtil.isPremiumClass(setSeatType)) {
            setSeats = new SeatTypes(SeatTypesEnum.PClass);
        } else if (SeatsUtil.isPreferredPlus(setSeatType)) {
            setSeats = new SeatTypes(SeatTypesEnum.PPlus);
        } else if (SeatsUtil.isExit(setSeatType)) {
            setSeats = new SeatTypes(SeatTypesEnum.ExitRow);
        } else if (SeatsUtil.isMainPreferred(setSeatType)) {
            setSeats = new SeatTypes(SeatTypesEnum.MainPreferred);
        } else if (SeatsUtil.isPremium(setSeatType)) {
            setSeats = new SeatTypes(SeatTypesEnum.Premium);

            //lavatory & galley can't exist w/ other seat classes on the same row
        } else if (SeatsUtil.isNone(setSeatType) || SeatsUtil.isLavatory(setSeatType) || SeatsUtil.isGalley(setSeatType)) {
            setSeats = new SeatTypes(SeatTypesEnum.NONE);
        } else {
            setSeats = new SeatTypes(SeatTypesEnum.MainCabin);
        }
        // The row keeps whichever type has the higher getIntValue, and a tie keeps the existing
        // type. The checks above run in order, so a seat matching several flags is classified by
        // the first one, for example premium class before exit.
        if (setSeats.seatType.getIntValue() > rowOfSeats.seatType.getIntValue()) {
            return setSeats;
        }
        return rowOfSeats;
    }

    /**
     * The indicator is always added, and the flag only picks its background color.
     */
    void drawExits(boolean isRightExit, LayoutInflater inflater, LinearLayout fragmentRowsLayout) {
        View exitRow = inflater.inflate(R.layout.seatmap_exit_indicator, fragmentRowsLayout, false);
        int exitBackgroundColor = SeatMapRenderingUtil.getExitBackground(isRightExit);
        int exitColor = ContextCompat.getColor(fragmentRowsLayout.getContext(), exitBackgroundColor);
        exitRow.setBackgroundColor(exitColor);
        fragmentRowsLayout.addView(exitRow);
    }

    /**
     * Draws the the wings for the current row if required
     * {@link SeatsUtil#hasWings(SeatMapRow)} return true
     *
     * @param inflater        the base layout
     * @param row             the {@link SeatMapRow} to use for validations
     * @param fragmentRowsLayout the linear layout which contains all the rows
     */
    void checkAndDrawWings(LayoutInflater inflater, SeatMapRow row, LinearLayout fragmentRowsLayout) {
        if (SeatsUtil.hasWings(row)) {
            //If row hasWings property is true it will add a wing from each side of the seat
            drawWings(inflater, fragmentRowsLayout);
        }
    }

    /**
     * Draws the the wings for the current row.
     *
     * @param inflater          the base layout
     * @param fragmentRowsLayout the linear layout which contains all the rows
     */
    void drawWings(LayoutInflater inflater, LinearLayout fragmentRowsLayout) {
        View wing = inflater.inflate(R.layout.seatmap_wing, fragmentRowsLayout, false);
        fragmentRowsLayout.addView(wing);
    }

    public void scrollToSeat(String seatId) {
        // Seats not drawn in this cabin are ignored.
        if (mAllSeats.get(seatId) != null) {
            ImageButton seatButton = mAllSeats.get(seatId).getBindedButton();
            scrollToButton(seatButton);
        }
    }

    /**
     * This method will take current button and scroll to it's position in the scroll view.
     * The logic here is simple math calculations based on the Seatmap button and the height of
     * the scrollview or screen size.
     *
     * @param seatbutton Button to scroll to and get position where we want to scroll
     */
    protected void scrollToButton(ImageButton seatbutton) {
        float relativeTop = GuiUtils.getRelativeTop(seatbutton, scrollViewContainer);
        // For example, with top 1200, viewport 800 and button 40, this gives 1200 - 400 - 20 =
        // 780. ScrollView clamps the target to its scroll range.
        float scrollY = relativeTop - (scrollViewContainer.getHeight() / 2.0F) - (seatbutton.getHeight() / 2.0F);
        scrollViewContainer.smoothScrollTo(0, (int) scrollY);
    }

    /**
     * Method use to initialize seat-row-group
     * Creates a horizontal linear layout that aligns all its content vertically and center it.
     * It represents the layout holding a single row, includes left+aisle+right sides of the seatmap
     */
    LinearLayout createSeatRowGroup(Context context) {
        LinearLayout rowGroup = new LinearLayout(context);
        rowGroup.setOrientation(LinearLayout.HORIZONTAL); //All drawn views inside this Parent ViewGroup will be centered
        // Centering keeps rows with fewer views aligned with full rows.
        rowGroup.setGravity(Gravity.CENTER);
        rowGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rowGroup;
    }

    /**
     * Iterates through the given seat types and sends the paid seat event for each upgraded
     * seat type that has any open seat in the cabin.
     * @param seatTypesEnums the seat types to check
     * @param cabinSeatMap the cabin seat map to look up open seats in
     * @param seatsChangedInterfce receives the paid seat events
     */
    public void sendOmnitureForSeatTypes(ArrayList<SeatTypesEnum> seatTypesEnums, CabinSeatMap cabinSeatMap, SeatsChangedInterface seatsChangedInterfce) {

        if (seatTypesEnums != null) {
            for (SeatTypesEnum seatTypesEnum : seatTypesEnums) {
                // Events are sent only for upgraded seat types that still have an open seat, and
                // only when a receiver is given.
                if (SeatsUtil.isSeatTypeEnumUpgraded(seatTypesEnum)) {
                    if ((seatsChangedInterfce != null) && (SeatsUtil.isAnySeatOpenFor(cabinSeatMap, seatTypesEnum))) {
                        seatsChangedInterfce.sendOmnitureEventForPaidSeat(seatTypesEnum);
                    }
                }
            }
        }
    }

    public List<SeatTypes> getRowsClasses() {
        return rowsClasses;
    }

    public void setIsInUpgradeToFirstClassCheckInFlow(boolean isInUpgradeToFirstClassCheckInFlow) {
        this.isInUpgradeToFirstClassCheckInFlow = isInUpgradeToFirstClassCheckInFlow;
    }

    public interface SeatMapHelperInterface {
        void clearAssignedPassengerSeats(SeatMapPassenger paxItem);

        PaxSelectionButtonProperties getCurrentPaxButton();

        void showOrHideBannerForUser(Seat aSelectedSeatData);

        void didSelectSeat();

        void enableDoneButton(boolean isEnable);

        void selectNextPaxButton();
    }
}
