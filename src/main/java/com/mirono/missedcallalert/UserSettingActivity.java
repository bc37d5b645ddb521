/*
 * Shows the settings screen built from R.xml.settings and keeps its fields in step with the
 * default SharedPreferences. onCreate loads an interstitial ad, picks a default recipient from the
 * device accounts, registers a change listener, looks up the preferences, then rewrites stored
 * values for "pass", "gmail", "prefEmail" and "prefStatusReport" so that missing ones become
 * defaults. The listener rereads those keys on each change and rebuilds the screen when one of the
 * three text values is empty. Because a rebuild creates new Preference objects, findPreferences
 * runs again after each rebuild so the fields point at what is shown.
 */
package com.mirono.missedcallalert;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.regex.Pattern;

public class UserSettingActivity extends PreferenceActivity {
	private InterstitialAd interstitial;
	
	String possibleEmail;
	CheckBoxPreference status;
	android.preference.EditTextPreference newEmail;
	android.preference.EditTextPreference gmail;
	android.preference.EditTextPreference pass;
	 private String gmailchk;
	 private String passchk;
	private String chkemail;
	Boolean chekStatus;
	Boolean chkst;
	private String oldEmail;
	private AdView mAdView;
    private SharedPreferences.OnSharedPreferenceChangeListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.xml.settings);
	    interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	    // Shows the ad only if it has already finished loading; otherwise this call does nothing.
	    displayInterstitial();
	    
	    SharedPreferences prefs =
		    PreferenceManager.getDefaultSharedPreferences(this);
	    final SharedPreferences.Editor editor= prefs.edit();
	    
	    // the last account name that looks like an e-mail address is the default recipient
	    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
	    Account[] accounts = AccountManager.get(this).getAccounts();
	    for (Account account : accounts) {
	        if (emailPattern.matcher(account.name).matches()) {
	             possibleEmail = account.name;
	            
	        }
	    }
	    // The listener reads the preference fields, so findPreferences must fill them before the
	    // commits below can notify it.
	    createListener();
	    findPreferences();
	    chekStatus = status.isChecked();
	    // "NULL" marks a missing key, and the checks below treat it the same as an empty string.
	    chkemail = prefs.getString("prefEmail", "NULL");
	    gmailchk = prefs.getString("gmail", "NULL");
	    passchk = prefs.getString("pass", "NULL");
	    chkst = prefs.getBoolean("prefStatusReport", false);
	    
	    // Example: no stored password gives "NULL", so the field is cleared and "" is stored, and
	    // later launches read "" instead.
	    if("".equals(passchk)||"NULL".equals(passchk))
	    {
	    	pass.setText("");
	    	 editor.putString("pass", "");
			 editor.commit();
	    }
	   
	    else
	    {
	    	  pass.setText(passchk);
	    	  
	    }
	    if("".equals(gmailchk)||"NULL".equals(gmailchk))
	    {
	    	gmail.setText("");
	    	 editor.putString("gmail", "");
			 editor.commit();
	    }
	    else
	    {
	    	gmail.setText(gmailchk);    	
	    }
	    if("".equals(chkemail)||"NULL".equals(chkemail))
	    {
	    	
	    	 newEmail.setText(possibleEmail); 
	    	 editor.putString("prefEmail", possibleEmail);
			 editor.commit();
	         
	    }
	    else
	    {
	    	newEmail.setText(chkemail);    	
	    }
	    // The stored flag defaults to false, so a missing key shows "Off" and is written back as
	    // false.
	    if(!chkst)
	    {
	    	status.setSummary("Off");
	    	status.setChecked(false);
	    	editor.putBoolean("prefStatusReport", false);
			 editor.commit();
	    	
	    }
	    else
	    {  
	    	status.setSummary("On");
	    	status.setChecked(true);
	    	editor.putBoolean("prefStatusReport", true);
			 editor.commit();
	    }
	   
	    
	    // Seeds the recipient the listener restores if the user clears the field.
	    oldEmail = newEmail.getText();
		}
/**
 * Finds the preferences of the screen shown and wires Share and Rate. Called again after each
 * rebuild, which makes new Preference objects.
 */
private void findPreferences() {
	    // The casts throw ClassCastException if settings.xml declares these keys with other
	    // preference types.
	    newEmail = (android.preference.EditTextPreference) findPreference("prefEmail");
	    gmail = (android.preference.EditTextPreference) findPreference("gmail");
	    pass = (android.preference.EditTextPreference) findPreference("pass");
	    status = (CheckBoxPreference) findPreference("prefStatusReport");
	    Preference share = findPreference("share");
	    share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

	        @Override
	        public boolean onPreferenceClick(Preference preference) {
	        	String urlString="market://details?id="+getPackageName();
	        	Intent share = new Intent(android.content.Intent.ACTION_SEND);
	    		share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, urlString);
	    		// The market URL is both the shared text and the chooser title.
	    		startActivity(Intent.createChooser(share, urlString));
	            return true;
	        }
	    });
	    Preference rate = findPreference("rate");
	    rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

	        @Override
	        public boolean onPreferenceClick(Preference preference) {
	         
	        	String urlString="market://details?id="+getPackageName();
	        	Uri urlMarket=Uri.parse(urlString);
	        	Intent goToMarket = new Intent(Intent.ACTION_VIEW,  urlMarket);

			// With no app that handles market: URIs, startActivity throws and a short toast is
			// shown.
			try {
				startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "Not found on app stoe", Toast.LENGTH_SHORT).show();
			}

	            return true;
	        }
	    });
}
private void createListener() {

    listener = new SharedPreferences.OnSharedPreferenceChangeListener() {


        
        // Runs for a change to any key and rereads all four values, whatever the key that changed.
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        	String value = sharedPreferences.getString("prefEmail", "NULL");
        	Boolean chkst = sharedPreferences.getBoolean("prefStatusReport", true);
        	String gmailchk = sharedPreferences.getString("gmail", "NULL");
            String passchk = sharedPreferences.getString("pass", "NULL");
      if(gmailchk.equals(""))
      {
    	  gmail.setText("");
    	  // Clearing the screen and adding the XML again rebuilds every preference from the stored
    	  // values, so the old field objects are no longer the ones on screen.
    	  setPreferenceScreen(null);
    	   addPreferencesFromResource(R.xml.settings);
    	   findPreferences();
      }
      else
      {
    	  gmail.setText(gmailchk);
      }
      if(passchk.equals(""))
      {
    	  pass.setText("");
    	  setPreferenceScreen(null);
    	   addPreferencesFromResource(R.xml.settings);
    	   findPreferences();
      }
      else
      {
    	  pass.setText(passchk);
      }
            if (value.equals("")) {
        	  newEmail.setText(oldEmail);
        	  setPreferenceScreen(null);
        	   addPreferencesFromResource(R.xml.settings);
        	   findPreferences();
        }
            else if (!value.equals("NULL")) {
            	// Remembers the last non-empty recipient, so it can be restored later; a missing
            	// key ("NULL") is not one.
            	oldEmail=value;
            }
            
      	    if(!chkst)
      	    {
      	    	status.setSummary("Off");
      	    	status.setChecked(false);
      	    	
      	    }
      	    else
      	    {   
      	     status.setSummary("On");
      	     status.setChecked(true);
      	     
      	    }
        }
    };

    SharedPreferences prefs =
    		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // Registered listeners are held only weakly, so the field keeps this one alive for the life of
    // the activity.
    prefs.registerOnSharedPreferenceChangeListener(listener);

}
public void displayInterstitial() {
	  if (interstitial.isLoaded()) {
	    interstitial.show();
	  }
	}
@Override
public void onBackPressed() {
	// Any loaded ad is shown before the default handling finishes the activity.
	displayInterstitial();
	super.onBackPressed();
}
}
