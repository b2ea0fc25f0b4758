/*
 * Holds the settings a seat map screen is opened with: the cabin map, the passengers, advisory
 * text and eligibility flags. Each of the three constructors assigns every field it covers and
 * fills the rest with fixed defaults. Callers pick a constructor by what they have: a cabin map
 * alone for a forced first-class view, a full set for passenger seat selection, or passengers with
 * advisory text and no map. Saver fare, standby, user flow and the per-passenger upgrade price are
 * set only through setters after construction, and until then they hold false or null.
 */
package com.ixleto.android.fragments;

import com.ixleto.android.models.CabinSeatMap;
import com.ixleto.android.models.SeatMapPassenger;
import com.ixleto.android.utils.PremiumClassDialogHelper;

import java.util.ArrayList;

public class SeatmapFragmentOptions {
    private boolean isAsQxOoFlight;

    private String advisoryMessage;

    private String advisoryHeader;

    private CabinSeatMap cabinSeatMap;

    /**
     * No constructor assigns this, so it stays false unless setSaverFare is called.
     */
    private boolean isSaverFare;

    /**
     * Like isSaverFare, this is false until setStandby is called.
     */
    private boolean isStandby;

    private boolean isPremiumEligible;

    private boolean shouldUseSeatmapV2;
    private ArrayList<SeatMapPassenger> seatMapPassengers;

    private boolean isFirstClassEligible;

    private boolean forceFirstClassSeatMap;

    /**
     * creates flag that if passenger should be able to select premium, first classs or accessible
     */
    private boolean canSelectPremiumAccessibleSeats;

    /**
     * Null until setUserFlow is called, because no constructor assigns it.
     */
    private PremiumClassDialogHelper.Companion.UserFlow userFlow;

    /**
     * Boxed so that null can mean no price; it stays null until the setter runs.
     */
    private Float upgradeToFCPricePerPax;

    /**
     * For first class seatmap, we don't have paxs and we are not displaying paxs
     */
    public SeatmapFragmentOptions(CabinSeatMap cabinSeatMap, boolean forceFirstClassSeatMap) {
        // Passengers stay null here and every eligibility flag is false, so forceFirstClassSeatMap
        // is the only flag the caller supplies.
        this.cabinSeatMap = cabinSeatMap;

        this.seatMapPassengers = null;
        this.isAsQxOoFlight = false;

        this.canSelectPremiumAccessibleSeats = false;

        // Empty strings rather than null, so getAdvisoryMessage and getAdvisoryHeader return a
        // non-null value for options built this way.
        this.advisoryMessage = "";
        this.advisoryHeader = "";
        this.isPremiumEligible = false;

        this.forceFirstClassSeatMap = forceFirstClassSeatMap;
        this.isFirstClassEligible = false;

        this.shouldUseSeatmapV2 = false;
    }

    /**
     * Full form used when passengers pick seats. The advisory header is always empty here, and the
     * forced first-class flag starts false, though setForceFirstClassSeatMap can turn it on later.
     */
    public SeatmapFragmentOptions(CabinSeatMap cabinSeatMap,
                                  ArrayList<SeatMapPassenger> seatMapPassengers,
                                  boolean canSelectPremiumAccessibleSeats,
                                  String advisoryMessage,
                                  boolean isPremiumEligible,
                                  boolean isAsQxOoFlight,
                                  boolean isFirstClassEligible,
                                  boolean shouldUseSeatmapV2) {
        this.cabinSeatMap = cabinSeatMap;
        this.seatMapPassengers = seatMapPassengers;
        this.isAsQxOoFlight = isAsQxOoFlight;
        this.canSelectPremiumAccessibleSeats = canSelectPremiumAccessibleSeats;
        this.advisoryMessage = advisoryMessage;
        this.advisoryHeader = "";
        this.isPremiumEligible = isPremiumEligible;

        this.forceFirstClassSeatMap = false;
        this.isFirstClassEligible = isFirstClassEligible;

        this.shouldUseSeatmapV2 = shouldUseSeatmapV2;
    }

    /**
     * Passenger-only form. cabinSeatMap is null, so getCabinSeatMap returns null for these
     * options, and every eligibility flag is false.
     */
    public SeatmapFragmentOptions(ArrayList<SeatMapPassenger> seatMapPassengers,
                                  String advisoryMessage, String advisoryHeader) {
        this.cabinSeatMap = null;
        this.seatMapPassengers = seatMapPassengers;
        this.isAsQxOoFlight = false;

        this.canSelectPremiumAccessibleSeats = false;

        this.advisoryMessage = advisoryMessage;
        this.advisoryHeader = advisoryHeader;
        this.isPremiumEligible = false;

        this.forceFirstClassSeatMap = false;
        this.isFirstClassEligible = false;

        this.shouldUseSeatmapV2 = false;
    }

    public boolean isAsQxOoFlight() {
        return isAsQxOoFlight;
    }

    public String getAdvisoryMessage() {
        return advisoryMessage;
    }

    public String getAdvisoryHeader() {
        return advisoryHeader;
    }

    public CabinSeatMap getCabinSeatMap() {
        return cabinSeatMap;
    }

    public boolean isSaverFare() {
        return isSaverFare;
    }

    public boolean isStandby() {
        return isStandby;
    }

    public boolean isCanSelectPremiumAccessibleSeats() {
        return canSelectPremiumAccessibleSeats;
    }

    public ArrayList<SeatMapPassenger> getSeatMapPassengers() {
        return seatMapPassengers;
    }

    public boolean isPremiumEligible() {
        return isPremiumEligible;
    }

    public boolean isFirstClassEligible() {
        return isFirstClassEligible;
    }

    public boolean isForceFirstClassSeatMap() {
        return forceFirstClassSeatMap;
    }

    public PremiumClassDialogHelper.Companion.UserFlow getUserFlow() {
        return userFlow;
    }

    /**
     * Apart from the setter-only fields, this is the only value that can change after
     * construction.
     */
    public void setForceFirstClassSeatMap(boolean forceFirstClassSeatMap) {
        this.forceFirstClassSeatMap = forceFirstClassSeatMap;
    }

    public void setSaverFare(boolean saverFare) {
        isSaverFare = saverFare;
    }

    public void setStandby(boolean standby) {
        isStandby = standby;
    }

    public void setUserFlow(PremiumClassDialogHelper.Companion.UserFlow userFlow) {
        this.userFlow = userFlow;
    }

    public Float getUpgradeToFCPricePerPax() {
        return upgradeToFCPricePerPax;
    }

    public void setUpgradeToFCPricePerPax(Float upgradeToFCPricePerPax) {
        this.upgradeToFCPricePerPax = upgradeToFCPricePerPax;
    }

    public boolean isShouldUseSeatmapV2() {
        return shouldUseSeatmapV2;
    }
}
