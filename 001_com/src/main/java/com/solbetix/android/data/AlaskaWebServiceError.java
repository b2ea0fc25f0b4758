/*
 * Turns a web service error reply into display and diagnostic strings, taken either from explicit
 * values or from a JSON object. The JSON constructor looks first for a display message or, failing
 * that, for a fault block, which it flags as a system error. It then overlays whichever standard
 * exception fields are present. Callers test the resulting exception code against the class
 * constants to spot the security and regeneration cases.
 */
package com.solbetix.android.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AlaskaWebServiceError implements IJsonFieldNames {
	
	public static final String TAG = "AlaskaWebServiceError";
	
	public static final String NO_STATUS = "-4112";
	public static final String SECURITY_EXCEPTION_CODE = "-5014";
	public static final String REGEN_NOT_ALLOWED_CODE = "-5031";
	
	/**
	 * Every string starts empty, so an absent JSON key leaves "" rather than null, and the catch
	 * block relies on "" to tell whether a value was set.
	 */
	private String displayMessage = "";
	private String exceptionCode = "";
	private String exceptionMessage = "";
	private String exceptionType = "";
	private String httpStatusCode = "";
	private String httpStatusCodeException = "";
	private boolean systemError = false;
	
	public AlaskaWebServiceError(String displayMessage, String exceptionCode, String exceptionMessage, String exceptionType, String httpStatusCode, String httpStatusCodeException){
		this.displayMessage = displayMessage;
		this.exceptionCode = exceptionCode;
		this.exceptionMessage = exceptionMessage;
		this.exceptionType = exceptionType;
		this.httpStatusCode = httpStatusCode;
		this.httpStatusCodeException = httpStatusCodeException;
	}
	
	
	
	/**
	 * errorCode fills httpStatusCode in the fault branch and after a parse failure. An
	 * "HttpStatusCode" key in the JSON overrides the fault-branch value.
	 */
	public AlaskaWebServiceError(JSONObject jsonError, int errorCode){
		
		
		try {
			
			if (jsonError.has("DisplayMessage"))
				displayMessage = jsonError.getString("DisplayMessage");
			else if(jsonError.has("faultexception")){
				systemError = true;
				JSONObject fault = jsonError.getJSONObject("faultexception");
				if(fault.has("faultcode")){
					displayMessage = "There was a problem with the Alaska Air Web Services.";
					exceptionMessage = fault.getString("faultcode");
				}
				else{
					displayMessage = "Unexpected result from services.";
				}
				httpStatusCode = "" + errorCode;
				httpStatusCodeException = "Unknown error";
			}
				
			// These checks run after either branch, so a top-level "ExceptionMessage" replaces a
			// faultcode copied into exceptionMessage above.
			if (jsonError.has("ExceptionCode"))
				exceptionCode = jsonError.getString("ExceptionCode");
	
			if (jsonError.has("ExceptionMessage"))
				exceptionMessage = jsonError.getString("ExceptionMessage");
			
			if (jsonError.has("ExceptionType"))
				exceptionType = jsonError.getString("ExceptionType");
			
			if (jsonError.has("HttpStatusCode"))
				httpStatusCode = jsonError.getString("HttpStatusCode");
			
			if (jsonError.has("HttpStatusCodeDescription"))
				httpStatusCodeException = jsonError.getString("HttpStatusCodeDescription");

		
		} catch (JSONException e) {
			Log.w(TAG, "unexpected JSON:" + jsonError.toString());
			if(displayMessage.equals(""))
				displayMessage = "Unexpected result from services.";
			if(httpStatusCode.equals(""))
				httpStatusCode = "" + errorCode;
		}
		
	}

	public String getDisplayMessage() {
		return displayMessage;
	}

	public String getExceptionCode() {
		return exceptionCode;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public String getExceptionType() {
		return exceptionType;
	}

	public String getHttpStatusCode() {
		return httpStatusCode;
	}

	public String getHttpStatusCodeException() {
		return httpStatusCodeException;
	}
	
	public boolean isSystemError(){
		return systemError;
	}
	
	/**
	 * If the error is a Security Exception under the WS node.
	 * @return boolean
	 */
	public boolean isSecurityException(){
		
		// True only when the code text is exactly SECURITY_EXCEPTION_CODE, for example "-5014".
		return getExceptionCode().equals(SECURITY_EXCEPTION_CODE) == true ? true : false;
	}
	
	public boolean isRegenNotAllowedException(){
		
		return getExceptionCode().equals(REGEN_NOT_ALLOWED_CODE) == true ? true : false;
	}
	
	
}
