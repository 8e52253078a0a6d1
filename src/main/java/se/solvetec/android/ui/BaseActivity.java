package se.solvetec.android.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens; each sets its own content view.
 */
public class BaseActivity extends AppCompatActivity {
}
