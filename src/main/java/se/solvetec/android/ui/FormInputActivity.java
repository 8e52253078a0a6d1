/*
 * Hosts one form fragment in contentPanel, picked by an edit-code intent extra on first creation
 * and found again by id after recreation. Save and cancel clicks are forwarded to that form, and
 * the dialog callbacks are cast to DialogCallback and forwarded as well. When a started activity
 * returns RESULT_OK with a serialized application extra, the application held by the base class is
 * replaced with it.
 */
package se.solvetec.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.ui.dialog.DialogCallback;
import se.solvetec.android.ui.vab.apply.ApplyBaseActivity;
import se.solvetec.android.widget.InfoAndErrorTextView;

public class FormInputActivity extends ApplyBaseActivity
        implements DialogCallback {

    private final String logTag = FormInputActivity.class.getSimpleName();

    /**
     * The form found or created in onCreate; every forwarding method uses it, so it must be set
     * before any click arrives.
     */
    private FormFragment currentFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            VabApplication vabApplication = (VabApplication)data.getSerializableExtra("extra_vab_application");
            // A missing extra leaves the current application unchanged.
            if (vabApplication != null) {
                Log.d(logTag, "Setting new vab application");
                setVabApplication(vabApplication);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards the cancel click to the current form; the View argument is not used.
     */
    public void onCancelClick(View view) {
        currentFragment.onCancelClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_input);

        FragmentManager fm = getSupportFragmentManager();
        currentFragment = (FormFragment)fm.findFragmentById(R.id.contentPanel);
        // Null only on first creation. After recreation the fragment manager has restored the
        // form, and adding another would put a second one in contentPanel.
        if (currentFragment == null) {
            Intent intent = getIntent();
            // Both extras default to -1 when absent.
            int whatToEdit = intent.getIntExtra("se.solvetec.EXTRA_EDIT_WHAT", -1);
            int titleId = intent.getIntExtra("se.solvetec.EXTRA_TITLE", -1);

            switch (whatToEdit) {
                case 1000:
                    // Only this case takes its title from the EXTRA_TITLE extra; the others pass a
                    // fixed string resource.
                    currentFragment = VabUpdateFragment.newInstance(titleId);
                    break;
                case 1001:
                    currentFragment = ChildcareFragment.newInstance(R.string.childcare);
                    break;
                case 1002:
                    currentFragment = OtherParentFragment.newInstance(R.string.other_parent);
                    break;
                case 1003:
                    currentFragment = StudyFragment.newInstance(R.string.unemployed);
                    break;
                case 1004:
                    currentFragment = UnemployedFragment.newInstance(R.string.unemployed);
                    break;
                case 1005:
                    // This form gets the EXTRA_EDIT_DATE value, 0 when missing, in place of a
                    // title.
                    currentFragment = AbsenceFragment.newInstance(intent.getLongExtra("se.solvetec.EXTRA_EDIT_DATE", 0L));
                    break;
                case 1006:
                    currentFragment = LateReportFragment.newInstance(R.string.late_report_vab);
                    break;
                case 2001:
                    currentFragment = ContactDetailsFragment.newInstance(R.string.contact_details);
                    break;
                case 2002:
                    // The employer id extra defaults to -1 when absent.
                    currentFragment = EmployerFragment.newInstance(R.string.employer, getIntent().getIntExtra("se.solvetec.EXTRA_EMPLOYER_ID", -1));
                    break;
                case 2005:
                // Codes 2005 and 2003 both open the income details form.
                case 2003:
                    currentFragment = IncomeDetailsFragment.newInstance(R.string.income_details);
                    break;
                case 2004:
                    currentFragment = PaymentAccountFragment.newInstance(R.string.account_for_payment);
                    break;
            }

            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.contentPanel, currentFragment);
            fragmentTransaction.commit();
        }
    }

    public void onSaveClick(View view) {
        currentFragment.onSaveClick();
    }

    public void showInfoOrError(View view) {
        // Compares exact classes, so a subclass of InfoAndErrorTextView does nothing here.
        if(view.getClass() == InfoAndErrorTextView.class) {
            ((InfoAndErrorTextView) view).showMessage(getSupportFragmentManager());
        }
    }

    /**
     * Each person-dialog call casts currentFragment, so the chosen form must implement
     * DialogCallback.
     */
    @Override
    public void onPositiveClick() {
        ((DialogCallback)currentFragment).onPositiveClick();
    }

    @Override
    public void onOkClick() {
        ((DialogCallback)currentFragment).onOkClick();
    }

    @Override
    public void onNegativeClick() {
        ((DialogCallback)currentFragment).onNegativeClick();
    }
}
