/*
 * Shows the on-screen button settings from an XML preference resource on a black background, and
 * clears the service's isPreferencesOpen flag on pause so presses start scans again.
 */
package com.drametix.scanservice;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferencesFromXml extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.on_screen_preferences);
        this.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
    }
    @Override
    protected void onPause() {
        OnScanButtonService.isPreferencesOpen = false;
        super.onPause();
    }
}
