/*
 * Drives the screen where a VAB application is filled in, checked, sent and signed, with all
 * answers held in the shared VabApplication that getVabApplication() returns. Calendar clicks and
 * summary buttons open form activities that use the edit mode as request code. onActivityResult
 * swaps in the returned application, and onResume then passes that code to refreshAfterEdit, which
 * redraws and re-checks only that section. Changes to days or reason start a server benefit check,
 * which may reveal the doctor's certificate section. Sending posts the application, asks for the
 * sign status, hands off to BankID with request 999 and, on return, fetches the final answer and
 * opens the confirmation screen; the background tasks skip their UI work while the activity is
 * paused.
 */
package se.solvetec.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Scroller;
import android.widget.TextView;

import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningarAnsokanRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.avslutaAnsokan.AvslutaAnsokanSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewArbetslosRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnDetailedRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewDagOchOmfattningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.DagRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering.FormansMeddelandenRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering.FormansvalideringRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering.FormansvalideringSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewLakarintygRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewMinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.PreliminarErsattningInitRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.PreliminarErsattningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewSamboendeRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.TfpAnmalningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningVABRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.TfpAnsokanResponse;
import lorvelor.externportal.entitet.rest.signing.SignStatusRequest;
import lorvelor.externportal.entitet.rest.generellt.FelMeddelandeRestVO;
import lorvelor.externportal.entitet.rest.generellt.SvarMeddelandeRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.ArbetsgivareRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaArbetsgivareRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.InkomstUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.KontaktUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.KontoUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.PutInkomstUppgifterRestVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.solvetec.android.BankIdHelper;
import se.solvetec.android.CalendarAdapterProvider;
import se.solvetec.android.BrowserUtils;
import se.solvetec.android.R;
import se.solvetec.android.api.ApiClient;
import se.solvetec.android.api.ApiResult;
import se.solvetec.android.api.AppInitializer;
import se.solvetec.android.api.RedirectException;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.ui.dialog.DialogCallback;
import se.solvetec.android.ui.dialog.InfoDialogFragment;
import se.solvetec.android.ui.vab.apply.ApplyBaseActivity;
import se.solvetec.android.util.CalendarUtils;
import se.solvetec.android.util.DateFormatter;
import se.solvetec.android.util.ServiceException;
import se.solvetec.android.util.SignResponse;
import se.solvetec.android.util.TextFormatter;
import se.solvetec.android.widget.CalendarAdapter;
import se.solvetec.android.widget.CalendarView;
import se.solvetec.android.widget.ActionDialogFragment;
import se.solvetec.android.widget.CalendarDayView;
import se.solvetec.android.widget.InfoAndErrorTextView;
import se.solvetec.android.widget.ProgressDialogFragment;
import se.solvetec.android.widget.SingleSpinner;
import se.solvetec.android.widget.StickyScrollView;

/**
 * Implements the listeners for its own switches and radio group and supplies the calendar adapter
 * through CalendarAdapterProvider. It also acts as DialogCallback for the cancel confirmation and
 * the error dialogs it builds, so their buttons land in onPositiveClick, onOkClick and
 * onNegativeClick below.
 */
public class ApplyVABActivity extends ApplyBaseActivity implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, CalendarAdapterProvider, DialogCallback {

    private static final String TAG = ApplyVABActivity.class.getSimpleName();
    /**
     * Marks that no edit screen has returned since the last refresh; onResume compares
     * lastRequestCode against it.
     */
    private final int defaultRequestCode = -1;
    private ApiClient apiClient;
    /**
     * Set when the BankID activity returns, so onResume shows the completing progress dialog until
     * SignResponseTask dismisses it; only that task's failure path resets it.
     */
    private boolean awaitingSigning;
    private TextView reasonInfoView;
    private Button reasonButton;
    private CompoundButton applyMoreSwitch;
    private CompoundButton liveTogetherSwitch;
    private View reasonInfoLayout;
    private RadioGroup unemploymentGroup;
    private CompoundButton verifyCheckBox;
    /**
     * Start-of-day millis of the calendar day last clicked for editing; onDaysChanged redraws only
     * the day view that matches it.
     */
    private long selectedDate;
    private SingleSpinner reasonSpinner;
    private SingleSpinner doctorsCertificateSpinner;
    private CompoundButton leaveDoctorsCertificateSwitch;
    /**
     * Request code of the last finished form activity. onResume replays it into refreshAfterEdit
     * once and then resets it to defaultRequestCode.
     */
    private int lastRequestCode = defaultRequestCode;
    /**
     * Transaction id returned by sendAnsokan. Both signing tasks pass it to the sign status and
     * answer calls, and it survives recreation under the mSigningUrl key.
     */
    private String signingUrl;
    private CalendarDayAdapter calendarAdapter;
    private CalendarView calendarView;
    /**
     * Server time in millis taken from the launching intent, or the device clock when the extra is
     * absent; the today and current-year checks all use it instead of the device time.
     */
    private long serverTimestamp;
    /**
     * True between onPause and onResume; every background task checks it before touching dialogs
     * or views.
     */
    private boolean paused;
    private ProgressDialogFragment progressDialog;
    /**
     * Whether any day is selected. onDaysChanged keeps it current so that onReasonSelected knows
     * whether a benefit check can run.
     */
    private boolean hasDays = false;
    /**
     * Becomes true on the first reason choice and is never cleared; onDaysChanged starts the
     * benefit check only once it is set.
     */
    private boolean reasonSelected = false;
    private ActionDialogFragment bankIdDialog;
    /**
     * Animates the programmatic scrolls of scrollView; it is created in onCreate before any
     * validation can scroll.
     */
    private StickyScroller scroller;
    private StickyScrollView scrollView;
    /**
     * The scroll view's direct content column; findStickyHeader searches its children for sticky
     * section headers.
     */
    private LinearLayout contentContainer;

    /**
     * Fills the certificate reason spinner from the server's reason list in list order, so a
     * spinner position indexes straight into that list, as setDoctorsCertificateReason expects.
     */
    private void setupDoctorsCertificateSpinner() {
        List<AnledningVABRestVO> anledningar = getVabApplication().getInfo().getLakarintygInfo()
                .getLakarintyg().getAnledningar();

        String[] items = new String[anledningar.size()];

        // The stored certificate's chosen reason is preselected; none shows the prompt.
        int selectedIndex = -1;
        NewLakarintygRestVO lakarintyg = getVabApplication().getLakarintyg();
        for (int index = 0; index < anledningar.size(); index++) {
            items[index] = anledningar.get(index).getValue();
            // The loop does not stop at a match, so if two entries share the stored id, the later
            // index is preselected.
            if (lakarintyg != null && lakarintyg.getValdAnledningId() == anledningar.get(index).getId()) {
                selectedIndex = index;
            }
        }

        // The heading string is the prompt shown while selectedIndex is -1. Picking an entry
        // stores a new certificate holding only that reason, then re-checks the certificate rule
        // without moving focus.
        doctorsCertificateSpinner.setItems(items, getString(R.string.leaveDoctorsCertificateSpinnerRubrik),
                new SingleSpinner.ItemSelectionListener() {

            @Override
            public void onItemSelected(final int selected) {
                setDoctorsCertificateReason(selected);
                validateDoctorsCertificate(null);
            }
        }, selectedIndex);
    }

    /**
     * Rebuilt whenever the day count may have changed, because the number of reasons offered
     * depends on it.
     */
    private void setupReasonSpinner() {
        String[] reasons = getResources().getStringArray(R.array.vab_reason_entries);

        // Past the all-reasons limit, only entries 0 and 2 of the resource array are offered. The
        // identity check below relies on rem being a new array only in that case.
        String[] rem = exceedsAllReasonsLimit() ? new String[] { reasons[0], reasons[2] } : reasons;

        int selectedIndex = getVabApplication().getAnledningarAnsokan().getTyp();
        // In the reduced list reason type 2 stands at position 1, and types 1 and 3 are not offered.
        if (rem != reasons) {
            // A stored type of -1 also falls through to -1, so no entry is preselected before a
            // reason has been chosen.
            selectedIndex = selectedIndex == 2 ? 1 : selectedIndex == 0 ? 0 : -1;
        }

        reasonSpinner.setItems(rem, getString(R.string.select_reason), new SingleSpinner.ItemSelectionListener() {

            @Override
            public void onItemSelected(final int selected) {
                // All four reason details are cleared before the new type is stored. Switching
                // reason therefore starts from empty details, and validateReason then asks for the
                // detail of the new type.
                getVabApplication().getAnledningarAnsokan().setKontaktdagar(null);
                getVabApplication().getAnledningarAnsokan().setOrdinarieVardareSjuk(null);
                getVabApplication().getAnledningarAnsokan().setAnnanAnledning(null);
                getVabApplication().getAnledningarAnsokan().setSjukdomEllerSmitta(null);

                onReasonSelected(selected);
            }
        }, selectedIndex);
    }

    /**
     * Adds the days already paid to the days now selected and compares the sum with
     * max_vab_with_all_reasons strictly: with a limit L, a sum of L still allows every reason,
     * while L + 1 switches to the reduced list.
     */
    private boolean exceedsAllReasonsLimit() {
        return getVabApplication().getAnmalning().getAntalRedanUtbetaldaDagar()
                + getVabApplication().getDagarOchOmfattning().size() > getResources().getInteger(
                R.integer.max_vab_with_all_reasons);
    }

    /**
     * Defaults for a fresh application: unemployment choice no (stored type 2 through
     * onUnemploymentChanged), no continuation application, and living together. setChecked reaches
     * onCheckedChanged only when a switch actually changes state.
     */
    private void resetUnemploymentChoice() {
        unemploymentGroup.check(R.id.radioNo);
        onUnemploymentChanged(R.id.radioNo);
        applyMoreSwitch.setChecked(false);
        liveTogetherSwitch.setChecked(true);
    }

    /**
     * Empties the info texts of the reason, childcare, other parent and unemployment rows before a
     * full check, so messages from an earlier pass do not linger.
     */
    private void clearInfoMessages() {
        ((InfoAndErrorTextView) findViewById(R.id.textViewReasonInfo)).showEmpty();
        ((InfoAndErrorTextView) findViewById(R.id.textViewReasonChildcare)).showEmpty();
        ((InfoAndErrorTextView) findViewById(R.id.textViewOtherParent)).showEmpty();
        ((InfoAndErrorTextView) findViewById(R.id.textViewUnemploymentAmmount)).showEmpty();
        ((InfoAndErrorTextView) findViewById(R.id.textViewUnemploymentDate)).showEmpty();
    }

    /**
     * Stops at the first weekend day: one Saturday or Sunday among the selected days is enough to
     * put the warning on the unemployment row.
     */
    private void updateWeekendWarning() {
        List<NewDagOchOmfattningRestVO> days = getVabApplication().getDagarOchOmfattning();
        boolean weekend = false;
        for (NewDagOchOmfattningRestVO day : days) {
            weekend = isWeekend(new Date(day.getDag()));

            if (weekend) {
                break;
            }
        }

        if (weekend)
            showErrorText(R.id.textViewUnemployed, R.string.unemployment_no_weekend_days);
        else
            clearInfoAt(R.id.textViewUnemployed);
    }

    /**
     * Run from all calendar interaction to make a consistent update on the day
     * selection.
     */
    private void onDaysChanged() {
        // The fraction is read back from the day list, so a day removed in the day editor is
        // redrawn with 0.
        float dayFraction = getDayFraction(selectedDate);
        List<View> dayViews = calendarView.getDayViews();
        List<NewDagOchOmfattningRestVO> days = getVabApplication().getDagarOchOmfattning();

        // Only the view for selectedDate is updated in place; the other days keep the amounts they
        // were built with.
        for (View v : dayViews) {
            CalendarDayView dayView = (CalendarDayView) v;
            if (isSameDay(new Date(selectedDate), new Date(dayView.getDateTime()))) {
                dayView.setAmount(dayFraction);
                dayView.invalidate();
            }
        }

        // These steps follow from the day list: the late-report section, the reduced reason list
        // once the count passes the limit, the weekend warning and the empty-days error.
        updateAshameVisibility();
        setupReasonSpinner();
        updateWeekendWarning();
        validateDays(null);

        if (days.size() > 0) {
            hasDays = true;
            // Only check if reason has been selected
            if (reasonSelected)
                checkFormansvalidering();
        } else {
            hasDays = false;
            // With no days left, the certificate section is hidden, and hiding it also unchecks
            // its switch.
            setDoctorsCertificateVisible(false);
        }
    }

    private void updateAshameVisibility() {
        findViewById(R.id.relativeLayoutAshame).setVisibility(hasDaysBeforeReportDate() ? View.VISIBLE : View.GONE);
    }

    /**
     * @return true if any selected day lies before the report date, other than
     * on the report date itself.
     */
    private boolean hasDaysBeforeReportDate() {
        Date reportDate = getVabApplication().getAnmalning().getAnmalningsdatum();
        List<NewDagOchOmfattningRestVO> days = getVabApplication().getDagarOchOmfattning();
        for (NewDagOchOmfattningRestVO dag : days) {
            Date day = new Date(dag.getDag());
            // day.before alone would also count earlier hours of the report day itself, so that
            // calendar day is excluded first.
            if (!isSameDay(day, reportDate) && day.before(reportDate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the chosen late-report reason text, or the select-reason prompt when there is no
     * reason or its text is empty.
     */
    private void updateAshameButton() {
        Button ashameButton = (Button) findViewById(R.id.buttonAshame);
        NewAnledningRestVO selected = getVabApplication().getAnledningSenAnmalan();
        String text = null;

        if (selected != null) {
            text = selected.getValdAnledningText();
        }

        if (text != null && text.length() > 0) {
            ashameButton.setText(text);
        } else {
            ashameButton.setText(getString(R.string.select_reason));
        }
    }

    /**
     * Leaves the button unchanged while getMinaUppgifter() returns null; otherwise it shows the
     * HTML account summary built by TextFormatter.
     */
    private void updateMyAccountButton() {
        NewMinaUppgifterRestVO nya = getVabApplication().getMinaUppgifter();

        if (nya != null) {
            KontoUppgifterRestVO konto = nya.getKontoUppgifter();
            Button myAccount = (Button) findViewById(R.id.buttonMyAccount);
            myAccount.setText(Html.fromHtml(TextFormatter.accountText(konto, getApplicationContext())));
        }
    }

    /**
     * Same pattern for the contact summary: nothing changes until personal data exists, then the
     * text colour is set and the HTML summary is applied.
     */
    private void updateContactButton() {
        NewMinaUppgifterRestVO nya = getVabApplication().getMinaUppgifter();

        if (nya != null) {
            KontaktUppgifterRestVO kontakt = nya.getKontaktUppgifter();
            Button button = (Button) findViewById(R.id.buttonContactInfo);
            button.setTextColor(getResources().getColor(R.color.text_primary));
            button.setText(Html.fromHtml(TextFormatter.contactText(nya, kontakt, getApplicationContext())));
        }
    }

    private void updateUnemploymentDateButton() {
        Button button = (Button) findViewById(R.id.buttonUnemploymentDate);
        button.setTextColor(getResources().getColor(R.color.text_primary));
        button.setText(Html.fromHtml(TextFormatter.unemploymentDateText(getVabApplication().getArbetslos(),
                getApplicationContext())));
    }

    /**
     * Besides the summary text, the income data also decides, through updateSectionSix, whether
     * the preliminary calculation section is visible; nothing changes when either level is null.
     */
    private void updateMyIncomeButton() {
        Button mineInkomstUppgifter = (Button) findViewById(R.id.buttonMyIncomeA);
        mineInkomstUppgifter.setTextColor(getResources().getColor(R.color.text_primary));

        NewMinaUppgifterRestVO minaUppgifter = getVabApplication().getMinaUppgifter();

        if (minaUppgifter != null) {
            NewMinaUppgifterRestVO nyaUppgifter = minaUppgifter;

            if (nyaUppgifter != null) {
                PutInkomstUppgifterRestVO nyaInkomstUppgifter = nyaUppgifter.getInkomstUppgifter();
                if (nyaInkomstUppgifter != null) {
                    /*
                     * Update the visibility of the calculation section, which
                     * depends on the income info
                     */
                    updateSectionSix(nyaInkomstUppgifter);

                    /*
                     * Set formatted summary text
                     */
                    mineInkomstUppgifter.setText(Html.fromHtml(TextFormatter.incomeAText(nyaInkomstUppgifter,
                            getApplicationContext())));
                }
            }
        }
    }

    /**
     * The unemployment summary is redrawn only when unemployment data exists; the colour is reset
     * either way.
     */
    private void updateUnemploymentAmountButton() {
        Button unemploymentOverview = (Button) findViewById(R.id.buttonUnemploymentAmount);
        unemploymentOverview.setTextColor(getResources().getColor(R.color.text_primary));
        NewArbetslosRestVO arbetslos = getVabApplication().getArbetslos();
        if (arbetslos != null) {

            unemploymentOverview.setText(Html.fromHtml(TextFormatter.arbetslosText(arbetslos,
                    getApplicationContext())));
        }
    }

    /**
     * Redraws the other parent summary; the button keeps its current text when no samboende data
     * is stored.
     */
    private void updateOtherParentButton() {
        Button otherParentButton = (Button) findViewById(R.id.buttonOtherParent);
        otherParentButton.setTextColor(getResources().getColor(R.color.text_primary));

        NewSamboendeRestVO samboendsUppgifter = getVabApplication().getSamboende();

        if (samboendsUppgifter != null) {
            Log.d(TAG, "Samboende isnt null and pnr is " + samboendsUppgifter.getAndraForalderPersonnummer());
            otherParentButton.setText(Html.fromHtml(TextFormatter.otherParentText(samboendsUppgifter,
                    getApplicationContext())));
        }
    }

    /**
     * Only touches the childcare button once childcare contact data exists.
     */
    private void updateChildcareButton() {
        if (getVabApplication().getBarnomsorgKontaktuppgifter() != null) {
            Button button = (Button) findViewById(R.id.buttonChildcare);
            button.setTextColor(getResources().getColor(R.color.text_primary));
            button.setText(Html.fromHtml(TextFormatter.childcareText(
                    getVabApplication().getBarnomsorgKontaktuppgifter(), getApplicationContext())));
        }
    }

    /**
     * Builds the reason summary only from the detail that matches the stored type; for type 0 it
     * takes the first entry of the list. Type -1, or a missing detail, leaves the button text as
     * onReasonSelected set it.
     */
    private void updateReasonButton() {
        Button button = (Button) findViewById(R.id.buttonReason);
        button.setTextColor(getResources().getColor(R.color.text_primary));
        StringBuilder sb = new StringBuilder();

        int selectedAnledningsTyp = getVabApplication().getAnledningarAnsokan().getTyp();

        NewAnledningarAnsokanRestVO anledningarAnsokanRestVO = getVabApplication().getAnledningarAnsokan();

        switch (selectedAnledningsTyp) {
        case 0:
            if (!anledningarAnsokanRestVO.getSjukdomEllerSmitta().isEmpty()) {
                String reason = anledningarAnsokanRestVO.getSjukdomEllerSmitta().get(0).getValdAnledningText();
                if (reason != null) {
                    sb.append(reason);
                }
            }
            break;
        case 1:
            if (anledningarAnsokanRestVO.getOrdinarieVardareSjuk() != null) {
                String reason = getVabApplication().getAnledningarAnsokan().getOrdinarieVardareSjuk().getValdAnledningText();
                if (reason != null) {
                    sb.append(" ");
                    sb.append(reason);
                }
            }
            break;
        case 2:
            if (anledningarAnsokanRestVO.getKontaktdagar() != null) {
                String reason = anledningarAnsokanRestVO.getKontaktdagar().getValdAnledningText();
                if (reason != null) {
                    sb.append(reason);
                }
            }
            break;
        case 3:
            if (anledningarAnsokanRestVO.getAnnanAnledning() != null) {
                String reason = anledningarAnsokanRestVO.getAnnanAnledning().getValdAnledningText();
                if (reason != null) {
                    sb.append(reason);
                }
            }
            break;
        }

        if (sb.length() > 0) {
            button.setText(Html.fromHtml(sb.toString()));
        }
    }

    /**
     * Handed to the calendar through CalendarAdapterProvider. bindViews builds it, so it is null
     * until onCreate reaches that step.
     */
    @Override
    public CalendarAdapter getCalendarAdapter() {
        return calendarAdapter;
    }

    /**
     * True while paid plus selected days stay strictly below max_vab_per_year_per_child. At
     * exactly the limit, validateDayClick refuses a new day but still opens a day that already has
     * an amount.
     */
    private boolean belowYearlyLimit() {
        return getVabApplication().getAnmalning().getAntalRedanUtbetaldaDagar() + getVabApplication().getDagarOchOmfattning().size() < getResources()
                .getInteger(R.integer.max_vab_per_year_per_child);
    }

    /**
     * Returns a new calendar set to serverTimestamp, so callers may change its fields freely.
     */
    private Calendar getServerCalendar() {
        Calendar serverCalendar = CalendarUtils.getCalendar();
        serverCalendar.setTimeInMillis(serverTimestamp);

        return serverCalendar;
    }

    /**
     * Before sending, a karens time of 0 is replaced by 7; any other value, and a null income
     * block, are left as they are.
     */
    private void applyDefaultKarensTid() {
        PutInkomstUppgifterRestVO inkomstUppgifter = getVabApplication().getMinaUppgifter().getInkomstUppgifter();
        if (inkomstUppgifter != null) {
            if (inkomstUppgifter.getKarensTid() == 0) {
                inkomstUppgifter.setKarensTid(7);
            }
        }
    }

    /**
     * String.matches needs the whole number to fit the pattern from
     * validation_phone_number_childcare; a null number fails.
     */
    private boolean isChildcarePhoneValid() {
        String pattern = getString(R.string.validation_phone_number_childcare);
        String phone = getVabApplication().getBarnomsorgKontaktuppgifter().getTelefonNummer();
        return phone != null && phone.matches(pattern);
    }

    private boolean hasEmployers() {
        List<NyaArbetsgivareRestVO> employers = getVabApplication().getMinaUppgifter().getArbetsgivare();

        return employers != null && employers.size() > 0;
    }

    /**
     * Counts as having income when either the SGIA or the SGIB yearly income is positive.
     */
    private boolean hasIncome() {
        PutInkomstUppgifterRestVO incomes = getVabApplication().getMinaUppgifter().getInkomstUppgifter();

        return incomes != null && (incomes.getArsinkomstSGIA() > 0 || incomes.getInkomstEgenverkSGIB() > 0);
    }

    /**
     * Sets the view's warning state, not its error state; clearInfoAt removes it again with
     * dismissWarning.
     */
    private void showErrorText(int id, int resId) {
        InfoAndErrorTextView errorView = (InfoAndErrorTextView) findViewById(id);
        errorView.setWarningResource(resId);
    }

    // Method to start Activity for Editing the application
    private void startEditActivity(int editMode, long editDate, int selectedEmployer, boolean isFullScreen) {
        // The edit mode doubles as the request code, so onActivityResult gets it back, stores it
        // in lastRequestCode, and onResume passes it to refreshAfterEdit. Contact, income,
        // employer and account edits use the full-screen form.
        Intent formInputIntent = new Intent(this, isFullScreen ? FullScreenFormInputActivity.class : FormInputActivity.class);
        formInputIntent.putExtra("se.solvetec.EXTRA_EDIT_WHAT", editMode);
        formInputIntent.putExtra("se.solvetec.EXTRA_EMPLOYER_ID", selectedEmployer);
        // An editDate of -1 means no date is passed; only the day editor, mode 1005, supplies one.
        if (editDate != -1) {
            formInputIntent.putExtra("se.solvetec.EXTRA_EDIT_DATE", editDate);
        }
        // The form receives the whole application and returns an edited copy in the same extra,
        // which then replaces the current one.
        formInputIntent.putExtra("extra_vab_application", getVabApplication());

        startActivityForResult(formInputIntent, editMode);
    }

    /**
     * Every dialog here uses the tag "dialog", so an earlier progress dialog is dismissed before
     * the new one is shown under that tag; a null message falls back to please_wait.
     */
    private void showProgressDialog(int titleId, String msg) {
        if (progressDialog != null) {
            dismissProgressDialog();
        }
        progressDialog = ProgressDialogFragment.newInstance(titleId, msg == null ? getString(R.string.please_wait) : msg);
        progressDialog.show(getSupportFragmentManager(), "dialog");
    }

    private void scrollToView(final View view) {
        scrollToViewThen(view, null);
    }

    private void startViewAnimation(View view, int animId) {
        Animation animMoveIn = AnimationUtils.loadAnimation(this, animId);
        view.startAnimation(animMoveIn);
    }

    /**
     * Scrolls so that the view lands just below the sticky header above it, then runs the
     * callback, if one is given, when the animation ends.
     */
    private void scrollToViewThen(final View view, final Callback callback) {
        StickyScrollView scrollview = scrollView;

        int[] pos = new int[2];

        view.getLocationInWindow(pos);
        int viewY = pos[1];
        scrollview.getLocationInWindow(pos);
        int scrollerY = pos[1];

        /*
         * Get the measured height of the sticky view nearest above the view to
         * scroll by the sticky header value
         */
        View sticky = findStickyHeader(view);
        int sticky_header_size = getResources().getDimensionPixelSize(R.dimen.sticky_header_size);
        // When no sticky header is found, the sticky_header_size dimension is used as the height
        // to keep clear.
        int stickyHeight = sticky == null ? sticky_header_size : sticky.getHeight();

        // Example: a view at window y 900, the scroll view at 200 and a header 60 high give a
        // scroll of 640, which leaves the view just under the header.
        final int scrollBy = (int) (viewY - scrollerY - stickyHeight);
        Log.d(TAG, "scroll delta y " + scrollBy);

        if (callback != null) {
            scroller.scrollByThen(scrollBy, callback);
        } else {
            scroller.scrollBy(scrollBy);
        }
    }

    /**
     * Passes the receipt number and the texts of the error and answer messages, as string arrays,
     * to the confirmation screen. It then finishes with RESULT_OK, so back navigation does not
     * return to the signed form.
     */
    private void openConfirmation(AvslutaAnsokanSvarRestVO result) {

        final Intent intent = new Intent(this, ApplyVABConfirmationActivity.class);
        // A null answer still opens the confirmation, only without a receipt number or messages.
        if (result != null) {
            intent.putExtra("se.solvetec.android.EXTRA_RECEIPT_NUMBER", result.getKvittensNummer());
            Log.d(TAG, "\u00c4rende iD is " + getVabApplication().getAnmalning().getArendeID());

            List<FelMeddelandeRestVO> errorMessages = result.getFelmeddelanden();

            String[] entries = new String[errorMessages.size()];

            for (int index = 0; index < errorMessages.size(); index++) {
                entries[index] = errorMessages.get(index).getMeddelande();
            }

            intent.putExtra("se.solvetec.android.EXTRA_ERROR_MESSAGES", entries);

            List<SvarMeddelandeRestVO> answerMessages = result.getSvarsmeddelanden();

            String[] answerEntries = new String[answerMessages.size()];

            for (int index = 0; index < answerMessages.size(); index++) {
                answerEntries[index] = answerMessages.get(index).getMeddelande();
            }

            intent.putExtra("se.solvetec.android.EXTRA_ANSWER_MESSAGES", answerEntries);
        }
        intent.putExtra("extra_vab_application", getVabApplication());

        startActivity(intent);

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Unemployment types 0 (fully) and 1 (partly) hide the calculation and show the unemployed
     * note. Otherwise the section shows only when the incomes are not both positive and not both
     * zero: SGIA 300000 with SGIB 0 shows it, while both positive or both zero hide it, each with
     * its own note.
     */
    private void updateSectionSix(PutInkomstUppgifterRestVO inkomster) {
        final TextView cantCalculate = (TextView) findViewById(R.id.textViewSectionSixNotNeeded);
        final View sectionSix = findViewById(R.id.linearLayoutSectionSix);

        switch (getVabApplication().getArbetslos().getTyp()) {
        case 0:
            cantCalculate.setText(getString(R.string.no_prel_calc_when_unemployed));
            sectionSix.setVisibility(View.GONE);
            cantCalculate.setVisibility(View.VISIBLE);
            break;
        case 1:
            cantCalculate.setText(getString(R.string.no_prel_calc_when_unemployed));
            sectionSix.setVisibility(View.GONE);
            cantCalculate.setVisibility(View.VISIBLE);
            break;
        default:
            boolean hasBothIncomes = inkomster.getArsinkomstSGIA() > 0 && inkomster.getInkomstEgenverkSGIB() > 0;

            boolean hasNoIncome = inkomster.getArsinkomstSGIA() == 0 && inkomster.getInkomstEgenverkSGIB() == 0;

            sectionSix.setVisibility(!hasBothIncomes && !hasNoIncome ? View.VISIBLE : View.GONE);
            cantCalculate.setVisibility(hasBothIncomes || hasNoIncome ? View.VISIBLE : View.GONE);
            if (hasBothIncomes) {
                cantCalculate.setText(getString(R.string.no_prel_cal_income));
            } else {

                if (hasNoIncome) {
                    cantCalculate.setText(getString(R.string.no_prel_cal_zero_income));
                }
            }
            break;
        }
    }

    /**
     * Run when a day in the calendar has ben clicked on to start editing the
     * days amounts
     *
     * @param dayView
     *            The clicked view
     */
    private void onDayClicked(CalendarDayView dayView) {
        // Editing opens only when validateDayClick accepts the day; a fragment tagged "dialog" is
        // removed first, and the clicked day is remembered for onDaysChanged.
        if (validateDayClick(dayView)) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }

            ft.commit();

            selectedDate = dayView.getDateTime();
            // Mode 1005 opens the day editor for this date; when it returns, refreshAfterEdit
            // leads to onDaysChanged.
            startEditActivity(1005, dayView.getDateTime(), -1, false);
        }
    }

    /**
     * Uses the child's age at the report, taken from the report. Under 23 every day passes, over
     * 23 none do, and at 23 a fixed cut-off in the server year applies.
     */
    private boolean isValidDateForChild(long dateTime) {
        boolean ok = true;
        Date birthDate = getVabApplication().getSelectedBarn().getBarn().getFodelsedatum();

        // Starting from the server calendar keeps the deadline in the server's current year; only
        // the month, the day and the time fields are overwritten.
        Calendar deadline = getServerCalendar();

        int age = getVabApplication().getAnmalning().getBarnetsAlderVidAnmalan().getAr();

        Log.d(TAG, CalendarUtils.getDateFormat("yyyy MM dd").format(birthDate.getTime()));
        if (age > 23) {
            ok = false;
        } else {
            if (age == 23) {
                // At age 23 only days before June 17 of the current year are allowed
                deadline.set(Calendar.DAY_OF_MONTH, 17);
                deadline.set(Calendar.MONTH, Calendar.JUNE);
                deadline.set(Calendar.HOUR_OF_DAY, 0);
                deadline.set(Calendar.MINUTE, 0);
                deadline.set(Calendar.SECOND, 0);
                deadline.set(Calendar.MILLISECOND, 0);

                Date day = new Date(dateTime);
                ok = day.before(deadline.getTime());
            }
        }

        return ok;
    }

    /**
     * Weekend means Saturday or Sunday in the calendar that CalendarUtils supplies.
     */
    private boolean isWeekend(Date day) {
        Calendar c = CalendarUtils.getCalendar();
        c.setTime(day);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }

    /**
     * Any message id from 1 through 7 counts as blocking and makes the certificate section appear;
     * ids of 0, below 0 or above 7 do not.
     */
    private boolean hasBlockingMessages(List<FormansMeddelandenRestVO> list) {
        boolean blocking = false;
        for (FormansMeddelandenRestVO meddelande : list) {
            if (meddelande.getId() > 0 && meddelande.getId() <= 7) {
                blocking = true;
                break;
            }
        }
        return blocking;
    }

    private boolean isPaused() {
        return paused;
    }

    /**
     * Copies the selected days, both incomes, the unemployment type and the yearly working days
     * and hours from the edited income data. The tax rate comes from the server's new personal
     * data in getInfo().
     */
    private PreliminarErsattningInitRestVO buildPreliminaryRequest() {
        PutInkomstUppgifterRestVO inkomstUppgifter = getVabApplication().getMinaUppgifter().getInkomstUppgifter();
        PreliminarErsattningInitRestVO request = new PreliminarErsattningInitRestVO();
        request.setDagarOchOmfattning(getVabApplication().getDagarOchOmfattning());
        request.setaInkomst(inkomstUppgifter.getArsinkomstSGIA());
        request.setbInkomst(inkomstUppgifter.getInkomstEgenverkSGIB());
        request.setArbetslos(getVabApplication().getArbetslos().getTyp());
        request.setArsarbetstidDagar(inkomstUppgifter.getArsarbetstidDagar());
        request.setArsarbetstidTimmar(inkomstUppgifter.getArsarbetstidTimmar());
        request.setSkattesats(getVabApplication().getInfo().getMinaTfpUppgifter().getNyaMinaUppgifter().getInkomstUppgifter().getSkatteAvdragProcent());
        return request;
    }

    /**
     * Tells the user why no preliminary calculation can be made, or sets the
     * calculation warnings. Returns true when the calculation may be run.
     */
    private boolean validateCalculation() {
        boolean doIt = false;
        String infoText;

        int arbetslos = getVabApplication().getArbetslos().getTyp();
        // Only unemployment type 2, the no choice in onUnemploymentChanged, gets a calculation;
        // fully and partly unemployed users get an info dialog instead.
        if (2 != arbetslos) {
            InfoAndErrorTextView.showMessageDialog(InfoAndErrorTextView.State.INFO, getString(R.string.no_prel_calc_when_unemployed),
                    getSupportFragmentManager(), this);
        } else {

            PutInkomstUppgifterRestVO nyaInkomstUppgifter = getVabApplication().getMinaUppgifter()
                    .getInkomstUppgifter();
            InkomstUppgifterRestVO inkomstUppgifter = getVabApplication().getInfo().getMinaTfpUppgifter().getBefintligaMinaUppgifter().getInkomstUppgifter();

            // Enters the income checks when the existing data has both incomes, or when the new
            // data lacks at least one. Otherwise, with both new incomes positive and the existing
            // ones not both positive, the no_prel_calc_income dialog is shown.
            if ((inkomstUppgifter.getArsinkomstSGIA() > 0 && inkomstUppgifter.getInkomstEgenverkSGIB() > 0)
                    || nyaInkomstUppgifter.getArsinkomstSGIA() <= 0 || nyaInkomstUppgifter.getInkomstEgenverkSGIB() <= 0) {

                // Both new incomes positive means no calculation, with the no_prel_cal_income
                // note.
                if (nyaInkomstUppgifter.getArsinkomstSGIA() > 0 && nyaInkomstUppgifter.getInkomstEgenverkSGIB() > 0) {
                    InfoAndErrorTextView.showMessageDialog(InfoAndErrorTextView.State.INFO, getString(R.string.no_prel_cal_income),
                            getSupportFragmentManager(), this);
                    doIt = false;
                } else {

                    // Both zero means no calculation. What remains is one positive income with the
                    // other zero, for example SGIA 250000 and SGIB 0, or a negative value; in
                    // those cases the calculation runs with warnings.
                    if (nyaInkomstUppgifter.getArsinkomstSGIA() == 0 && nyaInkomstUppgifter.getInkomstEgenverkSGIB() == 0) {
                        InfoAndErrorTextView.showMessageDialog(InfoAndErrorTextView.State.INFO, getString(R.string.no_prel_cal_zero_income),
                                getSupportFragmentManager(), this);
                        doIt = false;
                    } else {

                        List<NewDagOchOmfattningRestVO> dagar = getVabApplication().getDagarOchOmfattning();
                        Calendar dayCalendar = getServerCalendar();
                        boolean decToFeb = false;


                        for (NewDagOchOmfattningRestVO dag : dagar) {
                            dayCalendar.setTimeInMillis(dag.getDag());
                            int month = dayCalendar.get(Calendar.MONTH);

                            // December, January or February. Once set, the flag stays true for
                            // the rest of the loop.
                            decToFeb = (month >= Calendar.DECEMBER || month <= Calendar.FEBRUARY) || decToFeb;
                        }

                        // Cleared once, so each warning that applies stays; a later one replaces an
                        // earlier.
                        clearInfoAt(R.id.calculated_payback);
                        if (decToFeb) {
                            showErrorText(R.id.calculated_payback, R.string.warning_apply_dec_to_feb);
                        }

                        // Six or more selected days add the many-days warning.
                        if (dagar.size() > 5) {
                            showErrorText(R.id.calculated_payback, R.string.warning_more_than_five_days);
                        }

                        // Any yearly working time given in days or hours adds the
                        // misleading-calculation warning.
                        if (nyaInkomstUppgifter.getArsarbetstidDagar() > 0 || nyaInkomstUppgifter.getArsarbetstidTimmar() > 0) {
                            showErrorText(R.id.calculated_payback, R.string.warning_misleading_calc);
                        }
                        doIt = true;
                    }
                }
            } else {
                infoText = getString(R.string.no_prel_calc_income);
                InfoAndErrorTextView.showMessageDialog(InfoAndErrorTextView.State.INFO, infoText, getSupportFragmentManager(), this);
            }
        }
        return doIt;
    }

    /**
     * The dialog's callback is this activity, so its positive button reaches onPositiveClick,
     * which drops the personal data changes and leaves.
     */
    private void confirmCancel() {
        ActionDialogFragment.newInstance(R.string.cancel_application, getString(R.string.are_you_sure_you_want_to_cancel_application), 1,
                false, this).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Passes null to clearMinaUppgifter on the application; it is called right before both
     * super.onBackPressed exits.
     */
    private void clearSigningSession() {
        getVabApplication().clearMinaUppgifter(null);
    }

    /**
     * Launches BankID directly when the app is installed; otherwise it offers a dialog that opens
     * the store page for it.
     */
    private void continueSigning() {
        if (BankIdHelper.isBankIdInstalled(getApplicationContext())) {
            launchBankId();
        } else {
            showBankIdDialog();
        }
    }

    private void showBankIdDialog() {
        bankIdDialog = ActionDialogFragment.newInstance(R.string.requires_bank_id, getString(R.string.bank_id_details), 1, true,
                new DialogCallback() {

                    @Override
                    public void onPositiveClick() {
                        bankIdDialog.dismiss();
                        BrowserUtils.openStore("com.bankid.bus", ApplyVABActivity.this);
                    }

                    @Override
                    public void onOkClick() {
                    }

                    @Override
                    public void onNegativeClick() {
                        bankIdDialog.dismiss();
                    }
                });
        bankIdDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Request code 999 is how onActivityResult recognises the return from BankID.
     */
    private void launchBankId() {
        startActivityForResult(BankIdHelper.getBankIdIntent(), 999);
    }

    /**
     * Acts only once a progress dialog has been shown, and then dismisses whatever fragment holds
     * the shared "dialog" tag.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");
            if (fragment != null) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }

    /**
     * Fetches the signing response after returning from BankID.
     */
    private class SignResponseTask extends AsyncTask<Void, Void, ApiResult<AvslutaAnsokanSvarRestVO>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ApiResult<AvslutaAnsokanSvarRestVO> doInBackground(Void... voids) {
            // While the signing is still pending (202) there is no answer yet. Once it is done, the
            // answer is fetched for the same transaction.
            try {
                // Any status other than 202 leads to fetching the final answer for the same
                // transaction; exceptions are logged and give a null result.
                if (getApiClient().getSignStatus(new SignStatusRequest(getSigningUrl())).getStatus() != 202) {
                    return getApiClient().getAvslutaAnsokan(getSigningUrl());
                }
            } catch (ServiceException | IOException | RedirectException e) {
                Log.e(TAG, "ApplyVABActivity.SignResponseTask.doInBackground(params)", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ApiResult<AvslutaAnsokanSvarRestVO> result) {
            // The progress dialog that onResume showed while awaitingSigning is closed first,
            // whatever the outcome.
            dismissProgressDialog();

            if (!isPaused()) {
                // Success opens the confirmation and finishes. A failure or a null result shows
                // signing_failed with the server message or a generic connection text, and clears
                // awaitingSigning so that a later resume shows no progress dialog.
                if (result != null && result.isSuccess()) {
                    openConfirmation(result.getData());
                } else {
                    Log.d(TAG, "ApplyVABActivity.LaunchResponseTask.onPostExecute(result) sign failed when fetching response task.");
                    showErrorDialog(R.string.signing_failed, result != null ? result.getErrorMessage()
                            : getString(R.string.unknown_connection_error_special));
                    awaitingSigning = false;
                }
            }
        }
    }

    /**
     * Called on the main thread after the return from BankID, as posted by onActivityResult.
     */
    private void fetchSigningResponse() {
        new SignResponseTask().execute();
    }

    /**
     * Lists the first two prior decisions at most, as start and end dates with one per line, and
     * reveals their heading and text; with none, the views stay as laid out.
     */
    private void updatePriorDecision() {
        if (hasPriorDecisions()) {

            BarnDetailedRestVO barn = getVabApplication().getSelectedBarn();

            String text = "";

            for (int index = 0; index < barn.getUppgifter().getForhandsbeslut().size() && index < 2; index++) {

                text += getString(R.string.priorDecisionText, DateFormatter.formatDate(barn.getUppgifter().getForhandsbeslut().get(index).getPeriodStart()),
                        DateFormatter.formatDate(barn.getUppgifter().getForhandsbeslut().get(index).getPeriodSlut()));
                text += "\n";
            }

            TextView prevurvalidering = (TextView) findViewById(R.id.textViewPriorDecisionContent);
            prevurvalidering.setText(text);

            (findViewById(R.id.textViewPriorDecision)).setVisibility(View.VISIBLE);
            (findViewById(R.id.textViewPriorDecisionContent)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs a selected child and a non-empty forhandsbeslut list.
     */
    private boolean hasPriorDecisions() {
        BarnDetailedRestVO barn = getVabApplication().getSelectedBarn();
        return barn != null && barn.getUppgifter().getForhandsbeslut() != null && barn.getUppgifter().getForhandsbeslut().size() > 0;
    }

    /**
     * Asks the server which messages apply to the chosen reason and days, using a new ApiClient
     * each time, and reacts on the main thread.
     */
    private void checkFormansvalidering() {
        final FormansvalideringRestVO request = buildFormansvalideringRequest();
        final ApiClient repository = new ApiClient(getApplicationContext());
        new AsyncTask<Void, Void, ApiResult<FormansvalideringSvarRestVO>>() {

            @Override
            protected ApiResult<FormansvalideringSvarRestVO> doInBackground(Void... voids) {
                ApiResult<FormansvalideringSvarRestVO> result = null;
                try {
                    Log.d(getClass().getSimpleName(), "visaFormansvalidering.doInBackground");
                    result = repository.getFormansvalidering(request);
                } catch (RedirectException e) {
                    Log.d(getClass().getSimpleName(), "visaFormansvalidering.doInBackground redirect exception:" + e);
                    // result stays null and onPostExecute shows the communication error dialog.
                }
                return result;
            }

            @Override
            protected void onPostExecute(ApiResult<FormansvalideringSvarRestVO> result) {
                Log.d(getClass().getSimpleName(), "visaFormansvalidering.onPostExecute");

                if (!isPaused()) {
                    if (result != null && result.isSuccess()) {
                        List<FormansMeddelandenRestVO> messages = result.getData().getFormansMeddelandenRestVO();

                        // Non-empty messages decide the certificate section: it is shown when any
                        // message is blocking and hidden otherwise. All messages are joined with
                        // double line breaks into one info dialog.
                        if (messages.size() > 0) {
                            if (hasBlockingMessages(messages)) {
                                setDoctorsCertificateVisible(true);
                            } else {
                                setDoctorsCertificateVisible(false);
                            }

                            String text = "";
                            for (FormansMeddelandenRestVO messageRestVo : messages) {
                                text += messageRestVo.getMeddelande();
                                text += "<br /><br />";
                            }

                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            InfoDialogFragment dialog =
                                    InfoDialogFragment.newInstance(text, "Information", InfoAndErrorTextView.State.INFO);
                            dialog.show(ft, "dialog");

                        } else {
                            // No messages hides the section, and hiding it also unchecks its
                            // switch.
                            setDoctorsCertificateVisible(false);
                        }
                    } else {
                        Log.d(
                                getClass().getSimpleName(),
                                "visaFormansvalidering.onPostExecute result:"
                                        + (result == null ? "null" : result.getStatusCode()));
                        // A failed check offers only OK. That button closes the dialog, clears the
                        // session and leaves through the base back handling, which skips the
                        // cancel confirmation.
                        ActionDialogFragment.newInstance(
                                R.string.error_title,
                                getString(R.string.vab_communication_error),
                                0,
                                true,
                                new DialogCallback() {
                                    @Override
                                    public void onPositiveClick() {
                                    }

                                    @Override
                                    public void onOkClick() {
                                        Fragment fragment = getSupportFragmentManager()
                                                .findFragmentByTag("dialog");
                                        if (fragment != null) {
                                            ((DialogFragment) fragment).dismiss();
                                        }
                                        clearSigningSession();
                                        ApplyVABActivity.super.onBackPressed();
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                    }
                                }).show(getSupportFragmentManager(), "dialog");
                    }
                }
            }
        }.execute();
    }

    /**
     * Stored reason types count from 0 and are sent one higher: a contact day reason stored as 2
     * is sent as 3, and an unset -1 is sent as 0.
     */
    private FormansvalideringRestVO buildFormansvalideringRequest() {
        FormansvalideringRestVO request = new FormansvalideringRestVO();
        request.setBarnId(getVabApplication().getSelectedBarn().getBarn().getPersonnummer());
        request.setValdAnledningTyp(getVabApplication().getAnledningarAnsokan().getTyp() + 1);

        // Without a day list, no days are sent.
        if (getVabApplication().getDagarOchOmfattning() != null) {
            request.setValdaDagar(toDagRestList(getVabApplication().getDagarOchOmfattning()));
        }
        return request;
    }

    /**
     * Runs just before sending. While the certificate switch is on screen, a stored certificate is
     * kept only if the switch is checked; otherwise an empty certificate replaces it. With the
     * switch off screen, no certificate is sent.
     */
    private void updateLeaveDoctorsCertificate() {
        CompoundButton switchButton = (CompoundButton) findViewById(R.id.switchLeaveDoctorsCertificate);
        if (switchButton.isShown()) {
            if (getVabApplication().getLakarintyg() != null) {
                if (!leaveDoctorsCertificateSwitch.isChecked()) {
                    getVabApplication().setLakarintyg(new NewLakarintygRestVO());
                }
            } else {
                getVabApplication().setLakarintyg(new NewLakarintygRestVO());
            }
        } else {
            getVabApplication().setLakarintyg(null);
        }
    }

    /**
     * Starts at the view's top-level row in contentContainer and walks back through earlier rows,
     * the row itself included, to the nearest child tagged "sticky". Returns null if there is none
     * or the view is not inside the container.
     */
    private View findStickyHeader(View view) {

        if (contentContainer != null) {
            View child = findChildOfContainer(view);
            if (child != null) {
                int index = contentContainer.indexOfChild(child);
                for (int i = index; i >= 0; i--) {

                    View v = contentContainer.getChildAt(i);
                    if (v.getTag() != null && v.getTag().equals("sticky")) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Climbs parents until it reaches a view whose parent is contentContainer; reaching a view
     * without a parent returns null.
     */
    private View findChildOfContainer(View view) {
        boolean found = false;
        View lastParent = view;

        while (!found) {
            if (lastParent.getParent() == null) {
                found = true;
                lastParent = null;
                continue;
            } else if (lastParent.getParent() == contentContainer) {
                return lastParent;
            } else {
                lastParent = (View) lastParent.getParent();
            }
        }
        return null;
    }

    /**
     * Copies only the day and its extent into the request type the benefit check uses.
     */
    private List<DagRestVO> toDagRestList(List<NewDagOchOmfattningRestVO> days) {
        List<DagRestVO> restDays = new ArrayList<DagRestVO>();
        for (NewDagOchOmfattningRestVO dag : days) {
            DagRestVO restDag = new DagRestVO();
            restDag.setDag(dag.getDag());
            restDag.setOmfattning(dag.getOmfattning());
            restDays.add(restDag);
        }

        return restDays;
    }

    /**
     * Error dialog with this activity as callback, so its OK button dismisses it through
     * onOkClick.
     */
    private void showErrorDialog(int titleId, String message) {
        ActionDialogFragment.newInstance(titleId, message, 0, true, this).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Takes milliseconds, as given by a CalendarDayView.
     */
    private boolean isInReportYear(long dagTime) {
        Calendar day = CalendarUtils.getCalendar();
        day.setTimeInMillis(dagTime);
        Calendar today = getServerCalendar();

        int dagYear = day.get(Calendar.YEAR);
        int todayYear = today.get(Calendar.YEAR);

        // Accepts only the server's previous and current years: with server year N, days in N-1
        // and N pass, while N-2 and N+1 fail.
        return dagYear < todayYear - 1 ? false : dagYear < ++todayYear;
    }

    /**
     * Compares the year first, then the day of the year, in server time. If today is day 100, then
     * day 101 of the same year and any day of the next year are after today, but day 100 at any
     * hour is not.
     */
    private boolean isAfterToday(Date dag) {
        Calendar day = CalendarUtils.getCalendar();
        day.setTime(dag);

        Calendar today = getServerCalendar();

        int dagYear = day.get(Calendar.YEAR);
        int todayYear = today.get(Calendar.YEAR);
        int dagDayOfYear = day.get(Calendar.DAY_OF_YEAR);
        int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);

        boolean after;

        if (dagYear > todayYear) {
            after = true;
        } else if (dagYear == todayYear && dagDayOfYear > todayDayOfYear) {
            after = true;
        } else {
            after = false;
        }
        return after;
    }

    private static boolean isSameDay(final Date d1, final Date d2) {
        final Calendar calendar1 = CalendarUtils.getCalendar();
        final Calendar calendar2 = CalendarUtils.getCalendar();
        calendar1.setTime(d1);
        calendar2.setTime(d2);

        // Only YEAR and DAY_OF_YEAR are compared, so any times within the same calendar day match.
        // The day boundaries are those of the calendar CalendarUtils creates.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Checks whether the clicked day may be edited, telling the user why not
     * otherwise.
     */
    private boolean validateDayClick(CalendarDayView dayView) {

        boolean doIt = false;
        String infoText;

        // The checks run in this order, and only the first failure is reported. A day that already
        // has an amount skips the future and yearly-limit checks, so it can still be opened to
        // change or clear it.
        if (isAfterToday(new Date(dayView.getDateTime())) && !dayView.hasAmount()) {
            infoText = getString(R.string.date_is_after_today_error);
            doIt = false;
            InfoAndErrorTextView.showMessageDialog(InfoAndErrorTextView.State.INFO, infoText, getSupportFragmentManager(), this);
        } else if (!belowYearlyLimit() && !dayView.hasAmount()) {
            infoText = getString(R.string.too_many_vab_days_error);
            doIt = false;
            InfoAndErrorTextView.showMessageDialog(InfoAndErrorTextView.State.INFO, infoText, getSupportFragmentManager(), this);
        } else if (!isValidDateForChild(dayView.getDateTime())) {
            infoText = getString(R.string.child_is_too_old);
            doIt = false;
            InfoAndErrorTextView.showMessageDialog(InfoAndErrorTextView.State.INFO, infoText, getSupportFragmentManager(), this);
        } else if (!isInReportYear(dayView.getDateTime())) {
            infoText = getString(R.string.you_can_only_report_for_this_and_previous_year);
            doIt = false;
            InfoAndErrorTextView.showMessageDialog(InfoAndErrorTextView.State.INFO, infoText, getSupportFragmentManager(), this);
        } else {
            // The click passes only when no fragment is tagged "dialog"; in that case the
            // transaction is committed and true is returned.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            } else {
                ft.commit();
                doIt = true;
            }
        }
        return doIt;
    }

    // ******************** Validation
    private boolean validateAndFocus(boolean submitting) {
        // Runs every check so that each section shows its own error, while the returned view is
        // the first failure in screen order, and that view is scrolled to. validateClickDays runs
        // only after validateDays has passed, because both write the same error view.
        clearInfoMessages();
        View lastFocused = validateDays(null);
        lastFocused = lastFocused == null ? validateClickDays(lastFocused) : lastFocused;
        lastFocused = validateAshame(lastFocused);
        lastFocused = validateReason(lastFocused);
        lastFocused = validateDoctorsCertificate(lastFocused);
        lastFocused = validateChildcare(lastFocused);
        lastFocused = validateOtherParent(lastFocused);
        lastFocused = validateContact(lastFocused);
        lastFocused = validateAccount(lastFocused);
        lastFocused = validateEmployers(lastFocused);

        if (lastFocused != null) {
            scrollToView(lastFocused);
        }
        return lastFocused == null;
    }

    /**
     * Returns the stored extent divided by 100 for the matching day, so 75 gives 0.75; a day that
     * is not selected gives 0.
     */
    private float getDayFraction(long selectedDate) {
        float fraction = 0;
        List<NewDagOchOmfattningRestVO> dagarOchOmfattningList = getVabApplication().getDagarOchOmfattning();
        for (NewDagOchOmfattningRestVO dagOchOmfattning : dagarOchOmfattningList) {
            if (isSameDay(new Date(dagOchOmfattning.getDag()), new Date(selectedDate))) {
                fraction = (dagOchOmfattning.getOmfattning() / 100f);
                break;
            }
        }

        return fraction;
    }

    /**
     * Marks a reason as chosen, stores its type and sets the detail prompt and button label for
     * it, then starts the benefit check when days exist.
     */
    private void onReasonSelected(int selected) {
        reasonSelected = true;

        reasonSpinner.setTextColor(getResources().getColor(R.color.text_primary));

        // The spinner text is set only once a reason type has been stored, so the "select reason"
        // prompt is kept until then, and while the reduced list does not offer the stored type.
        if (getVabApplication().getAnledningarAnsokan().getTyp() != -1 && reasonSpinner.getSelectedPosition() != -1) {
            String s = reasonSpinner.getSelectedItem().toString();
            reasonSpinner.setText(s);
        }

        reasonInfoLayout.setVisibility(View.VISIBLE);

        if (!exceedsAllReasonsLimit()) {
            // Within the limit the full list is shown, so the position equals the reason type,
            // from 0 to 3.
            getVabApplication().getAnledningarAnsokan().setTyp(selected);
            Log.d(TAG, "Selected is " + selected);

            InfoAndErrorTextView infoAndErrorTextView = (InfoAndErrorTextView) findViewById(R.id.textViewReasonInfo);

            switch (selected) {
            case 0:
                reasonInfoView.setText(R.string.what_disease);
                reasonButton.setText(R.string.enter_disease);
                infoAndErrorTextView.dismissError();
                break;
            case 1:
                reasonInfoView.setText(R.string.pnr_on_regular_caregiver);
                reasonButton.setText(R.string.enter_info);
                infoAndErrorTextView.dismissError();
                break;
            case 2:
                reasonInfoView.setText(R.string.reason_for_contact_day);
                reasonButton.setText(R.string.enter_reason);
                infoAndErrorTextView.dismissError();
                break;
            case 3:
                reasonInfoView.setText(R.string.describe_other_reason);
                reasonButton.setText(R.string.enter_reason);
                infoAndErrorTextView.dismissError();
                break;
            }

        } else {
            // The reduced choice list only holds disease and contact day, so map the position to the reason type
            switch (selected) {
            case 0:
                getVabApplication().getAnledningarAnsokan().setTyp(0);
                reasonInfoView.setText(R.string.what_disease);
                reasonButton.setText(R.string.enter_disease);
                break;
            case 1:
                getVabApplication().getAnledningarAnsokan().setTyp(2);
                reasonInfoView.setText(R.string.reason_for_contact_day);
                reasonButton.setText(R.string.enter_reason);
                break;
            }

        }
        if (hasDays)
            checkFormansvalidering();
    }

    /**
     * A lighter check used before calculating: days present, none after today, and employer and
     * income data for the working types.
     */
    private boolean validateForCalculation(boolean submitting) {
        clearInfoMessages();
        View lastFocused = validateDays(null);
        lastFocused = lastFocused == null ? validateClickDays(lastFocused) : lastFocused;
        lastFocused = validateEmployers(lastFocused);

        if (lastFocused != null) {
            scrollToView(lastFocused);
        }
        return lastFocused == null;
    }

    /**
     * Reports an empty day list on the click-days row; this view becomes the returned one only
     * when no earlier failure was recorded.
     */
    private View validateDays(View lastFocused) {
        List<NewDagOchOmfattningRestVO> days = getVabApplication().getDagarOchOmfattning();
        InfoAndErrorTextView errorView = (InfoAndErrorTextView) findViewById(R.id.textViewClickDays);
        if (days.size() == 0) {
            errorView.setErrorResource(R.string.days_error);
            lastFocused = lastFocused == null ? errorView : lastFocused;
        } else {
            errorView.dismissError();
        }
        return lastFocused;
    }

    /**
     * Removes only the warning state that showErrorText set.
     */
    private void clearInfoAt(int id) {
        ((InfoAndErrorTextView) findViewById(id)).dismissWarning();
    }

    private void setDoctorsCertificateVisible(boolean isVisible) {
        final View leaveDoctorsCertificate = findViewById(R.id.leaveDoctorsCertificate);
        final View switchLeaveDoctorsCertificate = findViewById(R.id.switchLeaveDoctorsCertificate);
        final View spinnerDoctorsCertificate = findViewById(R.id.spinnerDoctorsCertificate);
        // Showing leaves the spinner hidden; it appears only once the switch is checked.
        if (isVisible) {
            leaveDoctorsCertificate.setVisibility(View.VISIBLE);
            switchLeaveDoctorsCertificate.setVisibility(View.VISIBLE);

        } else {
            leaveDoctorsCertificate.setVisibility(View.GONE);
            switchLeaveDoctorsCertificate.setVisibility(View.GONE);
            spinnerDoctorsCertificate.setVisibility(View.GONE);
            // Unchecking fires onCheckedChanged if the switch was on, and that stores a
            // certificate while the switch is off.
            leaveDoctorsCertificateSwitch.setChecked(false);
        }
    }

    /**
     * Fails when contact data is missing or the home phone number is null or empty.
     */
    private View validateContact(View lastFocused) {
        InfoAndErrorTextView errorView = (InfoAndErrorTextView) findViewById(R.id.contactDetailsInfo);
        if (getVabApplication().getMinaUppgifter().getKontaktUppgifter() == null
                || getVabApplication().getMinaUppgifter().getKontaktUppgifter().getTelefonNummerHem() == null
                || getVabApplication().getMinaUppgifter().getKontaktUppgifter().getTelefonNummerHem()
                .equals("")) {
            errorView.setErrorResource(R.string.no_phone_error);
            lastFocused = lastFocused == null ? errorView : lastFocused;
        } else {

            errorView.dismissError();
        }

        return lastFocused;
    }

    /**
     * Maps the radio buttons to stored unemployment types: partly is 1, fully is 0, and anything
     * else, radioNo included, is 2. Only the partly choice keeps arbetatHeltDagar, and the
     * calculation section is updated at once because it depends on the type.
     */
    private void onUnemploymentChanged(int id) {
        View reEmployedLayout = findViewById(R.id.layoutUnemploymentDate);
        View amountLayout = findViewById(R.id.layoutUnemploymentAmount);

        if (id == R.id.radioPartly) {
            amountLayout.setVisibility(View.VISIBLE);
            reEmployedLayout.setVisibility(View.GONE);
            getVabApplication().getArbetslos().setTyp(1);
        } else if (id == R.id.radioFully) {
            amountLayout.setVisibility(View.GONE);
            reEmployedLayout.setVisibility(View.GONE);
            getVabApplication().getArbetslos().setTyp(0);
            getVabApplication().getArbetslos().setArbetatHeltDagar(null);
        } else {
            amountLayout.setVisibility(View.GONE);
            reEmployedLayout.setVisibility(View.GONE);
            getVabApplication().getArbetslos().setTyp(2);
            getVabApplication().getArbetslos().setArbetatHeltDagar(null);
        }

        updateSectionSix(getVabApplication().getMinaUppgifter().getInkomstUppgifter());
    }

    /**
     * With the switch turned on, a stored certificate is kept if present, else an empty one is
     * created; an empty one is also used when the reason list is null or not longer than the
     * spinner position. With the switch off, a stored certificate is likewise kept or created.
     */
    private void setLeaveDoctorsCertificate(boolean checkChanged) {

        if (checkChanged) {
            List<AnledningVABRestVO> anledningar = getVabApplication().getInfo().getLakarintygInfo()
                    .getLakarintyg().getAnledningar();

            if (anledningar != null && anledningar.size() > doctorsCertificateSpinner.getSelectedPosition()) {
                NewLakarintygRestVO lakarintyg = getVabApplication().getLakarintyg() != null ? getVabApplication().getLakarintyg() : new NewLakarintygRestVO();

                getVabApplication().setLakarintyg(lakarintyg);
            } else {
                getVabApplication().setLakarintyg(new NewLakarintygRestVO());
            }
        } else {
            NewLakarintygRestVO lakarintyg = getVabApplication().getLakarintyg() != null ? getVabApplication().getLakarintyg() : new NewLakarintygRestVO();
            getVabApplication().setLakarintyg(lakarintyg);
        }
    }

    /**
     * An account type of 0 raises no_bank_account_error on the account row.
     */
    private View validateAccount(View lastFocused) {
        InfoAndErrorTextView errorView = (InfoAndErrorTextView) findViewById(R.id.textViewAccountInfo);
        if (getVabApplication().getMinaUppgifter().getKontoUppgifter().getKontoTyp() == 0) {
            errorView.setErrorResource(R.string.no_bank_account_error);
            lastFocused = lastFocused == null ? errorView : lastFocused;
        } else {
            errorView.dismissError();
        }

        return lastFocused;
    }

    /**
     * The spinner position indexes the server reason list; a position out of range stores an empty
     * certificate instead of a chosen reason.
     */
    private void setDoctorsCertificateReason(int selected) {
        List<AnledningVABRestVO> anledningar = getVabApplication().getInfo().getLakarintygInfo()
                .getLakarintyg().getAnledningar();

        if (anledningar != null && anledningar.size() > selected) {

            NewLakarintygRestVO lakarintyg = new NewLakarintygRestVO();
            lakarintyg.setValdAnledningId(anledningar.get(selected).getId());

            getVabApplication().setLakarintyg(lakarintyg);
        } else {
            getVabApplication().setLakarintyg(new NewLakarintygRestVO());
        }
    }

    /**
     * Both error rows are cleared first, so for unemployment type 0 the check passes with no
     * message. Types 1 and 2 need at least one employer, an occupation for each employer and a
     * positive income.
     */
    private View validateEmployers(View lastFocused) {
        int unemployed = getVabApplication().getArbetslos().getTyp();

        boolean haveEmployers = hasEmployers();
        boolean haveIncome = hasIncome();

        InfoAndErrorTextView errorView;
        errorView = (InfoAndErrorTextView) findViewById(R.id.textViewEmployers);
        errorView.dismissError();
        errorView = (InfoAndErrorTextView) findViewById(R.id.textViewIncomeAInfo);
        errorView.dismissError();

        if (unemployed == 2 || unemployed == 1) {

            errorView = (InfoAndErrorTextView) findViewById(R.id.textViewEmployers);
            if (!haveEmployers) {
                errorView.setErrorResource(R.string.unemployment_no_employer);
                lastFocused = lastFocused == null ? errorView : lastFocused;
            } else {
                errorView.dismissError();
            }

            // Writes to the same row as the no-employer check; since this runs only when employers
            // exist, the two messages never compete.
            if (haveEmployers) {
                boolean anyMissingSysselsattning = false;

                for (NyaArbetsgivareRestVO arbetsgivare : getVabApplication().getMinaUppgifter().getArbetsgivare()) {
                    if (arbetsgivare.getSysselsattning() == null || arbetsgivare.getSysselsattning().length() == 0) {
                        anyMissingSysselsattning = true;
                        errorView.setErrorResource(R.string.employment_no_sysselsattning);
                        lastFocused = lastFocused == null ? errorView : lastFocused;
                        break;
                    }
                }

                if (!anyMissingSysselsattning) {
                    errorView.dismissError();
                }
            }

            errorView = (InfoAndErrorTextView) findViewById(R.id.textViewIncomeAInfo);
            if (!haveIncome) {
                errorView.setErrorResource(R.string.unemployment_no_income);
                lastFocused = lastFocused == null ? errorView : lastFocused;
            } else {
                errorView.dismissError();
            }
        }

        return lastFocused;
    }

    /**
     * Skipped for reason type 2 and when the parents do not live together. Otherwise the other
     * parent's number must be set, and either the worked flag must be set or a reason for not
     * working given.
     */
    private View validateOtherParent(View lastFocused) {
        if (getVabApplication().getAnledningarAnsokan().getTyp() == 2 || !getVabApplication().getSamboende().isBorIhop()) {
            return lastFocused;
        }

        final InfoAndErrorTextView errorView = (InfoAndErrorTextView) findViewById(R.id.textViewOtherParent);

        boolean otherParentDefined = getVabApplication().getSamboende().getAndraForalderPersonnummer() != null;
        boolean otherParentAskedReason = getVabApplication().getSamboende().isAndraForaldernArbetat()
                || getVabApplication().getSamboende().getAnledningAndraForaldernInteJobbat() != null;

        if (!otherParentDefined || !otherParentAskedReason) {
            errorView.setErrorResource(R.string.other_parent_error);
            lastFocused = lastFocused == null ? errorView : lastFocused;
        } else {
            errorView.dismissError();
        }

        return lastFocused;
    }

    /**
     * Because && binds tighter than ||, the first branch fires when the data is missing or both
     * name and phone are empty. After that, a missing name and then a missing or non-matching
     * phone are reported, one at a time.
     */
    private View validateChildcare(View lastFocused) {
        InfoAndErrorTextView errorView = (InfoAndErrorTextView) findViewById(R.id.textViewReasonChildcare);

        if (getVabApplication().getBarnomsorgKontaktuppgifter() == null
                || (getVabApplication().getBarnomsorgKontaktuppgifter().getNamn() == null || getVabApplication()
                .getBarnomsorgKontaktuppgifter().getNamn().length() == 0)
                && (getVabApplication().getBarnomsorgKontaktuppgifter().getTelefonNummer() == null || getVabApplication()
                .getBarnomsorgKontaktuppgifter().getTelefonNummer().length() == 0)) {
            errorView.setErrorResource(R.string.reason_childcare_error);
            lastFocused = lastFocused == null ? errorView : lastFocused;

        } else if (getVabApplication().getBarnomsorgKontaktuppgifter().getNamn() == null
                || getVabApplication().getBarnomsorgKontaktuppgifter().getNamn().length() == 0) {
            errorView.setErrorResource(R.string.reason_childcare_error_name);
            lastFocused = lastFocused == null ? errorView : lastFocused;

        } else if (getVabApplication().getBarnomsorgKontaktuppgifter().getTelefonNummer() == null
                || getVabApplication().getBarnomsorgKontaktuppgifter().getTelefonNummer().length() == 0 || !isChildcarePhoneValid()) {

            errorView.setErrorResource(R.string.reason_childcare_error_phone);
            lastFocused = lastFocused == null ? errorView : lastFocused;
        } else {
            errorView.dismissError();
        }

        return lastFocused;
    }

    /**
     * Type -1 flags the reason row. A set type flags the detail row when the detail for that type
     * is absent, and types outside 0 to 3 pass.
     */
    private View validateReason(View lastFocused) {

        int typ = getVabApplication().getAnledningarAnsokan().getTyp();
        InfoAndErrorTextView errorView;

        errorView = (InfoAndErrorTextView) findViewById(R.id.textViewReason);
        if (typ == -1) {
            errorView.setErrorResource(R.string.reason_error);
            lastFocused = lastFocused == null ? errorView : lastFocused;
        } else {
            errorView.dismissError();
            errorView = (InfoAndErrorTextView) findViewById(R.id.textViewReasonInfo);

            boolean pass;

            switch (typ) {
            case 0:
                pass = !getVabApplication().getAnledningarAnsokan().getSjukdomEllerSmitta().isEmpty();
                if (!pass) {
                    errorView.setErrorResource(R.string.reason_sickness_error);
                }
                break;

            case 1:
                pass = getVabApplication().getAnledningarAnsokan().getOrdinarieVardareSjuk() != null;
                if (!pass) {
                    errorView.setErrorResource(R.string.reason_childcare_sick_error);
                }
                break;

            case 2:
                pass = getVabApplication().getAnledningarAnsokan().getKontaktdagar() != null;
                if (!pass) {
                    errorView.setErrorResource(R.string.reason_contact_day_error);
                }
                break;

            case 3:
                pass = getVabApplication().getAnledningarAnsokan().getAnnanAnledning() != null;
                if (!pass) {
                    errorView.setErrorResource(R.string.reason_other_error);
                }
                break;
            default:
                pass = true;
            }

            if (!pass) {
                lastFocused = lastFocused == null ? errorView : lastFocused;
            } else {
                errorView.dismissError();
            }
        }

        return lastFocused;
    }

    /**
     * Fails only while a certificate is stored, the switch is checked and the certificate's reason
     * id is -1.
     */
    private View validateDoctorsCertificate(View lastFocused) {

        InfoAndErrorTextView errorView;

        errorView = (InfoAndErrorTextView) findViewById(R.id.leaveDoctorsCertificate);
        if (getVabApplication().getLakarintyg() != null && leaveDoctorsCertificateSwitch.isChecked()
                && getVabApplication().getLakarintyg().getValdAnledningId() == -1) {
            errorView.setErrorResource(R.string.leaveDoctorsCertificateError);
            lastFocused = lastFocused == null ? errorView : lastFocused;
        } else {
            errorView.dismissError();
        }

        return lastFocused;
    }

    /*
     * Only validate if days are before report date AND user has not entered an
     * ashame reason.
     */
    private View validateAshame(View lastFocused) {

        InfoAndErrorTextView errorView;
        errorView = (InfoAndErrorTextView) findViewById(R.id.textViewAshameTitle);

        boolean hasDaysBeforeReportDate = hasDaysBeforeReportDate();

        boolean pass = true;

        if (hasDaysBeforeReportDate) {

            pass = getVabApplication().getAnledningSenAnmalan() != null && !getVabApplication().getAnledningSenAnmalan().equals("");
        }

        if (!pass) {
            lastFocused = lastFocused == null ? errorView : lastFocused;
            errorView.setErrorResource(R.string.ashame_error);
        } else {
            errorView.dismissError();
        }

        return lastFocused;
    }

    /**
     * Flags the first selected day after server today. Each earlier day dismisses the error as the
     * loop goes, so a clean list leaves the row clear.
     */
    private View validateClickDays(View lastFocused) {
        List<NewDagOchOmfattningRestVO> days = getVabApplication().getDagarOchOmfattning();
        InfoAndErrorTextView errorView = (InfoAndErrorTextView) findViewById(R.id.textViewClickDays);

        for (NewDagOchOmfattningRestVO day : days) {
            if (isAfterToday(new Date(day.getDag()))) {
                errorView.setErrorResource(R.string.date_is_after_today_error);
                lastFocused = lastFocused == null ? errorView : lastFocused;
                break;
            } else {
                errorView.dismissError();
            }
        }

        return lastFocused;
    }

    /**
     * Redraws every section from the stored application; onCreate calls it once, after bindViews
     * has set the fields these methods use.
     */
    private void refreshAll() {
        updateAshameButton();
        setupReasonSpinner();
        updateReasonButton();
        updateOtherParentButton();
        updateAshameVisibility();
        updateChildcareButton();
        updateContactButton();
        updateMyIncomeButton();
        updateMyAccountButton();
        updateEmployers();
        updateUnemploymentAmountButton();
        updateUnemploymentDateButton();
        updateCalendarDate();
        updatePriorDecision();
    }

    /**
     * Created lazily and reused by the sending and signing calls; the calculation and the benefit
     * check create their own instances.
     */
    private ApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new ApiClient(this);
        }
        return apiClient;
    }

    private String getSigningUrl() {
        return signingUrl;
    }

    /**
     * Opens the calendar at the report date.
     */
    private void updateCalendarDate() {
        calendarView.setDate(getVabApplication().getAnmalning().getAnmalningsdatum());

    }

    /**
     * Warns on the income row when the server's existing employer list is present and not equal to
     * the edited list. It then rebuilds one button per edited employer, tagged with its index,
     * which onEditDialogOpen passes on as the employer to edit.
     */
    private void updateEmployers() {
        List<ArbetsgivareRestVO> oldEmployers = getVabApplication().getInfo().getMinaTfpUppgifter().getBefintligaMinaUppgifter().getArbetsgivare();
        List<NyaArbetsgivareRestVO> employers = getVabApplication().getMinaUppgifter().getArbetsgivare();

        if (oldEmployers == null || oldEmployers.equals(employers)) {
            clearInfoAt(R.id.textViewIncomeAInfo);
        } else {
            showErrorText(R.id.textViewIncomeAInfo, R.string.employer_changed_no_income);
        }

        LinearLayout employersLayout = (LinearLayout) findViewById(R.id.layoutEmployers);
        employersLayout.removeAllViews();

        if (employers != null) {
            for (int i = 0; i < employers.size(); i++) {
                NyaArbetsgivareRestVO arbetsgivare = employers.get(i);
                Button button = (Button) getLayoutInflater().inflate(R.layout.button_my_employment, null);
                button.setText(Html.fromHtml(TextFormatter.employerText(arbetsgivare, getApplicationContext())));
                button.setTag(i);
                employersLayout.addView(button, employersLayout.getChildCount());
            }
        }

        // No more employers can be added once three are listed
        if (employers == null || employers.size() != 3) {
            findViewById(R.id.buttonNewEmployer).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttonNewEmployer).setVisibility(View.GONE);
        }
    }

    /**
     * Finds the views and attaches the listeners. It must run before any refresh or check, because
     * those methods use the fields set here.
     */
    private void bindViews() {
        applyMoreSwitch = (CompoundButton) findViewById(R.id.switchApplyMoreRelated);
        applyMoreSwitch.setOnCheckedChangeListener(this);
        applyMoreSwitch.setVisibility(View.VISIBLE);

        liveTogetherSwitch = (CompoundButton) findViewById(R.id.switchLiveTogether);
        liveTogetherSwitch.setOnCheckedChangeListener(this);

        unemploymentGroup = (RadioGroup) findViewById(R.id.radioGroupUnemployed);
        unemploymentGroup.setOnCheckedChangeListener(this);

        calendarView = (CalendarView) findViewById(R.id.calendarView);
        calendarAdapter = new CalendarDayAdapter();

        final View signButton = findViewById(R.id.buttonSignAndSend);
        verifyCheckBox = (CompoundButton) findViewById(R.id.checkBoxVerify);
        // The sign button is enabled exactly while the verify box is checked. refreshAfterEdit
        // unchecks the box after every edit, so each change must be confirmed again.
        verifyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean enable) {

                signButton.setEnabled(enable);
            }
        });

        reasonSpinner = (SingleSpinner) findViewById(R.id.spinnerReason);

        reasonInfoView = (TextView) findViewById(R.id.textViewReasonInfo);
        reasonButton = (Button) findViewById(R.id.buttonReason);

        reasonInfoLayout = findViewById(R.id.layoutReasonInfo);

        // Bind the doctors certificate spinner
        doctorsCertificateSpinner = (SingleSpinner) findViewById(R.id.spinnerDoctorsCertificate);
        leaveDoctorsCertificateSwitch = (CompoundButton) findViewById(R.id.switchLeaveDoctorsCertificate);
        leaveDoctorsCertificateSwitch.setOnCheckedChangeListener(this);

        // Both spinners are filled from the application as it was passed in or restored.
        setupReasonSpinner();
        setupDoctorsCertificateSpinner();
    }

    /**
     * Called by onResume with the request code of the edit that returned; each code redraws its
     * own section and re-runs its check without scrolling. The verify box is unchecked first for
     * every code, even an unknown one.
     */
    public void refreshAfterEdit(int which) {

        verifyCheckBox.setChecked(false);

        switch (which) {
        case 1000: // reason
            updateReasonButton();
            validateReason(null);
            break;
        case 1001: // childcare
            updateChildcareButton();
            validateChildcare(null);
            break;
        case 1002: // other parent
            updateOtherParentButton();
            validateOtherParent(null);
            break;
        case 1003: // unemployment amount
            updateUnemploymentAmountButton();
            validateEmployers(null);
            break;
        case 1004: // unemployment date
            updateUnemploymentDateButton();
            break;
        case 1005: // days
            onDaysChanged();
            validateDays(null);
            break;
        case 1006: // late report reason
            updateAshameButton();
            validateAshame(null);
            break;
        case 2001: // contact
            updateContactButton();
            validateContact(null);
            break;
        case 2002: // employers
            updateEmployers();
            validateEmployers(null);
            break;
        case 2003: // income
            updateMyIncomeButton();
            // The hours warning shares the income row with updateEmployers' warning, so after an
            // income edit it replaces that warning, or clears it when the hours are normal.
            updateIncomeWarning();
            validateEmployers(null);
            break;
        case 2004: // account
            updateMyAccountButton();
            validateAccount(null);
            break;
        }
    }

    /**
     * Warns when yearly working hours or days exceed the normal_yearly_working_hours or
     * normal_yearly_working_days resource values.
     */
    private void updateIncomeWarning() {

        NewMinaUppgifterRestVO minaUppgifter = getVabApplication().getMinaUppgifter();

        if (minaUppgifter != null
                && (minaUppgifter.getInkomstUppgifter().getArsarbetstidTimmar() > getResources().getInteger(R.integer.normal_yearly_working_hours)
                || minaUppgifter.getInkomstUppgifter().getArsarbetstidDagar() > getResources().getInteger(R.integer.normal_yearly_working_days))) {

            showErrorText(R.id.textViewIncomeAInfo, R.string.income_many_hours);
        } else {
            clearInfoAt(R.id.textViewIncomeAInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 999 is the BankID request
        if (requestCode == 999) {
            // Posting delays the answer fetch until the current lifecycle callbacks are done;
            // meanwhile awaitingSigning makes onResume show the progress dialog.
            final Handler handler = new Handler();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    fetchSigningResponse();
                }
            });

            awaitingSigning = true;
        } else {
            // Only an OK result replaces the application, but the request code is recorded either
            // way, so a cancelled edit still refreshes its section.
            if (resultCode == RESULT_OK) {
                VabApplication newVabApplication = (VabApplication) data.getSerializableExtra("extra_vab_application");
                if (newVabApplication != null) {
                    Log.d(TAG, "Setting new vab application");
                    setVabApplication(newVabApplication);
                }
            }
            lastRequestCode = requestCode;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back never leaves directly; it always asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        confirmCancel();
    }

    /**
     * Shared by the continuation, living-together and certificate switches; the verify box has its
     * own listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean aBoolean) {
        boolean isChecked = aBoolean;

        if (compoundButton.getId() == R.id.switchApplyMoreRelated) {
            getVabApplication().setFortsattningsAnsokan(isChecked);
        } else if (compoundButton.getId() == R.id.switchLiveTogether) {
            getVabApplication().getSamboende().setBorIhop(isChecked);
            View otherParent = findViewById(R.id.layoutOtherParent);
            if (isChecked) {
                otherParent.setVisibility(View.VISIBLE);
            } else {
                // Turning living together off also drops the stored reason why the other parent
                // did not work.
                otherParent.setVisibility(View.GONE);
                getVabApplication().getSamboende().setAnledningAndraForaldernInteJobbat(null);
            }
        } else if (compoundButton.getId() == R.id.switchLeaveDoctorsCertificate) {
            final View spinnerDoctorsCertificate = findViewById(R.id.spinnerDoctorsCertificate);
            if (isChecked) {
                spinnerDoctorsCertificate.setVisibility(View.VISIBLE);

                // Checked shows the reason spinner and makes sure a certificate object exists;
                // unchecked hides the spinner and re-runs the certificate check.
                setLeaveDoctorsCertificate(true);

            } else {
                spinnerDoctorsCertificate.setVisibility(View.GONE);

                setLeaveDoctorsCertificate(false);
                validateDoctorsCertificate(null);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        onUnemploymentChanged(id);
    }

    public void onClickCalculate(View calculateButton) {
        // Runs the light validation, then the calculation rules, and posts the request only when
        // both pass.
        if (validateForCalculation(false) && validateCalculation()) {
            final PreliminarErsattningInitRestVO request = buildPreliminaryRequest();
            showProgressDialog(R.string.calculating, getString(R.string.please_wait));
            final ApiClient repository = new ApiClient(getApplicationContext());
            new AsyncTask<Void, RedirectException, ApiResult<PreliminarErsattningRestVO>>() {

                @Override
                protected ApiResult<PreliminarErsattningRestVO> doInBackground(Void... voids) {
                    ApiResult<PreliminarErsattningRestVO> result = null;
                    // A RedirectException is handed over as progress, so that it is handled on the
                    // main thread before the task is cancelled.
                    RedirectException error = null;
                    try {
                        result = repository.calculatePreliminary(request);
                    } catch (RedirectException e) {
                        error = e;
                    }

                    if (error != null) {
                        publishProgress(error);
                    }

                    return result;
                }

                @Override
                protected void onPostExecute(ApiResult<PreliminarErsattningRestVO> result) {
                    dismissProgressDialog();
                    // A null result only comes from a RedirectException, which onProgressUpdate has
                    // already handled.
                    if (!isPaused() && result != null) {
                        if (result.isSuccess()) {
                            // The result container is revealed only on success; both amounts are
                            // shown as plain integers with the show_content animation, and
                            // failures show the server's error message.
                            findViewById(R.id.calculationRestultContainer).setVisibility(View.VISIBLE);

                            TextView afterTaxText = (TextView) findViewById(R.id.textViewPreliminaryPaypackAfterTaxes);
                            afterTaxText.setText(String.valueOf(result.getData().getNettoBelopp()));

                            int brutto = result.getData().getBruttoBelopp();
                            TextView beforeTaxText = (TextView) findViewById(R.id.textViewPreliminaryPaypackBeforeTaxes);
                            beforeTaxText.setText(String.valueOf(brutto));

                            startViewAnimation(afterTaxText, R.anim.show_content);
                            startViewAnimation(beforeTaxText, R.anim.show_content);

                        } else {
                            ActionDialogFragment.newInstance(R.string.something_went_wrong, result.getErrorMessage(), 0, true,
                                    ApplyVABActivity.this).show(getSupportFragmentManager(), "dialog");
                        }
                    }
                }

                @Override
                protected void onProgressUpdate(RedirectException... values) {
                    // Cancelling here keeps onPostExecute from running, so the redirect error is
                    // the only feedback.
                    dismissProgressDialog();
                    AppInitializer.showError(ApplyVABActivity.this, values[0].getRedirectUrl(), null);
                    cancel(true);
                }
            }.execute();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Log.d(TAG, "ApplyVABActivity.onConfigurationChanged(newConfig)");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() and timestamp " + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_vab);

        ActionBar actionBar = getSupportActionBar();
        assert (actionBar != null);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(R.string.apply_for_vab);
        actionBar.setLogo(R.drawable.ic_vab_ab);

        scrollView = (StickyScrollView) findViewById(R.id.scrollViewApplyVAB);

        contentContainer = (LinearLayout) scrollView.findViewById(R.id.vab_content_container);

        scroller = new StickyScroller(this);

        // Without a report the screen cannot be built, so it closes at once.
        if (getVabApplication() == null || getVabApplication().getAnmalning() == null) {
            Log.e(TAG, "Ans\u00f6kan was not initiated properly. Perhaps ActiveVABApplication.newInstance() was never called?");
            finish();
        } else {
            // Server time passed in by the caller; the device clock is used when the extra is
            // missing.
            serverTimestamp = getIntent().getLongExtra("se.solvetec.android.EXTRA_SERVER_TIMESTAMP", System.currentTimeMillis());

            TfpAnmalningRestVO anmalning = getVabApplication().getAnmalning();
            BarnDetailedRestVO avserBarnet = getVabApplication().getSelectedBarn();
            Date reportDate = anmalning == null ? null : anmalning.getAnmalningsdatum();

            // A report without a selected child or a report date also closes the screen.
            if (avserBarnet == null || reportDate == null) {
                finish();
            } else {

                ((TextView)findViewById(R.id.textViewReportForName)).setText(avserBarnet.getBarn().getVisningsnamn());
                ((TextView)findViewById(R.id.textViewReportForPnr)).setText(DateFormatter.format(avserBarnet.getBarn().getPersonnummer()));
                ((TextView)findViewById(R.id.textViewReportDate)).setText(getString(R.string.report_date, DateFormatter.formatDate(reportDate)));
                findViewById(R.id.textViewReportDate).setVisibility(View.VISIBLE);

                bindViews();
                // A fresh start applies the default answers; a recreated screen re-applies the
                // stored reason type, which restores the reason prompts.
                if (savedInstanceState == null) {
                    resetUnemploymentChoice();
                } else {
                    onReasonSelected(getVabApplication().getAnledningarAnsokan().getTyp());
                }

                refreshAll();
            }
        }
    }

    public void onEditDialogOpen(View calledFromView) {
        // Routes each summary button to its edit mode. The mode comes back as the request code and
        // picks the section to refresh; employment buttons pass their index tag as the employer to
        // edit, or -1 when untagged.
        switch (calledFromView.getId()) {
        case R.id.buttonContactInfo:
            startEditActivity(2001, -1, -1, true);
            break;
        case R.id.buttonMyIncomeA:
            startEditActivity(2003, -1, -1, true);
            break;
        case R.id.buttonNewEmployer:
            startEditActivity(2002, -1, -1, true);
            break;
        case R.id.buttonMyAccount:
            startEditActivity(2004, -1, -1, true);
            break;
        case R.id.buttonUnemploymentDate:
            startEditActivity(1004, -1, -1, false);
            break;
        case R.id.buttonUnemploymentAmount:
            startEditActivity(1003, -1, -1, false);
            break;
        case R.id.buttonAshame:
            startEditActivity(1006, -1, -1, false);
            break;
        case R.id.buttonOtherParent:
            startEditActivity(1002, -1, -1, false);
            break;
        case R.id.buttonReason:
            startEditActivity(1000, -1, -1, false);
            Log.d(TAG, "Edit mode selected is " + getVabApplication().getAnledningarAnsokan().getTyp());
            break;
        case R.id.buttonChildcare:
            startEditActivity(1001, -1, -1, false);
            break;
        case R.id.buttonMyEmployment:

            Object tag = calledFromView.getTag();

            startEditActivity(2002, -1, tag == null ? -1 : (Integer) tag, true);
            break;

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        // The up arrow asks for confirmation, just as back does.
        case android.R.id.home:
            confirmCancel();
            break;

        default:
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The progress dialog is not kept across the pause; onResume shows it again if signing is
        // still awaited.
        paused = true;
        dismissProgressDialog();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("VABRestore", "Restoring the instance");
        // Restores the signing transaction id after recreation, so that SignResponseTask can still
        // ask about it.
        String savedSigningUrl = savedInstanceState.getString("mSigningUrl");
        if (savedSigningUrl != null) {
            signingUrl = savedSigningUrl;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Only a resume after a returned edit screen refreshes, once.
        if (lastRequestCode != defaultRequestCode) {
            refreshAfterEdit(lastRequestCode);
            lastRequestCode = defaultRequestCode;
        }

        if (awaitingSigning) {
            showProgressDialog(R.string.completing_vab_appliction, getString(R.string.please_wait));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // Saves the signing transaction id, which is null before sending, for
        // onRestoreInstanceState.
        outState.putString("mSigningUrl", getSigningUrl());
        super.onSaveInstanceState(outState);
        Log.d(TAG, outState.keySet().toString());
    }

    /**
     * Accept button clicked.
     */
    public void onSignSendClick(View signButton) {
        // Only a fully valid form is sent.
        if (validateAndFocus(true)) {
            applyDefaultKarensTid();
            showProgressDialog(R.string.sending_vab_application, getString(R.string.please_wait));

            // Decides whether a certificate goes with the application before getAnsokan builds the
            // payload.
            updateLeaveDoctorsCertificate();

            new AsyncTask<Void, Void, TfpAnsokanResponse>() {

                @Override
                protected TfpAnsokanResponse doInBackground(Void... voids) {
                    TfpAnsokanResponse result = getApiClient().sendAnsokan(getVabApplication().getAnsokan());
                    // The transaction id names the signing. This field is written on the
                    // background thread and read later by LaunchRequestTask and
                    // onSaveInstanceState.
                    signingUrl = result == null ? null : result.getTransaktionsId();

                    return result;
                }

                @Override
                protected void onPostExecute(TfpAnsokanResponse result) {
                    dismissProgressDialog();
                    if (!isPaused()) {
                        // A transaction to sign goes on to the launch request.
                        if (signingUrl != null) {

                            new LaunchRequestTask().execute();
                        } else {
                            ActionDialogFragment
                                    .newInstance(R.string.could_not_send_application, getString(R.string.login_internal_error), 0, true, ApplyVABActivity.this)
                                    .show(getSupportFragmentManager(), "dialog");
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Only views whose class is exactly InfoAndErrorTextView show their message; subclasses and
     * other views are ignored.
     */
    public void showInfoOrError(View errorOrInfoView) {
        if (errorOrInfoView.getClass() == InfoAndErrorTextView.class) {
            InfoAndErrorTextView view = (InfoAndErrorTextView) errorOrInfoView;
            view.showMessage(getSupportFragmentManager());
        }

    }

    /**
     * Reached from any ActionDialogFragment given this activity as callback, such as the cancel
     * confirmation. It drops the personal data changes and calls the base back handling, because
     * this class's onBackPressed would only reopen the confirmation.
     */
    @Override
    public void onPositiveClick() {
        clearSigningSession();
        super.onBackPressed();
    }

    @Override
    public void onOkClick() {
        // Closes whichever dialog holds the shared tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");
        if (fragment != null) {
            ((DialogFragment) fragment).dismiss();
        }

    }

    @Override
    public void onNegativeClick() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");
        if (fragment != null) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    /*
     * Fetches the BankID launch request and handles its errors
     */
    private class LaunchRequestTask extends AsyncTask<Void, Void, SignResponse> {

        @Override
        protected void onPreExecute() {
            // Shows a progress dialog again, because the send task dismissed its own just before
            // starting this one.
            showProgressDialog(R.string.sending_vab_application, getString(R.string.please_wait));
        }

        @Override
        protected SignResponse doInBackground(Void... voids) {
            SignResponse launchRequest;
            try {
                launchRequest = getApiClient().getSignStatus(new SignStatusRequest(getSigningUrl()));
            } catch (ServiceException | IOException | RedirectException e) {
                Log.e(TAG, "ApplyVABActivity.LaunchRequestTask.doInBackground(params)", e);
                // Failures become a status 1 answer, so onPostExecute can show it.
                launchRequest = new SignResponse();
                launchRequest.setStatus(1);
            }
            return launchRequest;
        }

        @Override
        protected void onPostExecute(SignResponse launchRequest) {
            dismissProgressDialog();
            if (!isPaused()) {
                // Status 1 is the failure status, which is also what the catch above builds. Any
                // other status continues to signing.
                if (launchRequest != null && launchRequest.getStatus() != 1) {
                    continueSigning();
                } else if (launchRequest != null) {
                    showErrorDialog(R.string.signing_failed, getString(R.string.technical_error_when_signing_please_try_again));
                } else {
                    // A null answer from getSignStatus shows the generic connection error.
                    showErrorDialog(R.string.signing_failed, getString(R.string.unknown_connection_error_special));
                }
            }
        }
    }

    /**
     * Run by StickyScroller once a scroll started with scrollByThen has finished.
     */
    public interface Callback {
        void onComplete();
    }

    /**
     * Drives a Scroller frame by frame on scrollView's message queue, moving the view to each
     * computed offset until the scroll ends.
     */
    private class StickyScroller implements Runnable {

        private final Scroller scroller;
        private Callback pendingCallback;

        public StickyScroller(Context context) {
            scroller = new Scroller(context);
        }

        /**
         * Starts from the current scroll offset. A callback still pending from an earlier
         * scrollByThen stays set and fires when this scroll ends.
         */
        public void scrollBy(int yDelta) {
            scroller.startScroll(0, scrollView.getScrollY(), 0, yDelta);
            scrollView.post(this);
        }

        public void scrollByThen(final int scrollBy, Callback callback) {
            // Replaces any pending callback, so only the last one given runs.
            pendingCallback = callback;
            scroller.startScroll(0, scrollView.getScrollY(), 0, scrollBy);
            scrollView.post(this);
        }

        @Override
        public void run() {
            // A finished scroll runs the pending callback once and clears it; otherwise the next
            // offset is applied and the runnable reposts itself for the next frame.
            if (scroller.isFinished()) {
                if (pendingCallback != null) {
                    pendingCallback.onComplete();
                    pendingCallback = null;
                }
            } else {
                scroller.computeScrollOffset();
                scrollView.scrollTo(0, scroller.getCurrY());
                scrollView.post(this);
            }

        }
    }

    /**
     * Builds one CalendarDayView per day cell for CalendarView, marking the report date, today by
     * server time, and days from adjacent months.
     */
    public class CalendarDayAdapter extends CalendarAdapter {

        @Override
        public View getDayView(long dayStartMillis, int month) {
            Calendar calendar = CalendarUtils.getCalendar();
            calendar.setTimeInMillis(dayStartMillis);

            CalendarDayView dayView = new CalendarDayView(ApplyVABActivity.this);
            // Each call builds a new CalendarDayView, and its amount is read from the application's
            // current day list.
            dayView.setAmount(getDayFraction(dayStartMillis));

            Date anmalningsDate = getVabApplication().getAnmalning().getAnmalningsdatum();
            if (isSameDay(calendar.getTime(), anmalningsDate)) {
                dayView.markAsReportDate();
            }

            dayView.setDateTime(dayStartMillis);

            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    onDayClicked((CalendarDayView) clickedView);
                }

            });

            TextView clickView = (TextView) dayView.findViewById(R.id.day);
            // Days outside the month being drawn are flagged and get the other-month text colours.
            if (calendar.get(Calendar.MONTH) != month) {
                dayView.setDayIsInOhterMonth(true);
                clickView.setTextColor(getResources().getColorStateList(R.color.day_other_month_text_selector));
            }

            // Today is judged by serverTimestamp, not by the device clock.
            if (isSameDay(new Date(serverTimestamp), new Date(dayStartMillis))) {
                dayView.setIsToday(true);
            }

            dayView.setDayNumber(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

            return dayView;
        }
    }
}
