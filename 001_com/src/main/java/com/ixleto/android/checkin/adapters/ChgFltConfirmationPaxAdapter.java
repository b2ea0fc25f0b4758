/*
 * Lists every passenger of a transaction by full name and, under each name, adds one inflated row
 * per confirmed passenger flight. Each row is matched to its CheckinFlight by flight index and
 * filled in by CheckinChangeFlightHelper.renderSdcPaxList. Each holder records how many children
 * its layout had when created, so a rebind can strip the rows a previous passenger added before
 * appending new ones.
 */
package com.ixleto.android.checkin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinPassengerFlight;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.checkin.utils.CheckinChangeFlightHelper;

import java.util.List;

/**
 *  A recycler view adapter for displaying pax on the confirmation page
 */
public class ChgFltConfirmationPaxAdapter extends
                                    RecyclerView.Adapter<ChgFltConfirmationPaxAdapter.ChgFltPaxViewHolder> {

  private List<CheckinPassenger> paxs;

  private CheckinTransaction transaction;

  public ChgFltConfirmationPaxAdapter(CheckinTransaction transaction) {
    this.transaction = transaction;
    paxs = transaction.getPassengers();
  }

  /**
   * Instantiate pax views
  */
  @Override
  public ChgFltPaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The layout's root must be a LinearLayout, since both this cast and the holder's cast rely on
    // it.
    LinearLayout paxView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.sdc_confirm_pax_details,
                                                                            parent, false);
    return new ChgFltPaxViewHolder(paxView);
  }


  @Override
  public void onBindViewHolder(final ChgFltPaxViewHolder holder, int position) {
    CheckinPassenger pax = paxs.get(position);
    holder.fullName.setText(pax.getFullName());

    List<CheckinPassengerFlight> passengerFlights;
    // Uses the passenger's own index, not the adapter position, to pick that passenger's confirmed
    // flights.
    passengerFlights = CheckinUtility.getConfirmedPassengerFlights(pax.getPassengerIndex(), transaction);

    // drop flight rows left from a previous binding of this holder
    holder.mView.removeViews(holder.staticChildCount, holder.mView.getChildCount() - holder.staticChildCount);

    // list all the passenger flight details for this pax
    for (CheckinPassengerFlight paxFlight : passengerFlights) {
      CheckinFlight flight = CheckinChangeFlightHelper.findFlight(paxFlight.getFlightIndex(),
                                                                  transaction.getFlights());
      Context context = holder.mView.getContext();

      // Inflated with the holder's layout as parent but not attached, so it gets matching layout
      // params and is then added explicitly at the end of the list.
      LinearLayout confirmationFlightLayout = (LinearLayout) LayoutInflater.from(context)
              .inflate(R.layout.sdc_confirm_pax_details_flight, holder.mView, false);

      CheckinChangeFlightHelper.renderSdcPaxList(paxFlight, flight, context, confirmationFlightLayout);
      holder.mView.addView(confirmationFlightLayout);
    }
  }

  @Override
  public int getItemCount() {
    return paxs.size();
  }

  public class ChgFltPaxViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout mView;
    public final TextView fullName;
    /**
     * Child count at construction, before any flight row exists; e.g. a layout starting with 2
     * children that gained 3 rows has 5, and the next bind removes 3 views from index 2.
     */
    private final int staticChildCount;

    public ChgFltPaxViewHolder(View view) {
      super(view);
      mView = (LinearLayout) view;
      fullName = (TextView) view.findViewById(R.id.sdc_confirm_pax_fullname);
      staticChildCount = mView.getChildCount();
    }
  }
}
