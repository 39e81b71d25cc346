// Stand-in for the Chartboost ad SDK (ad services are not rebuilt here): one shared instance that
// logs each call under the tag "Chartboost"; a show asks the delegate, then puts up a blank
// placeholder dialog whose dismissal is handed to the delegate.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final String DEFAULT_LOCATION = "Default";
	private static Chartboost shared;

	private Activity activity;
	private ChartboostDelegate delegate;

	public interface CBAgeGateConfirmation {
	}

	public static Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.activity = activity;
		this.delegate = delegate;
		Log.i(TAG, "onCreate " + appId + " " + appSignature);
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public void cacheInterstitial(String location) {
		Log.i(TAG, "cacheInterstitial " + location);
	}

	public void showInterstitial() {
		final String location = DEFAULT_LOCATION;
		Log.i(TAG, "showInterstitial " + location);
		if (delegate.shouldDisplayInterstitial(location)) {
			showPlaceholder("Interstitial", dialog -> delegate.didDismissInterstitial(location));
		}
	}

	/**
	 * This stub only logs; the real SDK also downloads the ads it caches.
	 */
	public void cacheMoreApps() {
		Log.i(TAG, "cacheMoreApps");
	}

	public void showMoreApps() {
		Log.i(TAG, "showMoreApps");
		if (delegate.shouldDisplayMoreApps()) {
			showPlaceholder("More Apps", dialog -> delegate.didDismissMoreApps());
		}
	}

	private void showPlaceholder(String title, DialogInterface.OnDismissListener onDismiss) {
		Dialog placeholder = new Dialog(activity);
		placeholder.setTitle(title);
		placeholder.setOnDismissListener(onDismiss);
		placeholder.show();
	}
}
