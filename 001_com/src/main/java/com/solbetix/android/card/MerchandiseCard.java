package com.solbetix.android.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solbetix.android.activity.BookingActivity;
import com.solbetix.android.activity.NotificationActivity;
import com.solbetix.android.carddata.MerchandiseCardData;
import com.solbetix.android.omniture.TrackMechanidiseCardLinkClickEvent;
import com.solbetix.android.util.StringUtils;
import com.solbetix.android.webview.CustomWebChromeClient;
import com.solbetix.android.webview.CustomWebViewClient;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Card for  showing images of products to be sold/advertised in an application
 * 
 *
 */
public class MerchandiseCard extends Card {
	private static final String TAG = "MerchandiseCard";
	private static final boolean LOCAL_LOGD = false;
	
	WebView webviewFront;
	WebView webviewBack;
	MerchandiseCardData cardData;
	private final String shoppingActionUrl = "http://apps.carrier.example/shopping";
	private final String pushSettingsActionUrl = "http://apps.carrier.example/pushsettings";
	/**
	 * Starts as ACTION_CANCEL so that an UP with no recorded DOWN before it does not flip the
	 * card.
	 */
	private int lastBackWebviewMotion = MotionEvent.ACTION_CANCEL;
	boolean needRefresh = false;
	boolean isDefaultCard = false;
	
	/**
	 * Check if the card needs to be refreshed and calls refresh() if needed
	 */
	public void refreshIfNeeded() {
		// needRefresh is set by onReceivedError. It is cleared only after the reload has been
		// started.
		if(needRefresh) {
			refresh();
			needRefresh = false;
		}
	}
	
	/**
	 * Refreshes both sides of the card
	 */
	public void refresh() {
		// The cache is cleared before each load so the page is fetched again rather than served
		// from the WebView cache.
		webviewFront.clearCache(true);
		webviewFront.loadUrl(cardData.getFrontUrl());
		webviewBack.clearCache(true);
		webviewBack.loadUrl(cardData.getBackUrl());
	}
	
	/**
	 * Refreshes front side of the card
	 */
	public void refreshFront() {
		webviewFront.clearCache(true);
		webviewFront.loadUrl(cardData.getFrontUrl());
	}

	/**
	 * Refreshes back side of the card
	 */
	public void refreshBack() {
		webviewBack.clearCache(true);
		webviewBack.loadUrl(cardData.getBackUrl());
	}

	
	public MerchandiseCard(Context context) {
		super(context);
		cardData = (MerchandiseCardData)getCardData();
	}

	@Override
	protected View getFrontCardView(View convertView) {
		// Re-read on every request so the field follows the card data currently attached to the
		// card.
		cardData = (MerchandiseCardData)getCardData();
		View card = convertView;
		
		// Normal card setup
		if (card == null) {
			card = LayoutInflater.from(getContext()).inflate(R.layout.card_merchandise, null, false);

			// Use a web view to show the marketing images
			webviewFront = (WebView)card.findViewById(R.id.webview_merchandise);
			setupWebview(webviewFront, cardData.getFrontUrl());
		}
		return card;
	}
	
	@Override
	protected View getBackCardView(View convertView) {
		cardData = (MerchandiseCardData)getCardData();
		View card = convertView;
		
		// Normal card setup
		if (card == null) {
			card = LayoutInflater.from(getContext()).inflate(R.layout.card_back_merchandise, null, false);
			
			webviewBack = (WebView)card.findViewById(R.id.webview_merchandise_back);
			setupWebview(webviewBack, cardData.getBackUrl());
		}
		return card;
	}
	
	/** Initializes a WebView to show the card data
	 */
	private void setupWebview(WebView webView, String url) {
		webView.clearCache(true);
		
		// Fully transparent ARGB value, so the card background shows through the page.
		webView.setBackgroundColor(0x00000000);
		webView.setWebViewClient(new MerchandiseWebViewClient((Activity)getContext()));
		webView.setWebChromeClient(new CustomWebChromeClient((Activity)getContext()));
		
		// Allow JavaSCript to parse the html after it is loaded
		webView.getSettings().setJavaScriptEnabled(true);
		// The name "HTMLCONTENT" must match the object used in the javascript: URL built in
		// onPageFinished.
		webView.addJavascriptInterface(new MerchandiseJSInterface(), "HTMLCONTENT");
		
		// Disallow pinch to zoom
		webView.getSettings().setSupportZoom(false);
		
		if (!StringUtils.isNullOrEmpty(url))
			webView.loadUrl(url);
		
		// Don't allow long click to do anything
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long click so the WebView starts no selection or
				// context menu.
				return true;
			}
		});
		
		// A tap (down directly followed by up) on the back web view flips the card
		webView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the back view tracks motions. A flip needs an UP immediately after a DOWN,
				// so any MOVE in between cancels the tap.
				if(v.getId() == R.id.webview_merchandise_back) {
					switch(event.getAction()) {
						case MotionEvent.ACTION_UP:
							//if the previous motion was a down, swap sides.
							if(lastBackWebviewMotion == MotionEvent.ACTION_DOWN) {
								lastBackWebviewMotion = event.getAction();
								swapFace();
							}
						break;
					}
					lastBackWebviewMotion = event.getAction();
				}
				// Returning false lets the WebView still receive every touch for scrolling and
				// links.
				return false;
			}
		});
	}
	
	class MerchandiseJSInterface {
		public MerchandiseJSInterface(){}
		
		/** Safety code in case a card can't be loaded:
		 * if the loaded html contains a "<title>", the default content
		 * is loaded instead
		 */
		@JavascriptInterface
		public void processHTML(final String html, final String url) {
			// The bridge calls this on its own thread; the loads and the flag belong to the UI thread.
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String dhtml = html;
					// A page that contains a "<title>" element is treated as a failed load. A URL
					// matching neither card URL falls back to the front default.
					if(dhtml.contains("<title>")){
						
						if (StringUtils.equalsString(cardData.getFrontUrl(), url)) {
							webviewFront.loadUrl(cardData.getFrontDefaultHTMLUrl());
						} else if (StringUtils.equalsString(cardData.getBackUrl(), url)) {
							webviewBack.loadUrl(cardData.getBackDefaultHTMUrl());
						} else {
							webviewFront.loadUrl(cardData.getFrontDefaultHTMLUrl());
						}
						
						isDefaultCard = true;
					}
				}
			});
		}
	}
	
	private class MerchandiseWebViewClient extends CustomWebViewClient{
		public MerchandiseWebViewClient(Activity activity) {
			super(activity, false);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL means the WebView never follows a link itself. The two
			// action URLs open activities, the card's own URLs are ignored, and anything else gets
			// the default html.
			if (url.equalsIgnoreCase(shoppingActionUrl)) {
				new TrackMechanidiseCardLinkClickEvent().trackEvent();
				
				getContext().startActivity(new Intent(getContext(), BookingActivity.class));
			} 
			// Open the push notification settings
			else if(url.equalsIgnoreCase(pushSettingsActionUrl)) {
				getContext().startActivity(new Intent(getContext(), NotificationActivity.class));
			}
			
			// The card URLs are left alone; any other link loads the default html
			else if (url.equalsIgnoreCase(cardData.getFrontUrl()) || 
					url.equalsIgnoreCase(cardData.getBackUrl())) {
				//Do nothing.
			} else {
				loadDefaultHTML(view, url, cardData);
			}
			
			return true;
		}
		
		@Override
		public void onPageFinished (WebView view, String url) {
			super.onPageFinished(view, url);
			
			
			// After a load error the default html is kept
			if (!hasLostData) {
				// Only need to reload default if the urls for the intended app info are not loaded
				if (url.equalsIgnoreCase(cardData.getFrontUrl()) || 
						url.equalsIgnoreCase(cardData.getBackUrl()) ||
						isDefaultCard) {
					
					isDefaultCard = false;
					
				} else {
					loadDefaultHTML(view, cardData);
				}
			}
			
    		// If the loaded html is not a default asset file, pass its contents to processHTML
			if (!url.startsWith("file://")) {
				// The URL is escaped as a JavaScript literal so quotes or other characters in it
				// cannot break the script.
				String jsText = String.format("javascript:HTMLCONTENT.processHTML(document.documentElement.outerHTML,%s);", toJsStringLiteral(url));

				view.loadUrl(jsText);
			}
		}
		
		@Override
		public void onReceivedError (WebView view, int errorCode, String description, String failingUrl){
			MerchandiseCardData cardData = (MerchandiseCardData)getCardData();
			// Failures of stopLoading and clearView are ignored so that the default html is still
			// loaded.
			try {
				view.stopLoading();
			} catch(Exception ex) {			
				//Do nothing
			}
			
			try {
				view.clearView();
			} catch(Exception ex) {			
				//Do nothing
			}
			loadDefaultHTML(view, failingUrl, cardData);
			hasLostData = true;
			// Marks the card for a later refreshIfNeeded, which retries the real URLs.
			needRefresh = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		/** Loads the default html for the side that is showing and disables the parsing
		 * of the newly loaded html
		 */
		private void loadDefaultHTML(WebView view, MerchandiseCardData cardData) {
			// The side is chosen by which face is showing, not by which WebView finished loading.
			if (isShowingFront()) {
				view.loadUrl(cardData.getFrontDefaultHTMLUrl());
			} else {
				view.loadUrl(cardData.getBackDefaultHTMUrl());
			}
			
			isDefaultCard = true;
		}
		
		private void loadDefaultHTML(WebView view, String failingUrl, MerchandiseCardData cardData) {
			// A failing URL matching neither card URL falls back to the front default.
			if (StringUtils.equalsString(cardData.getFrontUrl(), failingUrl)) {
				view.loadUrl(cardData.getFrontDefaultHTMLUrl());
			} else if (StringUtils.equalsString(cardData.getBackUrl(), failingUrl)) {
				view.loadUrl(cardData.getBackDefaultHTMUrl());
			} else {
				view.loadUrl(cardData.getFrontDefaultHTMLUrl());
			}
			
			isDefaultCard = true;
			
		}
	}
	
	/** Builds a single-quoted JavaScript string literal for the given text,
	 * writing every character other than ASCII letters and digits as a \\u escape
	 */
	private static String toJsStringLiteral(String text) {
		StringBuilder literal = new StringBuilder(text.length() + 2);
		literal.append('\'');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				literal.append(c);
			} else {
				// A Java char is 16 bits, so four hex digits always suffice. A surrogate pair
				// becomes two escapes, which JavaScript reads back as the same pair.
				literal.append(String.format("\\u%04x", (int) c));
			}
		}
		literal.append('\'');
		return literal.toString();
	}
	
	@Override
	protected void populateBackItems() {
	    
	}

	@Override
	protected List<BackItem> getBackItems() {
		// The back side is a WebView, so there are no back items to list.
		List<BackItem> backItems = new ArrayList<BackItem>();
		
	
	    return backItems;
	}
}
