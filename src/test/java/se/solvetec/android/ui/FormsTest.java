/*
 * Robolectric tests for the single-field edit pages. Each test opens a page for one edit code with
 * a VabApplication extra, fills its fields and presses Save. It then checks the application
 * returned in the result intent, or, when validation fails, the shown error and the missing
 * result. open picks the activity class from the code and lets the page finish starting; find,
 * type and choice locate widgets inside the formFields container by type or hint; save clicks Save
 * and reads the result. A saved copy can be passed back into open to test editing an existing
 * entry.
 */
package se.solvetec.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import lorvelor.externportal.entitet.rest.ansoktfp.BarnomsorgTyp;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewDagOchOmfattningRestVO;
import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.ui.vab.apply.otherparent.OtherParentReasonsActivity;
import se.solvetec.android.widget.InfoAndErrorTextView;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    /**
     * Day value set on the absence day and passed as the edit date; the tests only compare it back
     * for equality.
     */
    private static final long DAY = 1700000000000L;

    /**
     * Edit codes from 2001 up open the full-screen page and lower codes the regular page, e.g.
     * 2001 gives FullScreenFormInputActivity and 1006 gives FormInputActivity. Caller extras are
     * copied first, so the edit code and application extras added after them replace any
     * same-named keys. setup() runs create, start and resume; idling the main looper then runs
     * work the page posted while starting, before the test reads its views.
     */
    private Activity open(int code, VabApplication application, Intent extras) {
        Class<? extends Activity> page = code >= 2001 ? FullScreenFormInputActivity.class : FormInputActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtras(extras)
                .putExtra("se.solvetec.EXTRA_EDIT_WHAT", code).putExtra("extra_vab_application", application);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Opens a page whose only inputs are the edit code and the application.
     */
    private Activity open(int code, VabApplication application) {
        return open(code, application, new Intent());
    }

    /** Clicks Save; the returned application, or null when the page stays. */
    private static VabApplication save(Activity activity) {
        activity.findViewById(R.id.buttonSave).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        // The page must finish exactly when it sets a result: a result without finishing, or
        // finishing without one, fails here. A failed validation therefore shows as a null return
        // with the page still open.
        assertEquals(result != null, activity.isFinishing());
        return result == null ? null : (VabApplication) result.getSerializableExtra("extra_vab_application");
    }

    /**
     * Depth-first, pre-order search that returns the first matching view, or null when none
     * matches. With hint null any view of the type matches; otherwise only an EditText whose hint
     * text equals hint, so a RadioGroup or CheckBox can never be found by hint.
     */
    private static <T extends View> T find(View root, Class<T> type, String hint, int index) {
        if (type.isInstance(root) && (hint == null || root instanceof EditText
                && hint.equals(String.valueOf(((EditText) root).getHint())))) {
            return type.cast(root);
        }
        // The loop condition also requires root to be a ViewGroup, so leaf views end the recursion
        // without a separate check.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, hint, index);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fields are matched by the text of the hint resource, not by view id; if no field carries
     * that hint, find returns null and the test fails with an exception on setText.
     */
    private static void type(Activity activity, int hintRes, String text) {
        find(activity.findViewById(R.id.formFields), EditText.class, activity.getString(hintRes), 0).setText(text);
    }

    /**
     * Returns the first RadioGroup in view order; check(id) on it uses the radio ids the page
     * assigned, which the tests pass as small integers.
     */
    private static RadioGroup choice(Activity activity) {
        return find(activity.findViewById(R.id.formFields), RadioGroup.class, null, 0);
    }

    /**
     * Validation messages are read from the page's shared info view, not from the field that
     * failed.
     */
    private static String error(Activity activity) {
        return ((InfoAndErrorTextView) activity.findViewById(R.id.textViewFormInfo)).getError();
    }

    @Test
    public void reasonDetailsByReasonType() {
        VabApplication application = Applications.newApplication();
        // Reason type 0 makes code 1000 show the disease question; checking radio id 1 stores
        // reason id 2 together with the typed text.
        application.getAnledningarAnsokan().setTyp(0);
        Activity page = open(1000, application);
        choice(page).check(1);
        type(page, R.string.what_disease, "Magsjuka");
        VabApplication saved = save(page);
        assertEquals("Magsjuka", saved.getAnledningarAnsokan().getSjukdomEllerSmitta().get(0).getValdAnledningText());
        assertEquals(2, saved.getAnledningarAnsokan().getSjukdomEllerSmitta().get(0).getValdAnledningId());

        // Switched to reason type 1, the same edit code shows the regular caregiver's personal
        // number instead, and saves it as the reason text.
        application.getAnledningarAnsokan().setTyp(1);
        page = open(1000, application);
        type(page, R.string.pnr_on_regular_caregiver, "19121212-1212");
        assertEquals("19121212-1212",
                save(page).getAnledningarAnsokan().getOrdinarieVardareSjuk().getValdAnledningText());
    }

    @Test
    public void childcareContact() {
        Activity page = open(1001, Applications.newApplication());
        // Radio ids in the childcare group follow BarnomsorgTyp ordinals, so checking SKOLA's
        // ordinal saves type SKOLA.
        choice(page).check(BarnomsorgTyp.SKOLA.ordinal());
        type(page, R.string.childcare_name, "Solrosen");
        type(page, R.string.address, "Blomvägen 1");
        type(page, R.string.postal_code, "12345");
        type(page, R.string.city, "Staden");
        type(page, R.string.phone, "08-123 456");
        VabApplication saved = save(page);
        assertEquals("Solrosen", saved.getBarnomsorgKontaktuppgifter().getNamn());
        assertEquals(BarnomsorgTyp.SKOLA, saved.getBarnomsorgKontaktuppgifter().getTyp());
        assertEquals("08-123 456", saved.getBarnomsorgKontaktuppgifter().getTelefonNummer());
    }

    @Test
    public void otherParent() {
        Activity page = open(1002, Applications.newApplication());
        type(page, R.string.other_parent_personal_number, "19121212-1212");
        // Radio id 1 saves that the other parent did not work, with reason id 21.
        choice(page).check(1);
        VabApplication saved = save(page);
        assertEquals("19121212-1212", saved.getSamboende().getAndraForalderPersonnummer());
        assertFalse(saved.getSamboende().isAndraForaldernArbetat());
        assertEquals(21, saved.getSamboende().getAnledningAndraForaldernInteJobbat().getValdAnledningId());
    }

    @Test
    public void unemploymentAmountAndDate() {
        VabApplication application = Applications.newApplication();
        // With one absence day in the application, the page for code 1003 offers a checkbox;
        // checking the first one stores that day as worked in full.
        NewDagOchOmfattningRestVO day = new NewDagOchOmfattningRestVO();
        day.setDag(DAY);
        application.getDagarOchOmfattning().add(day);
        Activity page = open(1003, application);
        find(page.findViewById(R.id.formFields), CheckBox.class, null, 0).setChecked(true);
        assertEquals(Collections.singletonList(DAY), save(page).getArbetslos().getArbetatHeltDagar());

        // Code 1004 takes the dates as typed text instead; one typed date yields one stored day.
        page = open(1004, application);
        type(page, R.string.unemployment_dates, "2024-03-05");
        assertEquals(1, save(page).getArbetslos().getArbetatHeltDagar().size());
    }

    @Test
    public void absenceDayAddedChangedAndRemoved() {
        VabApplication application = Applications.newApplication();
        // The edit date extra selects the day that code 1005 edits; with no such day yet, saving
        // adds it, and radio id 2 gives extent 50.
        Activity page = open(1005, application, new Intent().putExtra("se.solvetec.EXTRA_EDIT_DATE", DAY));
        choice(page).check(2);
        VabApplication saved = save(page);
        assertEquals(50, saved.getDagarOchOmfattning().get(0).getOmfattning());
        assertEquals(DAY, saved.getDagarOchOmfattning().get(0).getDag());

        // Reopening with the saved copy preselects radio id 2, so the stored extent round-trips;
        // radio id 5 removes the day and leaves the list empty.
        page = open(1005, saved, new Intent().putExtra("se.solvetec.EXTRA_EDIT_DATE", DAY));
        assertEquals(2, choice(page).getCheckedRadioButtonId());
        choice(page).check(5);
        assertTrue(save(page).getDagarOchOmfattning().isEmpty());
    }

    @Test
    public void lateReportReason() {
        Activity page = open(1006, Applications.newApplication());
        type(page, R.string.enter_reason, "Var sjuk själv");
        assertEquals("Var sjuk själv", save(page).getAnledningSenAnmalan().getValdAnledningText());
    }

    @Test
    public void contactDetails() {
        Activity page = open(2001, Applications.newApplication());
        type(page, R.string.phone_home, "070-123 45 67");
        assertEquals("070-123 45 67", save(page).getMinaUppgifter().getKontaktUppgifter().getTelefonNummerHem());
    }

    @Test
    public void newAndChangedEmployer() {
        Activity page = open(2002, Applications.newApplication());
        type(page, R.string.employer_name, "Verkstaden AB");
        type(page, R.string.employment, "Montör");
        VabApplication saved = save(page);
        assertEquals("Verkstaden AB", saved.getMinaUppgifter().getArbetsgivare().get(0).getNamn());

        // Without an employer id the page adds an employer; with id 0 it edits the first one in
        // place, so the list keeps one entry and only the occupation changes.
        page = open(2002, saved, new Intent().putExtra("se.solvetec.EXTRA_EMPLOYER_ID", 0));
        type(page, R.string.employment, "Chef");
        saved = save(page);
        assertEquals(1, saved.getMinaUppgifter().getArbetsgivare().size());
        assertEquals("Chef", saved.getMinaUppgifter().getArbetsgivare().get(0).getSysselsattning());
    }

    @Test
    public void incomeFromIncomeAAndIncomeBButtons() {
        // Codes 2003 and 2005 both open the income form and must store both amounts the same way.
        for (int code : new int[]{2003, 2005}) {
            Activity page = open(code, Applications.newApplication());
            type(page, R.string.income_a, "300000");
            type(page, R.string.income_b, "20000");
            VabApplication saved = save(page);
            assertEquals(300000, saved.getMinaUppgifter().getInkomstUppgifter().getArsinkomstSGIA());
            assertEquals(20000, saved.getMinaUppgifter().getInkomstUppgifter().getInkomstEgenverkSGIB());
        }
    }

    @Test
    public void paymentAccount() {
        Activity page = open(2004, Applications.newApplication());
        type(page, R.string.clearing_number, "8327");
        type(page, R.string.account_number, "1234567");
        VabApplication saved = save(page);
        assertEquals("1234567", saved.getMinaUppgifter().getKontoUppgifter().getKontoNummer());
        // With both clearing number and account number typed, the account is saved with type 1.
        assertEquals(1, saved.getMinaUppgifter().getKontoUppgifter().getKontoTyp());
    }

    @Test
    public void otherParentReasonsPage() {
        // Built directly rather than through open, so no extra looper idle runs. Save with no
        // reason chosen keeps the page open without a result and shows other_parent_error;
        // checking radio id 0 then saves that reason's text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherParentReasonsActivity.class)
                .putExtra("se.solvetec.EXTRA_EDIT_WHAT", 1002)
                .putExtra("extra_vab_application", Applications.newApplication());
        Activity page = Robolectric.buildActivity(OtherParentReasonsActivity.class, intent).setup().get();
        assertNull(save(page));
        assertEquals(page.getString(R.string.other_parent_error), error(page));
        choice(page).check(0);
        assertEquals("Sjuk", save(page).getSamboende().getAnledningAndraForaldernInteJobbat().getValdAnledningText());
    }

    @Test
    public void cancelReturnsNothing() {
        // Cancel finishes the page without a result, even after a field was edited.
        Activity page = open(2001, Applications.newApplication());
        type(page, R.string.phone_home, "070-123 45 67");
        page.findViewById(R.id.buttonCancel).performClick();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getResultIntent());
    }

    @Test
    public void failedChecksShowTheirErrorAndSaveNothing() {
        // Each row holds edit code, field hint, text to type and expected error message; one field
        // is filled per row and no radio button is ever checked.
        Object[][] cases = {
                {1000, R.string.what_disease, "", R.string.reason_error},
                {1000, R.string.what_disease, "Feber", R.string.reason_error},
                {1002, R.string.other_parent_personal_number, "19121212-1213", R.string.invalid_personalnumber},
                {1001, R.string.childcare_name, "Solrosen", R.string.reason_childcare_error},
                {2001, R.string.phone_home, "", R.string.no_phone_error},
                {2001, R.string.phone_home, "12ab", R.string.invalid_phone_number},
                {2002, R.string.employer_name, "Verkstaden AB", R.string.employment_no_sysselsattning},
                {2004, R.string.clearing_number, "83", R.string.invalid_account},
                {2004, R.string.bank, "Banken", R.string.no_bank_account_error},
        };
        for (Object[] c : cases) {
            // A fresh application per row, with reason type 0 so that code 1000 shows the disease
            // field typed into by the first two rows.
            VabApplication application = Applications.newApplication();
            application.getAnledningarAnsokan().setTyp(0);
            Activity page = open((Integer) c[0], application);
            type(page, (Integer) c[1], (String) c[2]);
            // The short clearing number row also fills the account number, so the clearing number
            // is the only failing check.
            if ((Integer) c[3] == R.string.invalid_account) {
                type(page, R.string.account_number, "1234567");
            }
            // The row itself is the assertion message, so a failure names its case.
            assertNull(Arrays.toString(c), save(page));
            assertEquals(Arrays.toString(c), page.getString((Integer) c[3]), error(page));
        }
    }
}
