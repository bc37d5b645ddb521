/*
 * Checks the splash from start to end. The bar starts empty, and Start.runUntilFinished drives the
 * main looper until the splash finishes. Afterwards the bar is full, the settings screen is the
 * next started activity, and the interstitial stub has logged one show with the splash's unit id.
 */
package com.mirono.missedcallalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void loadsThenOpensSettingsAndShowsItsInterstitial() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ProgressBar bar = splash.findViewById(R.id.activity_splash_progress_bar);
		assertEquals(0, bar.getProgress());

		// Progress updates and the finish reach the main thread only when its looper is idled,
		// which this helper does repeatedly.
		Start.runUntilFinished(splash);

		assertEquals(bar.getMax(), bar.getProgress());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(UserSettingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Exactly one log entry, so a second show() from the splash would fail here.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertEquals("shown ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
				ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}
}
