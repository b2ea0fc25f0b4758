/*
 * Subtype built only from a web service error, whose display message SolbeTixException can then
 * report as its message.
 */
package com.solbetix.android.exception;

import com.solbetix.android.data.AlaskaWebServiceError;

public class ReservationBadLastNameException extends SolbeTixException {

	public ReservationBadLastNameException(AlaskaWebServiceError error) {
		super(error);
	}

	private static final long serialVersionUID = -368304289777785735L;

}
