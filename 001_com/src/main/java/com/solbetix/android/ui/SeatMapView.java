/*
 * Draws an aircraft cabin seat map inside a scroll view and tracks one current seat. setSeatMap
 * may run only once and must come before setSeatNumber; it reads the cabin data and builds the
 * wing images, a column-letter header and one horizontal row group per seat row. Each seat button
 * is kept in a map by seat number, with its Seat as the view tag. Every later change of a button's
 * look and clickability goes through updateSeatButton, which combines the seat's own state, the
 * current seat number and the open/closed override sets. Taps go to the listener's onSeatClicked,
 * while only setSeatNumber moves the current seat and reports it through onSeatChanged.
 */
package com.solbetix.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solbetix.android.data.seating.CabinSeatMap;
import com.solbetix.android.data.seating.Seat;
import com.solbetix.android.data.seating.SeatMapRow;
import com.solbetix.android.util.GuiUtils;
import com.ixleto.android.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SeatMapView extends LinearLayout {

	/**
	 * When true, taps are ignored and open seats use the drawable variant without a bubble.
	 */
	private boolean mDisplayOnly = false;
	
	/**
	 * Becomes true only after setSeatMap has built every part of the map.
	 */
	private boolean mSeatmapValid = false;
	
	/**
	 * Read only while buttons are built, so it affects seats as they are created.
	 */
	private boolean mCanSelectPremiumAccessibleSeats = false;
	
	private SeatMapViewListener mListener;
	/**
	 * Number of the seat drawn green, or null when no seat is current.
	 */
	private String mCurrentSeatNum;

	/**
	 * Null until setSeatMap runs, which is how the other methods tell whether the map was built.
	 * Invisible spacer seats are stored here too, and a repeated seat number replaces the earlier
	 * entry, so the earlier button is no longer updated.
	 */
	private Map<String, ImageButton> mSeatButtons;
	
	// Seat numbers forced open or closed regardless of the seat map data.
	private Set<String> mOpenSeatsOverrides = new HashSet<String>();
	/**
	 * Both sets start empty, so updateSeatButton can run before overrideSeatsAvailability is ever
	 * called.
	 */
	private Set<String> mClosedSeatsOverrides = new HashSet<String>();
	
	public SeatMapView(Context context) {
		this(context, null);
	}

	/**
	 * The context must be an Activity, because its layout inflater adds the seats layout as
	 * children of this view. findViewById later relies on that layout for seatTable, seatHeader,
	 * scroll and both wing images.
	 */
	public SeatMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((Activity)getContext()).getLayoutInflater().inflate(R.layout.seats, this, true);
	}
	
	public void setDisplayOnly(boolean value)
	{
		mDisplayOnly = value;
	}
	
	public boolean isSeatmapValid()
	{
		return mSeatmapValid;
	}
	
	/**
	 * The listener is called without a null check by setSeatNumber and by seat taps, so it must be
	 * set before either can happen.
	 */
	public void setListener(SeatMapViewListener listener){
		mListener = listener;
	}
	
	/**
	 * Makes the seat with the given number the current one. A number without a seat button
	 * is reported to the listener as an unknown seat; null or empty clears the current seat.
	 */
	public void setSeatNumber(String seatNumber){
		if (mSeatButtons == null){
			throw new IllegalStateException("Call setSeatMap first");
		}
		if (seatNumber != null && seatNumber.length() != 0){
			ImageButton seatButton = mSeatButtons.get(seatNumber);
			if (seatButton != null){
				Seat s = (Seat)seatButton.getTag();
				setSeatActive(s);
			}
			else{
				setUnknownSeat(seatNumber);
			}
		}
		else {
			setSeatActive(null);
		}
		
	}
	
	/**
	 * Builds the seat map views. May only be called once.
	 * @param seatMap
	 * @param canSelectPremiumAccessibleSeats marks premium handicap-accessible seats as eligible
	 */
	public void setSeatMap(CabinSeatMap seatMap, boolean canSelectPremiumAccessibleSeats){
		// This is stored before the argument checks, so it is kept even when the call then throws.
		mCanSelectPremiumAccessibleSeats = canSelectPremiumAccessibleSeats;
		
		if (seatMap == null)
			throw new IllegalArgumentException("seatMap was null");
		
		// If building throws partway, the map already exists, so a retry is rejected here and
		// mSeatmapValid stays false.
		if (mSeatButtons != null)
			throw new IllegalStateException("setSeatMap can only be called once");
		
		mSeatButtons = new HashMap<String, ImageButton>();
		
		buildWings(seatMap);

		// Example: letters "A,B,C,D,E,F" with aisle after "C" give left [A,B,C] and right [D,E,F].
		// Both later steps depend on these arrays, so they are split once here.
		String[] left = getColumnsAisleLeft(seatMap.getColumnLetters(), seatMap.getAislesAfterColumns());
		String[] right = getColumnsRightOfAisle(seatMap.getColumnLetters(), seatMap.getAislesAfterColumns());
		
		buildSeatHeader(left, right);
		buildSeats(seatMap, left, right);
		
		mSeatmapValid = true;
	}

	/**
	 * Unknown or null numbers are ignored. setSeatMap must have run first, since the button map is
	 * read directly.
	 */
	public void scrollToSeat(String seatNum){
		if (seatNum == null)
			return;
		
		if (mSeatButtons.containsKey(seatNum)){
			ImageButton selectedButton = mSeatButtons.get(seatNum);
			ScrollView sv = (ScrollView)findViewById(R.id.scroll);
			int top = GuiUtils.getRelativeTop(selectedButton, sv);
			// With top 1000, view height 600 and button height 40, this gives 720.
			// ScrollView.scrollTo clamps values outside the scroll range.
			int centerMaybe = (int)((float)top - (float)sv.getHeight()/2f + (float)selectedButton.getHeight()/2f);
			sv.scrollTo(0, centerMaybe); 
		}
	}
	
	/**
	 * The sets are kept by reference, and updateSeatButton calls contains on them, so both must be
	 * non-null. Every built button is then redrawn and its enabled state recomputed.
	 */
	public void overrideSeatsAvailability(Set<String> openSeats, Set<String> closedSeats){
		
		mOpenSeatsOverrides = openSeats;
		mClosedSeatsOverrides = closedSeats;
		
		Iterator<ImageButton> buttons = mSeatButtons.values().iterator();
		while (buttons.hasNext()){
			ImageButton button = buttons.next();
			updateSeatButton(button);
		}
	}
	
	/**
	 * Returns null before setSeatMap, for null or empty input, and for numbers that have no
	 * button.
	 */
	public Seat getSeatByNumber(String seatNumber){
		Seat s = null;
		
		if (mSeatButtons != null && seatNumber != null && seatNumber.length() != 0){
			ImageButton seatButton = mSeatButtons.get(seatNumber);
			if (seatButton != null){
				s = (Seat)seatButton.getTag();
			}
		}
		
		return s;
	}

	/**
	 * The current seat is cleared before the prior button is redrawn, so that button loses its
	 * green drawable. The listener gets a Seat built from the given identifier.
	 */
	private void setUnknownSeat(String identifier){
		ImageButton seatButtonPrior = null;
		
		if (mCurrentSeatNum != null){
			seatButtonPrior = mSeatButtons.get(mCurrentSeatNum);
		}
		
		mCurrentSeatNum = null;

		if (seatButtonPrior != null){
			updateSeatButton(seatButtonPrior);
		}
		
		mListener.onSeatChanged(new Seat(identifier));
	}
	
	/**
	 * The prior button is looked up before mCurrentSeatNum is overwritten. It is redrawn after the
	 * change so it loses green. Selecting the already-current seat redraws the same button twice,
	 * and it stays green.
	 */
	private void setSeatActive(Seat s){
		ImageButton seatButtonPrior = null;
		
		if (mCurrentSeatNum != null){
			seatButtonPrior = mSeatButtons.get(mCurrentSeatNum);
		}
		
		if (s == null){
			mCurrentSeatNum = null;
		}
		else{
			mCurrentSeatNum = s.getNum();
			ImageButton seatButton = mSeatButtons.get(s.getNum());
			updateSeatButton(seatButton);
		}
		
		if (seatButtonPrior != null){
			updateSeatButton(seatButtonPrior);
		}
		
		mListener.onSeatChanged(s);
	}
	
	/**
	 * Field initializers run after the LinearLayout constructor returns, so getResources() is
	 * already usable here.
	 */
	private int mExitIndicatorMargin = (int)getResources().getDimension(R.dimen.seat_horz_margin);
	private int mExitIndicatorWidth = (int)getResources().getDimension(R.dimen.seat_exit_indicator_width);
	private int mSeatWidth = (int)getResources().getDimension(R.dimen.seat_width);
	private int mSeatHeight = (int)getResources().getDimension(R.dimen.seat_height);
	private int mHorzMargin = (int)getResources().getDimension(R.dimen.seat_horz_margin);
	private int mVertMargin = (int)getResources().getDimension(R.dimen.seat_vert_margin);
	private int mSeatPadding = (int)getResources().getDimension(R.dimen.seat_padding);
	
	/**
	 * Each row group holds: arrow, left seats, arrow, row number, arrow, right seats, arrow. The
	 * row number uses the exit style if either side is an exit row. Each row needs at least as
	 * many seats as there are columns, because seats are read by column index.
	 */
	private void buildSeats(CabinSeatMap seatMap, String[] left, String[] right){
		LinearLayout seatTable = (LinearLayout)findViewById(R.id.seatTable);
		
		// Rows
		int columnCount = left.length + right.length;

		Iterator<SeatMapRow> rowIt = seatMap.getRows().iterator();
		while (rowIt.hasNext()){
			SeatMapRow row = rowIt.next();
			LinearLayout seatRowGrp = createSeatRowGroup();
			
			populateRowGroup(true, row, seatRowGrp, 0, left.length, columnCount);
			seatRowGrp.addView(
					createHeaderTextView(row.getRowNumber(), row.isLeftExitRow()
							|| row.isRightExitRow() ? R.style.SeatRowExitTextStyle
							: R.style.SeatRowTextStyle));
			populateRowGroup(false, row, seatRowGrp, left.length, columnCount, columnCount);

			seatTable.addView(seatRowGrp);
		}
	}
	
	/**
	 * The header mirrors a row's cells so that letters sit above their seats. Each arrow slot is a
	 * filler of width exit width plus two exit margins, and a blank text stands over the
	 * row-number column. Zero-width weighted fillers at both ends take the leftover width.
	 */
	private void buildSeatHeader(String[] columnsLeft, String[] columnsRight){
		LinearLayout seatHeader = (LinearLayout)findViewById(R.id.seatHeader);

		// padding
		seatHeader.addView(createFiller(0, 1));
		seatHeader.addView(createFiller(mExitIndicatorMargin*2 + mExitIndicatorWidth, 0));
		
		// Left side
		populateRowHeaderSide(seatHeader, columnsLeft);
		
		// Aisle
		seatHeader.addView(createFiller(mExitIndicatorMargin*2 + mExitIndicatorWidth, 0));
		seatHeader.addView(createHeaderTextView(" ", R.style.SeatmapHeaderTextStyle));
		seatHeader.addView(createFiller(mExitIndicatorMargin*2 + mExitIndicatorWidth, 0));
		
		// Right side
		populateRowHeaderSide(seatHeader, columnsRight);
		
		// padding
		seatHeader.addView(createFiller(mExitIndicatorMargin*2 + mExitIndicatorWidth, 0));
		seatHeader.addView(createFiller(0, 1));
	}
	
	/**
	 * Only the first run of over-wing rows counts. Example: 30 rows with over-wing rows at indices
	 * 10 to 14 give wingFirst 10 and wingLast 15. That makes a top margin of 10 row heights and a
	 * bottom margin of 15 row heights. A run that reaches the last row sets wingLast to the row
	 * count, giving no bottom margin.
	 */
	private void buildWings(CabinSeatMap seatMap){
		// Wings: first over-wing row and the first row after the over-wing block
		int wingFirst = -1;
		int wingLast = -1;
		for (int i = 0; i < seatMap.getRows().size(); i++){
			SeatMapRow row = seatMap.getRows().get(i);

			if (!row.isOverWing() && wingFirst != -1 && wingLast == -1){
				wingLast = i;
			}
			else if (row.isOverWing() && wingFirst == -1)
				wingFirst = i;
		}
		if (wingFirst != -1 && wingLast == -1)
			wingLast = seatMap.getRows().size();
		// One LayoutParams object is shared by both wings, so they always get the same margins.
		// The height matches each row group's minimum height.
		LayoutParams wingLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
		// Wings stay invisible but keep their layout space when no row is over-wing.
		int wingVisibility = View.INVISIBLE;
		int indicatorHeight = (mSeatHeight+mVertMargin*2);
		
		if (wingFirst != -1){
			wingVisibility = View.VISIBLE;
			wingLp.setMargins(0, indicatorHeight * wingFirst, 0, indicatorHeight * (seatMap.getRows().size() - wingLast));
		}
		
		ImageView wingLeft = (ImageView)findViewById(R.id.wingLeft);
		wingLeft.setLayoutParams(wingLp);
		wingLeft.setVisibility(wingVisibility);
		
		ImageView wingRight = (ImageView)findViewById(R.id.wingRight);
		wingRight.setLayoutParams(wingLp);
		wingRight.setVisibility(wingVisibility);
	}
	
	private String[] getColumnsAisleLeft(String columnLetters, String aisleAfterSeats){
		return columnLetters.substring(0, columnLetters.indexOf(aisleAfterSeats)+1).split(",");
	}
	
	private String[] getColumnsRightOfAisle(String columnLetters, String aisleAfterSeats){
		// The +2 skips the aisle letter and the comma after it, which assumes one-character
		// letters separated by single commas.
		return columnLetters.substring(columnLetters.indexOf(aisleAfterSeats)+2, columnLetters.length()).split(",");
	}

	
	private void populateRowHeaderSide(LinearLayout seatHeader, String[] columns){
		for (String column : columns){
			TextView headerText = createHeaderTextView(column, R.style.SeatmapHeaderTextStyle);
			seatHeader.addView(headerText);
		}
	}
	
	/**
	 * Only columns from startColumn up to endColumn are read. Each side is enclosed by exit
	 * arrows, which are visible only when that side is an exit row.
	 */
	private void populateRowGroup(boolean left, SeatMapRow row, ViewGroup seatRowGrp, int startColumn, int endColumn, int maxColumns)
	{
		boolean exitRow = left ? row.isLeftExitRow() : row.isRightExitRow();
		seatRowGrp.addView(createExitRowIndicator(left, exitRow));
		
		boolean isLav = false;
		boolean isGalley = false;
		boolean isExitIndicatorGrp = false;
		
		int galleyCount = 0;
		int lavCount = 0;
		int exitSpacerCount = 0;
		// Consecutive lavatory, galley or exit-row spacer cells are merged into one indicator. A
		// group is emitted when a different cell follows it or when the last column is reached,
		// and when the last column itself belongs to the group the loop ends.
		for (int i = startColumn; i < endColumn; i++){
			Seat s = row.getSeats().get(i);
			
			if (s.isLavatory()){
				lavCount++;
				isLav = true;
			}
			if (isLav && (!s.isLavatory() || i==endColumn-1)){
				ImageView iv = createIndicator(lavCount, R.drawable.sc_restroom_icon);
				seatRowGrp.addView(iv);
				lavCount = 0;
				isLav = false;
				
				// The flags were just reset, so without this break the lavatory cell would fall
				// through and get a seat button.
				if (i==endColumn-1 && s.isLavatory())
					break;
			}
			
			if (s.isGalley()){
				galleyCount++;
				isGalley = true;
			}
			if (isGalley && (!s.isGalley() || i==endColumn-1)){
				ImageView iv = createIndicator(galleyCount, R.drawable.sc_kitchen_icon);
				seatRowGrp.addView(iv);
				galleyCount = 0;
				isGalley = false;
				
				if (i==endColumn-1 && s.isGalley())
					break;
			}
			
			// Empty cells merge into an exit-row label only on exit rows. On other rows they
			// become invisible seat buttons that keep their space.
			if (s.isNone() && exitRow){
				exitSpacerCount++;
				isExitIndicatorGrp = true;
			}
			if (isExitIndicatorGrp && (!s.isNone() || !exitRow || i==endColumn-1)){
				TextView indicator = createExitTextIndicator(exitSpacerCount);
				seatRowGrp.addView(indicator);
				exitSpacerCount = 0;
				isExitIndicatorGrp = false;
				
				if (i==endColumn-1 && s.isNone() && exitRow)
					break;
			}
			
			if (!isGalley && !isLav && !isExitIndicatorGrp) {
				ImageButton seatButton = createSeatButton(s);
				
				// The tag carries the Seat that the click handler and updateSeatButton read back.
				if (seatButton.getTag() == null)
					seatButton.setTag(s);
				
				if (s.isHandicapAccessible() && s.isPremium() && mCanSelectPremiumAccessibleSeats){
					// This sets a flag on the Seat object itself, so the change is visible to
					// anyone holding the same Seat.
					s.setEligibleHandicapAccessible(true);
				}
				
				seatButton.setOnClickListener(mOnOpenSeatButtonClicked);
				seatRowGrp.addView(seatButton);
				mSeatButtons.put(s.getNum(), seatButton);
			}
		}

		seatRowGrp.addView(createExitRowIndicator(left, exitRow));
	}

	private View createFiller(int width, int weight){
		LinearLayout.LayoutParams lp;
		
		View filler = new TextView(getContext());
		lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
		filler.setLayoutParams(lp);
		filler.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		
		return filler;
	}

	/**
	 * A group of n cells spans n seat widths plus the inner margins between them. Example: 3 cells
	 * with seat width 40 and margin 4 give 120 + 16 = 136, and with its own outer margins that is
	 * 144, exactly the 3 × 48 that three buttons take.
	 */
	private ImageView createIndicator(int width, int icon){
		ImageView imageView;
		LinearLayout.LayoutParams lp;
			
		imageView = new ImageView(getContext());
		lp = new LinearLayout.LayoutParams(mSeatWidth * width + mHorzMargin*2*(width-1), mSeatHeight);
		lp.setMargins(mHorzMargin, mVertMargin, mHorzMargin, mVertMargin);
		imageView.setLayoutParams(lp);
		imageView.setPadding(0, 2, 0, 2);
		imageView.setImageResource(icon);
		imageView.setBackgroundResource(R.drawable.sc_gray_bubble);
		
		return imageView;
	}
	
	private LinearLayout createSeatRowGroup(){
		LinearLayout seatRowGrp;
		LinearLayout.LayoutParams lp;
		
		seatRowGrp = new LinearLayout(getContext());
		seatRowGrp.setOrientation(LinearLayout.HORIZONTAL);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// This minimum height equals the row height that buildWings multiplies by row indices, so
		// the wing margins line up with rows.
		seatRowGrp.setMinimumHeight(mSeatHeight+(mVertMargin*2));
		seatRowGrp.setLayoutParams(lp);
		
		return seatRowGrp;
	}

	private TextView createHeaderTextView(String string, int style){
		TextView headerText;
		LinearLayout.LayoutParams lp;
		
		headerText = new TextView(getContext());
		// The width and margins match a seat button's footprint, so header letters and row numbers
		// align with the seat columns.
		lp = new LinearLayout.LayoutParams(mSeatWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		lp.setMargins(mHorzMargin, 0, mHorzMargin, 0);
		headerText.setLayoutParams(lp);
		headerText.setGravity(Gravity.CENTER);
		headerText.setSingleLine();
		headerText.setText(string);
		headerText.setTextAppearance(getContext(), style);
		
		return headerText;
	}

	private TextView createExitTextIndicator(int width) {
		TextView indicator = new TextView(getContext());
		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(mSeatWidth * width + mHorzMargin*2*(width-1), LayoutParams.MATCH_PARENT);
		lp.setMargins(mHorzMargin, mVertMargin, mHorzMargin, mVertMargin);
		indicator.setLayoutParams(lp);
		indicator.setSingleLine();
		indicator.setGravity(Gravity.CENTER);
		indicator.setText(R.string.txtExitRow);
		indicator.setTextColor(Color.RED);
		
		return indicator;
	}
	
	private ImageView createExitRowIndicator(boolean leftSide, boolean exitRow){
		ImageView exitRowIndicator;
		
		LinearLayout.LayoutParams lp;
		exitRowIndicator = new ImageView(getContext());
		lp = new LinearLayout.LayoutParams(mExitIndicatorWidth, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		lp.setMargins(mExitIndicatorMargin, mExitIndicatorMargin, mExitIndicatorMargin, mExitIndicatorMargin);
		exitRowIndicator.setLayoutParams(lp);
		exitRowIndicator.setBackgroundResource(leftSide ? R.drawable.sc_red_arrow_l : R.drawable.sc_red_arrow_r);
		exitRowIndicator.setVisibility(exitRow ? View.VISIBLE : View.INVISIBLE);
		
		return exitRowIndicator;
	}
	
	private ImageButton createSeatButton(Seat s){
		ImageButton imgBtn = new ImageButton(getContext());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mSeatWidth, mSeatHeight);
		lp.setMargins(mHorzMargin, mVertMargin, mHorzMargin, mVertMargin);
		imgBtn.setLayoutParams(lp);
		imgBtn.setPadding(mSeatPadding, mSeatPadding, mSeatPadding, mSeatPadding);
		imgBtn.setBackgroundColor(Color.TRANSPARENT);
		imgBtn.setScaleType(ScaleType.FIT_XY);
		
		// Both calls run with no overrides. The current seat matches nothing here, because
		// equalsIgnoreCase with null returns false.
		setSeatIndicators(imgBtn, s, false, false);
		setSeatBehavior(imgBtn, s, false, false);

		return imgBtn;
	}
	
	/**
	 * The look and the clickability both come from this method, so a seat's drawable and its
	 * enabled state always use the same override flags.
	 */
	private void updateSeatButton(ImageButton seatButton){
		Seat s = (Seat)seatButton.getTag();
		boolean forceEnabled = mOpenSeatsOverrides.contains(s.getNum());
		boolean forceDisabled = mClosedSeatsOverrides.contains(s.getNum());
		setSeatIndicators(seatButton, s, forceEnabled, forceDisabled);
		setSeatBehavior(seatButton, s, forceEnabled, forceDisabled);
	}
	
	private void setSeatIndicators(ImageButton seatButton, Seat s, boolean overrideEnabled, boolean overrideDisabled){
		seatButton.setBackgroundResource(getSeatAvailabilityDrawable(s, overrideEnabled, overrideDisabled));
		
		// Accessible seats show a wheelchair only when available, and the image is cleared
		// otherwise. Unaccompanied-minor seats always show their icon.
		if (s.isHandicapAccessible()){
			if (overrideEnabled || (s.isOpen() && !overrideDisabled)){
				seatButton.setImageResource(R.drawable.sc_wheelchair_gray);
			}
			else{
				seatButton.setImageDrawable(null);
			}
		}
		else if (s.isUmnr()){
			seatButton.setImageResource(R.drawable.sc_umnr);			
		}
	}

	/**
	 * Checks run in a fixed order: current seat, then forced closed, then forced open, then
	 * occupied, then open, and gray for anything else. A seat in both override sets therefore
	 * shows blue.
	 */
	private int getSeatAvailabilityDrawable(Seat s, boolean overrideEnabled, boolean overrideDisabled){
		int drawable = R.drawable.sc_chair_white_without_bubble;
		
		if (s.getNum().equalsIgnoreCase(mCurrentSeatNum)){
			drawable = R.drawable.sc_chair_green;
		}
		else if (overrideDisabled){
			drawable = R.drawable.sc_chair_blue;
		}
		else if (overrideEnabled){
			if (mDisplayOnly){
				drawable = R.drawable.sc_chair_white_without_bubble;
			}
			else{
				drawable = R.drawable.sc_chair_white;
			}
		}
		else if (s.isOccupied()){
			drawable = R.drawable.sc_chair_gray;
		}
		else if (s.isOpen()){
			if (mDisplayOnly){
				drawable = R.drawable.sc_chair_white_without_bubble;
			}
			else{
				drawable = R.drawable.sc_chair_white;
			}
		}
		else{
			drawable = R.drawable.sc_chair_gray;
		}
		
		return drawable;
	}

	private void setSeatBehavior(ImageButton seatButton, Seat s, boolean overrideEnabled, boolean overrideDisabled){
		if (s.isNone()){ // spacing seat
			seatButton.setVisibility(View.INVISIBLE);
		}

		// Forced closed wins over forced open. Without overrides, any seat that is not occupied is
		// clickable, whether or not it is open.
		boolean enabled = !(overrideDisabled) && (overrideEnabled || !s.isOccupied());
		seatButton.setEnabled(enabled);
		seatButton.setClickable(enabled);		
	}

	/**
	 * A tap does not change the current seat; it only reports the tapped Seat, and the listener
	 * may then call setSeatNumber.
	 */
	private OnClickListener mOnOpenSeatButtonClicked = new OnClickListener(){
		
		@Override
		public void onClick(View v) {
			if (mDisplayOnly)
				return;
			
			ImageButton seatButton = (ImageButton)v;
			Seat s = (Seat)seatButton.getTag();
			mListener.onSeatClicked(s);
		}
		
	};
	
	/**
	 * onSeatChanged receives the matched Seat, a new Seat for an unknown number, or null when the
	 * current seat is cleared.
	 */
	public static abstract class SeatMapViewListener{
		public abstract void onSeatClicked(Seat s);
		public abstract void onSeatChanged(Seat s);
	}
}
