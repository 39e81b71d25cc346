// Stand-in for AdMob's banner sizes: only the smart banner, by its height in dp.
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * This is fixed at 50 dp here; the real smart banner takes its height from the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
