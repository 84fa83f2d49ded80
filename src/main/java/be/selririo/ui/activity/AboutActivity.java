/*
 * Opened through start, it shows a single TextView with the app name and build version as its
 * whole content.
 */
package be.selririo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import be.selririo.BuildConfig;
import be.selririo.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // The two parts are joined by one space, so "NGV Stations" and "1.1" give "NGV Stations
        // 1.1".
        text.setText(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
        // This View overload bypasses BaseActivity's layout-id override, so no view injection runs
        // for this screen.
        setContentView(text);
    }
}
