/*
 * Shows one row per available flight in the check-in transaction, drawn by SdcFlightViewModel,
 * with label and price text chosen by whether the offer is paid, standby or complimentary. Tapping
 * a row's offer stores that flight's own index in the adapter-wide mSelectedIndex. It then starts
 * the summary screen at once or, when CheckinChangeFlightHelper reports a downgrade, first shows a
 * yes/no dialog whose positive button starts it. The summary intent carries the session, that
 * index and the earlier-flight flag, and a separate seats control opens the seat map for the row's
 * flight.
 */
package com.ixleto.android.checkin.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.activities.CheckinChgFltSeatMapActivity;
import com.ixleto.android.checkin.activities.CheckinChgFltSummaryActivity;
import com.ixleto.android.checkin.models.CheckinAvailableFlight;
import com.ixleto.android.checkin.models.CheckinChangeFlightOffer;
import com.ixleto.android.checkin.models.CheckinChangeOrServiceFee;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.utils.CheckinChangeFlightHelper;
import com.ixleto.android.checkin.viewmodel.SdcFlightViewModel;
import com.ixleto.android.managers.analytics.AnalyticsManager;

import java.util.List;

public class CheckinChangeFlightViewAdapter extends
                                   RecyclerView.Adapter<CheckinChangeFlightViewAdapter.ChangeFlightViewHolder> {
  private final List<CheckinAvailableFlight> mAvailableFlights;

  private boolean mIsEarlier;

  private CheckinSession mSession;

  /**
   * Fee of the first passenger, shared by every paid row, so each paid row shows the same total
   * rather than a per-flight amount.
   */
  private CheckinChangeOrServiceFee mServiceFee;

  private Context mContext;

  /**
   * Flight index of the last tapped offer, written in the click handler and read later by
   * startSummaryActivity, possibly after the dialog has been answered.
   */
  private int mSelectedIndex;

  /**
   * Positive button of the downgrade dialog; it reads mSelectedIndex when clicked, so the value
   * stored just before the dialog was shown is the one sent.
   */
  DialogInterface.OnClickListener onFlightClickListener = (dialog, which) -> startSummaryActivity();

  public CheckinChangeFlightViewAdapter(CheckinSession session, boolean isEarlier, Context context) {
    this.mContext = context;
    this.mIsEarlier = isEarlier;
    this.mSession = session;
    mAvailableFlights = mSession.getTransaction().getAvailableFlights();
    // get(0) needs at least one passenger, otherwise an IndexOutOfBoundsException is thrown; the
    // element is cast to CheckinPassenger.
    mServiceFee = ((CheckinPassenger) session.getTransaction().getPassengers().get(0)).getChangeOrServiceFee();
  }

  @Override
  public ChangeFlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.fragment_checkin_available_flight, parent, false);
    return new ChangeFlightViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ChangeFlightViewHolder holder, int position) {
    final CheckinAvailableFlight eachFlight = mAvailableFlights.get(position);
    CheckinChangeFlightOffer offers = eachFlight.getOffers();
    int numSegments = eachFlight.getSegments().size();

    // The flight's own index, not the adapter position, is kept because the click handler passes
    // it to isDowngraded and to the summary screen; rebinding a recycled holder overwrites it with
    // the new flight's index.
    holder.mIndex = eachFlight.getIndex();

    SdcFlightViewModel flightViewModel = SdcFlightViewModel.createFromCheckinAvailableFlight(eachFlight);
    flightViewModel.setShowViewSeats(true);
    flightViewModel.render(holder.mView);

    TextView flightLabel = holder.mView.findViewById(R.id.change_flight_label);
    TextView flightPrice = holder.mView.findViewById(R.id.change_flight_price);

    if (offers.isPaid()) {
      flightLabel.setVisibility(View.VISIBLE);
      // getQuantityString picks the plural form from the segment count, so one-segment and
      // two-segment flights get different wording.
      flightLabel.setText(mContext.getResources().getQuantityString(R.plurals.cf_paid_select_flights,
                                                                    numSegments));
      // The size is given in pixels because getDimension already converts the resource to pixels;
      // passing it as sp would scale it twice.
      flightLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.text_size_small));

      // With change-flight taxes the total is formatted as a double; otherwise the int cast
      // truncates, so a total of 75.9 shows as 75.
      if (mSession.hasChangeFlightTaxes()) {
        flightPrice.setText(mContext.getString(R.string.cf_cost_as_double, mServiceFee.getTotal()));
      } else {
        flightPrice.setText(mContext.getString(R.string.cf_cost_as_int, (int) mServiceFee.getTotal()));
      }
    } else if (offers.isStandby()) {
      flightLabel.setVisibility(View.GONE);
      flightPrice.setText(mContext.getString(R.string.cf_waitlist_for_standby));
    } else if (offers.isComplimentary()) {
      flightLabel.setVisibility(View.GONE);
      flightPrice.setText(mContext.getResources().getQuantityString(R.plurals.cf_complimentary_select_flights,
                                                                    numSegments));
    }

    // Set on every bind, replacing the listener from the holder's previous flight; it reads
    // holder.mIndex at tap time rather than capturing it.
    holder.mView.findViewById(R.id.flight_offer).setOnClickListener((View v) -> {
      mSelectedIndex = holder.mIndex;
      // Only a downgrade adds the confirmation step; answering no just closes the dialog, with
      // mSelectedIndex already updated.
      if (CheckinChangeFlightHelper.isDowngraded(mSelectedIndex, mAvailableFlights)) {
        CheckinChangeFlightHelper.DowngradeAdvisoryType downgradeType;
        downgradeType = CheckinChangeFlightHelper.getDowngradeType(mSession.getTransaction().getPassengers());
        String message = getChangeFlightAdvisory(downgradeType);
        new AlertDialog.Builder(mContext).setMessage(message)
                .setPositiveButton(R.string.yes, onFlightClickListener)
                .setNegativeButton(R.string.no, null).show();
      } else {
        startSummaryActivity();
      }
    });

    View viewSeats = holder.mView.findViewById(R.id.view_seats);
    viewSeats.setOnClickListener(v -> {
      AnalyticsManager.getInstance().trackProp3("Checkin : SDC View Seats");

      Intent sdcSeatMapIntent = new Intent(mContext, CheckinChgFltSeatMapActivity.class);
      // eachFlight is final, so the lambda sends the whole flight object bound at this time, not
      // one looked up at tap time.
      sdcSeatMapIntent.putExtra("CHECKIN_SDC_SELECTED_CHECKINAVAILABLEFLIGHT", eachFlight);
      mContext.startActivity(sdcSeatMapIntent);
    });
  }

  /**
   * Return the downgrade text to display to the user if they would like to continue
   * with the flight change.  Whether the pax are travelling with retail products or
   * premium class will determine the wording of the advisory text.
   *
   * @return advisory text to display downgrade warning
   */
  private String getChangeFlightAdvisory(CheckinChangeFlightHelper.DowngradeAdvisoryType downgradeType) {
    StringBuilder sb = new StringBuilder();

    // A type other than the four checked adds no intro, leaving the message as a leading space
    // followed by the question.
    if (downgradeType == CheckinChangeFlightHelper.DowngradeAdvisoryType.FirstClass) {
      sb.append(mContext.getString(R.string.cf_with_first_class));
    } else if (downgradeType == CheckinChangeFlightHelper.DowngradeAdvisoryType.PremiumClassAndMoreLegroom) {
      // The three paid-seating cases share cf_with_paid_seating and differ only in the product
      // name inserted; this combined case inserts cf_pp_and_or_pc.
      sb.append(mContext.getString(R.string.cf_with_paid_seating,
                                   mContext.getString(R.string.cf_pp_and_or_pc)));
    } else if (downgradeType == CheckinChangeFlightHelper.DowngradeAdvisoryType.PremiumClass) {
      sb.append(mContext.getString(R.string.cf_with_paid_seating,
                                   mContext.getString(R.string.premium_class)));
    } else if (downgradeType == CheckinChangeFlightHelper.DowngradeAdvisoryType.MoreLegroom) {
      sb.append(mContext.getString(R.string.cf_with_paid_seating,
                                   mContext.getString(R.string.preferred_plus)));
    }

    sb.append(" ");
    sb.append(mContext.getString(R.string.cf_would_you_like_to_continue));
    return sb.toString();
  }

  private void startSummaryActivity() {
    Intent intent = new Intent(mContext, CheckinChgFltSummaryActivity.class);
    // The extra keys are string literals, so any rename has to match wherever these extras are
    // read.
    intent.putExtra("CHECKIN_SESSION", mSession);
    intent.putExtra("chgflt_selected_index", mSelectedIndex);
    intent.putExtra("CHECKIN_IS_EARLIER_FLT", mIsEarlier);
    mContext.startActivity(intent);
  }

  @Override
  public int getItemCount() {
    return mAvailableFlights.size();
  }

  /**
   * Holds the row view and the flight index of its current binding; as a non-static inner class
   * each holder keeps a reference to the adapter.
   */
  public class ChangeFlightViewHolder extends RecyclerView.ViewHolder {
    public final View mView;

    public int mIndex;

    public ChangeFlightViewHolder(View view) {
      super(view);
      mView = view;
    }
  }
}
