/*
 * Builds a read-only cabin seat map out of inflated Android views. The constructor picks
 * first-class or standard seat dimensions and splits the comma-separated column letters at the
 * aisle column into left and right counts. prepareSeatMap then builds one horizontal LinearLayout
 * per seat row and stores that row's best seat class in rowsClasses at the same index. drawSeatMap
 * adds the column header, a spacer row and those row groups to a container, or, when the map is
 * unsupported or absent, shows the unavailable message and hides the scroll view and footer.
 * Callers must run the constructor, then prepareSeatMap, then drawSeatMap, because drawSeatMap
 * reads the row list that prepareSeatMap fills.
 */
package com.ixleto.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixleto.android.R;
import com.ixleto.android.models.CabinSeatMapViewOnly;
import com.ixleto.android.models.Seat;
import com.ixleto.android.models.SeatMapRow;
import com.ixleto.android.utils.seatmap.SeatTypes;
import com.ixleto.android.utils.seatmap.SeatTypesEnum;
import com.ixleto.android.utils.seatmap.SeatViewProperties;

import java.util.ArrayList;
import java.util.List;

public class SeatMapViewOnlyHelper {

    /**
     * Pixel sizes read once in the constructor; the first-class dimension set is used when the
     * cabin is first class.
     */
    private int mSeatWidth;
    private int mSeatHeight;
    private int mSeatMargin;
    /**
     * Number of columns before the aisle; it is also the seat index at which each row draws its
     * aisle row number. It stays 0 when no column letter matches the aisle value.
     */
    private int leftColCount;
    private int rightColCount;
    private String[] columnLetters;
    /**
     * False when results are null or the aisle list has more than one entry; it gates both
     * prepareSeatMap and drawSeatMap.
     */
    private boolean mIsSeatMapSupported;
    private boolean isFirstClassCabin;
    private LinearLayout view;
    /**
     * One entry per prepared row, parallel to seatmapRowGroupList, holding the highest-ranked seat
     * class seen in that row.
     */
    private List<SeatTypes> rowsClasses;
    private ScrollView scrollViewContainer;
    /**
     * Row views built by prepareSeatMap and attached later by drawSeatMap. It is null until
     * prepareSeatMap has run with a supported map.
     */
    private List<LinearLayout> seatmapRowGroupList;
    /**
     * isFirstClassCabin must be set before fillUpLocalDimens, because it selects which dimension
     * set is read.
     */
    public SeatMapViewOnlyHelper(LinearLayout parent, CabinSeatMapViewOnly results, ScrollView scrollViewContainer) {
        view = parent;
        this.scrollViewContainer = scrollViewContainer;
        isFirstClassCabin = results != null && SeatsUtil.cabinIsFirstClass(results.getCabin());
        fillUpLocalDimens();
        calculateColumns(results);
    }

    private void fillUpLocalDimens() {
        if (isFirstClassCabin) {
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
     * Returns the last index of the current side, so the caller's i + 1 jumps past that whole
     * side. With 3+3 columns, a left-side lavatory returns 2 and the loop resumes at 3, where the
     * aisle is drawn. A right-side one returns 6, which makes i 7 and ends the loop for a six-seat
     * row.
     */
    private int moveSeatCounterToTheEndOfSide(boolean isRightSideSeat) {
        return isRightSideSeat ? leftColCount + rightColCount : leftColCount - 1;
    }

    private void drawEmptySeat(LayoutInflater inflater, LinearLayout parent) {
        View view = inflater.inflate(SeatMapRenderingUtil.getCorrectEmptySeatLayout(isFirstClassCabin), parent, false);
        parent.addView(view);
    }

    private FrameLayout inflateSeatLayout(LayoutInflater inflater, LinearLayout parent, Seat seat, int correctSeatLayout) {
        return (FrameLayout) inflater.inflate(correctSeatLayout, parent, false);
    }

    /**
     * Returns the index of the last column this call consumed. Lavatories, galleys and full-width
     * exit blocks consume the rest of their side; everything else consumes only column i.
     */
    private int drawSeat(LayoutInflater inflater, SeatMapRow row, LinearLayout parent, int i, boolean isRightSideSeat, Seat seat) {
        if (SeatsUtil.isGalley(seat) || SeatsUtil.isLavatory(seat) || SeatsUtil.isNone(seat)) {
            if (SeatsUtil.isLavatory(seat)) {
                aGalleyOrLavatory(inflater, parent, isRightSideSeat, R.drawable.seat_lav);
                return moveSeatCounterToTheEndOfSide(isRightSideSeat);
            } else if (SeatsUtil.isGalley(seat)) {
                aGalleyOrLavatory(inflater, parent, isRightSideSeat, R.drawable.seat_gal);
                return moveSeatCounterToTheEndOfSide(isRightSideSeat);
            } else if (anEmptySeatOrEmptyRow(inflater, row, parent, isRightSideSeat)) {
                return moveSeatCounterToTheEndOfSide(isRightSideSeat);
            }
        } else {
            int correctSeatLayout = SeatMapRenderingUtil.getCorrectSeatLayout(isFirstClassCabin);
            aValidSeat(inflater, parent, seat, correctSeatLayout);
        }
        return i;
    }

    /**
     * The header slot at index leftColCount uses the row-number layout, so it lines up with the
     * row number each seat row draws at the same position.
     */
    private int getCorrectColumnLetterLayout(int i) {
        int correctSeatLayout = isFirstClassCabin ? R.layout.seatmap_col_letter_first_class : R.layout.seatmap_col_letter;
        if (i == leftColCount) {
            return R.layout.seatmap_row_number;
        } else {
            return correctSeatLayout;
        }
    }

    private void anAisle(LayoutInflater inflater, SeatMapRow row, LinearLayout parent) {
        TextView rowNumber = (TextView) inflater.inflate(R.layout.seatmap_row_number, parent, false);
        TextViewProperties properties = getAnAisleTextViewProps(row);
        properties.applyProperty(rowNumber);
        parent.addView(rowNumber);
    }

    /**
     * Row numbers of rows with an exit on either side are drawn in bold with the error colour.
     */
    private TextViewProperties getAnAisleTextViewProps(SeatMapRow row) {
        TextViewProperties textViewProperties = new TextViewProperties(row.getRowNumber(), View.VISIBLE);
        if (SeatsUtil.hasExitLeft(row) || SeatsUtil.hasExitRight(row)) {
            textViewProperties.setColorId(R.color.text_on_light_error);
            textViewProperties.setTypeface(Typeface.BOLD);
        }
        return textViewProperties;
    }

    /**
     * Returns true only when this side has an exit and every seat on this half of the row is none.
     * In that case one exit view spans the whole side. Otherwise it draws one empty seat and
     * returns false.
     */
    private boolean anEmptySeatOrEmptyRow(LayoutInflater inflater, SeatMapRow row, LinearLayout parent, boolean isRightSideSeat) {
        int correctColCount = getCorrectColCount(isRightSideSeat);
        // && binds tighter than ||, so this reads as (left exit on the left side) or (right exit
        // on the right side).
        if ((SeatsUtil.hasExitLeft(row) && !isRightSideSeat || SeatsUtil.hasExitRight(row) && isRightSideSeat)
                && SeatMapRenderingUtil.isHalfRowSeatsAllNone(row, isRightSideSeat, correctColCount, leftColCount)) {
            drawEmptyExits(inflater, parent, correctColCount);
            return true;
        } else {
            drawEmptySeat(inflater, parent);
            return false;
        }
    }

    private void aGalleyOrLavatory(LayoutInflater inflater, LinearLayout parent, boolean isRightSideSeat, int correctSeat) {
        Context context = parent.getContext();
        ImageView seatData = (ImageView) inflater.inflate(R.layout.seatmap_lav_or_gal, parent, false);
        seatData.setImageDrawable(ContextCompat.getDrawable(context, correctSeat));
        seatData.setBackground(GuiUtils.getShapeDrawable(context, ContextCompat.getColor(context, R.color.gray_dark)));
        int correctColCount = getCorrectColCount(isRightSideSeat);
        // Galley or Lavatory takes the same, full width as a seat and any margins in between.
        setLavGalExitWidths(seatData, correctColCount);
        parent.addView(seatData);
    }

    private int getCorrectColCount(boolean isRightSideSeat) {
        return isRightSideSeat ? rightColCount : leftColCount;
    }

    /**
     * The seat number becomes the content description, so accessibility services read each seat by
     * its number.
     */
    private void aValidSeat(LayoutInflater inflater, LinearLayout parent, Seat seat, int correctSeatLayout) {
        SeatViewProperties viewProperties = getValidSeatViewProperties(seat);
        FrameLayout seatFrame = inflateSeatLayout(inflater, parent, seat, correctSeatLayout);
        seatFrame.setContentDescription(seat.getNum());
        viewProperties.setSeat(seat);

        viewProperties.applyProperty(seatFrame);
        parent.addView(seatFrame);
    }

    /**
     * Occupied seats keep the current properties but get a transparent background and the
     * not-available image. Every other seat gets the open-seat properties from
     * SeatMapRenderingUtil.
     */
    private SeatViewProperties getValidSeatViewProperties(Seat seat) {
        SeatViewProperties viewProperties = new SeatViewProperties(Constants.NO_RESOURCE, Constants.NO_RESOURCE, "", Constants.NO_RESOURCE);
        if (SeatsUtil.isAvailable(seat)) {
            viewProperties = SeatMapRenderingUtil.getOpenSeatProperties(seat, isFirstClassCabin);
        }
        if (SeatsUtil.isOccupied(seat)) {
            viewProperties.setBackgroundColorId(android.R.color.transparent);
            viewProperties.setImageResId(R.drawable.seat_not_avail);
        } else {
            viewProperties = SeatMapRenderingUtil.getOpenSeatProperties(seat, isFirstClassCabin);
        }
        return viewProperties;
    }

    /**
     * The exit label is sized like a lavatory or galley so that it fills the whole half row.
     */
    private void drawEmptyExits(LayoutInflater inflater, LinearLayout parent, int correctColCount) {
        TextView exitView = (TextView) inflater.inflate(R.layout.seatmap_exit, parent, false);
        setLavGalExitWidths(exitView, correctColCount);
        parent.addView(exitView);
    }

    /**
     * Uses a fixed pixel width and the seat height, with the seat margin on all four sides.
     */
    private void setLavGalExitWidths(View view, int correctColCount) {
        int fullColWidthPx = getFullColWidth(correctColCount);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(fullColWidthPx, mSeatHeight);
        layoutParams.setMargins(mSeatMargin, mSeatMargin, mSeatMargin, mSeatMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Width of colCount seats plus the two margins between each neighbouring pair. With seat width
     * 40, margin 2 and 3 columns, this gives 120 + 4 * 2 = 128. The outer margins set by
     * setLavGalExitWidths then bring it to 132, which is three times 40 + 2 + 2.
     */
    private int getFullColWidth(int colCount) {
        return (mSeatWidth * colCount) + ((mSeatMargin * 2) * (colCount - 1));
    }

    /**
     * Assumes non-null results. With letters "A,B,C,D,E,F" and aisle "C", leftColCount becomes 3
     * and rightColCount becomes 3.
     */
    private void calculateColumns(CabinSeatMapViewOnly results) {
        mIsSeatMapSupported = false;

        if (results != null) {
            String[] aisles = results.getAislesAfterColumns().split(",");
            // A single aisle value is required. String.split always returns at least one element,
            // so a blank aisle value still counts as supported.
            mIsSeatMapSupported = aisles.length <= 1;
            columnLetters = results.getColumnLetters().split(",");
            for (int i = 0; i < columnLetters.length; ++i) {
                // leftColCount will contain the first Aisle position
                if (columnLetters[i].equalsIgnoreCase(results.getAislesAfterColumns())) {
                    leftColCount = i + 1;
                    rightColCount = columnLetters.length - leftColCount;
                }
            }
        }
    }

    /**
     * Looks up the header container inside the parent view passed to the constructor, so that
     * layout must contain fragment_seatmap_col_letters.
     */
    private void drawColumnLetters(LayoutInflater layoutInflater) {
        LinearLayout columnHolder = (LinearLayout) view.findViewById(R.id.fragment_seatmap_col_letters);
        List<TextViewProperties> columnLettersProperties = SeatMapRenderingUtil.getColumnLettersProperties(columnLetters, leftColCount);
        int i = 0;
        for (TextViewProperties columnLetterProp: columnLettersProperties) {
            TextView columnLetter = (TextView) layoutInflater.inflate(getCorrectColumnLetterLayout(i), columnHolder, false);
            columnLetterProp.applyProperty(columnLetter);
            columnHolder.addView(columnLetter);
            i++;
        }
    }

    /**
     * rowsClasses is reset on every call, but seatmapRowGroupList is reset only when the map is
     * supported.
     */
    public void prepareSeatMap(LayoutInflater layoutInflater, CabinSeatMapViewOnly results) {
        rowsClasses = new ArrayList<>();
        if (mIsSeatMapSupported && results != null) {
            seatmapRowGroupList = new ArrayList<>();
            for (SeatMapRow row : results.getRows()) {
                // Wings are checked both before and after the seats, so a wing row gets a wing
                // view at each end.
                LinearLayout seatRowGroup = createSeatRowGroup(scrollViewContainer.getContext());
                checkAndDrawWings(layoutInflater, row, seatRowGroup);
                boolean hasLeftExit = SeatsUtil.hasExitLeft(row);
                // An exit indicator is added on both sides of every row; only its colour depends
                // on whether the row has an exit, which keeps all rows the same width.
                drawExits(hasLeftExit, layoutInflater, seatRowGroup);
                // Starts the row at NONE; each visited seat can only raise it, through
                // getCorrectSeatType.
                rowsClasses.add(new SeatTypes(SeatTypesEnum.NONE));
                boolean isRightSideSeat = false;
                for (int i = 0; i < row.getSeats().size(); ) {
                    Seat seat = row.getSeats().get(i);

                    // Seats skipped by a side jump are not ranked, so a row class reflects only
                    // the seats actually visited.
                    int lastListIndex = rowsClasses.size() - 1;
                    SeatTypes finalRowClass = getCorrectSeatType(seat, rowsClasses.get(lastListIndex));
                    rowsClasses.set(lastListIndex, finalRowClass);
                    // The aisle row number is inserted before the first right-side seat, and from
                    // then on seats count as right-side.
                    if (i == leftColCount) {
                        anAisle(layoutInflater, row, seatRowGroup);
                        isRightSideSeat = true;
                    }

                    int happenedOffset = drawSeat(layoutInflater, row, seatRowGroup, i, isRightSideSeat, seat);
                    // this is to skip a number of columns (1 or more) when setting i = i + 1
                    i = happenedOffset + 1;
                }
                boolean hasRightExit = SeatsUtil.hasExitRight(row);
                drawExits(hasRightExit, layoutInflater, seatRowGroup);

                checkAndDrawWings(layoutInflater, row, seatRowGroup);
                seatmapRowGroupList.add(seatRowGroup);
            }
        }
    }

    /**
     * Must follow prepareSeatMap, because this reads seatmapRowGroupList and indexes rowsClasses
     * in step with it.
     */
    public void drawSeatMap(LayoutInflater inflater, TextView seatmapUnavailableTextView,
                            String seatmapUnavailableMessage, CabinSeatMapViewOnly results,
                            LinearLayout seatmapContentContainerLayout, View seatmapFooterLayout) {
        if (mIsSeatMapSupported && results != null) {
            drawColumnLetters(inflater);
            // A spacer row separates the column-letter header from the first seat row.
            drawEmptyRow(inflater, seatmapContentContainerLayout);
            int index = 0;
            for (LinearLayout seatMapRowGroup : seatmapRowGroupList) {
                SeatTypes seatType = rowsClasses.get(index);
                // Only premium-class rows get the extra vertical margin.
                if (seatType.seatType == SeatTypesEnum.PClass) {
                    addAdditionalMarginForPCSeats(seatmapContentContainerLayout, seatMapRowGroup, seatType);
                }
                seatmapContentContainerLayout.addView(seatMapRowGroup);
                index++;
            }
        } else {
            // An empty message keeps the text view's existing text, but the view is still made
            // visible.
            if (seatmapUnavailableMessage.length() > 0) {
                seatmapUnavailableTextView.setText(seatmapUnavailableMessage);
            }
            seatmapUnavailableTextView.setVisibility(View.VISIBLE);

            scrollViewContainer.setVisibility(View.GONE);
            seatmapFooterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the configured margin above and below each child that contains a seatmap_initials view.
     * The row's startHeight grows by twice that margin to match. The cast relies on the children
     * having been inflated into the LinearLayout row group.
     */
    private void addAdditionalMarginForPCSeats(LinearLayout seatmapContentContainerLayout, LinearLayout seatMapRowGroup, SeatTypes seatType) {
        int additionalMarginForOneSide = (int) seatmapContentContainerLayout.getContext().getResources().getDimension(R.dimen.seatmap_pc_seat_margin);
        int additionalHeight = additionalMarginForOneSide * 2;
        seatType.startHeight += additionalHeight;
        for (int i = 0; i < seatMapRowGroup.getChildCount(); i++) {
            if (seatMapRowGroup.getChildAt(i).findViewById(R.id.seatmap_initials) != null) {
                LinearLayout.LayoutParams frameLayoutParams = (LinearLayout.LayoutParams) seatMapRowGroup.getChildAt(i).getLayoutParams();
                frameLayoutParams.setMargins(frameLayoutParams.leftMargin, additionalMarginForOneSide,
                        frameLayoutParams.rightMargin, additionalMarginForOneSide);
                seatMapRowGroup.getChildAt(i).setLayoutParams(frameLayoutParams);
            }
        }
    }

    /**
     * The margin is only applied when the inflated spacer has margin layout params; otherwise the
     * spacer is added with its layout defaults.
     */
    private void drawEmptyRow(LayoutInflater layoutInflater, ViewGroup emptyRow) {
        View seat = layoutInflater.inflate(SeatMapRenderingUtil.getCorrectEmptySeatLayout(isFirstClassCabin), emptyRow, false);
        if (seat.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) seat.getLayoutParams();
            int emptyRowMargin = emptyRow.getContext().getResources().getDimensionPixelSize(R.dimen.seatmap_empty_row_margin);
            layoutParams.setMargins(layoutParams.leftMargin, emptyRowMargin, layoutParams.rightMargin, emptyRowMargin);
            seat.requestLayout();
        }
        emptyRow.addView(seat);
    }

    /**
     * Checks are ordered from the highest-priority class down. Lavatories, galleys and none seats
     * fall through to NONE, which never replaces an earlier class.
     */
    private SeatTypes getCorrectSeatType(Seat seat, SeatTypes previousRowClass) {
        SeatTypes correctSeatType;
        if (SeatsUtil.isPremiumClass(seat)) {
            correctSeatType = new SeatTypes(SeatTypesEnum.PClass);
        } else if (SeatsUtil.isPreferredPlus(seat)) {
            correctSeatType = new SeatTypes(SeatTypesEnum.PPlus);
        } else if (SeatsUtil.isMainPreferred(seat)) {
            correctSeatType = new SeatTypes(SeatTypesEnum.MainPreferred);
        } else if (SeatsUtil.isPremium(seat)) {
            correctSeatType = new SeatTypes(SeatTypesEnum.Premium);
        } else if (!SeatsUtil.isNone(seat) && !SeatsUtil.isLavatory(seat) && !SeatsUtil.isGalley(seat)) {
            correctSeatType = new SeatTypes(SeatTypesEnum.MainCabin);
        } else {
            correctSeatType = new SeatTypes(SeatTypesEnum.NONE);
        }

        //this seat class will replace the previous one if it is "better".
        return correctSeatType.seatType.getIntValue() > previousRowClass.seatType.getIntValue() ? correctSeatType : previousRowClass;
    }

    private void drawExits(boolean hasExit, LayoutInflater inflater, LinearLayout seatRowGroup) {
        View exit = inflater.inflate(R.layout.seatmap_exit_indicator, seatRowGroup, false);
        exit.setBackgroundColor(ContextCompat.getColor(seatRowGroup.getContext(), SeatMapRenderingUtil.getExitBackground(hasExit)));
        seatRowGroup.addView(exit);
    }

    /**
     * Adds a wing view only for rows the util reports as having wings.
     */
    private void checkAndDrawWings(LayoutInflater layoutInflater, SeatMapRow row, LinearLayout seatRowGroup) {
        boolean hasWings = SeatsUtil.hasWings(row);
        if (hasWings) {
            drawWings(layoutInflater, seatRowGroup);
        }
    }

    private void drawWings(LayoutInflater layoutInflater, LinearLayout seatRowGroup) {
        View wing = layoutInflater.inflate(R.layout.seatmap_wing, seatRowGroup, false);
        seatRowGroup.addView(wing);
    }

    /**
     * Rows span the container's width, wrap their height and centre their children horizontally.
     */
    private LinearLayout createSeatRowGroup(Context context) {
        LinearLayout seatRowGroup = new LinearLayout(context);
        seatRowGroup.setOrientation(LinearLayout.HORIZONTAL);
        seatRowGroup.setGravity(Gravity.CENTER);
        seatRowGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return seatRowGroup;
    }

}
