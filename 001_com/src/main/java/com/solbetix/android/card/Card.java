/*
 * Builds a two-faced flight card view: createCard picks a subclass from the type of CardData, and
 * setCardData stores the data and calls reload. reload rebuilds the front and back views in
 * populateLayout, then fills the back list from getBackItems. Subclasses supply the front view and
 * the back items, and use the protected helpers here to fill badges, header, status flags, footer
 * and alert buttons from FlightEndPointInfo and AlaskaDate values. A ViewTransition3d flips
 * between the faces on a click or on swapFace, and its face events are relayed to every registered
 * CardEventListener. Missing values are replaced with one of three placeholder strings.
 */
package com.solbetix.android.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetix.android.Consts;
import com.solbetix.android.activity.MainActivity;
import com.solbetix.android.activity.PriorityListActivity;
import com.solbetix.android.carddata.AlertData;
import com.solbetix.android.carddata.CardData;
import com.solbetix.android.carddata.CardData.AirlineFlightInfo;
import com.solbetix.android.carddata.CardData.FlightEndPointInfo;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.carddata.MerchandiseCardData;
import com.solbetix.android.carddata.TrackingCardData;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.dof.FlightSummary;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.anim.util.ViewTransition3d;
import com.solbetix.anim.util.ViewTransition3d.CardEventListener;
import com.ixleto.android.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Card extends FrameLayout
{
  private static final String TAG = "Card";
  private static final boolean LOCAL_LOGD = false;

	/**
	 * Treated as a missing marker by the varargs addBackItem, which then shows sInfoNotAvailable
	 * instead of formatting the row.
	 */
	private static final String sNotAvailable = "n/a";
    /**
     * Default shown when a value is missing and the caller passed no placeholder of its own.
     */
    private static final String sInfoNotAvailable = "Unavailable";
    
	/**
	 * Placeholder for missing times and dates on the badges, and for a missing header duration.
	 */
	protected static final String sMissingOrNotAvailable = "---";
	
	/**
	 * Cached face views; they are passed back into getFrontCardView and getBackCardView on each
	 * reload so the same views are reused.
	 */
	private View mFrontCardView;
	private View mBackCardView;
	
	/**
	 * Rebuilt on every populateLayout. Until the first reload it is null, so flips are ignored and
	 * isShowingFront reports true.
	 */
	private ViewTransition3d mTransition;
	/**
	 * Copy-on-write list: the relaying loops iterate over a snapshot, so a listener may add or
	 * remove listeners during a callback without a ConcurrentModificationException.
	 */
	private List<CardEventListener> mListeners = new CopyOnWriteArrayList<CardEventListener>();

	private CardData mCardData;
	
	public Card(Context context)
	{
		super(context);
		
		// Tapping anywhere on the card flips it, just as swapFace does.
		setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				// Flip the card
			  if (mTransition != null) {
			    mTransition.swapFaces(ViewTransition3d.DEFAULT_DURATION);
			  }
			}
		});
	}
	
	/**
	 * The instanceof checks run in order and the first match wins; any other CardData type throws.
	 * setCardData runs only after the subclass constructor has finished, so the abstract hooks
	 * that reload calls see a fully initialized subclass.
	 */
	public static Card createCard(Context context, CardData data)
	{
		Card card = null;
		
		if(data instanceof TrackingCardData)
		{
			card = new TrackingCard(context);
		}
		else if(data instanceof FlightCardData)
		{
			card = new FlightCard(context);
		}
		else if(data instanceof MerchandiseCardData)
		{
			card = new MerchandiseCard(context);
		}
		else
		{
			throw new RuntimeException("Unknown card type");
		}
		
		card.setCardData(data);
		
		return card;
	}
	
	public void swapFace()
	{
		if (mTransition != null)
			mTransition.swapFaces(ViewTransition3d.DEFAULT_DURATION);
	}
	
	public void addListener(ViewTransition3d.CardEventListener listener)
	{
		mListeners.add(listener);
	}
	
	public void removeListener(ViewTransition3d.CardEventListener listener)
	{
		mListeners.remove(listener);
	}
	
	/**
	 * Order matters: populateBackItems looks up the list inside the back view, which
	 * populateLayout has just added to this card.
	 */
	public void reload()
	{
		populateLayout();
		populateBackItems();
	}
	
	protected CardData getCardData()
	{
		return mCardData;
	}
	
	/**
	 * Replacing the data rebuilds the whole card at once, so callers need no separate reload.
	 */
	protected void setCardData(CardData data)
	{
		mCardData = data;
		
		reload();
	}

	protected abstract View getFrontCardView(View cardView);
	
	/**
	 * Inflates the back layout only on the first call; later reloads get the cached view back
	 * unchanged.
	 */
	protected View getBackCardView(View cardView)
	{
		View view = cardView;

		if(view == null)
		{
			view = LayoutInflater.from(getContext()).inflate(R.layout.card_back, null, false);
		}

		return view;
	}
	
	/**
	 * Compact endpoint badge without boarding info. The date line joins the upper-cased weekday
	 * and the numeric date with one space. With no date the weekday part is the empty string, so
	 * the line reads " ---".
	 */
	protected void populateBadgeMini(View badge, String departOrArrivalTitle, FlightEndPointInfo info)
	{
        TextView txtDepArr = (TextView) badge.findViewById(R.id.txtDepArr);
        txtDepArr.setText(departOrArrivalTitle);

        TextView txtCityState = (TextView) badge.findViewById(R.id.txtCityState); 
        txtCityState.setText(info.airportLocation);
        
        TextView txtTime = (TextView) badge.findViewById(R.id.txtTime);
        txtTime.setText(getDateText(info.flightBestDate, "h:mm", sMissingOrNotAvailable));
        
        TextView txtAmPm = (TextView) badge.findViewById(R.id.txtAMPM);
        displayMeridiem(txtAmPm, info.flightBestDate, false);
        
        TextView txtFlightDate = (TextView) badge.findViewById(R.id.txtFlightDate);

        String dateStr = String.format("%s %s",
        							   getDateText(info.flightBestDate, "EEE", "").toUpperCase(Locale.US),
        							   getDateText(info.flightBestDate, "M/d/yyyy", sMissingOrNotAvailable));
        txtFlightDate.setText(dateStr);
	}
	
	protected void populateBadge(View badge, String departOrArrivalTitle, FlightEndPointInfo info)
	{
		populateBadge(badge, departOrArrivalTitle, info, false, false, null, null);
	}

	/**
	 * The boarding group is hidden when neither the gate nor the boarding time is requested.
	 * Otherwise the inner badge background switches to the in-air style, using whichever of the
	 * two inner container ids the badge layout contains.
	 */
	protected void populateBadge(View badge, String departOrArrivalTitle, FlightEndPointInfo info,
								 boolean showBoardGate, boolean showBoardTime, AlaskaDate boardingTime, String flightNumber)
	{
		TextView txtDepArr = (TextView) badge.findViewById(R.id.txtDepArr);
		txtDepArr.setText(departOrArrivalTitle);
		
		TextView txtDepAirportCode = (TextView) badge.findViewById(R.id.txtFlightCode);
		txtDepAirportCode.setText(info.airportCode);
		
		TextView txtDepTime = (TextView) badge.findViewById(R.id.txtFlightDeparture);
		txtDepTime.setText(getDateText(info.flightBestDate, "h:mm", sMissingOrNotAvailable));
		
		TextView txtDepAMPM = (TextView) badge.findViewById(R.id.txtFlightDepartureAMPM);
		displayMeridiem(txtDepAMPM, info.flightBestDate, true);

		final TextView txtDepCityState = (TextView) badge.findViewById(R.id.txtCityState);
		txtDepCityState.setText(info.airportLocation);
			
		TextView txtFlightDate = (TextView) badge.findViewById(R.id.txtFlightDate);
		
		String dateStr = String.format("%s %s",
                getDateText(info.flightBestDate, "EEE", "").toUpperCase(Locale.US),
                getDateText(info.flightBestDate, "M/d/yyyy", sMissingOrNotAvailable));
		txtFlightDate.setText(dateStr);
		
		if(!showBoardGate && !showBoardTime)
		{
				badge.findViewById(R.id.grpBoardingInfo).setVisibility(View.GONE);
		}
		else
		{
			// Switch the badge background to the in-air style
			if (badge.findViewById(R.id.grp_badgeInner) != null)
				badge.findViewById(R.id.grp_badgeInner).setBackgroundResource(R.drawable.bdg_white_inair_24);
			else
				badge.findViewById(R.id.grp_badgeInnerRight).setBackgroundResource(R.drawable.bdg_white_inair_24_right);
			
			if(showBoardGate)
			{
    			final TextView txtGate = (TextView) badge.findViewById(R.id.txtGate);
    			
    			// A null or empty gate shows the unknown-gate string.
    			String gateText = getEmptyOrNullValue(info.flightGate, getResources().getString(R.string.txtGateUnknown));

    			txtGate.setText(gateText);
    			
    			// Gate texts longer than three characters switch to the smaller boarding font.
    			if(txtGate.getText().length() > 3)
    			{
    				txtGate.setTextSize(getResources().getDimension(R.dimen.gate_boarding_font_small));
    			}
			}
			
			if(showBoardTime)
			{
			    badge.findViewById(R.id.grpBoards).setVisibility(View.VISIBLE);
			    final TextView txtBoardTime = (TextView) badge.findViewById(R.id.txtBoardingTime);
						
			    txtBoardTime.setText(getDateText(boardingTime, "h:mm", sMissingOrNotAvailable));
			
			    final TextView txtBoardsAMPM = (TextView) badge.findViewById(R.id.txtBoardsAMPM);
			    displayMeridiem(txtBoardsAMPM, boardingTime, false);
			}
			else
			{
				badge.findViewById(R.id.grpBoards).setVisibility(View.GONE);
			}
		}
	}
	
    /**
     * A null date hides the label with INVISIBLE, which keeps its space in the layout. An hour
     * below 12 gives AM and anything else PM, so hour 12 shows PM. darkTheme only adds a
     * background; it never removes one.
     */
    private void displayMeridiem(TextView ampm, AlaskaDate date, boolean darkTheme)
    {
        if(date == null)
        {
            ampm.setVisibility(TextView.INVISIBLE);
        }
        else
        {
            ampm.setVisibility(TextView.VISIBLE);
            
            if(date.getHour() < 12)
                ampm.setText(getContext().getString(R.string.txtAM));
            else
                ampm.setText(getContext().getString(R.string.txtPM));
            
            if(darkTheme)
            {
                ampm.setBackgroundResource(R.drawable.bdg_ampm);
            }
        }
    }
	
	/**
	 * The stops count arrives as a string and is parsed; zero or null hides the stops label. For
	 * "2", the number is formatted in the default locale and passed with quantity 2 to the
	 * format_stops plural resource.
	 */
	protected void populateHeader(View card, String flightNum, String duration, String stops)
	{
        TextView txtFlightCode = (TextView)card.findViewById(R.id.txtFlightCode);
        txtFlightCode.setText(String.format("%s %s", getContext().getString(R.string.txtFlight), flightNum));

        TextView txtDuration = (TextView)card.findViewById(R.id.txtFlightDuration);
        txtDuration.setText(getEmptyOrNullValue(duration, sMissingOrNotAvailable));

        TextView txtStops = (TextView)card.findViewById(R.id.txtStops);

        if(stops != null)
        {
            int numStops = Integer.parseInt(stops);

            if(numStops > 0)
            {
                txtStops.setVisibility(View.VISIBLE);

                String numStopsStr = NumberFormat.getInstance().format(numStops);
                String stopsStr = getResources().getQuantityString(R.plurals.format_stops, numStops, numStopsStr);

                txtStops.setText(stopsStr);
            }
            else
            {
                txtStops.setVisibility(View.GONE);
            }
        }
        else
        {
            txtStops.setVisibility(View.GONE);
        }
	}
	
    /**
     * One name/value row of the back face list.
     */
    protected class BackItem
    {
        public String mName;
        public String mValue;
        
        public BackItem(String name, String value)
        {
            mName = name;
            mValue = value;
        }
        
        public String getName()
        {
            return mName;
        }
        
        public String getValue()
        {
            return mValue;
        }
    }

    /**
     * Adds up to four rows: scheduled departure (omitted when null, since that overload has no
     * default), actual or estimated departure, scheduled arrival, and actual or estimated arrival.
     * An actual time wins. Without it, the estimated time is shown after its prefix string, and
     * with neither the row reads "Unavailable".
     */
    protected void addBackScheduleDetails(CardData cardData, List<BackItem> items)
    {
    	addDateBackItem(items, R.string.sched_dept, cardData.getDepartureInfo().flightScheduledDate, "M/d/yy h:mm a");
		
		if(cardData.getDepartureInfo().flightActualDate != null)
		{
			addDateBackItem(items, R.string.actual_dept, cardData.getDepartureInfo().flightActualDate, "M/d/yy h:mm a", sInfoNotAvailable);
		}
		else
		{
			addDateBackItem(items, R.string.actual_dept, R.string.est_dept_prefix, cardData.getDepartureInfo().flightEstimatedDate, "M/d/yy h:mm a", sInfoNotAvailable);
		}
        
        addDateBackItem(items, R.string.schd_arrival, cardData.getArrivalInfo().flightScheduledDate, "M/d/yy h:mm a", sInfoNotAvailable);
        
        if(cardData.getArrivalInfo().flightActualDate != null)
        {
            addDateBackItem(items, R.string.actual_arrival, cardData.getArrivalInfo().flightActualDate, "M/d/yy h:mm a", sInfoNotAvailable);
        }
        else
        {
            addDateBackItem(items, R.string.actual_arrival, R.string.est_arr_prefix, cardData.getArrivalInfo().flightEstimatedDate, "M/d/yy h:mm a", sInfoNotAvailable);
        }		
    }

    /**
     * Unlike the other overloads, a null date adds no row at all.
     */
    protected void addDateBackItem(List<BackItem> items, int resId, AlaskaDate date, String format)
    {
    	if(date != null)
    	{
    		addBackItem(items, resId, date.getDateText(format));
    	}
    }
    
    /**
     * Puts the msgResId string before the formatted date, separated by one space.
     */
    protected void addDateBackItem(List<BackItem> items, int resId, int msgResId, AlaskaDate date, String format, String defaultVal)
    {
    	if(date == null)
    	{
    		addBackItem(items, resId, defaultVal);
    	}
    	else
    	{
    		addBackItem(items, resId, String.format("%s %s", getContext().getString(msgResId), date.getDateText(format)));
    	}
    }
    
    protected void addDateBackItem(List<BackItem> items, int resId, AlaskaDate date, String format, String defaultVal)
    {
		if(date == null)
		{
			addBackItem(items, resId, defaultVal);
		}
		else
		{
			addBackItem(items, resId, date.getDateText(format));
		}
    }

	/**
	 * A null nullVal falls back to sInfoNotAvailable, while an empty string is kept as given; that
	 * is how the weekday part of the badge date becomes empty.
	 */
	protected String getDateText(AlaskaDate date, String format, String nullVal)
	{
		String value;

		if(date == null)
		{
			if(nullVal != null)
			{
				value = nullVal;
			}
			else
			{
				value = sInfoNotAvailable;
			}
		}
		else
		{
			value = date.getDateText(format);
		}

		return value;
	}

	/**
	 * Both null and empty values count as missing.
	 */
	private String getEmptyOrNullValue(String value, String nullValue)
	{
		String finalValue;

		if(value == null || value.length() == 0)
		{
			if(nullValue != null)
			{
				finalValue = nullValue;
			}
			else
			{
				finalValue = sInfoNotAvailable;
			}
		}
		else
		{
			finalValue = value;
		}

		return finalValue;
	}

	protected void addBackItem(List<BackItem> items, int resId, String value, String emptyValue)
	{
		value = getEmptyOrNullValue(value, emptyValue);

		items.add(new BackItem(getContext().getString(resId), value));
	}

	protected void addBackItem(List<BackItem> items, int resId, String value)
	{
		addBackItem(items, resId, value, null);
	}

	/**
	 * Only the first argument is checked. If it is null, empty or equal to "n/a", the row shows
	 * "Unavailable" instead of the formatted string; otherwise all arguments are passed to the
	 * format resource as they are.
	 */
	protected void addBackItem(List<BackItem> items, int resId, int formatId, Object... args)
	{
		if(args.length == 0 || args[0] == null || args[0].toString().length() == 0 || args[0].equals(sNotAvailable))
		{
			addBackItem(items, resId, sInfoNotAvailable);
		}
		else
		{
			addBackItem(items, resId, getContext().getString(formatId, args));
		}
	}
	
	abstract protected List<BackItem> getBackItems(); 
	
	/**
	 * Rebuilds the children from the cached or newly created faces, sets content visibility from
	 * the data and the update error, then recreates the flip transition.
	 */
	private void populateLayout()
	{
		// Remove the views and re-add the cached ones if present.
		removeAllViews();
		
		mFrontCardView = getFrontCardView(mFrontCardView);
		mBackCardView = getBackCardView(mBackCardView);
		
		// Because we are re-using views and they might be shown and
		// if we re-introduce them they might be showing, lets
		// force them to be invisible.
		mBackCardView.setVisibility(View.GONE);
		
		addView(mFrontCardView);
		addView(mBackCardView);
		
		// Show the card content only when there is data or an update error;
		// on an error the front status flag is overridden.
		SolbeTixException error = getCardData().getParentEntry().getUpdateError();
		// Content starts hidden on both faces. It becomes visible when there is data and no error,
		// or whenever there is an error; a card with neither data nor error shows no content.
		mFrontCardView.findViewById(R.id.card_content).setVisibility(View.GONE);
		mBackCardView.findViewById(R.id.card_content).setVisibility(View.GONE);
		if(error == null && getCardData().hasData())
		{
			mFrontCardView.findViewById(R.id.card_content).setVisibility(View.VISIBLE);
			mBackCardView.findViewById(R.id.card_content).setVisibility(View.VISIBLE);
		}
		else if(error != null)
		{
			mFrontCardView.findViewById(R.id.card_content).setVisibility(View.VISIBLE);
			mBackCardView.findViewById(R.id.card_content).setVisibility(View.VISIBLE);

			// Only the front face gets the error flag.
			overrideStatusFlagOnError(mFrontCardView);
		}
		
		if(mFrontCardView == null || mBackCardView == null)
		{
			mTransition = null;
		}
		else
		{
			// Read before the old transition is replaced. If the back was showing, the new
			// transition is flipped with zero duration, so a reload keeps the user on the back
			// face.
			boolean forceToBackSide = (mTransition != null && mTransition.getFrontShowing() == false);

			mTransition = new ViewTransition3d(this, mFrontCardView, mBackCardView);
			// Relays each face event to all registered listeners, so the listeners outlast the
			// transition being recreated on reload.
			mTransition.setListener(new CardEventListener() {
				@Override
				public void onFrontFaceShown() {
					for(CardEventListener listener : mListeners)
					{
						listener.onFrontFaceShown();
					}
				}
				@Override
				public void onBackFaceShowing() {
					for(CardEventListener listener : mListeners)
					{
						listener.onBackFaceShowing();
					}
				}
				@Override
				public void onFrontFaceShowing() {
					for(CardEventListener listener : mListeners)
					{
						listener.onFrontFaceShowing();
					}
				}
				@Override
				public void onBackFaceShown() {
					for(CardEventListener listener : mListeners)
					{
						listener.onBackFaceShown();
					}
				}
			});
			
			if(forceToBackSide)
			{
				mTransition.swapFaces(0);
			}
		}
	}

	/**
	 * Shows the mapped logo when the airline code has one, otherwise the airline name as text;
	 * exactly one of the two is visible.
	 */
	protected void populateAirlineLogo(View card, AirlineFlightInfo airlineInfo)
	{
		ImageView imgAirline = (ImageView) card.findViewById(R.id.hdr_iconCarrier);
		TextView txtAirlineName = (TextView) card.findViewById(R.id.hdr_carrierName);

		if(Consts.sAirlineCodeLogoMap.containsKey(airlineInfo.airlineCode))
		{
			imgAirline.setImageResource(Consts.sAirlineCodeLogoMap.get(airlineInfo.airlineCode));

			imgAirline.setVisibility(View.VISIBLE);
			txtAirlineName.setVisibility(View.GONE);
		}
		else
		{
			txtAirlineName.setText(airlineInfo.airlineName);

			txtAirlineName.setVisibility(View.VISIBLE);
			imgAirline.setVisibility(View.GONE);
		}
	}

	private boolean isStatusAvailable(String status)
	{
		boolean result = false;

		if(status != null && status.length() > 0)
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * A null, empty or not-available value (compared ignoring case) counts as unavailable.
	 */
	private boolean isBoardingStatusAvailable(String boardingStatus)
	{
		boolean result = false;

		if(boardingStatus != null && boardingStatus.length() > 0 && !boardingStatus.equalsIgnoreCase(FlightSummary.BOARDING_STATUS_NOT_AVAILABLE))
		{
			result = true;
		}
		
		return result;
	}

	/**
	 * Since && binds tighter than ||, the top condition reads: canceled, or else (departed or
	 * today) and not landed with a status present. Example: not canceled, today, not departed, and
	 * a boarding status equal to boarding ignoring case makes bottomVisible true, so the boarding
	 * flag replaces the status flag. Once departed, the status flag is used instead.
	 */
	protected void populateStatusFlagFront(View front, String status, String boardingStatus, boolean hasDeparted, boolean hasLanded, boolean isToday, boolean isCanceled)
	{
		boolean topVisible = 
			isCanceled ||									// Show flight canceled even after landed
			(hasDeparted || isToday) &&						// Current status shown on the day of flight or once departed
			!hasLanded  &&
			isStatusAvailable(status);

		boolean bottomVisible =
			!isCanceled &&									// Only show other statuses if it is not canceled
			!hasDeparted &&									// Boarding status only shown before departure
			isBoardingStatusAvailable(boardingStatus) &&	// Only possible to show if boarding status is available
			boardingStatus.equalsIgnoreCase(FlightSummary.BOARDING_STATUS_BOARDING);

        if (bottomVisible)
			updateFlag(front, bottomVisible, boardingStatus);
		else
			updateFlag(front, topVisible, status);
	}

	/**
	 * The back face flag appears only for canceled flights.
	 */
	protected void populateStatusFlagBack(View back, String status, boolean isCanceled)
	{
		boolean canceledVisible = isCanceled;
		updateFlag(back, canceledVisible, status);
	}
	
	/**
	 * The priority list activity receives the card UUID rather than the data, and the view type
	 * depends on whether the data is TrackingCardData. Alerts are populated at the end of every
	 * footer fill.
	 */
	protected void populateFooter(View card, final CardData cardData)
	{
		Button btnPriorityList = (Button) card.findViewById(R.id.btnPriorityList);
		
		btnPriorityList.setEnabled(cardData.showPriorityList());
		
		btnPriorityList.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getContext(), PriorityListActivity.class);
				
				if(cardData instanceof TrackingCardData)
				{
					intent.putExtra("prioritylist_view_type", 
							        "prioritylist_view_awaiting");
				}
				else
				{
					intent.putExtra("prioritylist_view_type", 
									"prioritylist_view_upgrade");
				}

				// Reads the current card data at click time, which may differ from the cardData
				// captured when the listener was set.
				intent.putExtra("card_data_uuid", getCardData().getUUID());
				
				getContext().startActivity(intent);
			}
		});

		populateAlerts(card, cardData);
	}
	
	/**
	 * Departure uses the mini badge; arrival uses the full badge with the gate shown and the
	 * boarding time hidden.
	 */
	protected void showDepartedOrLandedState(View card,
			FlightEndPointInfo departInfo, FlightEndPointInfo arrivalInfo,
			AirlineFlightInfo displayedOperatingAirlineInfo, int departedStringResId, int arrivedStringResId)
	{
		card.findViewById(R.id.card_content_post_board).setVisibility(View.VISIBLE);
		View departBadge = card.findViewById(R.id.departBadgeMini);
		View arrivalBadge = card.findViewById(R.id.postBoard_arrivalBadge);
		
		populateBadgeMini( departBadge, getContext().getString(departedStringResId), departInfo);
		populateBadge( arrivalBadge, getContext().getString(arrivedStringResId), arrivalInfo, true, false, null, displayedOperatingAirlineInfo.flightNumber);
	}

	/**
	 * Four hours is 14,400,000 ms. The difference turns negative once the departure time has
	 * passed, so this also returns true for past flights. A null GMT date returns false.
	 */
	protected boolean isFlight4HrsOut(FlightEndPointInfo departureInfo)
	{
		boolean hrsOut = false;

		AlaskaDate flightDate = departureInfo.flightBestDateGMT;
		if(flightDate != null)
		{
			long flightClockTime = flightDate.getDate().getTime();
			long curClockTime = System.currentTimeMillis();
			long msUntilFlight = (flightClockTime - curClockTime);

			hrsOut = (msUntilFlight < 1000 /*msPerSecond*/ * 60 /*seconds in a minute*/ * 60 * 4 /* number of hours */);
		}
		
		return hrsOut;
	}

	/**
	 * Same test with 86,400,000 ms. For example, a flight 30 hours away gives 108,000,000 ms and
	 * returns false; one that left 2 hours ago gives a negative value and returns true.
	 */
	protected boolean isFlight24HrsOut(FlightEndPointInfo departureInfo)
	{
		boolean hrsOut = false;

		AlaskaDate flightDate = departureInfo.flightBestDateGMT;
		if(flightDate != null)
		{
			long flightClockTime = flightDate.getDate().getTime();
			long curClockTime = System.currentTimeMillis();
			long msUntilFlight = (flightClockTime - curClockTime);

			hrsOut = (msUntilFlight < 1000 /*msPerSecond*/ * 60 /*seconds in a minute*/ * 60 * 24 /* number of hours */);
		}

		return hrsOut;
	}

	/**
	 * The banner text is looked up in Consts.sStatusMap by the raw status. Canceled gets red, not
	 * available dark red and delayed orange; boarding or any other value gets green.
	 */
	private void updateFlag(View cardSide, boolean shown, String text)
	{
		View bannerWrapper = cardSide.findViewById(R.id.banner);
		if(!shown) {
			bannerWrapper.setVisibility(View.GONE);
		}
		else {
			bannerWrapper.setVisibility(View.VISIBLE);

			TextView txtBanner = (TextView) bannerWrapper.findViewById(R.id.txt_banner);

			txtBanner.setTextColor(getResources().getColor(R.color.flag_text_color_default));
			txtBanner.setText(Consts.sStatusMap.get(text));

			int drawableId;

			if(text.equals(FlightStatus.STATUS_CANCELED))
			{
				drawableId = R.drawable.flag_red;
			}
			else if(text.equals(FlightStatus.STATUS_NOT_AVAILABLE))
			{
				drawableId = R.drawable.flag_dark_red;
			}
			else if(text.equals(FlightStatus.STATUS_DELAYED))
			{
				drawableId = R.drawable.flag_orange;
			}

			// If value is not listed, default to on time.
			else if(text.equals(FlightSummary.BOARDING_STATUS_BOARDING))
			{
				drawableId = R.drawable.flag_green;
			}
			else
			{
				drawableId = R.drawable.flag_green;
			}

			txtBanner.setBackgroundResource(drawableId);
		}
	}
	
	// Forces a dark red refresh flag when the update failed within 24 hours
	// of departure and the flight has not landed.
	private void overrideStatusFlagOnError(View cardSide)
	{
		// Because isFlight24HrsOut is also true after the departure time, a failed update on a
		// departed but not landed flight still gets the refresh flag. Otherwise the flag set
		// earlier is left as it is.
		if(isFlight24HrsOut(getCardData().getDepartureInfo()) && !getCardData().hasFlightLanded())
		{
			View bannerWrapper = cardSide.findViewById(R.id.banner);
			bannerWrapper.setVisibility(View.VISIBLE);

			TextView txtBanner = (TextView) bannerWrapper.findViewById(R.id.txt_banner);
			txtBanner.setText(R.string.txtRefresh);
			
			txtBanner.setTextColor(getResources().getColor(R.color.flag_text_color_default));
			txtBanner.setBackgroundResource(R.drawable.flag_dark_red);
		}
	}

	/**
	 * Looks up the list from this whole card, so the back face must already be attached. Resource
	 * id 0 is passed because getView inflates the rows itself.
	 */
	protected void populateBackItems()
	{
		ListView lvBackItems = (ListView) findViewById(R.id.back_flightDetails);
		lvBackItems.setAdapter(new ArrayAdapter<BackItem>(getContext(), 0, getBackItems()) {
			@Override
			public View getView(int position, View view, ViewGroup parent)
			{
				View row = view;

				if(row == null)
				{
					row = LayoutInflater.from(getContext()).inflate(R.layout.card_back_list_item, null);
					// Keeps the row's original background in its tag so a recycled row can have it
					// restored.
					row.setTag(row.findViewById(R.id.back_item_container).getBackground());
				}

			 	// Even positions get the strip color and odd ones the saved background, so a
			 	// recycled row never keeps the wrong stripe; rows 0 and 2 are striped, rows 1 and
			 	// 3 plain.
			 	if(position % 2 == 0)
			    {
					row.findViewById(R.id.back_item_container).setBackgroundResource(R.color.back_item_strip);
			    }
			 	else
			 	{
					row.findViewById(R.id.back_item_container).setBackgroundDrawable((Drawable) row.getTag());
			 	}

				TextView txtName = (TextView) row.findViewById(R.id.back_item_fieldName);
				TextView txtValue = (TextView) row.findViewById(R.id.back_item_fieldValue);
				BackItem item = getItem(position);

				txtName.setText(item.getName());
				
				txtValue.setText(item.getValue());

				return row;
			}
		});
	}
	
	/**
	 * The alert button is disabled for landed or canceled flights and for a marketing airline code
	 * other than "AS"; null marketing info leaves it enabled. The alert-set indicator is updated
	 * only on the enabled path, and is shown when email or SMS alerts are on.
	 */
	protected void populateAlerts(View parent, final CardData cardData)
	{
		View alertBtn = parent.findViewById(R.id.btnAlerts);
		
		if(cardData.hasFlightLanded() || cardData.isFlightCanceled())
		{
			alertBtn.setEnabled(false);
		}
		else 
		{
			AirlineFlightInfo info = cardData.getMarketedByInfo();
			if(info != null && !info.airlineCode.equals("AS"))
			{
				alertBtn.setEnabled(false);
			}
			else
			{
				alertBtn.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v)
					{
						// Requires the card's context to be MainActivity; any other context fails
						// this cast on click.
						MainActivity mainActivity = ((MainActivity)getContext());
						mainActivity.createFlightAlert(getCardData());
					}
				});

				AlertData alertData = cardData.getAlertData();
				View alertSetBtn = parent.findViewById(R.id.btnAlertSet);
				if(alertData != null && (alertData.isEmailAlertEnabled() || alertData.isSmsAlertEnabled()))
				{
					alertSetBtn.setVisibility(VISIBLE);
				}
				else
				{
					alertSetBtn.setVisibility(GONE);
				}
			}
		}
	}
	
    /**
     * Reports the front as showing when no transition exists.
     */
    public boolean isShowingFront()
    {
    	return mTransition != null ? mTransition.getFrontShowing() : true;
    }
}
