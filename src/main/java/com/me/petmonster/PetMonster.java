/*
 * Hosts a cocos2d-x game in an Android activity and gives its native code static entry points for
 * a rating prompt, AdMob banners, Chartboost interstitials and "more apps" pages, score sharing
 * and a back-key exit dialog. onCreate stores the instance in selfRef and builds a handler. Most
 * static methods wrap a request in a Message whose what code the handler maps to a private
 * instance method. Chartboost gets the activity's start, stop and destroy events. A rating choice
 * goes back to native code through didRatedApp or didRateRefusedApp. Every static entry point
 * depends on onCreate having already set selfRef and _handler.
 */
package com.me.petmonster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Chartboost.CBAgeGateConfirmation;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorvalia.monstersagalengendbuster.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class PetMonster extends Cocos2dxActivity{
	/**
	 * Implemented in the native library loaded below and called once the user accepts or declines
	 * the rating dialog.
	 */
	public static native	void		didRatedApp();
	public static native	void		didRateRefusedApp();	
	
	/**
	 * Message what codes for the handler's switch, so each must be distinct.
	 */
	private static final int HANDLER_RATE_APP		= 1;
	private static final int HANDLER_SHOW_AD		= 2;
	private static final int HANDLER_HIDE_AD		= 3;
	private static final int HANDLER_KEY_BACK		= 4;
	
	/**
	 * The ad unit id given to both the top and the bottom banner.
	 */
	private  static final	String  kADMOB_UNITID					= "";
	private  static final 	String	kAPP_NAME								= "Puzzle";
	
	/**
	 * Both rate strings take one %s, filled with kAPP_NAME, so the title reads "Rate Puzzle".
	 */
	private	 static final 	String	kRATE_TITLE							= "Rate %s";
	private  static final	String 	kRATE_TEXT								= "Rate %s to UNLOCK cheat for HIGHER scores!";
	private  static final	String  kRATE_BTN_TITLE							= "Rate"; 
	private  static final	String  kNO_BTN_TITLE							= "Later";
	private	 static final	String  kSHARE_FORMAT_TEXT		    		= "I've just scored %s in #%s.\r\nTry to beat me.\r\n%s";
	/**
	 * Used instead of the score text when the score is 0 or less.
	 */
	private	 static final	String  kSHARE_FORMAT_TEXT2						= "Check out this fun free #%s game!\r\n %s";
	private	 static final	String  kCB_APP_SIGN							= "YOUR_CHARTBOOST_APP_SIGNATURE";
	private	 static final	String  kCB_APP_ID								= "YOUR_CHARTBOOST_APP_ID";
	static {
        // Runs when the class is initialised, so the native methods are bound before any of them
        // is called.
        System.loadLibrary("cocos2dcpp");
    }
	
	/**
	 * Static so the static entry points can reach the activity; both stay null until onCreate
	 * runs.
	 */
	private static  Handler _handler			= null;
	private static  PetMonster selfRef			= null;
	
	/**
	 * Created lazily on the first show request for each side, then kept and reused to toggle
	 * visibility.
	 */
	private RelativeLayout _topAdLayout		= null;
	private RelativeLayout  _bottomAdLayout	= null;
	/**
	 * Tags set on the AdView added to each side's layout.
	 */
	private static final String BOTTOM_AD_BANNER_ID = "BOTTOM_AD_BANNER";
	private static final String TOP_AD_BANNER_ID = "TOP_AD_BANNER";
	private static final String BOTTOM_REVMOB_BANNER_ID = "BOTTOM_REVMOB_BANNER";
	private static final String TOP_REVMOB_BANNER_ID = "TOP_REVMOB_BANNER";
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		selfRef				= this;
		
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		 // Built inside onCreate, so it uses the main thread's looper and every dispatched method
		 // runs on the UI thread; arg1 is 1 for the top banner and 0 for the bottom.
		 _handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case HANDLER_RATE_APP:
					_rateApp();
					break;
				case HANDLER_SHOW_AD:
					_showAdBannerAtTopSide(msg.arg1==1);
					break;
					
				case HANDLER_HIDE_AD:
					_hideAdBannerAtTopSide(msg.arg1==1);

					break;					
				case HANDLER_KEY_BACK:
					showExitGameConfirmDialog();
					break;
				}
			}
		};	
		
		// The cb field is declared further down; it must be set here because onStart, onStop and
		// onDestroy all use it.
		cb	= Chartboost.sharedChartboost();
		cb.onCreate(this, kCB_APP_ID, kCB_APP_SIGN, chartBoostDelegate);
		
	}

	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
       // Asks for RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
       glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
       
        return glSurfaceView;
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		cb.onStart(this);
		// Each start of the activity requests an interstitial and prefetches the more-apps page.
		this.showCBInterstitial();
		cb.cacheMoreApps();
	}
	
	
	@Override
	protected	void		onResume(){
		super.onResume();
	}
	
	
	@Override
	protected	void		onStop(){
		super.onStop();
		cb.onStop(this);
	}
	
	@Override	
	protected	void		onDestroy(){
		
		super.onDestroy();
		cb.onDestroy(this);
	}
	

	
	
	
	//
	//	JNI UTILTY FUNCTION
	//
	public	static	void		onKeyBackClicked(){
			
		// Posts to the handler instead of opening the dialog here, so the dialog is built on the
		// UI thread whatever thread called this.
		Message msg = new Message();
		msg.what	= HANDLER_KEY_BACK;
		_handler.sendMessage(msg);
		
	}
	
	private	void	_rateApp(){
		
			
	
		// The market: scheme opens the store app; with no store installed nothing opens, and the
		// choice is still reported.
		final	String	marketLink			= "market://details?id=" + getPackageName();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(selfRef).setIcon(R.drawable.icon)
				.setTitle(String.format(kRATE_TITLE,kAPP_NAME))
				.setMessage(String.format(kRATE_TEXT,kAPP_NAME))
				.setNegativeButton(kNO_BTN_TITLE,
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
								didFinishedRateApp(false);
							}
						})
				.setPositiveButton(kRATE_BTN_TITLE,
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(marketLink));
								try {
									startActivity(intent);
								} catch (android.content.ActivityNotFoundException ex) {

								}
								dialog.dismiss();
								didFinishedRateApp(true);
							}
						});
		// Not cancelable, so the back key can't close the dialog; only the two buttons do, and
		// each reports a result to native code.
		builder.setCancelable(false);

		builder.create().show();

	}
	
	public	static	void		rateApp(){
		
		Message msg = new Message();
		msg.what	= HANDLER_RATE_APP;
		_handler.sendMessage(msg);
	}
	
	
	/**
	 * Packs the boolean into arg1, which the handler turns back into a boolean with arg1==1.
	 */
	public	static	void		showAdBannerAtTopSide(boolean topSide){
		Message msg = new Message();
		msg.what	= HANDLER_SHOW_AD;
		msg.arg1	= topSide ? 1: 0;
		_handler.sendMessage(msg);
		
	}
	
	public	static	void		hideAdBannerAtTopSide(boolean topSide){
		Message msg = new Message();
		msg.what	= HANDLER_HIDE_AD;
		msg.arg1	= topSide ? 1: 0;
		_handler.sendMessage(msg);
	}
	
	/**
	 * Unlike the methods above, this calls Chartboost straight away on the calling thread and does
	 * not go through the handler.
	 */
	public	static	void		showAd(){
		selfRef.showCBInterstitial();
		
	}
	
	public	static	void		showMoreApp(){
		selfRef.showCBMoreApp();
		
	}
	
	
	
	public	static	void		shareScore(int	score){
		
		// A web store link built from the package name, so it works outside the store app too.
		final	String	kAPP_LINK	= "https://play.google.com/store/apps/details?id=" + selfRef.getPackageName();		

		String	shareText					= "";
		
		// Adds "s" only above 1: score 1 gives "1 point" and score 5 gives "5 points".
		String	pointString					= String.format("%d point%s", score,((score > 1)?"s":"") );
		
		
		if( score > 0 ){
			shareText					= String.format(kSHARE_FORMAT_TEXT,pointString,kAPP_NAME,kAPP_LINK);
		}
		else{
			shareText					= String.format(kSHARE_FORMAT_TEXT2,kAPP_NAME,kAPP_LINK);
		}
		
		Intent shareIntent				= new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		try {
			// The chooser lets the user pick the app to share with; if none can take the intent,
			// the exception is swallowed.
			selfRef.startActivity(Intent.createChooser(shareIntent, "Share Score..."));
		} catch (android.content.ActivityNotFoundException ex) {

		}
	}
	
	/**
	 * Size buckets are ordered, so large and xlarge screens count as tablets and get 90; small and
	 * normal screens get 50.
	 */
	public	static	int			bannerHeight(){
		boolean	isTablet		= (selfRef.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;	
		
		return	isTablet ? 90 : 50;
	}
	
	
	
	public static	void		didRatedAppFromJava(){
		
		PetMonster.didRatedApp();
	}
	
	public static	void		didRateRefusedAppFromJava(){
		
		PetMonster.didRateRefusedApp();
	}
	
	
	/**
	 * Sends the dialog's result to the matching native callback.
	 */
	private	void		didFinishedRateApp(boolean isAgree){
		
		if ( isAgree ){
			PetMonster.didRatedAppFromJava();
		}
		else{
			PetMonster.didRateRefusedAppFromJava();
		}
	}
	
	
	
	/**
	 * The first call for a side adds a full-screen RelativeLayout over the game view, uses gravity
	 * to centre the banner at the top or bottom, then adds an AdView and starts loading it. Later
	 * calls only make that layout visible again, so the ad is not requested twice.
	 */
	private	void		_showAdBannerAtTopSide( boolean topSide ){
		
		RelativeLayout		layout		= topSide ? _topAdLayout : _bottomAdLayout;
		
		if (layout == null){
			
			layout	= new RelativeLayout(this);
			RelativeLayout.LayoutParams	params			= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			addContentView(layout, params);
			
			if (topSide){
				_topAdLayout	= layout;
				layout.setGravity(Gravity.TOP  | Gravity.CENTER_HORIZONTAL);
			}
			else{
				_bottomAdLayout	= layout;
				layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			}
			
			
			// Puts the new layer above the GL view that was added earlier.
			layout.bringToFront();
			
		
			if (topSide)
			{
				
			
				AdView adBanner	= new AdView(this);
				adBanner.setAdUnitId(kADMOB_UNITID);
				// A smart banner stretches across the full screen width and takes a height from
				// the screen size.
				adBanner.setAdSize(AdSize.SMART_BANNER);
				adBanner.setTag(TOP_AD_BANNER_ID);
				RelativeLayout.LayoutParams layoutParams	= new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
				
				adBanner.setLayoutParams(layoutParams);
				_topAdLayout.addView(adBanner);
				adBanner.setAdListener(_topAdListener);
				// Loads in the background; the listener redoes the layout once the ad arrives.
				adBanner.loadAd(new AdRequest.Builder().build());
			}
			else{
				AdView adBanner	= new AdView(this);
				adBanner.setAdUnitId(kADMOB_UNITID);
				adBanner.setAdSize(AdSize.SMART_BANNER);
				adBanner.setTag(BOTTOM_AD_BANNER_ID);
				RelativeLayout.LayoutParams layoutParams	= new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
			
				adBanner.setLayoutParams(layoutParams);
				_bottomAdLayout.addView(adBanner);
				adBanner.setAdListener(_bottomAdListener);
				adBanner.loadAd(new AdRequest.Builder().build());
			}

		}
		else{
			layout.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Uses GONE, so the hidden layout takes no space; does nothing if that side was never shown.
	 */
	private	void	_hideAdBannerAtTopSide(boolean topSide){
		
		RelativeLayout		layout		= topSide ? _topAdLayout : _bottomAdLayout;
		
		if ( layout !=null ){
			layout.setVisibility(View.GONE);
		}
		
	}
	
	
	/**
	 * On load it asks the top layout to lay out again so the banner's new size is applied; load
	 * failures are ignored.
	 */
	private AdListener _topAdListener = new AdListener() {		 
	
		public void onAdLoaded(){
			
			_topAdLayout.requestLayout();

		}
		
		
		
		public void onAdFailedToLoad(int errorCode){
	
		}
	
	};
	
	/**
	 * Same as the top listener, but for the bottom layout.
	 */
	private AdListener _bottomAdListener = new AdListener() {		 
		
		public void onAdLoaded(){
			
			_bottomAdLayout.requestLayout();
	
		}
		
		
		
		public void onAdFailedToLoad(int errorCode){
			
		}
	
	};
	
	private void showExitGameConfirmDialog(){
		
		// "No" only closes the dialog; "Yes" finishes the activity.
		AlertDialog.Builder builder		= new AlertDialog.Builder(selfRef).setIcon(R.drawable.icon)
				.setTitle("Exit the Game")
				.setMessage("Are you sure?")
				.setNegativeButton("No",
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								
							}
						})
				.setPositiveButton("Yes",
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
							}
						});
		
		builder.create().show();
		
	}

	//////////////////Chartboost//////////////////////
	
	
	private Chartboost cb;
	/**
	 * Returns true for every should-request and should-display question, so Chartboost always
	 * fetches and shows content, and returns false so clicks are never held for age-gate
	 * confirmation.
	 */
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
		

		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}

		public boolean shouldRequestInterstitialsInFirstSession() {
			return true;
		}

		public boolean shouldRequestInterstitial(String location) {
			return true;
		}

		public boolean shouldDisplayLoadingViewForMoreApps() {
			return true;
		}

		public boolean shouldRequestMoreApps() {
			return true;
		}

		public boolean shouldDisplayMoreApps() {
			return true;
		}

		public void didFailToLoadInterstitial(String location, CBImpressionError error) {
			
		}
		
		public boolean shouldPauseClickForConfirmation(CBAgeGateConfirmation callback) {
			return false;
		}

		public void didFailToLoadMoreApps(CBImpressionError error) {
		}

		// Fetches a new interstitial for the same location once the current one is dismissed, so
		// the next one is ready to show.
		public void didDismissInterstitial(String location) {
			// Cache the next interstitial
			cb.cacheInterstitial(location);
		}

		public void didCloseInterstitial(String location) {
		}

		public void didClickInterstitial(String location) {}

		public void didCacheInterstitial(String location) {}

		public void didShowInterstitial(String location) {}

		public void didCacheMoreApps() {}

		public void didDismissMoreApps() {
			// Cache the next more apps page
			cb.cacheMoreApps();
		}

		public void didCloseMoreApps() {}

		public void didClickMoreApps() {}

		public void didShowMoreApps() {	}

		public void didFailToRecordClick(String uri, CBError.CBClickError error) {
		}
		
	};
	
	/**
	 * Called through showMoreApp and showAd, so they also run on the caller's thread.
	 */
	public void showCBMoreApp(){
		cb.showMoreApps();
	}
	public void showCBInterstitial(){
		cb.showInterstitial();
	}
}
