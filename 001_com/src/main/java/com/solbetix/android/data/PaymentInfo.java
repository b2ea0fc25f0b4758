/*
 * A mutable holder of billing fields. Every field starts null and changes only through its setter.
 * No setter checks, trims or formats its input, so any required-field or format check has to
 * happen outside this class.
 */
package com.solbetix.android.data;

import com.solbetix.android.data.myaccount.CreditCard;

/**
 * Billing details entered on the check-in payment screen and sent with a fee payment request.
 */
public class PaymentInfo {

	/**
	 * The address lines, city, state and zip are separate free strings; nothing here ties state or
	 * zip to the country code.
	 */
	private String address1;
	private String address2;
	private String city;
	private String state;
	/**
	 * The country code is kept exactly as given and is not checked against any country list.
	 */
	private String countryCode;
	private String zipCode;
	private String emailAddress;
	private String phoneNumber;
	/**
	 * Stored by reference, not copied, so changes made to the card after setCreditCard also show
	 * through getCreditCard.
	 */
	private CreditCard creditCard;

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public CreditCard getCreditCard() {
		return creditCard;
	}

	public void setCreditCard(CreditCard creditCard) {
		this.creditCard = creditCard;
	}
}
