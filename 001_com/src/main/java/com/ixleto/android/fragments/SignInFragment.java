/*
 * Shows a web sign-in page in a WebView and reports a successful sign-in to the hosting activity.
 * newInstance stores the user id and a read-only flag as arguments, onCreate reads them back, and
 * onCreateView builds the URL, installs a JavaScript bridge and a page client, then loads the
 * page. The client recomputes onSignInHost at each page start and finish, and the bridge forwards
 * results only while that flag is true. onAttach must run before onCreateView, because the bridge
 * captures the listener it sets; a host that does not implement OnSignInListener is rejected
 * there.
 */
package com.ixleto.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ixleto.android.R;

public class SignInFragment extends Fragment {

	private static final String ARG_USER_ID = "userId";
	private static final String ARG_DISABLE_USERID = "disableUserId";
	private String mUserId;
	private boolean mDisableUserId;
	private WebView webview;
	private View errorMessage;
	private String baseUrl;
	private OnSignInListener mListener;
	/**
	 * Written on the UI thread by the page client and read by the JavaScript bridge on a WebView
	 * thread, hence volatile.
	 */
	private volatile boolean onSignInHost;

	public SignInFragment() {
		// empty constructor
	}

	public static SignInFragment newInstance(String userId, boolean disableUserId) {
		SignInFragment fragment = new SignInFragment();
		Bundle args = new Bundle();

		args.putString(ARG_USER_ID, userId);
		args.putBoolean(ARG_DISABLE_USERID, disableUserId);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are absent when the fragment is built with the empty constructor instead of
		// newInstance; the fields then stay null and false.
		if (getArguments() != null) {
			mUserId = getArguments().getString(ARG_USER_ID);
			mDisableUserId = getArguments().getBoolean(ARG_DISABLE_USERID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sign_in, container, false);
		errorMessage = v.findViewById(R.id.fragment_sign_in_error);
		webview = (WebView) v.findViewById(R.id.fragment_sign_in_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setUserAgentString("");
		String newUA= webview.getSettings().getUserAgentString() + " " + "ALKApp/Android";
		webview.getSettings().setUserAgentString(newUA);
		// Captured once here from the value onAttach set; the bridge keeps this copy even after
		// onDetach clears mListener.
		final OnSignInListener listener = mListener;
		// Wraps the host listener so a call from page script is passed on only while the current
		// page is on the sign-in host; on any other page it is dropped. Page script reaches the
		// bridge as the global AndroidSignin.
		webview.addJavascriptInterface(new JavascriptSignInInterface(new OnSignInListener() {
			@Override
			public void onSignInSuccessListener(String userId, String eTicketNumber) {
				if (onSignInHost) {
					listener.onSignInSuccessListener(userId, eTicketNumber);
				}
			}
		}), "AndroidSignin");
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.setBackgroundResource(R.color.gray_light);
		webview.setWebViewClient(new SigninWebViewClient(getActivity(), true));
		
		String url = getUrl();
		
		webview.loadUrl(url);
		return v;
	}
	
	private String getUrl() {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		int environment = mPreferences.getInt("environment", 0);
		baseUrl = "m.airline.example";
		// A null id becomes an empty parameter; otherwise it is percent-encoded, so "a b" gives
		// appsignin?userid=a%20b.
		String url = "https://" + baseUrl + "/account/appsignin?userid=" + (mUserId == null ? "" : Uri.encode(mUserId));
		// The read-only flag is added only when there is a non-empty id to lock.
		if (mDisableUserId && !TextUtils.isEmpty(mUserId))
		{
			url += "&readonlyuserid=true";
		}
		return url;
	}

	private boolean isSignInHost(String url) {
		if (url == null || baseUrl == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		return "https".equalsIgnoreCase(uri.getScheme()) && baseUrl.equalsIgnoreCase(uri.getHost());
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnSignInListener) {
			mListener = (OnSignInListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnSignInListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	public interface OnSignInListener {
		public void onSignInSuccessListener(String userId, String eTicketNumber);
	}
	
	private class SigninWebViewClient extends CustomWebViewClient {
		/**
		 * Only ever set, never cleared, so once the error view is shown it stays for the rest of
		 * this client's life, even if a later page finishes on the sign-in host.
		 */
		private boolean showError;

		SigninWebViewClient(Activity activity, boolean trackOmniture) {
			super(activity, trackOmniture);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			
			// Leaving the sign-in host hides the page at once and also stops the bridge from
			// forwarding sign-ins.
			onSignInHost = isSignInHost(url);
			if (!onSignInHost)
			{
				showErrorView();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// Checked again with the URL the page finished on, since it can differ from the one
			// that started.
			onSignInHost = isSignInHost(url);
			if (onSignInHost && !showError)
			{
				webview.setVisibility(View.VISIBLE);
				errorMessage.setVisibility(View.GONE);
			}
			else
			{
				showErrorView();
			}
		}
		
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			// Errors for subresources such as images are ignored; only a failed main-frame load
			// switches to the error view.
			if (request.isForMainFrame()) {
				showErrorView();
			}
		}
		
		private void showErrorView()
		{
				webview.setVisibility(View.GONE);
				errorMessage.setVisibility(View.VISIBLE);
				showError = true;
		}
	}
}
