/*
 * Keeps one VabApplication per screen of the application flow. It is read at creation and written
 * to the saved state, so changes made through setVabApplication survive recreation.
 */
package se.solvetec.android.ui.vab.apply;

import android.os.Bundle;

import se.solvetec.android.model.VabApplication;
import se.solvetec.android.ui.BaseActivity2;

/**
 * A screen of a VAB application: it holds the application that it was started with (extra
 * "extra_vab_application"), also across recreation.
 */
public class ApplyBaseActivity extends BaseActivity2 {

    public static final String EXTRA_VAB_APPLICATION = "extra_vab_application";

    private VabApplication vabApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so a recreated screen keeps its edits instead of
        // reloading the starting application; the value is null when neither source has it.
        vabApplication = (VabApplication) (savedInstanceState != null
                ? savedInstanceState.getSerializable(EXTRA_VAB_APPLICATION)
                : getIntent().getSerializableExtra(EXTRA_VAB_APPLICATION));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as the intent extra, and onCreate reads it back.
        outState.putSerializable(EXTRA_VAB_APPLICATION, vabApplication);
    }

    public VabApplication getVabApplication() {
        return vabApplication;
    }

    public void setVabApplication(VabApplication vabApplication) {
        this.vabApplication = vabApplication;
    }
}
