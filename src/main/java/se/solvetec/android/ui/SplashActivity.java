package se.solvetec.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Splash Activity, forwards straight to the main menu
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * No content view is set. The splash only starts MainMenuActivity and finishes in the same
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Start Activity MainMenu
        Intent i = new Intent(SplashActivity.this, MainMenuActivity.class);
        startActivity(i);
        //Avoid coming back to splash on go-back
        finish();
    }
}
