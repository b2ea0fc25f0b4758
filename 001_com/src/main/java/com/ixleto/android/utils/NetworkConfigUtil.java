package com.ixleto.android.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;

import com.ixleto.android.theme.ThemeService;

import org.koin.java.KoinJavaComponent;

/**
 * Static builders for web URLs and hosts. Every value comes from fixed constants. The Context
 * parameters are not read by these bodies.
 */
public class NetworkConfigUtil {

	private static final String QUERY_ADOBE_ANALYTICS_ENROLLMENT = "?cid=mobapp_Lets_Get_Started_MPJoin-prodID:MPEnroll";

	private static final String QUERY_ADOBE_ANALYTICS_ATMOS_ENROLLMENT = "?int=AS_NAV_Account_Join-prodID:Atmos";

	private static final String QUERY_CONNECTING_SOURCE = "&source=mobile-app";


	/**
	 * Strings for Mobile Web Url's
	 */
	private static final String HTTPS_PROTOCOL = "https://";
	public static final String MOBILE_WEB_BASE_URL = "m.carrier.example";
	public static final String MOBILE_WEB_TEST_BASE_URL = "mow-test.carrier.example";
	public static final String MOBILE_WEB_QA_BASE_URL = "mow-qa.carrier.example";


	private static final String QUERY_CONFIRMATION_CODE = "?confirmationCode=";
	private static final String QUERY_LAST_NAME = "&lastName=";
	private static final String QUERY_NAME_REF_NUMBER = "&nameRefNumber=";
	private static final String QUERY_APP_IS_ANDROID = "&app=android";
	private static final String QUERY_MOBILE_SOURCE = "?source=mobile-app";
	private static final String QUERY_STATUS = "&status=";
	private static final String QUERY_IS_CHECK_IN_IS_TRUE = "&isCheckin=true";
	private static final String QUERY_PRESENTED_BY ="&presentedBy=";



	/**
	 * The subdomain of a Atmos 'create new account' page URL.
	 */
	private static final String SUBDOMAIN = "www.";

	private static final String SUBDIRECTORY_ATMOS_ENROLL = "/atmosrewards/enroll";

	public static final String SUBDIRECTORY_SELFMERGE = "/atmosrewards/account/selfmerge";

	public static final String SUBDIRECTORY_SHORT_ENROLL_FORM = "/atmosrewards/enroll/shortform";

	/**
	 * The subdomain of a test certificate Atmos 'create new account' page URL.
	 */
	private static final String SUBDOMAIN_TEST_CERT = "testcert.";

	/**
	 * The subdomain of a QA certificate Atmos 'create new account' page URL.
	 */
	private static final String SUBDOMAIN_QA_CERT = "qacert.";

	/**
	 * The sub-directory of the 'create new account' page URL.
	 */
	public static final String SUBDIRECTORY_ENROLL = "/enroll";

	/**
	 * The base domain of the main web site.
	 */
	private static final String AS_COM_BASE_URL = "carrier.example";

	/**
	 * The sub-directory of the 'search' page URL.
	 */
	public static final String SUBDIRECTORY_SEARCH = "/search/";

	/**
	 * Ends with '/', so callers append paths without a leading slash.
	 */
	public static String getPaymentMicroSiteBaseUrl(Context context) {
		return HTTPS_PROTOCOL + "payment.carrier.example/";
	}

	public static String getValidateJwtBaseUrl(Context context) {
		// No trailing slash, unlike the payment and reservation bases.
		return HTTPS_PROTOCOL + "www.carrier.example";
	}

	public static String getReservationSiteBaseUrl(Context context) {
		// The trailing slash lets getSameDayChangeRequestUrl append "sdc" directly.
		return HTTPS_PROTOCOL + "reservations.carrier.example/";
	}

	/**
	 * Apim Subscription key & Url
	 */
	public static String getApimServerUrl(Context context) {
		return "https://apis.carrier.example/1/guestservices/customermobile";
	}

	public static String getApimAuth(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).getInt("environment", 0);
		String encryptedString = "";
		try {
			// Returns whatever StringFormatter.clean yields for the embedded string. Any exception
			// yields an empty string, so callers must handle "".
			encryptedString = new StringFormatter("Server_ver")
					.clean("A29B0D98C659815023358BC81CAD4A391DCB28B6787C3B463FD03F819EFF12F6F340445F8B47B874");
		} catch (Exception e) {
			encryptedString = "";
		}
		return encryptedString;
	}

	/**
	 * Gets our user agent for http requests.
	 *
	 * @return the unique user agent for this app.
	 */
	public static String getUserAgent() {
		return "Example Carrier for Android-" + StringUtils.getVersionName();
	}

	/**
	 * Sets our custom web view user agent for http requests.
	 *
	 * @param webView the web view to customize the user agent of.
	 */
	public static void setCustomUserAgent(WebView webView) {
		ThemeService themeService = KoinJavaComponent.get(ThemeService.class);
		// Appends the app marker and theme code to the WebView's current agent string, separated
		// by spaces. Calling it again appends them a second time.
		webView.getSettings().setUserAgentString(String.format("%s %s %s",
				webView.getSettings().getUserAgentString(),
				"ALKApp/Android",
				themeService.getCurrentThemeWebviewCode()));
	}

    /**
     * Gets the mobile web base host.
     */
    public static String getMobileWebBaseUrl(Context context) {
        // Always the production mobile-web host, whatever the context.
        return MOBILE_WEB_BASE_URL;
    }

    /**
     * Gets the URL for view contact tracing page for eVisit
     *
     */
    public static String getContactTracingUrl(Context context, String confirmationCode, String lastName, String status, String presentedBy) {
        // Query values are appended exactly as given, with no URL encoding. Values containing
        // spaces, '&' or '=' change the query.
        StringBuilder url = new StringBuilder();

        url.append(HTTPS_PROTOCOL).append(getMobileWebBaseUrl(context)).append("/appredirect/contactTracing");
        url.append(QUERY_CONFIRMATION_CODE).append(confirmationCode);
        url.append(QUERY_LAST_NAME).append(lastName);
        url.append(QUERY_STATUS).append(status);
        url.append(QUERY_PRESENTED_BY).append(presentedBy);
        url.append(QUERY_IS_CHECK_IN_IS_TRUE);
        url.append(QUERY_APP_IS_ANDROID);

        return url.toString();
    }

	/**
	 * Gets the URL for view international cdc guidelines page for on track
	 *
	 */
	public static String getCDCInternationalTravelGuidelinesURL(Context context) {
		StringBuilder url = new StringBuilder();

		url.append(HTTPS_PROTOCOL).append(getMobileWebBaseUrl(context)).append("/appredirect/CdcinternationalTravel");

		return url.toString();
	}

	/**
	 * Gets the URL for credit card details
	 *
	 * @param context
	 *            the context in which to get the URL.
	 *
	 * @return the given URL for credit card details.
	 */
	public static String getCreditCardDetailsUrl(Context context, boolean isCardHolder) {
		StringBuilder url = new StringBuilder();

		// Adds Mobile Web base url
		url.append(HTTPS_PROTOCOL).append(getMobileWebBaseUrl(context));
		if(isCardHolder) {
			url.append("/appredirect/CardholderDetails");
		} else {
			// Only the non-cardholder page gets a platform query parameter.
			url.append("/appredirect/NonCardholderDetails?platform=android");
		}


		return url.toString();
	}

    /**
     * Builds the enrollment URL.
     *
     * @param context
     *          Calling context.
     *
     * @return the Enrollment URL as a String.
     */
    public static String getEnrollmentUrl(Context context) {
        StringBuilder url = new StringBuilder();

        // Adds Enrollment base url
        url.append(HTTPS_PROTOCOL).append(SUBDOMAIN).append(AS_COM_BASE_URL);

        //Adds Enroll page sub-directory url
        url.append(SUBDIRECTORY_ENROLL);

        //Adds Adobe Analytics query param
        url.append(QUERY_ADOBE_ANALYTICS_ENROLLMENT);

        // Logs the full URL at debug level.
        Log.d("Prod URL", url.toString());

        return url.toString();
    }

	public static String getAtmosEnrollmentUrl(Context context) {
		StringBuilder url = new StringBuilder();

		// Adds Enrollment base url
		url.append(HTTPS_PROTOCOL).append(SUBDOMAIN).append(AS_COM_BASE_URL);

		//Adds Enroll page sub-directory url
		url.append(SUBDIRECTORY_ATMOS_ENROLL);
		//Adds Adobe Analytics query param
		url.append(QUERY_ADOBE_ANALYTICS_ATMOS_ENROLLMENT);

		Log.d("Prod Atmos Enrollment URL", url.toString());

		return url.toString();
	}

	public static String getMOWDomain(Context context) {
		return HTTPS_PROTOCOL + getMobileWebBaseUrl(context);
	}

	public static String getBookingCookieDomain() {
		return AS_COM_BASE_URL;
	}

	public static String getDisruptionLink(Context context, String code, String lastName) {
		StringBuilder url = new StringBuilder();
		url.append(HTTPS_PROTOCOL).append(getMobileWebBaseUrl(context));
		// These literals match QUERY_CONFIRMATION_CODE and QUERY_LAST_NAME. Query values are
		// unencoded here as well.
		url.append("/disruptions/start").append("?confirmationCode=").append(code);
		url.append("&lastName=").append(lastName);
		return url.toString();
	}

	/**
	 * Gets the URL for the special service requests page
	 *
	 */
	public static String getSpecialServiceRequestUrl(Context context, String confirmationCode, String lastName, String nameReferenceNumber) {
		StringBuilder url = new StringBuilder();

		url.append(HTTPS_PROTOCOL).append(getMobileWebBaseUrl(context)).append("/appredirect/ssrs");
		url.append(QUERY_CONFIRMATION_CODE).append(confirmationCode);
		url.append(QUERY_LAST_NAME).append(lastName);
		url.append(QUERY_NAME_REF_NUMBER).append(nameReferenceNumber);
		url.append(QUERY_APP_IS_ANDROID);

		return url.toString();
	}

	/**
	 * Gets the URL for view same day change request page
	 *
	 * @return the given URL for view same day change request page.
	 */
	public static String getSameDayChangeRequestUrl(Context context) {
		StringBuilder url = new StringBuilder();

		// Adds reservation site base url
		url.append(getReservationSiteBaseUrl(context));

		//Adds same day change path
		url.append("sdc");

		return url.toString();
	}


	/**
	 * Builds the Self merge URL.
	 *
	 * @param context
	 *          Calling context.
	 *
	 * @return the self merge URL as a String.
	 */
	public static String getSelfMergeUrl(Context context) {
		StringBuilder url = new StringBuilder();

		// Adds Enrollment base url
		url.append(HTTPS_PROTOCOL).append(SUBDOMAIN).append(AS_COM_BASE_URL);

		//Adds self merge page sub-directory url
		url.append(SUBDIRECTORY_SELFMERGE);

		//Adds connecting source
		url.append(QUERY_MOBILE_SOURCE);

		Log.d("Prod URL", url.toString());

		return url.toString();
	}

	/**
	 * Builds the Short form enrollment URL.
	 *
	 * @param context
	 *          Calling context.
	 *
	 * @return the short form enrollment URL as a String.
	 */
	public static String getShortFormEnrollmentUrl(Context context) {
		StringBuilder url = new StringBuilder();

		// Adds Enrollment base url
		url.append(HTTPS_PROTOCOL).append(SUBDOMAIN).append(AS_COM_BASE_URL);

		//Adds Atmos Rewards enroll page sub-directory url
		url.append(SUBDIRECTORY_SHORT_ENROLL_FORM);

		//Adds connecting source
		url.append(QUERY_MOBILE_SOURCE);

		Log.d("Prod URL", url.toString());

		return url.toString();
	}
}
