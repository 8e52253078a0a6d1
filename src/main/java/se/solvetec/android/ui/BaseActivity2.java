package se.solvetec.android.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the VAB screens.
 */
public class BaseActivity2 extends AppCompatActivity {
}
