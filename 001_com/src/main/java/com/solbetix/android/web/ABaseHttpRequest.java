package com.solbetix.android.web;

import android.content.Context;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.exception.ConversionException;
import com.solbetix.android.util.StringFormatter;
import com.lanvenix.http.BaseHttpRequest;
import com.lanvenix.http.Data;
import com.lanvenix.http.IDataConverter;

import java.io.InputStream;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class ABaseHttpRequest<Result> extends BaseHttpRequest<Result> {
	private static final String TAG = "ABaseHttpRequest";
	private static final boolean LOCAL_LOGD = false;
	
	public static final int PORT = 443;

	private static final String TRACKING_VAL1;
	private static final String TRACKING_VAL2;

	static {
		// Any failure while loading these values, such as a missing asset, throws during class
		// initialization, so no request class built on this one can load.
		Properties props = new Properties();

		try {
			InputStream in = AlaskaApplication.getInstance().getAssets().open("version.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}

			// TRACKING_VAL1
			String serverVerHex = props.getProperty("serverVersionHex");
			TRACKING_VAL1 = new StringFormatter("Server_ver").clean(serverVerHex);

			// TRACKING_VAL2
			String majorVerHex = props.getProperty("majVersionHex");
			String minorVerHex = props.getProperty("minVersionHex");
			TRACKING_VAL2 = new StringFormatter("MajorVersion.MinorVersion").clean(majorVerHex + minorVerHex);

		} catch (Exception e) {
			throw new RuntimeException("The build has become corrupted");
		}
	}
	

	/**
	 * Initialize the request, specifying where to download content and how to convert
	 * the response.
	 *
	 * @param context
	 * 		  Application context.
	 * @param url
	 * 		  Location to download from
	 * @param converter
	 * 		  Converter responsible for conversion of response to Result object
	 */
	public ABaseHttpRequest(Context context, String url, IDataConverter<Result> converter) {
		super(context, url, converter);

		// Error responses are cached too; handleBadResponseCode and writeToCache below narrow
		// which ones are kept.
		setCachingErrors(true);
	}

	public ABaseHttpRequest( Context context ) {
		super( context );

		setCachingErrors(true);
	}


	protected long processExpires( String expiresHeader ) {
		// A negative result means this pattern (comma after the month) did not match, so the base
		// class parsing is tried next.
		long rv = convertDate("EEE, dd MMM, yyyy kk:mm:ss zzz", expiresHeader);

		if (rv < 0) {
			rv = super.processExpires(expiresHeader);
		}

		return rv;
	}

	protected void updateCredentials(CredentialsProvider credentialsProvider) {
		// ACTIVE_HOST is read on each call, so a host chosen in AWebServices' static block applies
		// here. The scope is port 443 with any auth scheme.
		credentialsProvider.setCredentials(new AuthScope(AWebServices.ACTIVE_HOST, PORT, AuthScope.ANY_SCHEME),
		                                   new TrackingValues(TRACKING_VAL1, TRACKING_VAL2));
	}

	protected Result handleBadResponseCode(HttpResponse response) {
		Data data = new Data(getUrl(), response, getCookieStore());

		Result r = convertData(data);

		// Only a failed conversion whose cause is an SolbeTixException is cached, and only when
		// it has no error data or is not flagged as a system error.
		if( r == null && getError().getCause() instanceof SolbeTixException ) {
			final SolbeTixException alkEx = (SolbeTixException) getError().getCause();
			if( alkEx.getError() == null || !alkEx.getError().isSystemError() ) {
				writeToCache(data);		// cache the error so it is known one was received
			}
		}

		return r;
	}

	/**
	 * Never caches while the recorded cause is a ConversionException, so an unparseable body does
	 * not enter the cache. This also applies to the call in handleBadResponseCode.
	 */
	protected void writeToCache(Data data) {
		com.lanvenix.http.Error error = getError();
		if (null == error || !(error.getCause() instanceof ConversionException)) {
			super.writeToCache(data);
		}
	}


	protected void populateHeader(HttpUriRequest request) {
		request.setHeader( "Content-Type", "Text/JSON" );
		request.setHeader( "User-Agent", AlaskaApplication.getName() );
	}

}
