/*
 * Wraps a ticket number string and adds a validity check and equality that ignores case.
 */
package com.solbetix.android.data;

import com.solbetix.android.util.StringUtils;

public class TicketNumber {

	private String ticketNumber;
	
	public TicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}
	
	public String getTicketNumber() {
		return ticketNumber;
	}
	
	/**
	 * Null and empty numbers are invalid; a single space has length 1 and counts as valid.
	 */
	public boolean isValid() {
		return ticketNumber != null && ticketNumber.length() != 0;
	}
	
	/**
	 * Equality ignores case, so "ab12" equals "AB12"; two null numbers are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TicketNumber other = (TicketNumber) obj;
		if (ticketNumber == null) {
			if (other.ticketNumber != null)
				return false;
		} else if (!ticketNumber.equalsIgnoreCase(other.ticketNumber))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return StringUtils.hashString(ticketNumber);
	}
}
