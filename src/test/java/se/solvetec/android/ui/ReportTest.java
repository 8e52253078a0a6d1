/*
 * Drives the VAB and ten-day report screens: picking a stored child and a typed caregiver through
 * ReportVabPickPersonActivity, sending, and reading the confirmation screens. Robolectric only
 * records the activities a screen starts, so each next screen is built by hand from the recorded
 * intent. The stub keeps every report sent, and the tests read it back to check ids, flags and
 * duplicates. PersonSelection is reset and one child is stored before each test, so picks do not
 * carry over between tests.
 */
package se.solvetec.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import lorvelor.externportal.entitet.rest.anmaltfp.AnmalTFPRestVO;
import se.solvetec.android.FKApplication;
import se.solvetec.android.R;
import se.solvetec.android.StubTest;
import se.solvetec.android.model.AppComponent;
import se.solvetec.android.model.Person;
import se.solvetec.android.model.PersonSelection;
import se.solvetec.android.provider.PersonProvider;
import se.solvetec.android.service.PrivateSyncService;
import se.solvetec.android.ui.vab.managepersons.EditPersonActivity;
import se.solvetec.android.util.SyncTimestamps;
import se.solvetec.android.widget.ActionDialogFragment;

public class ReportTest extends StubTest {

    /**
     * Personal numbers in the form the user types them; the sent reports carry them without the
     * hyphen, as the asserts show.
     */
    private static final String CHILD_PNR = "20101010-1010";
    private static final String CAREGIVER_PNR = "19121212-1212";

    private final Application app = RuntimeEnvironment.getApplication();


    @Before
    public void newReport() {
        // Clears the shared pick state, then stores exactly one child, which the picker lists as
        // its only row.
        PersonSelection.reset();
        ContentValues child = new ContentValues();
        child.put("name", "Alva");
        child.put("personal_number", CHILD_PNR);
        child.put("type", Person.PersonType.CHILD.ordinal());
        app.getContentResolver().insert(PersonProvider.PersonsTable.CONTENT_URI, child);
    }

    /** Opens the pick screen from a person button, as the user does. */
    private ReportVabPickPersonActivity openPicker(Activity report, int buttonId) throws InterruptedException {
        report.findViewById(buttonId).performClick();
        // The click only records the pick intent; the picker is built from it, and idling the main
        // looper runs the work it posts while starting.
        Intent pick = shadowOf(report).getNextStartedActivity();
        ReportVabPickPersonActivity picker = Robolectric.buildActivity(ReportVabPickPersonActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private void pickStored(Activity report, int buttonId) throws InterruptedException {
        ReportVabPickPersonActivity picker = openPicker(report, buttonId);
        ListView list = ((ListFragment) picker.getSupportFragmentManager().findFragmentById(R.id.contentPanel)).getListView();
        // The picker's list loads asynchronously; one row means the stored child is listed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Clicking the only row picks that person, and the picker must close.
        shadowOf(list).performItemClick(0);
        assertTrue(picker.isFinishing());
    }

    private void pickTyped(Activity report, int buttonId, String personalNumber) throws InterruptedException {
        ReportVabPickPersonActivity picker = openPicker(report, buttonId);
        picker.findViewById(R.id.buttonOtherPerson).performClick();
        // Idling after the other-person click lets the typed-number entry appear before its field
        // is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) picker.findViewById(R.id.editTextPersonalNumber)).setText(personalNumber);
        picker.findViewById(R.id.buttonSave).performClick();
        assertTrue(picker.isFinishing());
    }

    private Intent sendVabReport() throws InterruptedException {
        ReportVABActivity report = Robolectric.setupActivity(ReportVABActivity.class);
        // Send stays disabled until both a child and a caregiver have been picked.
        assertFalse(report.findViewById(R.id.buttonSend).isEnabled());
        pickStored(report, R.id.buttonPickChild);
        assertFalse(report.findViewById(R.id.buttonSend).isEnabled());
        pickTyped(report, R.id.buttonPickCaregiver, CAREGIVER_PNR);
        // A typed caregiver has no stored name, so the caregiver button shows the number as its
        // name.
        assertEquals(CAREGIVER_PNR, ((TextView) report.findViewById(R.id.buttonPickCaregiver)
                .findViewById(R.id.textViewName)).getText().toString());
        assertTrue(report.findViewById(R.id.buttonSend).isEnabled());
        report.findViewById(R.id.buttonSend).performClick();
        // Waits for either outcome, finishing after success or an ActionDialogFragment after a
        // server error, so both callers can share this helper; the returned intent is the
        // confirmation screen's on success.
        waitFor(() -> report.isFinishing()
                || report.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ActionDialogFragment);
        return shadowOf(report).getNextStartedActivity();
    }

    @Test
    public void reportVabSendsThePicksAndConfirms() throws Exception {
        Intent confirmation = sendVabReport();
        assertEquals(ReportVABConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        AnmalTFPRestVO sent = stub.getReports().get(0);
        // The child's number is sent without its hyphen, and a VAB report has isPappadagar false.
        assertEquals("201010101010", sent.getBarnId());
        assertEquals("191212121212", sent.getPersonnummerVuxen());
        assertFalse(sent.isPappadagar());
        // The confirmation gets three answer lines from the server, the first naming the child's
        // id.
        String[] answer = confirmation.getStringArrayExtra("se.solvetec.android.EXTRA_ANSWER_MESSAGES");
        assertEquals("Anmälan om vab registrerad för 201010101010", answer[0]);
        assertEquals(3, answer.length);
    }

    @Test
    public void sameReportTwiceShowsServerErrorAndAllowsSendingAgain() throws Exception {
        sendVabReport();
        // The second report starts from empty picks, like a fresh report screen.
        PersonSelection.reset();
        ReportVABActivity again = Robolectric.setupActivity(ReportVABActivity.class);
        pickStored(again, R.id.buttonPickChild);
        pickTyped(again, R.id.buttonPickCaregiver, CAREGIVER_PNR);
        again.findViewById(R.id.buttonSend).performClick();
        // The same picks again make the server refuse, so a dialog appears while the screen stays
        // open with send enabled for a retry, and no second report is recorded.
        waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ActionDialogFragment);
        assertFalse(again.isFinishing());
        assertTrue(again.findViewById(R.id.buttonSend).isEnabled());
        assertEquals(1, stub.getReports().size());
    }

    @Test
    public void confirmationShowsAnswerOffersToSaveAndReturnsToMainMenu() throws Exception {
        Intent intent = sendVabReport();
        // A sync time and a component are set first so finishing can be seen resetting them to 0
        // and null.
        SyncTimestamps.setLastSyncTime(app, PrivateSyncService.SyncType.ERRANDS, 1234);
        ((FKApplication) app).setComponent(new AppComponent());
        ReportVABConfirmationActivity confirmation = Robolectric.buildActivity(ReportVABConfirmationActivity.class, intent)
                .setup().get();
        String shown = ((TextView) confirmation.findViewById(R.id.textViewDynamicInfo)).getText().toString();
        // The info text starts with the first answer line, then a newline and the date label, and
        // contains the paper text for a regular caregiver.
        assertTrue(shown, shown.startsWith("Anmälan om vab registrerad för 201010101010\nDatum: "));
        assertTrue(shown.contains(app.getString(R.string.vab_confirmation_text_regularcaregiver_paper)));
        // The child was picked from the stored persons, so no save button shows and its stored
        // name is displayed.
        assertFalse(confirmation.findViewById(R.id.buttonSaveChild).isShown());
        assertEquals("Alva", ((TextView) confirmation.findViewById(R.id.textViewChild)).getText().toString());

        // The caregiver was typed, so saving opens EditPersonActivity with a Person carrying that
        // number.
        confirmation.findViewById(R.id.buttonSaveCaregiver).performClick();
        Intent save = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(EditPersonActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(CAREGIVER_PNR, ((Person) save.getSerializableExtra("se.solvetec.android.EXTRA_PERSON")).getPersonalNumber());

        // The finish menu item starts MainMenuActivity and resets the errand sync time and the
        // component.
        shadowOf(confirmation).clickMenuItem(R.id.menu_finish);
        Intent menu = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(0, SyncTimestamps.getLastSyncTime(app, PrivateSyncService.SyncType.ERRANDS));
        assertEquals(null, ((FKApplication) app).getComponent());
    }

    @Test
    public void reportTenDaysSendsTheTypedChildAndNothingAfterAFailedCheck() throws Exception {
        TenDaysActivity tenDays = Robolectric.setupActivity(TenDaysActivity.class);
        // TenDaysActivity only records the report screen's intent, so the report screen is built
        // from it.
        tenDays.findViewById(R.id.buttonReportTenDays).performClick();
        ReportTenDaysActivity report = Robolectric.buildActivity(ReportTenDaysActivity.class,
                shadowOf(tenDays).getNextStartedActivity()).setup().get();
        pickTyped(report, R.id.buttonPickCaregiver, CAREGIVER_PNR);
        ((EditText) report.findViewById(R.id.editTextPersonalNumberOrDate)).setText(CHILD_PNR);
        report.findViewById(R.id.buttonSend).performClick();
        waitFor(report::isFinishing);
        AnmalTFPRestVO sent = stub.getReports().get(0);
        assertEquals("201010101010", sent.getBarnId());
        // The ten-day report sends the typed child and has isPappadagar true; its confirmation
        // names the caregiver's number.
        assertTrue(sent.isPappadagar());
        ReportTenDaysConfirmationActivity confirmation = Robolectric.buildActivity(ReportTenDaysConfirmationActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        String shown = ((TextView) confirmation.findViewById(R.id.textViewDynamicInfo)).getText().toString();
        assertTrue(shown, shown.startsWith("Anmälan om 10-dagar registrerad för " + CAREGIVER_PNR));

        // A new report: each failed check shows its message and sends nothing, not the earlier child.
        tenDays.findViewById(R.id.buttonReportTenDays).performClick();
        ReportTenDaysActivity next = Robolectric.buildActivity(ReportTenDaysActivity.class,
                shadowOf(tenDays).getNextStartedActivity()).setup().get();
        assertTrue(next.findViewById(R.id.buttonSend).isEnabled());
        EditText child = (EditText) next.findViewById(R.id.editTextPersonalNumberOrDate);
        // Each pair is an input and the resource name of the error it must raise; getIdentifier
        // turns the name into a string id at run time, and the input is used as the assertion
        // message.
        for (String[] c : new String[][]{{"20101010-1011", "invalid_personalnumber"}, {"20101310", "invalid_date_format"},
                {"29990101", "more_than_60_days_in_future"}}) {
            child.setText(c[0]);
            next.findViewById(R.id.buttonSend).performClick();
            // Idling lets the check finish before the field's error and the missing dialog are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[0], app.getString(app.getResources().getIdentifier(c[1], "string", app.getPackageName())),
                    String.valueOf(child.getError()));
            assertNull(next.getSupportFragmentManager().findFragmentByTag("dialog"));
        }
        // After every failed check the screen stays open and the stub still holds only the first
        // report.
        assertFalse(next.isFinishing());
        assertEquals(1, stub.getReports().size());
    }
}
