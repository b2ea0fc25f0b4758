/*
 * Shows a legend bar above a scrolling seat map that changes with the cabin section in view.
 * listenToScrollView stores the scroll view and must come before recalculateOffsets, which reads
 * the segment header from it and builds a sorted map from pixel offsets to legend types. Each
 * scroll event then finds the greatest offset not past the scroll position and either hides every
 * legend or reveals the matching one with a circular animation while the container background
 * fades to that legend's color.
 */
package com.ixleto.android.views;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixleto.android.R;
import com.ixleto.android.models.CabinSeatMapViewOnly;
import com.ixleto.android.models.Seat;
import com.ixleto.android.models.SeatMapRow;
import com.ixleto.android.models.SeatmapViewOnly;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.SeatsUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SeatHeader extends FrameLayout {
    /**
     * Running background fade, kept so a new fade or a hide can cancel it first.
     */
    ValueAnimator mColorAnimator;
    private FrameLayout mContainer;
    private LinearLayout mFirstClassHeader;
    /**
     * Null until recalculateOffsets runs; until then scroll events are ignored.
     */
    private TreeMap<Float, HeaderTypes> mHeaderOffsetMap;
    private LinearLayout mMainCabinHeader;
    private LinearLayout mMileageEliteRefundableHeader;
    private LinearLayout mMoreLegroomHeader;
    private LinearLayout mPremiumClassHeader;
    private ScrollView mScrollView;
    /**
     * Legend now shown; null after hide and before the first show.
     */
    private HeaderTypes mCurrentHeaderType = null;

    private enum HeaderTypes {
        FIRST_CLASS,
        PREMIUM_CLASS,
        MORE_LEGROOM,
        MILEAGE_ELITE_AND_REFUNDABLE,
        MAIN_CABIN
    }

    private enum ScrollDirection {
        UNKNOWN,
        DOWN,
        UP
    }

    public SeatHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context context = getContext();
        inflate(context, R.layout.seatmap_legends, this);
        this.mContainer = (FrameLayout) findViewById(R.id.fragment_seatmap_pclass_legend_parent);
        this.mFirstClassHeader = (LinearLayout) findViewById(R.id.fragment_seatmap_first_class_legend);
        this.mPremiumClassHeader = (LinearLayout) findViewById(R.id.fragment_seatmap_pclass_legend);
        this.mMoreLegroomHeader = (LinearLayout) findViewById(R.id.fragment_seatmap_pplus_legend);
        this.mMileageEliteRefundableHeader = (LinearLayout) findViewById(R.id.fragment_seatmap_premium_legend);
        this.mMainCabinHeader = (LinearLayout) findViewById(R.id.fragment_seatmap_main_cabin_legend);
        // The premium-class more-info button is hidden; only the legroom legend's info button gets
        // a click handler below.
        findViewById(R.id.seatmap_legend_more_info_prem_class).setVisibility(View.GONE);
        GuiUtils.setFontCircularBold(context, (TextView) findViewById(R.id.fragment_seatmap_first_class_legend_text));
        GuiUtils.setFontCircularBold(context, (TextView) findViewById(R.id.fragment_seatmap_pclass_legend_text));
        GuiUtils.setFontCircularBold(context, (TextView) findViewById(R.id.fragment_seatmap_pplus_legend_text));
        GuiUtils.setFontCircularBold(context, (TextView) findViewById(R.id.fragment_seatmap_premium_legend_text));
        GuiUtils.setFontCircularBold(context, (TextView) findViewById(R.id.fragment_seatmap_main_cabin_legend_text));
        addLegendInfoClickListenerPPlus(this);
    }

    // Builds a map of scroll offsets to the header type that should be shown from that offset on.
    public void recalculateOffsets(SeatmapViewOnly seatMap) {
        float firstClassSeat = getContext().getResources().getDimension(R.dimen.seatmap_seat_height_first_class);
        float premiumClassSeat = getContext().getResources().getDimension(R.dimen.seatmap_seat_height);
        float marginF = getContext().getResources().getDimension(R.dimen.seatmap_seat_margin_first_class);
        float marginPC = getContext().getResources().getDimension(R.dimen.seatmap_pc_seat_margin);
        float marginE = getContext().getResources().getDimension(R.dimen.seatmap_seat_margin);
        // Each row is a seat plus its margin on both sides; the space before a cabin is a seat
        // height plus 12 dp.
        float firstClassRowHeight = firstClassSeat + (marginF * 2.0f);
        float premiumClassRowHeight = premiumClassSeat + (marginPC * 2.0f);
        float mainClassRowHeight = premiumClassSeat + (marginE * 2.0f);
        float firstClassRowPaddingAbove = firstClassSeat + convertDpToPixel(12.0f);
        float mainClassRowPaddingAbove = premiumClassSeat + convertDpToPixel(12.0f);
        LinearLayout segmentHeader = (LinearLayout) this.mScrollView.findViewById(R.id.viewonly_seatmap_segment_header);
        segmentHeader.measure(-1, -2);
        // Starts below the segment header plus 16 dp, then moves up by the legend height, so each
        // key is the scroll position at which that section's top meets the bottom edge of a
        // legend-height band at the top of the scroll view.
        float totalHeight = segmentHeader.getMeasuredHeight() + convertDpToPixel(16.0f);
        float headerHeight = getContext().getResources().getDimension(R.dimen.seatmap_legend_height);
        this.mHeaderOffsetMap = new TreeMap<>();
        totalHeight -= headerHeight;
        Iterator<CabinSeatMapViewOnly> it = seatMap.getCabinSeatMaps().iterator();
        while (it.hasNext()) {
            CabinSeatMapViewOnly cabinTier = it.next();
            if (SeatsUtil.cabinIsFirstClass(cabinTier.getCabin())) {
                // A first-class cabin gets a single entry at its start and then advances past all
                // its rows at once, e.g. 3 rows of 120 px plus 150 px of padding adds 510 px.
                this.mHeaderOffsetMap.put(totalHeight, HeaderTypes.FIRST_CLASS);
                totalHeight += (cabinTier.getRows().size() * firstClassRowHeight) + firstClassRowPaddingAbove;
            } else {
                List<SeatMapRow> rows = cabinTier.getRows();
                int len = rows.size();
                int i = 0;
                while (i < len) {
                    // Other cabins get one entry per row, keyed by the row's top; TreeMap.put
                    // replaces any entry with an equal key.
                    HeaderTypes currentHeaderType = getBestSeat(rows.get(i));
                    this.mHeaderOffsetMap.put(totalHeight, currentHeaderType);
                    if (currentHeaderType != HeaderTypes.PREMIUM_CLASS) {
                        totalHeight += mainClassRowHeight;
                    } else {
                        totalHeight += premiumClassRowHeight;
                    }
                    // The cabin padding is added after the first row, so with a start of 200, rows
                    // of 100 and padding of 140 the keys are 200, 440 and 540.
                    if (i == 0) {
                        totalHeight += mainClassRowPaddingAbove;
                    }
                    i++;
                }
            }
        }
    }

    public void listenToScrollView(ScrollView scrollView) {
        this.mScrollView = scrollView;
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                SeatHeader.this.onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only the vertical position is used; horizontal values are ignored.
        onScroll(getScrollDirection(oldScrollY, scrollY), scrollY);
    }

    private void onScroll(ScrollDirection direction, float offset) {
        TreeMap<Float, HeaderTypes> treeMap = this.mHeaderOffsetMap;
        if (treeMap == null) {
            return;
        }
        // floorEntry picks the greatest key not above the offset, e.g. keys 200 and 710 with
        // scrollY 500 give the 200 entry; before the first key there is none and every legend
        // hides.
        Map.Entry<Float, HeaderTypes> entry = treeMap.floorEntry(offset);
        if (entry != null) {
            show(entry.getValue(), direction);
        } else {
            hide();
        }
    }

    private void addLegendInfoClickListenerPPlus(View v) {
        v.findViewById(R.id.seatmap_legend_more_info_pplus).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SeatHeader.showPPlusInfoDialog(view);
            }
        });
    }

    private static void showPPlusInfoDialog(View view) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View dialogView = inflater.inflate(R.layout.seatmap_pplus_info_dialog, null, false);
        TextView title = (TextView) dialogView.findViewById(R.id.pplus_info_title);
        TextView title2 = (TextView) dialogView.findViewById(R.id.pplus_info_title2);
        TextView stretch = (TextView) dialogView.findViewById(R.id.pplus_info_stretch_out);
        GuiUtils.setFontCircularBook(dialogView.getContext(), title);
        GuiUtils.setFontCircularBold(dialogView.getContext(), title2);
        GuiUtils.setFontCircularBold(dialogView.getContext(), stretch);
        AlertDialog.Builder popup = new AlertDialog.Builder(view.getContext());
        popup.setView(dialogView);
        popup.setPositiveButton(view.getContext().getString(R.string.txtOK), null);
        popup.show();
    }

    public void hide() {
        // The fade is cancelled first so a running animation cannot repaint the container after it
        // is cleared to transparent.
        cancelBackgroundColorChange();
        this.mContainer.setBackgroundColor(0);
        this.mFirstClassHeader.setVisibility(View.INVISIBLE);
        this.mPremiumClassHeader.setVisibility(View.INVISIBLE);
        this.mMoreLegroomHeader.setVisibility(View.INVISIBLE);
        this.mMileageEliteRefundableHeader.setVisibility(View.INVISIBLE);
        this.mMainCabinHeader.setVisibility(View.INVISIBLE);
        // Forgetting the current type lets the next show reveal even the same legend again.
        this.mCurrentHeaderType = null;
    }

    public void show(HeaderTypes headerType, ScrollDirection direction) {
        HeaderTypes previousHeaderType = this.mCurrentHeaderType;
        // Repeated scroll events inside one section do nothing, so the reveal and fade run only
        // when the section changes.
        if (previousHeaderType == headerType) {
            return;
        }
        if (headerType == HeaderTypes.FIRST_CLASS) {
            // INVISIBLE, not GONE, so hidden legends keep their layout space.
            this.mPremiumClassHeader.setVisibility(View.INVISIBLE);
            this.mMoreLegroomHeader.setVisibility(View.INVISIBLE);
            this.mMileageEliteRefundableHeader.setVisibility(View.INVISIBLE);
            this.mMainCabinHeader.setVisibility(View.INVISIBLE);
            circularReveal(this.mFirstClassHeader, direction, 1000);
        } else if (headerType == HeaderTypes.PREMIUM_CLASS) {
            this.mFirstClassHeader.setVisibility(View.INVISIBLE);
            this.mMoreLegroomHeader.setVisibility(View.INVISIBLE);
            this.mMileageEliteRefundableHeader.setVisibility(View.INVISIBLE);
            this.mMainCabinHeader.setVisibility(View.INVISIBLE);
            circularReveal(this.mPremiumClassHeader, direction, 1000);
        } else if (headerType == HeaderTypes.MORE_LEGROOM) {
            this.mFirstClassHeader.setVisibility(View.INVISIBLE);
            this.mPremiumClassHeader.setVisibility(View.INVISIBLE);
            this.mMileageEliteRefundableHeader.setVisibility(View.INVISIBLE);
            this.mMainCabinHeader.setVisibility(View.INVISIBLE);
            circularReveal(this.mMoreLegroomHeader, direction, 1000);
        } else if (headerType != HeaderTypes.MILEAGE_ELITE_AND_REFUNDABLE) {
            this.mFirstClassHeader.setVisibility(View.INVISIBLE);
            this.mPremiumClassHeader.setVisibility(View.INVISIBLE);
            this.mMoreLegroomHeader.setVisibility(View.INVISIBLE);
            this.mMileageEliteRefundableHeader.setVisibility(View.INVISIBLE);
            circularReveal(this.mMainCabinHeader, direction, 1000);
        } else {
            this.mFirstClassHeader.setVisibility(View.INVISIBLE);
            this.mPremiumClassHeader.setVisibility(View.INVISIBLE);
            this.mMoreLegroomHeader.setVisibility(View.INVISIBLE);
            this.mMainCabinHeader.setVisibility(View.INVISIBLE);
            circularReveal(this.mMileageEliteRefundableHeader, direction, 1000);
        }
        // With no previous legend the fade starts from 0, which is transparent.
        int fromColor = getColorOfHeader(previousHeaderType);
        int toColor = getColorOfHeader(headerType);
        changeBackgroundColor(this.mContainer, fromColor, toColor, 1000);
        this.mCurrentHeaderType = headerType;
    }

    /**
     * Returns the type of the first seat in the row that is not none and passes a check, so check
     * order decides per seat while seat order decides for the row: a legroom seat before a
     * premium-class seat yields MORE_LEGROOM. Rows with no match are MAIN_CABIN.
     */
    private HeaderTypes getBestSeat(SeatMapRow seatMapRow) {
        HeaderTypes result = HeaderTypes.MAIN_CABIN;
        for (Seat seat : seatMapRow.getSeats()) {
            if (!SeatsUtil.isNone(seat)) {
                if (SeatsUtil.isPremiumClass(seat)) {
                    return HeaderTypes.PREMIUM_CLASS;
                }
                if (SeatsUtil.isPreferredPlus(seat)) {
                    return HeaderTypes.MORE_LEGROOM;
                }
                if (SeatsUtil.isPremium(seat) || SeatsUtil.isMainPreferred(seat)) {
                    return HeaderTypes.MILEAGE_ELITE_AND_REFUNDABLE;
                }
            }
        }
        return result;
    }

    private ScrollDirection getScrollDirection(int prevScrollY, int currentScrollY) {
        // Equal positions count as UP, so UNKNOWN is never returned here.
        if (currentScrollY > prevScrollY) {
            return ScrollDirection.DOWN;
        }
        return ScrollDirection.UP;
    }

    private float convertDpToPixel(float dp) {
        // Scales by density relative to 160 dpi, e.g. 12 dp at 480 dpi is 36 px.
        return (getResources().getDisplayMetrics().densityDpi / 160.0f) * dp;
    }

    private int getColorOfHeader(HeaderTypes headerType) {
        int backgroundColor = 0;
        if (headerType == null) {
            return 0;
        }
        // Finds the legend view for the type, falling back to the main-cabin legend.
        LinearLayout headerView = headerType == HeaderTypes.FIRST_CLASS ? (LinearLayout) findViewById(R.id.fragment_seatmap_first_class_legend) : headerType == HeaderTypes.PREMIUM_CLASS ? (LinearLayout) findViewById(R.id.fragment_seatmap_pclass_legend) : headerType == HeaderTypes.MORE_LEGROOM ? (LinearLayout) findViewById(R.id.fragment_seatmap_pplus_legend) : headerType == HeaderTypes.MILEAGE_ELITE_AND_REFUNDABLE ? (LinearLayout) findViewById(R.id.fragment_seatmap_premium_legend) : (LinearLayout) findViewById(R.id.fragment_seatmap_main_cabin_legend);
        Drawable background = headerView.getBackground();
        // Only a plain color background yields a color; anything else gives 0.
        if (background instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) background).getColor();
        }
        return backgroundColor;
    }

    private void circularReveal(View view, ScrollDirection direction, int duration) {
        // The reveal starts a quarter of the way across, from the bottom edge when scrolling down,
        // the top edge when up, and mid-height otherwise.
        int centerX = view.getWidth() / 4;
        int centerY = view.getHeight() / 2;
        if (direction == ScrollDirection.DOWN) {
            centerY = view.getHeight();
        } else if (direction == ScrollDirection.UP) {
            centerY = 0;
        }
        // Using the diagonal as radius makes the circle cover the whole view from any start point
        // inside it, e.g. 400 by 100 gives about 412 px.
        float finalRadius = (float) Math.hypot(view.getWidth(), view.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0.0f, (int) finalRadius);
        anim.setDuration(duration);
        // The view is made visible before the animation starts so the reveal is drawn.
        view.setVisibility(View.VISIBLE);
        anim.start();
    }

    private void changeBackgroundColor(final View view, int fromColor, int toColor, int duration) {
        // Cancelling first stops two fades from setting the background at once.
        cancelBackgroundColorChange();
        // ArgbEvaluator blends each channel, alpha included, between the two colors.
        this.mColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        this.mColorAnimator.setDuration(duration);
        this.mColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
            }
        });
        this.mColorAnimator.start();
    }

    private void cancelBackgroundColorChange() {
        ValueAnimator valueAnimator = this.mColorAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}
