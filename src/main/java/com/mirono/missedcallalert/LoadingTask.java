/*
 * Runs five 200 ms sleeps off the main thread and publishes 20, 40, 60, 80 and 100 after each one.
 * AsyncTask delivers onProgressUpdate and onPostExecute on the main thread, so the bar and the
 * listener are touched only there.
 */
package com.mirono.missedcallalert;

import android.os.AsyncTask;
import android.widget.ProgressBar;

/**
 * The splash's short load: steps the progress bar to full in a few short pauses, then tells the
 * listener on the main thread. The address it is given is not fetched.
 */
public class LoadingTask extends AsyncTask<String, Integer, Void> {

	public interface LoadingTaskFinishedListener {
		void onTaskFinished();
	}

	private final ProgressBar progressBar;
	private final LoadingTaskFinishedListener finishedListener;

	public LoadingTask(ProgressBar progressBar, LoadingTaskFinishedListener finishedListener) {
		this.progressBar = progressBar;
		this.finishedListener = finishedListener;
	}

	@Override
	protected Void doInBackground(String... params) {
		for (int i = 1; i <= 5; i++) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// An interrupt ends the loop early, so the bar stays at the last step published,
				// for example 40 after two pauses.
				break;
			}
			// The step count maps to a percentage: i = 3 gives 60.
			publishProgress(i * 20);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressBar.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishedListener.onTaskFinished();
	}
}
