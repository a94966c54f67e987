/*
 * Shows the app name and version name in a single padded text view built in code, with no layout
 * file.
 */
package com.pellenex.baseapp.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.pellenex.baseapp.BaseActivity;

import sacom.livetv.brztv.R;

public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info is not found, the text is the app name followed by a trailing
            // space.
            version = "";
        }
        TextView textView = new TextView(this);
        // setPadding takes pixels, not dp, so the margin looks different at different screen
        // densities.
        textView.setPadding(48, 48, 48, 48);
        textView.setText(getString(R.string.app_name) + " " + version);
        setContentView(textView);
    }
}
