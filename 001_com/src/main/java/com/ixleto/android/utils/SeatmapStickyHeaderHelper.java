/*
 * Shows a price legend header above a scrolling seat map and animates it to match the cabin
 * section being scrolled past. The constructor looks up the legend views, and `initHelper` must
 * run next; it picks a layout for the cabin. Only the main-cabin branch registers this object as a
 * scroll listener. On each scroll, `scrollAnimation` maps the scroll offset to the rows in
 * `rowsClasses`, and `updateViewsAndStartAnimation` decides whether the section changed. If it
 * did, a circular reveal and a background colour fade run between two legends. `initPrices` fills
 * legend texts with prices and wires the info overlays.
 */
package com.ixleto.android.utils;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.ContextCompat;

import com.ixleto.android.R;
import com.ixleto.android.models.CabinSeatMap;
import com.ixleto.android.utils.seatmap.LayoutWithColor;
import com.ixleto.android.utils.seatmap.SeatTypes;
import com.ixleto.android.utils.seatmap.SeatTypesEnum;
import com.ixleto.android.views.config.upgradeperks.SeatPerksConfig;
import com.ixleto.android.views.upgradeperks.SeatPerksView;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;

public class SeatmapStickyHeaderHelper implements ViewTreeObserver.OnScrollChangedListener {

    /**
     * Section boundaries, ordered as the rows appear; each entry pairs a seat type with the
     * vertical offset (`startHeight`) where its rows begin.
     */
    List<SeatTypes> rowsClasses;
    /**
     * Scroll offset from the previous scroll event, used only to tell scroll direction; -1 means
     * no event has been seen yet.
     */
    int lastPos = -1;
    /**
     * The colour fade currently running, if any; it is cancelled before a new one starts so at
     * most one drives the backgrounds.
     */
    ValueAnimator currentColorAnimator;
    /**
     * Source and target legends of the latest transition, set by `getCorrectLegendViewsAndColors`
     * and read by `revealNext` and `hidePrevious`.
     */
    LayoutWithColor fromLayoutWithColor = null;
    LayoutWithColor toLayoutWithColor = null;
    /**
     * Seat type of the section last shown in the header; null until the first scroll event sets
     * it.
     */
    SeatTypesEnum initialSeat;
    View firstClassLegendView;
    View pClassLegendView;
    View pplusLegendView;
    View premiumLegendView;
    View mainCabinLegendView;
    View exitRowLegendView;
    View partnerPremiumLegendView;
    View legendsParent;
    private ScrollView scrollViewContainer;
    boolean isAsQxOoFlight;
    boolean mIsPremiumEligible;
    private float premiumClassPrice;
    /**
     * Guards against adding the scroll listener again, since the global layout listener fires on
     * every layout pass.
     */
    private boolean isScrollListenerAdded = false;
    private boolean isInUpgradeToFirstClassCheckInFlow;
    private SeatPerksConfig seatPerksConfig;

    boolean forceFirstClassSeatMap;

    public SeatmapStickyHeaderHelper(ScrollView scrollViewContainer,
                                     List<SeatTypes> rowsClasses,
                                     View legendsParent,
                                     View partnerPremiumLegendView,
                                     boolean isPremiumEligible,
                                     boolean isAsQxOoFlight,
                                     boolean forceFirstClassSeatMap,
                                     boolean isInUpgradeToFirstClassCheckInFlow) {
        this.isInUpgradeToFirstClassCheckInFlow = isInUpgradeToFirstClassCheckInFlow;
        this.rowsClasses = rowsClasses;
        this.scrollViewContainer = scrollViewContainer;
        this.isAsQxOoFlight = isAsQxOoFlight;
        this.mIsPremiumEligible = isPremiumEligible;
        this.legendsParent = legendsParent;

        firstClassLegendView = legendsParent.findViewById(R.id.fragment_seatmap_first_class_legend);
        pClassLegendView = legendsParent.findViewById(R.id.fragment_seatmap_pclass_legend);
        pplusLegendView = legendsParent.findViewById(R.id.fragment_seatmap_pplus_legend);
        premiumLegendView = legendsParent.findViewById(R.id.fragment_seatmap_premium_legend);
        mainCabinLegendView = legendsParent.findViewById(R.id.fragment_seatmap_main_cabin_legend);
        exitRowLegendView = legendsParent.findViewById(R.id.fragment_seatmap_exit_row_legend);
        this.partnerPremiumLegendView = partnerPremiumLegendView;

        this.forceFirstClassSeatMap = forceFirstClassSeatMap;
    }

    /**
     * Must be called after construction and before any scroll event, because it stores the perks
     * config that `initPrices` later uses. A forced first-class map wins over the cabin check.
     * Scroll tracking is only set up for the `isAsQxOoFlight` case.
     */
    public void initHelper(CabinSeatMap cabinSeatMap, SeatPerksConfig seatPerksConfig) {
        this.seatPerksConfig = seatPerksConfig;
        initCorrectFontFace();

        if (forceFirstClassSeatMap) {
            initForFirstCabin();
        } else if (cabinSeatMap != null && SeatsUtil.cabinIsFirstClass(cabinSeatMap.getCabin())) {
            initForFirstCabin();
        } else if (isAsQxOoFlight) {
            initForMainCabin();
        } else {
            // if it's not the first class, and its not ASQxoo, we need to hide legends area
            legendsParent.setVisibility(View.GONE);

            if (mIsPremiumEligible) {
                partnerPremiumLegendView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies the bold font to the text of six legends; the partner premium legend passed to the
     * constructor is not touched here.
     */
    void initCorrectFontFace() {
        final Context context = legendsParent.getContext();
        //set correct font face for the legend names
        GuiUtils.setFontCircularBold(context, firstClassLegendView.findViewById(R.id.fragment_seatmap_first_class_legend_text));
        GuiUtils.setFontCircularBold(context, pClassLegendView.findViewById(R.id.fragment_seatmap_pclass_legend_text));
        GuiUtils.setFontCircularBold(context, pplusLegendView.findViewById(R.id.fragment_seatmap_pplus_legend_text));
        GuiUtils.setFontCircularBold(context, premiumLegendView.findViewById(R.id.fragment_seatmap_premium_legend_text));
        GuiUtils.setFontCircularBold(context, mainCabinLegendView.findViewById(R.id.fragment_seatmap_main_cabin_legend_text));
        GuiUtils.setFontCircularBold(context, exitRowLegendView.findViewById(R.id.fragment_seatmap_exit_row_legend_text));
    }

    /**
     * First class shows a single static legend, so no scroll listener is registered on this path.
     */
    void initForFirstCabin() {
        firstClassLegendView.setVisibility(View.VISIBLE);
        pplusLegendView.setVisibility(View.GONE);
        pClassLegendView.setVisibility(View.GONE);
        premiumLegendView.setVisibility(View.GONE);
        mainCabinLegendView.setVisibility(View.GONE);
        exitRowLegendView.setVisibility(View.GONE);
        legendsParent.setVisibility(View.VISIBLE);
    }

    /**
     * The scroll listener is registered from a global layout callback on the scroll view's tree
     * rather than immediately. The flag keeps repeated layout passes from adding it twice.
     */
    void initForMainCabin() {
        scrollViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!isScrollListenerAdded) {
                isScrollListenerAdded = true;
                scrollViewContainer.getViewTreeObserver().addOnScrollChangedListener(this);
            }
        });
        bringCorrectLegendToTheTop();
    }

    /**
     * Both callbacks given to the perks view return `Unit.INSTANCE`, so they act as empty Kotlin
     * lambdas.
     */
    private void addLegendInfoClickListenerFC() {
        final ComposeView composeView = firstClassLegendView.findViewById(R.id.fc_view_perks_compose_view);

        SeatPerksView.INSTANCE.setContent(
                composeView,
                seatPerksConfig,
                () -> Unit.INSTANCE,
                () -> Unit.INSTANCE
        );
    }

    private void addLegendInfoClickListenerPC() {
        // `premiumClassPrice` is read when the click happens, so the value set by the most recent
        // `initPrices` call is shown.
        pClassLegendView.findViewById(R.id.seatmap_legend_more_info_prem_class).setOnClickListener(view -> {
            PremiumClassDialogHelper.Companion.showInfoOverlay(view.getContext(), premiumClassPrice);
        });
    }

    private void addLegendInfoClickListenerPPlus(LayoutInflater layoutInflater) {
        pplusLegendView.findViewById(R.id.seatmap_legend_more_info_pplus).setOnClickListener(view -> {
            // A fresh dialog view is inflated on each click, with a null root because the dialog
            // supplies its parent. The OK button has a null listener, so pressing it only
            // dismisses the dialog.
            @SuppressWarnings("InflateParams") final View infoDialogView = layoutInflater.inflate(R.layout.seatmap_pplus_info_dialog, null, false);
            final TextView title = infoDialogView.findViewById(R.id.pplus_info_title);
            final TextView title2 = infoDialogView.findViewById(R.id.pplus_info_title2);
            final TextView stretchOutTitle = infoDialogView.findViewById(R.id.pplus_info_stretch_out);
            GuiUtils.setFontCircularBook(infoDialogView.getContext(), title);
            GuiUtils.setFontCircularBold(infoDialogView.getContext(), title2);
            GuiUtils.setFontCircularBold(infoDialogView.getContext(), stretchOutTitle);
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(scrollViewContainer.getContext());
            dialogBuilder.setView(infoDialogView);
            dialogBuilder.setPositiveButton(scrollViewContainer.getContext().getString(R.string.txtOK), null);
            dialogBuilder.show();
        });
    }

    @Override
    public void onScrollChanged() {
        // Each dimension is truncated to int before summing. For example, a seat height of 40.6
        // and a margin of 4.5 give 40 + 4 * 2 = 48.
        scrollAnimation(scrollViewContainer.getScrollY(),
                (int) scrollViewContainer.getContext().getResources().getDimension(R.dimen.seatmap_seat_height) +
                        (int) scrollViewContainer.getContext().getResources().getDimension(R.dimen.seatmap_seat_margin) * 2);
    }

    /**
     * `scrollableViewHeight` is the scroll offset, and `viewHeight` is one row's height. The row
     * under the top edge and the row half a seat height below it are looked up. For example, with
     * section starts [0, 300, 900], offset 250 and viewHeight 48, the offset-plus-24 target is
     * 274, so both land on index 0. At offset 290 the target is 314, so the bottom row becomes
     * index 1 while the top stays at 0.
     */
    void scrollAnimation(int scrollableViewHeight, float viewHeight) {
        int newPosition = scrollableViewHeight;
        newPosition = getNormalizedValue(newPosition);

        if (lastPos == -1) {
            lastPos = newPosition;
        }

        final float screenCenter = (Math.abs(viewHeight) * 1.0f) / 2;
        // Equal offsets count as scrolling up, which selects `hidePrevious`.
        final boolean scrollingDown = lastPos < newPosition;

        final int indexOfTopVisibleObject = getPositionInArray(newPosition, 0);
        final int indexOfActualVisibleObject = getPositionInArray(newPosition + screenCenter, 0);

        final int indexOfTopVisibleObjectNormalized = getNormalizedValue(indexOfTopVisibleObject);
        final int indexOfActualVisibleObjectNormalized = getNormalizedValue(indexOfActualVisibleObject);

        //get top row and bottom row
        final SeatTypes topObject = rowsClasses.get(indexOfTopVisibleObjectNormalized);
        final SeatTypes bottomObject = rowsClasses.get(indexOfActualVisibleObjectNormalized);

        //set initial seat if null for now is safe to say is the same as the bottom row
        if (initialSeat == null) {
            initialSeat = bottomObject.seatType;
        }
        //now all rules are satisfied the only one left is to update layouts and color animation
        updateViewsAndStartAnimation(scrollingDown, topObject, bottomObject);
        // Stored after the update so the next event compares against this one.
        lastPos = newPosition;
    }

    /**
     * Returns the last index whose `startHeight` is at or below the target, which is the
     * containing section when entries are in ascending order. An empty list, or a target below
     * every start, returns `initialValue`.
     */
    private int getPositionInArray(float targetHeight, int initialValue) {
        int arrayPosition = initialValue;
        for (int index = 0; index < rowsClasses.size(); index++) {
            final SeatTypes object = rowsClasses.get(index);
            if (targetHeight >= object.startHeight) {
                arrayPosition = index;
            }
        }
        return arrayPosition;
    }

    /**
     * Acts only when the bottom row's type differs from the section last shown, so scrolling
     * within one section triggers nothing. If top and bottom differ, the transition runs from the
     * top type to the bottom type. Otherwise both rows are already in the new section, and it runs
     * from the last shown type to it.
     */
    void updateViewsAndStartAnimation(boolean scrollingDown, SeatTypes topSeat, SeatTypes bottomSeat) {
        if (bottomSeat.seatType != initialSeat) {
            if (topSeat.seatType != bottomSeat.seatType) {
                getCorrectLegendViewsAndColors(topSeat.seatType, bottomSeat.seatType);
            } else {
                getCorrectLegendViewsAndColors(initialSeat, topSeat.seatType);
            }
            // Bringing `from` and then `to` to the front stacks the target legend above the source
            // for the reveal.
            fromLayoutWithColor.layout.bringToFront();
            toLayoutWithColor.layout.bringToFront();
            legendsParent.setBackgroundColor(toLayoutWithColor.color);
            //update holder last initial seat type
            initialSeat = bottomSeat.seatType;
            if (scrollingDown) {
                revealNext();
            } else {
                hidePrevious();
            }
        }
    }

    /**
     * Reveals the target legend with a circle growing from the top edge, a quarter of the way in.
     * `revealNext` does the same from the bottom edge for downward scrolling. The final radius
     * reaches the far right corner. For example, width 400 and height 60 give cx 100 and a radius
     * of hypot(300, 60) ≈ 306.
     */
    void hidePrevious() {
        final View mutableLayout = toLayoutWithColor.layout;
        final int cx = mutableLayout.getWidth() / 4;
        final int cy = 0;
        final float initialRadius = 0;
        final float finalRadius = (float) Math.hypot(cx * 3, mutableLayout.getHeight());
        final Animator hideAnimator = ViewAnimationUtils.createCircularReveal(mutableLayout, cx, cy, initialRadius, finalRadius);
        hideAnimator.setDuration(1000);
        startColorAnimation(fromLayoutWithColor, toLayoutWithColor);
        mutableLayout.setVisibility(View.VISIBLE);
        hideAnimator.start();
    }

    void revealNext() {
        final View mutableLayout = toLayoutWithColor.layout;
        final int cx = mutableLayout.getWidth() / 4;
        final int cy = mutableLayout.getHeight();
        final float initialRadius = 0;
        final float finalRadius = (float) Math.hypot(cx * 3, mutableLayout.getHeight());
        final Animator revealAnimator = ViewAnimationUtils.createCircularReveal(mutableLayout, cx, cy, initialRadius, finalRadius);
        revealAnimator.setDuration(1000);
        startColorAnimation(fromLayoutWithColor, toLayoutWithColor);
        mutableLayout.setVisibility(View.VISIBLE);
        revealAnimator.start();
    }

    /**
     * The base colours are reset first, so a fade interrupted earlier cannot leave a legend stuck
     * at an in-between colour.
     */
    private void startColorAnimation(final LayoutWithColor fromLayoutWithColor, final LayoutWithColor toLayoutWithColor) {
        // reset the base background color of every legend before animating
        setUpBaseColor();
        // Cancelling the old animator also fires its `onAnimationEnd`, which snaps that earlier
        // pair to its final colours before this fade begins.
        stopCurrentAnimation();
        currentColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromLayoutWithColor.color, toLayoutWithColor.color);
        currentColorAnimator.setDuration(1100);
        currentColorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                //nothing to do here
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The fade tints only the source legend, moving it toward the target colour. At
                // the end the source gets its own colour back and the target gets its own colour.
                fromLayoutWithColor.layout.setBackgroundColor(fromLayoutWithColor.color);
                toLayoutWithColor.layout.setBackgroundColor(toLayoutWithColor.color);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                //nothing to do here
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                //nothing to do here
            }
        });
        currentColorAnimator.addUpdateListener(valueAnimator -> {
            fromLayoutWithColor.layout.setBackgroundColor((int) valueAnimator.getAnimatedValue());
        });
        currentColorAnimator.start();
    }

    void stopCurrentAnimation() {
        if (currentColorAnimator != null) {
            stopTheAnimation(currentColorAnimator);
        }
    }

    void stopTheAnimation(ValueAnimator currentColorAnimator) {
        // `pause` before `cancel` stops further update callbacks. `cancel` then delivers
        // `onAnimationCancel` followed by `onAnimationEnd`.
        currentColorAnimator.pause();
        currentColorAnimator.cancel();
    }

    /**
     * The first-class legend is excluded because it takes no part in the scroll transitions.
     */
    private void setUpBaseColor() {
        //set background color to all layouts
        pClassLegendView.setBackgroundColor(ContextCompat.getColor(scrollViewContainer.getContext(), R.color.primary));
        pplusLegendView.setBackgroundColor(ContextCompat.getColor(scrollViewContainer.getContext(), R.color.accent));
        premiumLegendView.setBackgroundColor(ContextCompat.getColor(scrollViewContainer.getContext(), R.color.brand_atlas_400));
        mainCabinLegendView.setBackgroundColor(ContextCompat.getColor(scrollViewContainer.getContext(), R.color.accent));
        exitRowLegendView.setBackgroundColor(ContextCompat.getColor(scrollViewContainer.getContext(), R.color.atlas_blue_300));
    }

    void getCorrectLegendViewsAndColors(SeatTypesEnum fromSeatType, SeatTypesEnum toSeatType) {
        fromLayoutWithColor = getLayoutWithColorFor(fromSeatType);
        toLayoutWithColor = getLayoutWithColorFor(toSeatType);
    }

    /**
     * Shows the legend for the first row's type before any scrolling, so the header matches the
     * top of the map.
     */
    private void bringCorrectLegendToTheTop() {
        final SeatTypesEnum seatTypesEnum = rowsClasses.get(0).seatType;
        final View layout = getLayoutWithColorFor(seatTypesEnum).layout;
        layout.setVisibility(View.VISIBLE);
        layout.bringToFront();
    }

    /**
     * Maps a seat type to its legend view and colour. `Premium` and `MainPreferred` share one
     * legend. Any other type leaves both fields at their defaults.
     */
    LayoutWithColor getLayoutWithColorFor(SeatTypesEnum seatTypesEnum) {
        final LayoutWithColor layoutWithColor = new LayoutWithColor();
        if (seatTypesEnum.equals(SeatTypesEnum.PClass)) {
            layoutWithColor.layout = pClassLegendView;
            layoutWithColor.color = ContextCompat.getColor(scrollViewContainer.getContext(), R.color.primary);
        } else if (seatTypesEnum.equals(SeatTypesEnum.PPlus)) {
            layoutWithColor.layout = pplusLegendView;
            layoutWithColor.color = ContextCompat.getColor(scrollViewContainer.getContext(), R.color.accent);
        } else if (seatTypesEnum.equals(SeatTypesEnum.Premium) || seatTypesEnum.equals(SeatTypesEnum.MainPreferred)) {
            layoutWithColor.layout = premiumLegendView;
            layoutWithColor.color = ContextCompat.getColor(scrollViewContainer.getContext(), R.color.brand_atlas_400);
        } else if (seatTypesEnum.equals(SeatTypesEnum.MainCabin)) {
            layoutWithColor.layout = mainCabinLegendView;
            layoutWithColor.color = ContextCompat.getColor(scrollViewContainer.getContext(), R.color.accent);
        } else if (seatTypesEnum.equals(SeatTypesEnum.ExitRow)) {
            layoutWithColor.layout = exitRowLegendView;
            layoutWithColor.color = ContextCompat.getColor(scrollViewContainer.getContext(), R.color.atlas_blue_300);
        }
        return layoutWithColor;
    }

    /**
     * Stores `pClassPrice` for the premium class info overlay. A null `firstClassPrice` leaves the
     * first-class text unchanged. The multi-passenger flag only chooses which first-class label
     * resource is used.
     */
    public void initPrices(LayoutInflater layoutInflater, float pClassPrice, float pPlusPrice, float emePrice, float mpsPrice, Float firstClassPrice, boolean isMultiPax) {
        premiumClassPrice = pClassPrice;
        final TextView pplusLegendText = pplusLegendView.findViewById(R.id.fragment_seatmap_pplus_legend_text);
        final TextView pclassLegendText = pClassLegendView.findViewById(R.id.fragment_seatmap_pclass_legend_text);
        final TextView exitRowLegendText = exitRowLegendView.findViewById(R.id.fragment_seatmap_exit_row_legend_text);
        final TextView firstClassLegendText = firstClassLegendView.findViewById(R.id.fragment_seatmap_first_class_legend_text);
        final TextView premiumLegendText = premiumLegendView.findViewById(R.id.fragment_seatmap_premium_legend_text);

        getCorrectLegendText(pplusLegendView.getContext(), pPlusPrice, R.string.seatmap_preferred_plus).applyProperty(pplusLegendText);
        getCorrectLegendText(pClassLegendView.getContext(), premiumClassPrice, R.string.seatmap_premium_class).applyProperty(pclassLegendText);
        getCorrectLegendText(exitRowLegendView.getContext(), emePrice, R.string.seat_map_exit_row_with_price).applyProperty(exitRowLegendText);
        getCorrectLegendText(premiumLegendView.getContext(), mpsPrice, R.string.seatmap_main_preferred).applyProperty(premiumLegendText);
        if (firstClassPrice != null) {
            final int resource = isMultiPax ? R.string.first_class_label_with_amount_multi_pax : R.string.first_class_label_with_amount_single_pax;
            getCorrectLegendText(firstClassLegendView.getContext(), firstClassPrice, resource).applyProperty(firstClassLegendText);
        }

        View.OnClickListener clickListener = v -> {
            //no op on purpose
        };

        mainCabinLegendView.setOnClickListener(clickListener);
        premiumLegendView.setOnClickListener(clickListener);

        // The perks compose content is not set in the upgrade-to-first-class check-in flow.
        if (!isInUpgradeToFirstClassCheckInFlow) {
            addLegendInfoClickListenerFC();
        }
        addLegendInfoClickListenerPC();
        addLegendInfoClickListenerPPlus(layoutInflater);
    }

    /**
     * The label's placeholder gets an empty string when the price is zero or negative. Otherwise
     * the price is rounded up and wrapped in the price format, so 24.10 becomes "25" before
     * insertion. `Locale.US` keeps the digits ASCII on every device locale.
     */
    TextViewProperties getCorrectLegendText(Context context, float price, int resourceStringId) {
        final TextViewProperties textViewProperties = new TextViewProperties(context.getString(resourceStringId, ""), View.VISIBLE);
        if (price > 0) {
            final String roundedPrice = String.format(Locale.US, "%.0f", (float) Math.ceil(price));
            textViewProperties.setText(context.getString(resourceStringId, context.getString(R.string.seatmap_price, roundedPrice)));
        }
        return textViewProperties;
    }

    /**
     * Clamps negatives to 0, so a negative scroll offset or index is treated as the top of the
     * map.
     */
    int getNormalizedValue(int value) {
        return (value < 0) ? 0 : value;
    }
}
