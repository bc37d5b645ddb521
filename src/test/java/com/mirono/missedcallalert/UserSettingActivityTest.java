/*
 * Drives the settings screen against the app's default shared preferences. Each test seeds
 * preferences or accounts, then opens the activity through open(), which idles the main looper so
 * that posted work finishes. It then acts through list taps or preference edits as a user would,
 * and checks both the stored values and what the screen shows. Outgoing intents, toasts and
 * interstitial logs are read from Robolectric's shadows.
 */
package com.mirono.missedcallalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
	/**
	 * Play Store link that the share and rate items are expected to use.
	 */
	private static final String MARKET = "market://details?id=com.mirono.missedcallalert";

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * This is the same store the activity reads, so values written here before open() are what it
	 * finds.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	private UserSettingActivity open() {
		UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		// Lets work posted during setup, such as the stub ad load, run before any assert.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private String text(UserSettingActivity activity, String key) {
		return ((EditTextPreference) activity.findPreference(key)).getText();
	}

	private void storeSettings() {
		// Uses commit rather than apply, so the values are written before the activity is built.
		prefs.edit().putString("prefEmail", "boss@example.com").putString("gmail", "sender@gmail.com")
				.putString("pass", "secret").commit();
	}

	/** Taps the row of the preference with this key in the list the screen shows. */
	private void tap(UserSettingActivity activity, String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Compares the adapter item by identity, so only the row holding that exact preference
			// is tapped. A key with no row taps nothing.
			if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void firstOpenStoresEmptyCredentialsAndTheLastEmailAccount() {
		AccountManager accounts = AccountManager.get(context);
		shadowOf(accounts).addAccount(new Account("first@example.com", "com.google"));
		shadowOf(accounts).addAccount(new Account("me@example.com", "com.google"));
		shadowOf(accounts).addAccount(new Account("Phone owner", "com.example"));

		UserSettingActivity activity = open();

		// Credentials are stored as empty strings rather than left absent; the null default would
		// expose a missing write.
		assertEquals("", prefs.getString("gmail", null));
		assertEquals("", prefs.getString("pass", null));
		assertEquals("me@example.com", prefs.getString("prefEmail", null));
		assertEquals("me@example.com", text(activity, "prefEmail"));
		assertEquals("", text(activity, "gmail"));
	}

	@Test
	public void storedValuesAreShownAndKept() {
		storeSettings();
		shadowOf(AccountManager.get(context)).addAccount(new Account("me@example.com", "com.google"));

		UserSettingActivity activity = open();

		assertEquals("boss@example.com", text(activity, "prefEmail"));
		assertEquals("sender@gmail.com", text(activity, "gmail"));
		assertEquals("secret", text(activity, "pass"));
		// The account found does not replace a recipient that is already stored.
		assertEquals("boss@example.com", prefs.getString("prefEmail", null));
	}

	@Test
	public void statusSummaryFollowsTheCheckboxShownAfterRebuilds() {
		UserSettingActivity activity = open();
		// Summary is expected to read Off while the checkbox is unchecked.
		assertEquals("Off", activity.findPreference("prefStatusReport").getSummary());

		tap(activity, "prefStatusReport");

		assertTrue(prefs.getBoolean("prefStatusReport", false));
		// findPreference is called again rather than reusing the first object, since the test
		// expects the screen to be rebuilt after the tap.
		assertEquals("On", activity.findPreference("prefStatusReport").getSummary());
	}

	@Test
	public void clearedRecipientIsPutBackAndShareStillWorks() {
		storeSettings();
		UserSettingActivity activity = open();

		((EditTextPreference) activity.findPreference("prefEmail")).setText("");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("boss@example.com", prefs.getString("prefEmail", null));
		assertEquals("boss@example.com", text(activity, "prefEmail"));
		// Share is checked after the restore to show that the rebuilt screen still handles taps.
		tap(activity, "share");
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void shareOpensAChooserForTheMarketLink() {
		UserSettingActivity activity = open();

		tap(activity, "share");

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(MARKET, chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps a plain-text send intent, and both the chooser title and the sent text
		// carry the market link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(MARKET, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensTheMarketLinkOrToastsWhereNothingHandlesIt() {
		UserSettingActivity activity = open();

		tap(activity, "rate");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(MARKET, view.getDataString());
		// No toast on the first tap, because the view intent was started.
		assertNull(ShadowToast.getTextOfLatestToast());

		// With checkActivities on, Robolectric throws when no activity resolves an intent. That is
		// how the no-handler path and its toast are reached.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(activity, "rate");
		assertEquals("Not found on app stoe", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backShowsTheLoadedInterstitialAndCloses() {
		UserSettingActivity activity = open();
		// Opening loads the ad but shows nothing until back is pressed.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

		activity.onBackPressed();

		// This unit id differs from the splash's, so each screen's own ad is checked.
		assertEquals("shown ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY",
				ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
		assertTrue(activity.isFinishing());
	}
}
