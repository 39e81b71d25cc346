// Stand-in for the Chartboost SDK's delegate: only the callbacks that the Chartboost stand-in makes.
package com.chartboost.sdk;

public interface ChartboostDelegate {
	boolean shouldDisplayInterstitial(String location);

	boolean shouldDisplayMoreApps();

	void didDismissInterstitial(String location);

	void didDismissMoreApps();
}
