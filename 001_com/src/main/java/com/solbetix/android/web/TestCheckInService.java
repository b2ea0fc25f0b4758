/*
 * Wraps each check-in call of CheckInWebServices for testing. Each method forwards the request
 * with a WebServiceTestOptions, which the service accepts as ordinary options, then lets those
 * options overwrite permission flags on the returned transaction. The caller gets the real service
 * reply, with the frequent-flyer and seat-change permissions forced to whatever the options hold.
 */
package com.solbetix.android.web;

import com.solbetix.android.data.checkin.CheckInTransaction;
import com.solbetix.android.data.request.CheckInAddFfnRequest;
import com.solbetix.android.data.request.CheckInChangeSeatsRequest;
import com.solbetix.android.data.request.CheckInDoCheckinRequest;
import com.solbetix.android.data.request.CheckInGetSeatMapRequest;
import com.solbetix.android.data.request.CheckInRegenBoardingDocsRequest;
import com.solbetix.android.data.request.CheckInSelectPassengerRequest;
import com.solbetix.android.data.request.CheckInStartRequest;
import com.solbetix.android.exception.SolbeTixException;

public class TestCheckInService {
	public static CheckInTransaction beginCheckInProcess(CheckInStartRequest request, WebServiceTestOptions options)
			throws SolbeTixException {
		// overwriteData changes the returned object in place, so the value returned is the same
		// instance the service produced, only with its flags altered.
		CheckInTransaction output = CheckInWebServices.beginCheckInProcess(request, options);
		options.overwriteData(output);
		return output;
	}

	public static CheckInTransaction checkInPassengers(CheckInSelectPassengerRequest request,
														WebServiceTestOptions options) throws SolbeTixException {
		CheckInTransaction output = CheckInWebServices.checkInPassengers(request, options);
		options.overwriteData(output);
		return output;
	}

	public static CheckInTransaction addLoyaltyNumber(CheckInAddFfnRequest request, WebServiceTestOptions options)
			throws SolbeTixException {
		CheckInTransaction output = CheckInWebServices.addLoyaltyNumber(request, options);
		options.overwriteData(output);
		return output;
	}

	public static CheckInTransaction getSeatMaps(CheckInGetSeatMapRequest request, WebServiceTestOptions options)
			throws SolbeTixException {
		CheckInTransaction output = CheckInWebServices.getSeatMaps(request, options);
		options.overwriteData(output);
		return output;
	}

	public static CheckInTransaction changeSeatNumber(CheckInChangeSeatsRequest request, WebServiceTestOptions options)
			throws SolbeTixException {
		CheckInTransaction output = CheckInWebServices.changeSeatNumber(request, options);
		options.overwriteData(output);
		return output;
	}

	public static CheckInTransaction getBoardingPass(CheckInDoCheckinRequest request, WebServiceTestOptions options)
			throws SolbeTixException {
		CheckInTransaction output = CheckInWebServices.getBoardingPass(request, options);
		options.overwriteData(output);
		return output;
	}

	/**
	 * This overload differs from the one above only in its request type; Java chooses between them
	 * at compile time from the argument's static type.
	 */
	public static CheckInTransaction getBoardingPass(CheckInRegenBoardingDocsRequest request,
													WebServiceTestOptions options) throws SolbeTixException {
		CheckInTransaction output = CheckInWebServices.getBoardingPass(request, options);
		options.overwriteData(output);
		return output;
	}
}
