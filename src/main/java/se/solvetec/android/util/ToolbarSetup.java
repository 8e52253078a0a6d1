package se.solvetec.android.util;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

/**
 * The action bar of a screen: its title and the way back.
 */
public class ToolbarSetup {

    public static void setup(AppCompatActivity activity, ViewGroup root, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
