/*
 * Opens the older screens with the intent extras their code reads, then checks what they save,
 * return or start. Covered are the person list and editor, the other-parent reasons screen, the
 * apply list after login, and the apply form's calculation, BankID signing and checks for late
 * days. Several tests log in first through LoginTest.logIn, and filledApplyForm builds a form that
 * is ready to sign for the two signing tests. Applications, ApplyTest and JourneyTest supply the
 * applications, the reason choice and the list helpers.
 */
package se.solvetec.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import lorvelor.externportal.entitet.rest.ansoktfp.BarnetsAlderRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.TfpAnmalningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewDagOchOmfattningRestVO;


import se.solvetec.android.BankIdHelper;
import se.solvetec.android.R;
import se.solvetec.android.StubTest;
import se.solvetec.android.model.Person;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.provider.PersonProvider;
import se.solvetec.android.widget.ActionDialogFragment;
import se.solvetec.android.widget.InfoAndErrorTextView;

/**
 * The screens of the older version, opened as their code expects, on the program's classes.
 */
public class OlderScreensTest extends StubTest {


    @Test
    public void managePersonsAddsAChild() throws Exception {
        // The person list is a ListFragment; once loaded it holds four rows, and waiting for that
        // count keeps the add button from being read from an empty adapter.
        ManagePersonsActivity activity = Robolectric.setupActivity(ManagePersonsActivity.class);
        ListView list = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.listfragment)).getListView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // getView builds row 0 straight from the adapter; its add button starts the editor with
        // the CHILD person type in the PERSON_TYPE extra.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonAdd).performClick();
        assertEquals(Person.PersonType.CHILD,
                shadowOf(activity).getNextStartedActivity().getSerializableExtra("se.solvetec.android.PERSON_TYPE"));
    }

    @Test
    public void editPersonSavesAPrefilledPerson() {
        // The editor is opened for a CAREGIVER with a Person that already carries a personal
        // number, so that field is prefilled and only the name is typed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPersonActivity.class)
                .putExtra("se.solvetec.android.PERSON_TYPE", Person.PersonType.CAREGIVER)
                .putExtra("se.solvetec.android.EXTRA_PERSON", new Person(Person.PersonType.CAREGIVER, "19121212-1212"));
        EditPersonActivity activity = Robolectric.buildActivity(EditPersonActivity.class, intent).setup().get();
        assertEquals("19121212-1212", ((EditText) activity.findViewById(R.id.editTextPersonalNumberField)).getText().toString());
        ((EditText) activity.findViewById(R.id.editTextName)).setText("Bo");
        // The query follows the menu click without any wait, so the save must have written the row
        // by the time the click returns.
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Counts the rows that hold that personal number; exactly one means the save inserted the
        // person once. try-with-resources closes the cursor.
        try (Cursor c = activity.getContentResolver().query(PersonProvider.PersonsTable.CONTENT_URI,
                new String[]{"name"}, "personal_number=?", new String[]{"19121212-1212"}, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void otherParentReasonsReturnTheChosenReason() {
        // The edit-what value and a new application are the extras this screen reads; its reason
        // choices are built into the formFields group.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherParentReasonsActivity.class)
                .putExtra("se.solvetec.EXTRA_EDIT_WHAT", 1002)
                .putExtra("extra_vab_application", Applications.newApplication());
        Activity activity = Robolectric.buildActivity(OtherParentReasonsActivity.class, intent).setup().get();
        ViewGroup fields = (ViewGroup) activity.findViewById(R.id.formFields);
        ((RadioGroup) fields.getChildAt(1)).check(1);
        // After id 1 is checked in the second child of formFields, saving must put the application
        // in the result intent with that reason's text set.
        activity.findViewById(R.id.buttonSave).performClick();
        VabApplication saved = (VabApplication) shadowOf(activity).getResultIntent().getSerializableExtra("extra_vab_application");
        assertEquals("Studerade", saved.getSamboende().getAnledningAndraForaldernInteJobbat().getValdAnledningText());
    }

    @Test
    public void applyListLogsInAndLoadsTheChildren() throws Exception {
        ApplyVABListActivity activity = Robolectric.setupActivity(ApplyVABListActivity.class);
        // The login panel shows while nobody is logged in; after LoginTest.logIn it hides and the
        // list loads its two children.
        View panel = activity.findViewById(R.id.loginFragment);
        assertEquals(View.VISIBLE, panel.getVisibility());
        LoginTest.logIn(activity);
        assertEquals(View.GONE, panel.getVisibility());
        ListView list = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.listfragment)).getListView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void applyFormCalculatesFromTheUsersDetailsOnTheServer() throws Exception {
        ApplyVABListActivity list = Robolectric.setupActivity(ApplyVABListActivity.class);
        LoginTest.logIn(list);
        ListView rows = JourneyTest.children(list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Takes the application behind row 1 of the loaded list.
        VabApplication application = JourneyTest.application(JourneyTest.applicationOf(list, 1));
        TfpAnmalningRestVO report = new TfpAnmalningRestVO();
        // Dates the report three days back: 3 * 24 * 3600 * 1000L = 259,200,000 ms, with the final
        // factor making the product a long.
        report.setAnmalningsdatum(new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
        report.setBarnetsAlderVidAnmalan(new BarnetsAlderRestVO());
        application.setAnmalning(report);
        // ApplyTest.addDays adds one day, so the calculation has a day to price.
        ApplyTest.addDays(application, 1);
        ApplyVABActivity form = Robolectric.buildActivity(ApplyVABActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ApplyVABActivity.class).putExtra("extra_vab_application", application)).setup().get();
        // The net amount field stays empty until the calculation answer arrives, so the test waits
        // for any text before comparing it with "560".
        form.findViewById(R.id.buttonCalculate).performClick();
        TextView net = (TextView) form.findViewById(R.id.textViewPreliminaryPaypackAfterTaxes);
        waitFor(() -> net.getText().length() > 0);
        assertEquals("560", net.getText().toString());
    }

    /** Opens the older form, logged in, for a day after the report, with every section filled in. */
    private static ActivityController<ApplyVABActivity> filledApplyForm() throws Exception {
        // Logging in first also installs the BankID package that signing needs.
        LoginTest.logIn(Robolectric.setupActivity(LoginActivity.class));
        VabApplication application = Applications.completeApplication();
        TfpAnmalningRestVO report = new TfpAnmalningRestVO();
        // The report is three days old and the one day (24 * 3600 * 1000L = 86,400,000 ms back) is
        // yesterday, so the day falls after the report and relativeLayoutAshame stays hidden, as
        // asserted below.
        report.setAnmalningsdatum(new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
        report.setBarnetsAlderVidAnmalan(new BarnetsAlderRestVO());
        application.setAnmalning(report);
        NewDagOchOmfattningRestVO day = new NewDagOchOmfattningRestVO();
        day.setDag(System.currentTimeMillis() - 24 * 3600 * 1000L);
        day.setOmfattning(100);
        application.getDagarOchOmfattning().add(day);
        // A phone number completes the childcare contact details.
        application.getBarnomsorgKontaktuppgifter().setTelefonNummer("08-123 45");
        // The server timestamp extra is set to the current time.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyVABActivity.class)
                .putExtra("se.solvetec.android.EXTRA_SERVER_TIMESTAMP", System.currentTimeMillis())
                .putExtra("extra_vab_application", application);
        ActivityController<ApplyVABActivity> controller = Robolectric.buildActivity(ApplyVABActivity.class, intent).setup();
        ApplyVABActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayoutAshame).getVisibility());
        // Reason 0 is chosen and given a single disease entry, so the reason section is complete.
        ApplyTest.chooseReason(activity, 0);
        NewAnledningRestVO disease = new NewAnledningRestVO();
        disease.setValdAnledningText("Magsjuka");
        activity.getVabApplication().getAnledningarAnsokan().setSjukdomEllerSmitta(new ArrayList<>(Collections.singletonList(disease)));
        ((CompoundButton) activity.findViewById(R.id.switchLiveTogether)).setChecked(false);
        // Each getNextStartedActivityForResult call removes one recorded intent, so the empty loop
        // drains them all; afterwards only intents started by signing are recorded.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the login's BankID start
        }
        ((CompoundButton) activity.findViewById(R.id.checkBoxVerify)).setChecked(true);
        // The verify box was checked last, after every other change to the form.
        return controller;
    }

    @Test
    public void applyFormSignsThroughBankIdToTheReceipt() throws Exception {
        ActivityController<ApplyVABActivity> controller = filledApplyForm();
        ApplyVABActivity activity = controller.get();
        // A return from an edit screen refreshes the form once; a later resume keeps the confirmation.
        activity.findViewById(R.id.buttonContactInfo).performClick();
        // Returning RESULT_CANCELED from the contact-info screen triggers the one refresh, which
        // clears the verify box, as asserted after the pause and resume.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        CompoundButton verify = (CompoundButton) activity.findViewById(R.id.checkBoxVerify);
        assertFalse(verify.isChecked());
        verify.setChecked(true);
        // A second pause and resume does not refresh the form again, so the box checked after the
        // refresh stays checked.
        controller.pause().resume();
        assertTrue(verify.isChecked());
        activity.findViewById(R.id.buttonSignAndSend).performClick();
        // The sign click starts BankID for a result asynchronously; the recorded request code must
        // be 999.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bankId = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(999, bankId.requestCode);
        // Answering that intent with RESULT_OK and resuming lets the form send and finish, then
        // start the receipt screen with the receipt number.
        shadowOf(activity).receiveResult(bankId.intent, Activity.RESULT_OK, null);
        controller.pause().resume();
        waitFor(activity::isFinishing);
        assertEquals("K5000", shadowOf(activity).getNextStartedActivity().getStringExtra("se.solvetec.android.EXTRA_RECEIPT_NUMBER"));
    }

    @Test
    public void applyFormWithoutBankIdAsksToGetIt() throws Exception {
        ApplyVABActivity activity = filledApplyForm().get();
        // The package is removed after the form is built, so the sign click must show an
        // ActionDialogFragment instead. The null check holds only because filledApplyForm drained
        // the earlier recorded intents.
        shadowOf(activity.getPackageManager()).removePackage(BankIdHelper.PACKAGE);
        activity.findViewById(R.id.buttonSignAndSend).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ActionDialogFragment);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void applyFormAsksWhyDaysBeforeTheReportComeLateAndNarrowsReasonsNearTheLimit() {
        VabApplication application = Applications.completeApplication();
        TfpAnmalningRestVO report = new TfpAnmalningRestVO();
        report.setAnmalningsdatum(new Date());
        // The report is dated today with 60 days already paid, and the single day lies three days
        // before it, so the form shows relativeLayoutAshame as soon as it opens.
        report.setAntalRedanUtbetaldaDagar(60);
        report.setBarnetsAlderVidAnmalan(new BarnetsAlderRestVO());
        application.setAnmalning(report);
        NewDagOchOmfattningRestVO day = new NewDagOchOmfattningRestVO();
        day.setDag(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        day.setOmfattning(100);
        application.getDagarOchOmfattning().add(day);
        ActivityController<ApplyVABActivity> controller = Robolectric.buildActivity(ApplyVABActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyVABActivity.class)
                        .putExtra("extra_vab_application", application)).setup();
        ApplyVABActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutAshame).getVisibility());
        // Choosing item 1 of the narrowed reason list must set type 2, and after recreation the
        // spinner shows entry 2 of vab_reason_entries; list position and type therefore differ.
        ApplyTest.chooseReason(activity, 1);
        assertEquals(2, activity.getVabApplication().getAnledningarAnsokan().getTyp());
        // The contact day stays chosen in the narrowed list when the form is recreated.
        controller.recreate();
        // recreate replaces the activity, so the new instance must be fetched from the controller
        // again.
        activity = controller.get();
        assertEquals(activity.getResources().getStringArray(R.array.vab_reason_entries)[2],
                ((TextView) activity.findViewById(R.id.spinnerReason)).getText().toString());
        ((CompoundButton) activity.findViewById(R.id.checkBoxVerify)).setChecked(true);
        // No late reason was given, so the sign click must set ashame_error on textViewAshameTitle
        // instead of going on to signing.
        activity.findViewById(R.id.buttonSignAndSend).performClick();
        assertEquals(activity.getString(R.string.ashame_error),
                ((InfoAndErrorTextView) activity.findViewById(R.id.textViewAshameTitle)).getError());
        // The form now scrolls to the first error, which the looper of this test cannot finish.
    }
}
