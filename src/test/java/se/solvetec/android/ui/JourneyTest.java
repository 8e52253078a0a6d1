/*
 * Robolectric journey tests that drive the app from the splash screen through the main menu, the
 * VAB screen and the list of children, using the stub from StubTest whose completed requests they
 * read back. opened takes the intent the previous activity started, checks its target and builds
 * that activity from it. It returns a controller, so tests can move activities through pause,
 * stop, restart and resume in the order Android would. Login goes either through LoginTest.logIn
 * or through logInThroughBankId, which keeps the list stopped while the external app is in front.
 * showsTheChildrenOnce then checks the list after all loads settle.
 */
package se.solvetec.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnDetailedRestVO;
import lorvelor.externportal.entitet.rest.auth.LogoutPasRequest;
import se.solvetec.android.R;
import se.solvetec.android.StubTest;
import se.solvetec.android.api.ApiClient;
import se.solvetec.android.api.AppInitializer;
import se.solvetec.android.model.Person;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.provider.PersonProvider;
import se.solvetec.android.ui.vab.VABActivity;
import se.solvetec.android.ui.vab.apply.ApplyVABActivity;
import se.solvetec.android.ui.vab.managepersons.ManagePersonsActivity;
import se.solvetec.android.ui.vab.reportlist.ApplyVABListActivity;

public class JourneyTest extends StubTest {

    /**
     * The Robolectric application, used for strings, the content resolver and the logged-in check.
     */
    private final Application app = RuntimeEnvironment.getApplication();


    /**
     * getNextStartedActivity removes the intent from the queue, so each start can be opened only
     * once; the assert fails with the actual class name when another page was started. Building
     * from that same intent keeps its extras, such as the serialized application.
     */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return opened(from, type).get();
    }

    private MainMenuActivity mainMenu() {
        // The splash screen must start the main menu; the menu is built from that start intent.
        return next(Robolectric.setupActivity(SplashActivity.class), MainMenuActivity.class);
    }

    @Test
    public void mainMenuLinksAskFirstThenOpenTheirPage() {
        MainMenuActivity menu = mainMenu();
        menu.findViewById(R.id.buttonMinaSidor).performClick();
        // The link first shows a confirmation dialog: the negative button must start nothing, and
        // the positive one opens the web page as a view intent.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.open_link_misi_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs work the dialog click queued on the main thread before the started
        // activities are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(menu).getNextStartedActivity());

        menu.findViewById(R.id.buttonMinaSidor).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://localhost/wps/myportal/privatpers/minasidor",
                shadowOf(menu).getNextStartedActivity().getDataString());

        // The store link and the VAB button start their intents without asking first.
        menu.findViewById(R.id.getNewApp).performClick();
        assertEquals("market://details?id=se.solvetec.app", shadowOf(menu).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.buttonVAB).performClick();
        assertEquals(VABActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // A phone without a store app says so.
        shadowOf(app).checkActivities(true);
        // With activity checking on, Robolectric resolves intents only against activities it
        // knows, so the store link finds no handler and the menu shows a toast instead of starting
        // anything.
        menu.findViewById(R.id.getNewApp).performClick();
        assertEquals(app.getString(R.string.no_store_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vabScreenOpensItsParts() {
        MainMenuActivity menu = mainMenu();
        menu.findViewById(R.id.buttonVAB).performClick();
        VABActivity vab = next(menu, VABActivity.class);
        vab.findViewById(R.id.buttonApplyVAB).performClick();
        assertEquals(ApplyVABListActivity.class.getName(), shadowOf(vab).getNextStartedActivity().getComponent().getClassName());
        vab.findViewById(R.id.buttonReportVAB).performClick();
        assertEquals(ReportVABActivity.class.getName(), shadowOf(vab).getNextStartedActivity().getComponent().getClassName());
        vab.findViewById(R.id.buttonVABCalendar).performClick();
        assertEquals(VabCalendarActivity.class.getName(), shadowOf(vab).getNextStartedActivity().getComponent().getClassName());
        // The menu_fav item opens the page for managing stored persons.
        shadowOf(vab).clickMenuItem(R.id.menu_fav);
        assertEquals(ManagePersonsActivity.class.getName(), shadowOf(vab).getNextStartedActivity().getComponent().getClassName());
    }

    private ApplyVABListActivity listOfChildren() {
        MainMenuActivity menu = mainMenu();
        menu.findViewById(R.id.buttonVAB).performClick();
        VABActivity vab = next(menu, VABActivity.class);
        vab.findViewById(R.id.buttonApplyVAB).performClick();
        return next(vab, ApplyVABListActivity.class);
    }

    /**
     * The rows live in the ListFragment under listfragment; package-private so other tests can
     * read them.
     */
    static ListView children(AppCompatActivity list) {
        return ((ListFragment) list.getSupportFragmentManager().findFragmentById(R.id.listfragment)).getListView();
    }

    @Test
    public void listShowsLoginThenTheChildrenAndLoginAgainAfterRedirect() throws Exception {
        // A child stored locally through PersonProvider, typed by the CHILD ordinal, must appear
        // as the second row after login, after the first child.
        ContentValues stored = new ContentValues();
        stored.put("name", "Alva");
        stored.put("personal_number", "20101010-1010");
        stored.put("type", Person.PersonType.CHILD.ordinal());
        app.getContentResolver().insert(PersonProvider.PersonsTable.CONTENT_URI, stored);
        ApplyVABListActivity list = listOfChildren();
        View panel = list.findViewById(R.id.loginFragment);
        // Before login the list shows the login panel in place of the children.
        assertEquals(View.VISIBLE, panel.getVisibility());

        LoginTest.logIn(list);
        assertEquals(View.GONE, panel.getVisibility());
        ListView rows = children(list);
        // Rows load asynchronously, so the test waits for exactly two; the stored child in row 1
        // also shows its contact-day count.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View alva = rows.getAdapter().getView(1, null, rows);
        assertEquals("Alva", ((TextView) alva.findViewById(R.id.textOne)).getText().toString());
        assertEquals("20101010-1010", ((TextView) alva.findViewById(R.id.textTwo)).getText().toString());
        assertTrue(((TextView) alva.findViewById(R.id.textContentKontaktdagar)).getText().toString().contains("2 kontaktdagar"));
        assertEquals("Bo", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.textOne)).getText().toString());

        // Ending the session through ApiClient, outside the list's own flow, and then asking for
        // data again must bring the login panel back.
        new ApiClient(app).logoutPas(new LogoutPasRequest(LoginTest.cookie("SMSESSION"), null));
        list.requestData(null);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
    }

    /** Waits until the list shows Bo and Alva, and shows them still when all its loads are done. */
    private static void showsTheChildrenOnce(ApplyVABListActivity list) throws InterruptedException {
        ListView rows = children(list);
        // The first wait needs both rows and an enabled list. Three seconds of main-looper time
        // then let delayed or repeated loads run, and the second wait lets the list become enabled
        // again. The count is checked afterwards, so a load that appended the children a second
        // time fails with more than two rows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2 && rows.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> rows.isEnabled());
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Bo", ((BarnDetailedRestVO) rows.getAdapter().getItem(0)).getBarn().getVisningsnamn());
        assertEquals("Alva", ((BarnDetailedRestVO) rows.getAdapter().getItem(1)).getBarn().getVisningsnamn());
    }

    /** Logs in on the list while the BankID app is in front, as the user does. */
    private static void logInThroughBankId(ActivityController<ApplyVABListActivity> list) throws InterruptedException {
        // Pressing login must start a bankid: link; the list is then paused and stopped, as when
        // another app covers it.
        LoginTest.installBankId();
        list.get().findViewById(R.id.buttonLogin).performClick();
        waitFor(() -> shadowOf(list.get()).peekNextStartedActivity() != null);
        assertTrue(shadowOf(list.get()).getNextStartedActivity().getDataString().startsWith("bankid:"));
        list.pause().stop();
        // The user is in the BankID app for a while, and comes back as soon as the app is logged in.
        for (int i = 0; i < 100 && !AppInitializer.isLoggedIn(list.get()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Resuming once the login is seen matches the user coming back after the external app is
        // done; the list must then report a login.
        list.restart().resume();
        waitFor(() -> AppInitializer.isLoggedIn(list.get()));
    }

    @Test
    public void everyWayBackToTheListShowsTheChildrenOnceAndHomeEndsTheSession() throws Exception {
        MainMenuActivity menu = mainMenu();
        menu.findViewById(R.id.buttonVAB).performClick();
        ActivityController<VABActivity> vab = opened(menu, VABActivity.class);
        vab.get().findViewById(R.id.buttonApplyVAB).performClick();
        ActivityController<ApplyVABListActivity> list = opened(vab.get(), ApplyVABListActivity.class);
        // Each activity covered by another is paused and stopped, so the app sees the same
        // lifecycle as on a device.
        vab.pause().stop();
        logInThroughBankId(list);
        showsTheChildrenOnce(list.get());

        // The application form, then "Avbryt ansökan" back to the list.
        shadowOf(children(list.get())).performItemClick(1);
        waitFor(() -> shadowOf(list.get()).peekNextStartedActivity() != null);
        ActivityController<ApplyVABActivity> form = opened(list.get(), ApplyVABActivity.class);
        list.pause().stop();
        // Back on the form shows a confirmation dialog fragment tagged dialog; its positive button
        // cancels the application and finishes the form.
        form.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ((DialogFragment) form.get().getSupportFragmentManager().findFragmentByTag("dialog")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.get().isFinishing());
        // Android's order on return: the finishing form pauses, the list restarts and resumes,
        // then the form stops and is destroyed; the children must still show exactly once.
        form.pause();
        list.restart().resume();
        form.stop().destroy();
        showsTheChildrenOnce(list.get());

        // Back to the VAB screen, and the list opened again from it.
        list.get().finish();
        // Finishing the list returns to the VAB screen in the same order; since the app stays in
        // front, no logout may be queued.
        list.pause();
        vab.restart().resume();
        list.stop().destroy();
        assertFalse(LoginTest.runEnqueuedLogout());
        // Reopened from the VAB screen, the list must show the children without a new login.
        vab.get().findViewById(R.id.buttonApplyVAB).performClick();
        ActivityController<ApplyVABListActivity> again = opened(vab.get(), ApplyVABListActivity.class);
        vab.pause().stop();
        showsTheChildrenOnce(again.get());

        // Home: the session ends in the background, and the list asks for a login again.
        again.pause().stop();
        assertTrue(LoginTest.runEnqueuedLogout());
        assertFalse(AppInitializer.isLoggedIn(app));
        again.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.loginFragment).getVisibility());
        logInThroughBankId(again);
        showsTheChildrenOnce(again.get());
    }

    @Test
    public void tappedChildOpensItsApplication() throws Exception {
        ApplyVABListActivity list = listOfChildren();
        LoginTest.logIn(list);
        // LoginTest.logIn leaves the bankid: start queued, so it is consumed here before the
        // form's start is read.
        assertTrue(shadowOf(list).getNextStartedActivity().getDataString().startsWith("bankid:"));
        ListView rows = children(list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        shadowOf(rows).performItemClick(1);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(ApplyVABActivity.class.getName(), form.getComponent().getClassName());
        // The application in the form's intent already carries the child's details and the fetched
        // info: personal number without hyphen, childcare name, unemployment type 2, a successful
        // history fetch and at least one disease reason.
        VabApplication application = (VabApplication) form.getSerializableExtra("extra_vab_application");
        assertEquals("201010101010", application.getSelectedBarn().getBarn().getPersonnummer());
        assertEquals("Solrosen", application.getBarnomsorgKontaktuppgifter().getNamn());
        assertEquals(2, application.getArbetslos().getTyp());
        assertTrue(application.getInfo().getHistorik().isLyckadHamtning());
        assertFalse(application.getInfo().getLakarintygInfo().getSjukdomEllerSmitta().getAnledningar().isEmpty());
        // The form built from that intent must show its calendar.
        assertNotNull(Robolectric.buildActivity(ApplyVABActivity.class, form).setup().get().findViewById(R.id.calendarView));
    }

    /** Taps the child in this row of the list; the application that the list starts for it. */
    static Intent applicationOf(AppCompatActivity list, int row) throws InterruptedException {
        // Clearing first makes the peek wait for this tap's start rather than an older queued
        // intent.
        shadowOf(list).clearNextStartedActivities();
        shadowOf(children(list)).performItemClick(row);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    static VabApplication application(Intent form) {
        return (VabApplication) form.getSerializableExtra("extra_vab_application");
    }

    @Test
    public void applicationNamesItsChildAsksAboutTheOtherParentAndShowsInThatChildsHistoryOnly() throws Exception {
        ApplyVABListActivity list = listOfChildren();
        LoginTest.logIn(list);
        waitFor(() -> children(list).getAdapter() != null && children(list).getAdapter().getCount() == 2);
        Intent intent = applicationOf(list, 0);
        VabApplication forBo = application(intent);
        ApplyTest.addDays(forBo, 2);
        // The changed application replaces the extra before the form is built, so the form starts
        // with the added days.
        ActivityController<ApplyVABActivity> controller = Robolectric.buildActivity(ApplyVABActivity.class,
                intent.putExtra("extra_vab_application", forBo)).setup();
        ApplyVABActivity form = controller.get();

        // The server asks whether the user lives with Bo's other parent: the page of that parent.
        assertEquals(View.VISIBLE, form.findViewById(R.id.otherParentWrapper).getVisibility());
        assertTrue(((CompoundButton) form.findViewById(R.id.switchLiveTogether)).isChecked());
        form.findViewById(R.id.buttonOtherParent).performClick();
        Intent pageIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(1002, pageIntent.getIntExtra("se.solvetec.EXTRA_EDIT_WHAT", 0));
        FormInputActivity page = Robolectric.buildActivity(FormInputActivity.class, pageIntent).setup().get();
        ViewGroup fields = (ViewGroup) page.findViewById(R.id.formFields);
        // Only direct children of formFields are scanned; checking each CheckBox there marks the
        // other parent as having worked, which the sent request shows as true.
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof CheckBox) {
                ((CheckBox) fields.getChildAt(i)).setChecked(true);
            }
        }
        page.findViewById(R.id.buttonSave).performClick();
        // The page's result is handed to the form by hand, followed by a pause and resume as when
        // the form comes back to the front.
        shadowOf(form).receiveResult(pageIntent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        controller.pause().resume();

        ApplyTest.chooseReason(form, 0);
        // The disease list is wrapped in an ArrayList because singletonList alone cannot be
        // changed. The childcare data is confirmed and the verify box ticked before signing.
        NewAnledningRestVO disease = new NewAnledningRestVO();
        disease.setValdAnledningText("Feber");
        form.getVabApplication().getAnledningarAnsokan().setSjukdomEllerSmitta(new ArrayList<>(Collections.singletonList(disease)));
        form.getVabApplication().getBarnomsorgKontaktuppgifter().setBefintligaUppgifterStammer(true);
        ((CompoundButton) form.findViewById(R.id.checkBoxVerify)).setChecked(true);
        form.findViewById(R.id.buttonSignAndSend).performClick();
        // Waits until the form finishes after sending; the first request the stub completed is
        // then checked field by field.
        waitFor(form::isFinishing);

        JsonNode sent = stub.getCompleted().get(0);
        assertEquals("201512125555", sent.path("ansokanAvser").path("barnId").getTextValue());
        assertEquals("Bo", sent.path("ansokanAvser").path("namn").getTextValue());
        assertEquals("19850505-1238", sent.path("samboende").path("andraForalderPersonnummer").getTextValue());
        assertTrue(sent.path("samboende").path("andraForaldernArbetat").getBooleanValue());

        // Opening the second child afterwards shows no history and no living-together question,
        // while the first child's history now has two entries, so history stays per child.
        VabApplication forAlva = application(applicationOf(list, 1));
        assertTrue(forAlva.getInfo().getHistorik().getVabHistorikInfoRestVO().isEmpty());
        assertFalse(forAlva.getInfo().getArbetslosInfo().getVisaBorIhopFraga());
        assertEquals(2, application(applicationOf(list, 0)).getInfo().getHistorik().getVabHistorikInfoRestVO().size());
    }

    @Test
    public void webPagesShowTheirPageOrTheirError() {
        VabCalendarActivity calendar = Robolectric.setupActivity(VabCalendarActivity.class);
        WebView page = (WebView) calendar.findViewById(R.id.webView);
        // The calendar page loads its fixed page address and sets its own title.
        assertEquals("https://localhost/wps/myportal/privatpers/tjanster/mobweb_vabkalender/", shadowOf(page).getLastLoadedUrl());
        assertEquals(app.getString(R.string.vabCalendar), String.valueOf(calendar.getSupportActionBar().getTitle()));

        PaymentsListActivity payments = Robolectric.setupActivity(PaymentsListActivity.class);
        WebView paymentsPage = (WebView) payments.findViewById(R.id.webView);
        assertTrue(shadowOf(paymentsPage).getLastLoadedUrl().startsWith("https://localhost/wps/myportal/privatpers/tjanster/mobweb_utbetalning/"));
        // A simulated load error on the payments page must make the error text visible with the
        // payment error message.
        shadowOf(paymentsPage).getWebViewClient().onReceivedError(paymentsPage, -2, "offline", shadowOf(paymentsPage).getLastLoadedUrl());
        TextView error = (TextView) payments.findViewById(R.id.textViewWebError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.payment_list_error_message), error.getText().toString());
    }
}
