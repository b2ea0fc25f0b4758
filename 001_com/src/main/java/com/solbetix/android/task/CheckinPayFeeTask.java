/*
 * Pays a check-in fee and returns the updated check-in transaction. The fee is for excess bags, a
 * first-class upgrade or a flight change, as chosen by the payment type. doInBackground resolves
 * the user id and auth token first, falling back to the stored account values when the constructor
 * got none. It then takes the amount for that fee type from the session and builds the matching
 * request. That request goes to one of three service calls, all with the same options. The
 * post-execute step does nothing, so any result handling must come from a subclass or from the
 * base task.
 */
package com.solbetix.android.task;

import android.app.Activity;
import android.content.Context;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CheckinSession;
import com.solbetix.android.data.CheckinPaymentType;
import com.solbetix.android.data.PaymentInfo;
import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.request.CheckInPassengerPayForExcessBags;
import com.solbetix.android.data.request.CheckInPayForChangeFlightRequest;
import com.solbetix.android.data.request.CheckInPayForEliteUpgradeRequest;
import com.solbetix.android.data.request.CheckInPayForExcessBagsRequest;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.manager.MyAccountManager;
import com.solbetix.android.web.CheckInWebServices;
import com.solbetix.android.web.WebServiceOptions;

import java.util.List;

public class CheckinPayFeeTask extends AlaskaAsyncTask<CheckInTransaction>
{
	/**
	 * Service exception codes kept as strings, protected so that subclasses can compare them with
	 * returned errors.
	 */
	protected static final String API_EXCEPTIONCODE_BAG_ALREADY_PAID = "-5040";
	protected static final String API_EXCEPTIONCODE_CHANGEFLT_ALREADY_PAID = "-5042";
    /**
     * Both default to empty, and an empty or null value makes doInBackground look the value up
     * from MyAccountManager.
     */
    private String mAuthToken = "";
    private String mUserId = "";
    private CheckinSession mSession;
    private PaymentInfo mPaymentInfo;
    private CheckinPaymentType mPaymentType;
    /**
     * Only the change-flight request uses this index.
     */
    private int mSelectedFlightIndex;
    private Context mActivity;
    
    public CheckinPayFeeTask(final Activity activity, final ACTIONONERROR actionOnError, 
    		CheckinSession session, String userId, String authToken, PaymentInfo pInfo, CheckinPaymentType type, int selectedFlightIndex)
    {
        super(activity, actionOnError);
        
        mActivity = activity;
        mUserId = userId;
        mAuthToken = authToken;
        mSession = session;
        mPaymentInfo = pInfo;
        mPaymentType = type;
        mSelectedFlightIndex=selectedFlightIndex;
    }

	@Override
	protected CheckInTransaction doInBackground() throws SolbeTixException
	{
		String txnId = mSession.getTransaction().getTransactionId();
		// Bag counts are read for every payment type, but only the bags request uses them.
		List<CheckInPassengerPayForExcessBags> bagCounts = mSession.getPaxBagCounts();
		String fltKeys = "", userId = "", payValue = "";

		
		if (mUserId == null || mUserId.length()==0)
		{
		    userId = MyAccountManager.getInstance().getLoginUserId(mActivity, false);
		}
		else
		{
			userId = mUserId;
		}
		
		// Picks the amount by payment type: BAGS uses the bag fee, UPGRADETOFC uses the upgrade
		// total for all passengers, and any other type uses the change-flight total.
		double amtDbl = (mPaymentType == CheckinPaymentType.BAGS ? 
				mSession.getBagFeeAmount() : 
				(mPaymentType == CheckinPaymentType.UPGRADETOFC ? 
					mSession.getTransaction().getUpgradeToFirstClassTotalCostAllPax() :
					mSession.getTotalCostForChangeFlight()));
		// A zero amount is sent as an empty string, and any other amount as Double.toString; for
		// example 25.0 becomes "25.0".
		if (amtDbl == 0)
			payValue = "";
		else
			payValue = Double.toString(amtDbl);
		CheckInTransaction txn = null;
		try {
			// The auth token goes on the options rather than into the request, so all three
			// service calls get it the same way.
			WebServiceOptions options = new WebServiceOptions(false);
			if(mAuthToken != null && mAuthToken.length() > 0)
			{
				options.setUserAuthToken(mAuthToken);
			}
			else
			{
			    options.setUserAuthToken(MyAccountManager.getInstance().getAuthTokenString(mActivity, false));
			}
			
			if (mPaymentType == CheckinPaymentType.BAGS)
			{
			CheckInPayForExcessBagsRequest bagRequest = new CheckInPayForExcessBagsRequest(txnId,
					bagCounts, userId, payValue, mPaymentInfo);
			    txn = CheckInWebServices.payForBags(bagRequest, options);
			}
			else if (mPaymentType == CheckinPaymentType.UPGRADETOFC)
			{
				// Upgrade flight keys come from getFlightsToUpgradeIndexes, which returns "0".
				fltKeys = getFlightsToUpgradeIndexes();
				CheckInPayForEliteUpgradeRequest upgradeRequest = new CheckInPayForEliteUpgradeRequest(txnId,
						fltKeys, userId, payValue, mPaymentInfo);
				txn = CheckInWebServices.payForUpgrades(upgradeRequest, options);
			}
			else
			{
				//changeFlight
				CheckInPayForChangeFlightRequest chgFltRequest = new CheckInPayForChangeFlightRequest(txnId,
				mSelectedFlightIndex, userId,payValue, mPaymentInfo);
				txn = CheckInWebServices.payForChangeFlight(chgFltRequest, options);
			}
				
		} catch (SolbeTixException ex) {
			throw ex;
		}
		return txn;
	}

    @Override
    protected void onRealPostExecute(CheckInTransaction result)
    {
    	//nothing here
    }
    
    /**
     * Returns the fixed flight key "0" for the upgrade request.
     */
    private String getFlightsToUpgradeIndexes()
    {
    	return "0";
    }
    
}
