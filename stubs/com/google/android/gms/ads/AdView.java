// Stand-in for AdMob's banner view (ad services are not rebuilt here): a load gives it a solid
// placeholder banner and tells its listener onAdLoaded on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * This stub ignores the id; the real AdView keeps it for loading ads.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.rgb(40, 120, 200));
		new Handler(Looper.getMainLooper()).post(() -> adListener.onAdLoaded());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getBackground() == null ? 0
				: Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getMeasuredWidth(), height);
	}
}
