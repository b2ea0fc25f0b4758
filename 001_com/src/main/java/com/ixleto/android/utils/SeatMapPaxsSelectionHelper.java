/*
 * Drives the passenger picker above a seat map: one radio button per passenger, labelled with that
 * passenger's seat or a placeholder, plus a name line, a seat-class banner and an upgrade
 * advisory. Callers run preparePaxSelection to build the button properties and the check listener,
 * then drawPaxSelection to add the views, then usually clickOnFirstOne. Each check goes through
 * selectPax, which unchecks every button and rechecks the chosen one. It then updates the banner
 * and name, asks SeatMapHelper to mark seats and the host interface to scroll, and sets the
 * advisory text. mPaxButtonsList and currentlySelected are shared by these steps and stay null
 * until preparation and the first selection.
 */
package com.ixleto.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.ixleto.android.R;
import com.ixleto.android.models.Seat;
import com.ixleto.android.models.SeatMapPassenger;
import com.ixleto.android.utils.seatmap.PaxSelectionButtonProperties;
import com.ixleto.android.utils.seatmap.SeatmapMessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for some helper selection functions.
 */
public class SeatMapPaxsSelectionHelper {
    private final SeatMapPaxSelectionInterface helperInterface;
    /**
     * These four flags are fixed for the helper's life; the last three feed the upgrade advisory
     * lookup, and isStandby turns that advisory update off.
     */
    private final boolean isPcFull;
    private final boolean isNonPcFull;
    private final boolean isSaverFare;
    private final boolean isStandby;
    /**
     * Null until selectPax runs with a non-negative id, so getCurrentPaxButton can return null and
     * nextPaxButton needs a selection first.
     */
    private PaxSelectionButtonProperties currentlySelected;
    RadioGroup mPaxButtons;
    CardView paxBannerCardView;
    ImageView paxBannerIcon;
    TextView paxBannerText;
    TextView paxNameTextView;
    SeatMapHelper seatMapHelper;
    /**
     * Built in passenger order, so position i holds the properties created with id i; selectPax
     * uses the checked id as an index into this list.
     */
    List<PaxSelectionButtonProperties> mPaxButtonsList;
    TextView upgradeAdvisoryTextView;

    public SeatMapPaxsSelectionHelper(RadioGroup mPaxButtons,
                                      TextView paxNameTextView,
                                      CardView paxBannerCardView,
                                      ImageView paxBannerIcon,
                                      TextView paxBannerText,
                                      SeatMapHelper seatMapHelper,
                                      SeatMapPaxSelectionInterface helperInterface,
                                      boolean isPcFull,
                                      boolean isNonPcFull,
                                      boolean isSaverFare,
                                      boolean isStandby,
                                      TextView upgradeAdvisoryTextView) {
        this.mPaxButtons = mPaxButtons;
        this.paxBannerCardView = paxBannerCardView;
        this.paxBannerIcon = paxBannerIcon;
        this.paxBannerText = paxBannerText;
        this.paxNameTextView = paxNameTextView;
        this.seatMapHelper = seatMapHelper;
        this.helperInterface =helperInterface;
        this.isPcFull = isPcFull;
        this.isNonPcFull = isNonPcFull;
        this.isSaverFare = isSaverFare;
        this.isStandby = isStandby;
        this.upgradeAdvisoryTextView = upgradeAdvisoryTextView;
    }

    public void preparePaxSelection(LayoutInflater inflater, List<SeatMapPassenger> passengers) {
        // A null list returns before mPaxButtonsList is made, so a first call with null leaves it
        // null and drawPaxSelection then hides the picker.
        if (passengers == null) return;
        mPaxButtonsList = new ArrayList<>();
        // The counter gives each button an id equal to its position in mPaxButtonsList, which
        // selectPax depends on.
        int i = 0;
        for (SeatMapPassenger passenger : passengers) {
            RadioButton radioButton = getRadioButtonForOnePaxSelection(inflater, mPaxButtons);
            PaxSelectionButtonProperties selectionButtonProperties = getOnePaxSelection(passenger,
                    i++,mPaxButtons.getContext());
            selectionButtonProperties.applyProperty(radioButton);
            mPaxButtonsList.add(selectionButtonProperties);
        }

        // Set once after the loop; any later check, whether a user tap or performClick, is routed
        // to selectPax with the checked id.
        mPaxButtons.setOnCheckedChangeListener((radioGroup, checkedId)
                -> selectPax(checkedId));
    }

    /**
     * Must run after preparePaxSelection, since the buttons are only added to the group here; with
     * no passengers the whole root view is hidden instead.
     */
    public void drawPaxSelection(View root) {
        GuiUtils.setFontCircularBold(root.getContext(), paxNameTextView);
        if (mPaxButtonsList != null && mPaxButtonsList.size() > 0) {
            for (PaxSelectionButtonProperties buttonProperty : mPaxButtonsList) {
                mPaxButtons.addView(buttonProperty.getBindedView());
            }
        } else {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Inflated with attachToRoot false so the button gets the group's layout params without being
     * added; drawPaxSelection adds it later. Being protected, a subclass can supply a different
     * button.
     */
    protected RadioButton getRadioButtonForOnePaxSelection(LayoutInflater inflater, RadioGroup mPaxButtons) {
        return (RadioButton) inflater.inflate(R.layout.seatmap_pax_btn, mPaxButtons, false);
    }

    /**
     * The label starts as the placeholder string and becomes the current seat only when that seat
     * is non-null and non-empty.
     */
    private PaxSelectionButtonProperties getOnePaxSelection(SeatMapPassenger passenger, int id,
                                                      Context context){
        PaxSelectionButtonProperties selectionButtonProperties = new PaxSelectionButtonProperties(id, passenger,
                context.getString(R.string.empty_string_place_holder),0);
        if(passenger.getCurrentSeat()!=null && passenger.getCurrentSeat().length() !=0){
            selectionButtonProperties.setText(passenger.getCurrentSeat());
        }

        return selectionButtonProperties;
    }

    /**
     * RadioGroup reports -1 when the check is cleared, and the guard ignores that; any other id is
     * used directly as an index into mPaxButtonsList.
     */
    void selectPax(int i) {
        if ( i >= 0) {
            currentlySelected = mPaxButtonsList.get(i);
            SeatMapPassenger pax = currentlySelected.getPassenger();
            // Unchecking every button first and then checking the chosen one leaves exactly one
            // button marked checked.
            changeBackgroundOfAllPaxs();
            currentlySelected.setChecked(true);
            currentlySelected.reapplyProperty();
            String currentSeat = currentlySelected.getPassenger().getCurrentSeat();
            // Show/hide the class banner
            setupBanner(helperInterface, currentSeat);
            // Update pax name
            paxNameTextView.setText(pax.getFullName());

            // Party seats are marked before the current passenger's seat, and the view then
            // scrolls to that seat.
            seatMapHelper.markSeatsForParty();
            seatMapHelper.markCurrentSeatForPax(pax.getCurrentSeat());
            helperInterface.scrollToSeat(pax.getCurrentSeat());

            // In standby mode the advisory view is left as it was, neither shown nor hidden.
            if (!isStandby) {
                // Set the proper advisory text for current seat
                boolean hasSeat = !TextUtils.isEmpty(currentSeat);
                Integer bodyTextResId = SeatmapMessageUtil.getUpgradeAdvisoryStringId(
                        hasSeat,
                        isSaverFare,
                        isPcFull,
                        isNonPcFull);

                // A null id from SeatmapMessageUtil means no advisory for this combination, so the
                // view is hidden.
                if (bodyTextResId != null) {
                    upgradeAdvisoryTextView.setText(bodyTextResId);
                    upgradeAdvisoryTextView.setVisibility(View.VISIBLE);
                } else {
                    upgradeAdvisoryTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With a null interface, or a seat that showHideSeatClassBanner does not classify, the banner
     * stays hidden after the reset below.
     */
    void setupBanner(SeatMapPaxSelectionInterface seatMapActivity, String seatNumber) {
        // Assume the banner should always be hidden, the showHide call will
        // set visibility as needed.
        setVisibilityToBanner(View.GONE);

        if (seatMapActivity != null) {
            Seat seat = seatMapActivity.getSeatBySeatNumber(seatNumber);
            showHideSeatClassBanner(seat);
        }
    }

    /**
     * Checks run in order and the first match wins, so a premium class exit seat shows the premium
     * banner. A non-null seat matching no check leaves the banner untouched.
     */
    private void showHideSeatClassBanner(Seat newSeat) {
        if(newSeat !=null) {
            if (SeatsUtil.isPremiumClass(newSeat)) {
                setupSeatClassBanner(R.drawable.seatmap_star_icon, R.string.premium_class, R.color.primary);
            } else if (SeatsUtil.isExit(newSeat)) {
                setupSeatClassBanner(Constants.NO_RESOURCE, R.string.exit_row, R.color.atlas_blue_300);
            } else if (SeatsUtil.isFirstClassSeat(newSeat)) {
                setupSeatClassBanner(Constants.NO_RESOURCE, R.string.first_class, R.color.primary);
            } else if (SeatsUtil.isMainCabinSeat(newSeat)) {
                setupSeatClassBanner(Constants.NO_RESOURCE, R.string.main, R.color.atlas_blue_300);
            } else if (SeatsUtil.isMainPreferred(newSeat)) {
                setupSeatClassBanner(Constants.NO_RESOURCE, R.string.main_preferred, R.color.brand_atlas_400);
            }
        }
        else{
            setVisibilityToBanner(View.GONE);
        }

    }
    /**
     * The icon is only set and shown for a real resource; NO_RESOURCE hides it. The last argument
     * is a color resource id, resolved against the card's context.
     */
    private void setupSeatClassBanner(int iconId, int textID, int backgroudLevel) {
        if (iconId != Constants.NO_RESOURCE.intValue()) {
            paxBannerIcon.setImageResource(iconId);
        }
        paxBannerIcon.setVisibility(iconId != Constants.NO_RESOURCE.intValue() ? View.VISIBLE : View.GONE);
        paxBannerText.setText(textID);

        paxBannerCardView.setCardBackgroundColor(
                ContextCompat.getColor(paxBannerCardView.getContext(), backgroudLevel));

        setVisibilityToBanner(View.VISIBLE);
    }

    private void setVisibilityToBanner(int visibilityFlag) {
        paxBannerCardView.setVisibility(visibilityFlag);
    }
    public void clickOnFirstOne() {
        // Needs drawPaxSelection to have added at least one button; otherwise nothing happens.
        if(mPaxButtons!=null && mPaxButtons.getChildCount() > 0) {
            postDelayClick();
        }
    }

    void postDelayClick() {
        // The click runs from the group's message queue 50 ms later; performClick on the radio
        // button checks it, which fires the listener and so selectPax.
        mPaxButtons.postDelayed(() -> mPaxButtons.getChildAt(0).performClick(), 50);
    }
    public PaxSelectionButtonProperties getCurrentPaxButton() {
        return currentlySelected;
    }

    public void nextPaxButton() {
        // Needs a prior selection, since currentlySelected is dereferenced. At the last button
        // nothing happens; e.g. with three buttons and the second selected, index 1 becomes 2 and
        // the third is clicked.
        int current = mPaxButtons.indexOfChild(currentlySelected.getBindedView());
        if(current < mPaxButtons.getChildCount() -1 ) {
            mPaxButtons.getChildAt(++current).performClick();
        }
    }

    public void changeBackgroundOfAllPaxs() {
        // Resets every button's checked state and reapplies its properties so the view reflects
        // the change.
        for(PaxSelectionButtonProperties buttonProperty: mPaxButtonsList) {
            buttonProperty.setChecked(false);
            buttonProperty.reapplyProperty();
        }
    }

    /**
     * Unlike setupBanner it does not hide the banner first, so a null seat hides it but an
     * unclassified seat keeps the previous banner.
     */
    public void showOrHideBannerForUser(Seat newAssignedSeat){
        showHideSeatClassBanner(newAssignedSeat);
    }

    public void clearAssignedPassengerSeats(SeatMapPassenger updatedPassenger){
        // Passengers are matched by ID ignoring case; every other passenger loses its seat and
        // label, and only the one with the matching ID keeps its state.
        for (PaxSelectionButtonProperties buttonProperty: mPaxButtonsList) {
            if(!buttonProperty.getPassenger().getPassengerId()
                    .equalsIgnoreCase(updatedPassenger.getPassengerId())){

                buttonProperty.getPassenger().setCurrentSeat("");
                buttonProperty.text = "--";
                buttonProperty.setChecked(false);
                buttonProperty.reapplyProperty();
            }
        }
    }

    /**
     * Implemented by the host of the seat map; selectPax uses it to look up the current seat for
     * the banner and to scroll to that seat.
     */
    public interface SeatMapPaxSelectionInterface {
        Seat getSeatBySeatNumber(String seatNumber);
        void scrollToSeat(String seatNumber);
    }


}
