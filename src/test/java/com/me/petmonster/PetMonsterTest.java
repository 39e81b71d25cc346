/*
 * Drives the PetMonster activity under Robolectric and checks what its static entry points show,
 * start and log. Each test gets a fresh activity from launch(). Tests idle the main looper before
 * reading dialogs, views or logs. They then compare the ordered messages under the tags
 * "Chartboost" (ad calls) and "cocos2dcpp" (answers reported to the native side). Dialogs are
 * found through the shadows' latest-dialog lookups, so each check reads the dialog most recently
 * shown.
 */
package com.me.petmonster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PetMonsterTest {
	/**
	 * Package id that the expected market and Play Store links are built from.
	 */
	private static final String PACKAGE = "com.lorvalia.monstersagalengendbuster";

	private ActivityController<PetMonster> controller;
	private PetMonster activity;

	/**
	 * Runs before every test, so no dialog, banner or log state carries over between tests.
	 */
	@Before
	public void launch() {
		controller = Robolectric.buildActivity(PetMonster.class).setup();
		activity = controller.get();
	}

	/**
	 * Runs every task queued on the main looper so that work posted by a static call has taken
	 * effect before assertions read it.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Keeps only the message texts for one tag, in logging order, so whole sequences can be
	 * compared with List.of.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Idles before the lookup so a dialog queued by the call is the latest one, and again after
	 * the click so the handler's posted work has run before the caller checks logs or started
	 * activities.
	 */
	private AlertDialog answer(int button) {
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	@Test
	public void start() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Stopping and destroying must append onStop and onDestroy after the launch-time calls, in
		// exactly this order.
		controller.stop().destroy();
		assertEquals(List.of("onCreate YOUR_CHARTBOOST_APP_ID YOUR_CHARTBOOST_APP_SIGNATURE", "onStart",
				"showInterstitial Default", "cacheMoreApps", "onStop", "onDestroy"), logs("Chartboost"));
	}

	@Test
	public void rateTellsTheNativeSideEitherAnswer() {
		PetMonster.rateApp();
		AlertDialog dialog = answer(DialogInterface.BUTTON_POSITIVE);
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("Rate Puzzle", shadow.getTitle().toString());
		assertEquals("Rate Puzzle to UNLOCK cheat for HIGHER scores!", shadow.getMessage().toString());
		assertEquals("Rate", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertFalse(shadow.isCancelable());
		assertEquals("market://details?id=" + PACKAGE,
				shadowOf(activity).getNextStartedActivity().getDataString());
		// A positive answer both opens the market link and reports didRatedApp once.
		assertEquals(List.of("didRatedApp"), logs("cocos2dcpp"));

		PetMonster.rateApp();
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Answering Later starts nothing and adds exactly one message.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(List.of("didRatedApp", "didRateRefusedApp"), logs("cocos2dcpp"));

		// With activity checking on, starting an intent no installed activity resolves throws, yet
		// Rate must still close the dialog and report didRatedApp.
		shadowOf(activity.getApplication()).checkActivities(true);
		PetMonster.rateApp();
		assertFalse(answer(DialogInterface.BUTTON_POSITIVE).isShowing());
		assertEquals(List.of("didRatedApp", "didRateRefusedApp", "didRatedApp"), logs("cocos2dcpp"));
	}

	@Test
	public void bannersAreLaidOncePerSideAndHide() {
		// Hiding a side never shown and showing the top side twice must still leave one layout per
		// side.
		PetMonster.hideAdBannerAtTopSide(false);
		PetMonster.showAdBannerAtTopSide(true);
		PetMonster.showAdBannerAtTopSide(false);
		PetMonster.showAdBannerAtTopSide(true);
		idle();
		View decor = activity.getWindow().getDecorView();
		View top = decor.findViewWithTag("TOP_AD_BANNER");
		View bottom = decor.findViewWithTag("BOTTOM_AD_BANNER");
		RelativeLayout topSide = (RelativeLayout) top.getParent();
		RelativeLayout bottomSide = (RelativeLayout) bottom.getParent();
		assertNotSame(topSide, bottomSide);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, topSide.getGravity());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bottomSide.getGravity());
		// The GL view plus one layout for each side: 1 + 2 = 3.
		assertEquals(3, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		// The banner view measures zero height until loadAd gives it a background, so a positive
		// height shows the top ad was loaded.
		assertTrue(top.getHeight() > 0);

		PetMonster.hideAdBannerAtTopSide(true);
		idle();
		// Hiding the top side leaves the bottom one visible, and the later show reuses the same
		// layout instead of adding a fourth child.
		assertEquals(View.GONE, topSide.getVisibility());
		assertEquals(View.VISIBLE, bottomSide.getVisibility());
		PetMonster.showAdBannerAtTopSide(true);
		idle();
		assertEquals(View.VISIBLE, topSide.getVisibility());
	}

	@Test
	public void dismissedInterstitialCachesTheNextOne() {
		PetMonster.showAd();
		Dialog interstitial = ShadowDialog.getLatestDialog();
		assertTrue(interstitial.isShowing());
		// Caching the next interstitial waits for dismissal, not for the show.
		assertFalse(logs("Chartboost").contains("cacheInterstitial Default"));
		interstitial.dismiss();
		idle();
		assertTrue(logs("Chartboost").contains("cacheInterstitial Default"));
	}

	@Test
	public void dismissedMoreAppsCachesThemAgain() {
		PetMonster.showMoreApp();
		Dialog moreApps = ShadowDialog.getLatestDialog();
		assertTrue(moreApps.isShowing());
		moreApps.dismiss();
		idle();
		List<String> logs = logs("Chartboost");
		// cacheMoreApps is logged at launch and again on dismissal; its last entry must come
		// directly after showMoreApps.
		assertEquals(logs.indexOf("showMoreApps") + 1, logs.lastIndexOf("cacheMoreApps"));
	}

	/**
	 * Returns the text of the send intent wrapped inside the chooser.
	 */
	private String shared(int score) {
		PetMonster.shareScore(score);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share Score...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareScore() {
		String link = "https://play.google.com/store/apps/details?id=" + PACKAGE;
		// 12 takes "points", 1 takes "point", and 0 switches to an invitation with a space before
		// the link.
		assertEquals("I've just scored 12 points in #Puzzle.\r\nTry to beat me.\r\n" + link, shared(12));
		assertEquals("I've just scored 1 point in #Puzzle.\r\nTry to beat me.\r\n" + link, shared(1));
		assertEquals("Check out this fun free #Puzzle game!\r\n " + link, shared(0));
	}

	@Test
	public void bannerHeightOnAPhone() {
		// Default qualifiers give a phone-sized screen.
		assertEquals(50, PetMonster.bannerHeight());
	}

	@Test
	@Config(qualifiers = "large")
	public void bannerHeightOnATablet() {
		assertEquals(90, PetMonster.bannerHeight());
	}

	@Test
	public void backKeyExitsOnlyOnYes() {
		PetMonster.onKeyBackClicked();
		// Answering No must leave the activity running; only the later Yes finishes it.
		AlertDialog dialog = answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Exit the Game", shadowOf(dialog).getTitle().toString());
		assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
		assertFalse(activity.isFinishing());
		PetMonster.onKeyBackClicked();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
