package com.mirono.missedcallalert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the splash layout while LoadingTask runs, then opens the settings screen and closes
 * itself.
 */
public class SplashActivity extends Activity implements LoadingTask.LoadingTaskFinishedListener {
private InterstitialAd interstitial;
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    // Create the interstitial.
    interstitial = new InterstitialAd(this);
    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

    // Create ad request.
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitial.loadAd(adRequest);


    ProgressBar progressBar = findViewById(R.id.activity_splash_progress_bar);
    //initiate the AsyncTask
    LoadingTask loadingTask = new LoadingTask(progressBar, this);

    //start the AsyncTask
    loadingTask.execute("www.google.co.uk");
}

@Override
public void onTaskFinished() 
{
    //called by an implementation of LoadingTask Finished Listener when
    //the AsyncTask is finished
	completeSplash();
	// Runs after the settings screen is started, and only shows the interstitial if its load has
	// already finished; otherwise nothing is shown and it is not retried.
	displayInterstitial();

}

private void completeSplash()
{
	//method called when loading has finished
	startApp();
	// Removes the splash from the back stack, so Back from settings does not return here.
	finish();
}

private void startApp()
{
	Intent intent = new Intent(this, UserSettingActivity.class);
	startActivity(intent);
	
}

public void displayInterstitial() {
	  if (interstitial.isLoaded()) {
	    interstitial.show();
	  }
	}
}
