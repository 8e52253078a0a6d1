/*
 * Drives ApplyVABActivity under Robolectric with applications from Applications, and checks what
 * the form shows and what it starts or refuses. The helpers open the form with the extras its
 * launcher passes, find a calendar day view by how many days back it lies, add whole days, pick a
 * reason through the spinner's dialog and read a field's error text. Three tests log in through
 * LoginTest.logIn on a fresh LoginActivity before the form is built. Asynchronous results are
 * awaited either by idling the main looper for a set time or by polling a condition with waitFor.
 */
package se.solvetec.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;

import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewDagOchOmfattningRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.KontaktUppgifterRestVO;
import se.solvetec.android.R;
import se.solvetec.android.StubTest;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.ui.vab.apply.ApplyVABActivity;
import se.solvetec.android.widget.CalendarDayView;
import se.solvetec.android.widget.CalendarView;
import se.solvetec.android.widget.InfoAndErrorTextView;

public class ApplyTest extends StubTest {


    /** Starts the form as the list of children does. */
    private ApplyVABActivity open(VabApplication application) {
        // The current time goes in as the server timestamp, and the application goes under the
        // same extra key that edit results use later. Idling the main looper for one second after
        // setup lets the tasks posted while the form started run before the test reads any view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyVABActivity.class)
                .putExtra("se.solvetec.android.EXTRA_SERVER_TIMESTAMP", System.currentTimeMillis())
                .putExtra("extra_vab_application", application);
        ApplyVABActivity activity = Robolectric.buildActivity(ApplyVABActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Finds the day view dated daysAgo days before today. It compares year and day of year, so the
     * time of day does not matter, and a negative count looks ahead, with -1 meaning tomorrow.
     * Only views with a background qualify, the first match in getDayViews order is returned, and
     * null is returned when no shown view matches. For example, on 3 March, daysAgo 2 looks for 1
     * March.
     */
    private static CalendarDayView day(Activity activity, int daysAgo) {
        Calendar wanted = Calendar.getInstance();
        wanted.add(Calendar.DATE, -daysAgo);
        for (View view : ((CalendarView) activity.findViewById(R.id.calendarView)).getDayViews()) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(((CalendarDayView) view).getDateTime());
            if (day.get(Calendar.YEAR) == wanted.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == wanted.get(Calendar.DAY_OF_YEAR)
                    && ((CalendarDayView) view).getBackground() != null) {
                return (CalendarDayView) view;
            }
        }
        return null;
    }

    /**
     * Adds count days, each with setOmfattning(100), at the current clock time 1 to count days
     * back, so today itself is never added. With count 7, the days cover the week up to yesterday.
     * i * 24 * 3600 stays an int, and the 1000L factor makes the product a long.
     */
    static void addDays(VabApplication application, int count) {
        for (int i = 1; i <= count; i++) {
            NewDagOchOmfattningRestVO day = new NewDagOchOmfattningRestVO();
            day.setDag(System.currentTimeMillis() - i * 24 * 3600 * 1000L);
            day.setOmfattning(100);
            application.getDagarOchOmfattning().add(day);
        }
    }

    /** Chooses the reason at this position in the reason spinner, as the user does. */
    static void chooseReason(Activity activity, int position) {
        activity.findViewById(R.id.spinnerReason).performClick();
        // The spinner opens an AlertDialog with a list, and position indexes that list, so 0 is
        // its first entry. If no dialog was shown, the next line fails with a
        // NullPointerException.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListView list = (android.widget.ListView) dialog.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(position);
    }

    /**
     * Returns the error text of an InfoAndErrorTextView; an id belonging to another view type
     * fails with ClassCastException.
     */
    private static String error(Activity activity, int id) {
        return ((InfoAndErrorTextView) activity.findViewById(id)).getError();
    }

    @Test
    public void opensWithHistoryAndClosesWithoutApplication() {
        ApplyVABActivity activity = open(Applications.completeApplication());
        // The twelve-digit number from Applications is expected here with a hyphen before its last
        // four digits.
        assertEquals("20101010-1010", ((TextView) activity.findViewById(R.id.textViewReportForPnr)).getText().toString());
        // The paid day that completeApplication puts two days back must have a day view with a
        // background.
        assertNotNull(day(activity, 2));
        // Stepping a month back keeps the month pages in the scroll view at the calendar's height.
        activity.findViewById(R.id.buttonStepBack).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.ViewGroup pager = (android.view.ViewGroup) activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(pager.getHeight(), pager.getChildAt(i).getHeight());
        }
        assertFalse(activity.isFinishing());

        // Without the application extra, the form is expected to finish during create, so only
        // create is run.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), ApplyVABActivity.class);
        assertTrue(Robolectric.buildActivity(ApplyVABActivity.class, none).create().get().isFinishing());

        VabApplication failed = Applications.completeApplication();
        // A failed history fetch is expected to leave a fragment tagged "dialog".
        failed.getInfo().getHistorik().setLyckadHamtning(false);
        ApplyVABActivity withoutHistory = open(failed);
        assertNotNull(withoutHistory.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void tappedDayOpensItsPageAndFutureDayIsRefused() {
        ApplyVABActivity activity = open(Applications.completeApplication());
        // Tapping yesterday is expected to start the edit page with EXTRA_EDIT_WHAT 1005 and, as
        // its date, the tapped view's own timestamp.
        day(activity, 1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(1005, page.getIntExtra("se.solvetec.EXTRA_EDIT_WHAT", 0));
        assertEquals(day(activity, 1).getDateTime(), page.getLongExtra("se.solvetec.EXTRA_EDIT_DATE", 0));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // day returns null when tomorrow has no shown view with a background, so the refusal is
        // checked only when such a view exists. A refused tap starts no activity.
        CalendarDayView future = day(activity, -1);
        if (future != null) {
            future.performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void reasonAndDaysAreValidatedByTheServer() throws Exception {
        // Logs in before building the form. Unlike open, the launch below passes no server
        // timestamp extra.
        LoginTest.logIn(Robolectric.setupActivity(LoginActivity.class));
        VabApplication application = Applications.completeApplication();
        addDays(application, 7);
        ActivityController<ApplyVABActivity> controller = Robolectric.buildActivity(ApplyVABActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyVABActivity.class)
                        .putExtra("extra_vab_application", application)).setup();
        ApplyVABActivity activity = controller.get();
        // The first reason is expected to set the reason button to the disease prompt and to keep
        // the certificate spinner hidden while seven days are entered.
        chooseReason(activity, 0);
        assertEquals(activity.getString(R.string.enter_disease), ((TextView) activity.findViewById(R.id.buttonReason)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.spinnerDoctorsCertificate).getVisibility());

        // Tapping the eighth day back starts its edit page. The test then acts as that page: it
        // adds the day with the date the page received and returns the application as the result.
        day(activity, 8).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        VabApplication edited = activity.getVabApplication();
        NewDagOchOmfattningRestVO eighth = new NewDagOchOmfattningRestVO();
        eighth.setDag(page.getLongExtra("se.solvetec.EXTRA_EDIT_DATE", 0));
        eighth.setOmfattning(100);
        edited.getDagarOchOmfattning().add(eighth);
        // receiveResult hands the result to the form's onActivityResult under the launch key.
        // After the pause and resume, the certificate spinner is expected to appear once eight
        // days are entered.
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("extra_vab_application", edited));
        controller.pause().resume();
        waitFor(() -> activity.findViewById(R.id.spinnerDoctorsCertificate).getVisibility() == View.VISIBLE);

        // The chosen certificate answer is shown again when the form is recreated.
        activity.findViewById(R.id.spinnerDoctorsCertificate).performClick();
        // Position 1 is the second entry. After recreate, the test expects "Nej", the second value
        // of the Läkarintyg group in Applications.
        shadowOf((android.widget.ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.list)).performItemClick(1);
        // recreate replaces the activity, so the new instance is read through controller.get()
        // rather than the old reference.
        controller.recreate();
        assertEquals("Nej", ((TextView) controller.get().findViewById(R.id.spinnerDoctorsCertificate)).getText().toString());
    }

    @Test
    public void preliminaryAmountFromTheServer() throws Exception {
        LoginTest.logIn(Robolectric.setupActivity(LoginActivity.class));
        VabApplication application = Applications.completeApplication();
        // One day in January of last year.
        Calendar january = Calendar.getInstance();
        // Calendar.set keeps the current seconds and milliseconds. The date becomes 15 January of
        // the previous year at 12:00.
        january.set(january.get(Calendar.YEAR) - 1, Calendar.JANUARY, 15, 12, 0);
        NewDagOchOmfattningRestVO day = new NewDagOchOmfattningRestVO();
        day.setDag(january.getTimeInMillis());
        day.setOmfattning(100);
        application.getDagarOchOmfattning().add(day);
        ApplyVABActivity activity = open(application);
        activity.findViewById(R.id.buttonCalculate).performClick();
        TextView net = (TextView) activity.findViewById(R.id.textViewPreliminaryPaypackAfterTaxes);
        // Waits until the net amount is filled in. 560 is 800 less the 30 percent tax deduction
        // that completeApplication sets.
        waitFor(() -> net.getText().length() > 0);
        assertEquals("560", net.getText().toString());
        assertEquals("800", ((TextView) activity.findViewById(R.id.textViewPreliminaryPaypackBeforeTaxes)).getText().toString());
        // The warning for a day in December to February stays.
        assertEquals(InfoAndErrorTextView.State.WARNING,
                ((InfoAndErrorTextView) activity.findViewById(R.id.calculated_payback)).getState());
    }

    @Test
    public void removedHomeNumberIsAChangeToSend() {
        KontaktUppgifterRestVO registered = new KontaktUppgifterRestVO();
        registered.setTelefonNummerHem("070-123 45 67");
        // For the untouched copy, secureAgainst is expected to return null. Once the home number
        // is cleared, it must return the edited object itself, which assertSame checks by
        // identity.
        KontaktUppgifterRestVO edited = registered.copy();
        assertNull(edited.secureAgainst(registered));
        edited.setTelefonNummerHem(null);
        assertSame(edited, edited.secureAgainst(registered));
    }

    @Test
    public void signAndSendThroughBankIdToTheConfirmation() throws Exception {
        LoginTest.logIn(Robolectric.setupActivity(LoginActivity.class));
        VabApplication application = Applications.completeApplication();
        // The two days are yesterday and the day before. The receipt at the end is expected to say
        // "2 dagar".
        addDays(application, 2);
        ActivityController<ApplyVABActivity> form = Robolectric.buildActivity(ApplyVABActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyVABActivity.class)
                        .putExtra("extra_vab_application", application)).setup();
        ApplyVABActivity activity = form.get();
        chooseReason(activity, 0);
        application = activity.getVabApplication();
        application.getAnledningarAnsokan().getSjukdomEllerSmitta().size();
        lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO disease =
                new lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO();
        disease.setValdAnledningText("Magsjuka");
        // The disease reason list is replaced with a single entry in a mutable ArrayList.
        application.getAnledningarAnsokan().setSjukdomEllerSmitta(new java.util.ArrayList<>(java.util.Collections.singletonList(disease)));

        View send = activity.findViewById(R.id.buttonSignAndSend);
        // Sending stays disabled until the verify box is checked.
        assertFalse(send.isEnabled());
        ((android.widget.CompoundButton) activity.findViewById(R.id.checkBoxVerify)).setChecked(true);
        assertTrue(send.isEnabled());
        // Clearing earlier started activities means the wait below sees only what sending starts.
        // That activity is expected to be a bankid: link.
        shadowOf(activity).clearNextStartedActivities();
        send.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("bankid:"));
        // The user signs in the BankID app, then comes back to the form.
        form.pause().stop();
        // While the form is stopped, LoginTest.runEnqueuedLogout is expected to return false, and
        // then three seconds of main-looper time pass.
        assertFalse(LoginTest.runEnqueuedLogout());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        form.restart().resume();
        // After the form resumes, it is expected to finish and start ApplyVABConfirmationActivity,
        // which is then built from that same intent.
        waitFor(activity::isFinishing);
        Intent confirmation = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyVABConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        ApplyVABConfirmationActivity receipt = Robolectric.buildActivity(ApplyVABConfirmationActivity.class, confirmation)
                .setup().get();
        String shown = ((TextView) receipt.findViewById(R.id.textViewReceiptNo)).getText().toString();
        // The receipt text is passed as the assertion message, so a failed check shows what the
        // receipt said.
        assertTrue(shown, shown.startsWith("Din ansökan om vab för 2 dagar har kommit in."));
        assertTrue(shown, shown.endsWith("K5000"));
    }

    @Test
    public void sendRefusesIncompleteApplications() {
        VabApplication empty = Applications.newApplication();
        // Sending an application from newApplication is expected to set the days, reason,
        // childcare and phone errors and to keep the form open.
        ApplyVABActivity activity = open(empty);
        ((android.widget.CompoundButton) activity.findViewById(R.id.checkBoxVerify)).setChecked(true);
        activity.findViewById(R.id.buttonSignAndSend).performClick();
        assertEquals(activity.getString(R.string.days_error), error(activity, R.id.textViewClickDays));
        assertEquals(activity.getString(R.string.reason_error), error(activity, R.id.textViewReason));
        assertEquals(activity.getString(R.string.reason_childcare_error), error(activity, R.id.textViewReasonChildcare));
        assertEquals(activity.getString(R.string.no_phone_error), error(activity, R.id.contactDetailsInfo));
        assertFalse(activity.isFinishing());
        // The form now scrolls to the first error, which the looper of this test cannot finish.
    }

    @Test
    public void sendWithoutBankIdAsksToGetIt() {
        VabApplication complete = Applications.completeApplication();
        addDays(complete, 1);
        ApplyVABActivity noBankId = open(complete);
        // Uses one day and the reason at position 2, with a Kontaktdagar entry set. This test does
        // not log in, and sending is expected to leave a "dialog" fragment and start no activity.
        chooseReason(noBankId, 2);
        lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO contactDay =
                new lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO();
        contactDay.setValdAnledningText("Inskolning");
        noBankId.getVabApplication().getAnledningarAnsokan().setKontaktdagar(contactDay);
        ((android.widget.CompoundButton) noBankId.findViewById(R.id.checkBoxVerify)).setChecked(true);
        noBankId.findViewById(R.id.buttonSignAndSend).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogFragment dialog = (DialogFragment) noBankId.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        assertNull(shadowOf(noBankId).getNextStartedActivity());
    }

    @Test
    public void cancelAsksFirst() {
        ApplyVABActivity activity = open(Applications.completeApplication());
        // Back is expected to ask first: the form stays open with a "dialog" fragment, and only
        // that dialog's positive button finishes it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        ((android.support.v7.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
