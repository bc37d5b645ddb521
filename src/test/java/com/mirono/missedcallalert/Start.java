/*
 * Builds the splash and polls until it finishes. It then builds the settings activity from the
 * very intent the splash started, so whatever that intent carries reaches the screen. For each
 * top-level preference it prints the key, title, summary and current value.
 */
package com.mirono.missedcallalert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, with Robolectric as the launcher: opens the splash, lets it run to its end,
 * opens the settings screen it starts and prints what that screen shows. Run by
 * {@code mvn -q test -Dtest=Start}; {@code mvn test} leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Runs the main looper, as the app's main thread does, until the activity finishes. */
	static void runUntilFinished(Activity activity) throws InterruptedException {
		// Polls at most 100 times at 50 ms, about five seconds, and stops once the activity
		// finishes. If it never finishes, the loop simply ends and the caller's asserts decide.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			// The sleep gives the AsyncTask's background thread time for its pauses; idle() then
			// runs whatever that thread posted to the main looper.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void launch() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		runUntilFinished(splash);
		PreferenceScreen screen = Robolectric.buildActivity(UserSettingActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get().getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference p = screen.getPreference(i);
			// Edit texts give their stored text, checkboxes their state and other kinds an empty
			// string. Preferences nested inside categories are not walked.
			Object value = p instanceof EditTextPreference ? ((EditTextPreference) p).getText()
					: p instanceof CheckBoxPreference ? ((CheckBoxPreference) p).isChecked() : "";
			System.out.println(p.getKey() + " | " + p.getTitle() + " | " + p.getSummary() + " | " + value);
		}
	}
}
