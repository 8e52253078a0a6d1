package se.solvetec.android.ui.vab.apply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Scroller;
import android.widget.TextView;

import lorvelor.externportal.entitet.rest.ansoktfp.BarnomsorgTyp;
import lorvelor.externportal.entitet.rest.ansoktfp.DagRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.PreliminarErsattningInitRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.PreliminarErsattningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningVABRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.MinaTfpUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningarAnsokanRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnsokanTfpRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewArbetslosRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewBarnomsorgKontaktuppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewDagOchOmfattningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewLakarintygRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewMinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewSamboendeRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.PutInkomstUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.TfpAnsokanResponse;
import lorvelor.externportal.entitet.rest.ansoktfp.avslutaAnsokan.AvslutaAnsokanSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnDetailedRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.BarnomsorgRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.ForhandsbeslutRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering.FormansMeddelandenRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering.FormansvalideringRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering.FormansvalideringSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabHistorikInfoRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabHistorikInfoSorteradRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.ArbetslosStatus;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.BorIhopStatus;
import lorvelor.externportal.entitet.rest.generellt.FelMeddelandeRestVO;
import lorvelor.externportal.entitet.rest.generellt.SvarMeddelandeRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.InkomstUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.KontaktUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.KontoUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaArbetsgivareRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.UtlandskArsinkomst;
import lorvelor.externportal.entitet.rest.signing.SignStatusRequest;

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
import se.solvetec.android.ui.ApplyVABConfirmationActivity;
import se.solvetec.android.ui.FormInputActivity;
import se.solvetec.android.ui.FullScreenFormInputActivity;
import se.solvetec.android.util.CalendarUtils;
import se.solvetec.android.util.DateFormatter;
import se.solvetec.android.util.ServiceException;
import se.solvetec.android.util.SignResponse;
import se.solvetec.android.util.TextFormatter;
import se.solvetec.android.widget.ActionDialogFragment;
import se.solvetec.android.widget.CalendarAdapter;
import se.solvetec.android.widget.CalendarDayView;
import se.solvetec.android.widget.CalendarView;
import se.solvetec.android.widget.CompatibleSwitch;
import se.solvetec.android.widget.InfoAndErrorTextView;
import se.solvetec.android.widget.ProgressDialogFragment;
import se.solvetec.android.widget.SingleSpinner;
import se.solvetec.android.widget.StickyScrollView;

/**
 * The activity is its own listener for the live-together switch and the unemployment radio group.
 * It is also the DialogCallback for most of the dialogs it opens, so onPositiveClick leaves the
 * form and onOkClick or onNegativeClick only dismiss the dialog tagged "dialog". It supplies the
 * calendar's day views through getCalendarAdapter.
 */
public class ApplyVABActivity extends ApplyBaseActivity implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, DialogCallback, CalendarAdapterProvider {
    private static final String TAG = ApplyVABActivity.class.getSimpleName();
    /**
     * Set in onPause and cleared in onResume. Async callbacks check it through isPaused() and skip
     * UI work while the activity is paused, and SignStatusTask keeps re-polling instead of
     * finishing while it is set.
     */
    private boolean isPaused;
    private StickyScrollView scrollView;

    private LinearLayout contentContainer;
    private ScrollRunnable scrollRunnable;

    private ProgressDialogFragment progressDialog;
    private ApiClient apiClient;
    private ActionDialogFragment bankIdDialog;
    /**
     * Holds the request code of the last form that returned, or -1 when there is nothing to
     * refresh. onActivityResult sets it, and onResume consumes it once and resets it to -1.
     */
    private int lastActivityResult = -1;
    /**
     * Saved under EDITED_DAY and read back in onRestoreInstanceState. The edited day therefore
     * survives recreation while the day form is open, and applyAmountToDays can still find it when
     * the form returns.
     */
    private long editedDay;// Used to remember edited day in calender
    /**
     * The two flags gate the eligibility check: fetchFormansvalidering runs from showReason only
     * when daysChanged is set, and from applyAmountToDays only when reasonChanged is set. The
     * check therefore first runs when the second of the two inputs is entered. Both flags are
     * saved and restored with the instance state.
     */
    private boolean daysChanged = false; // day has changed in calender
    private boolean reasonChanged = false; // reason for application has changed
    /**
     * Built and sorted in onCreate from the fetched history. DayViewAdapter then queries it once
     * per calendar cell to colour days that already have history entries.
     */
    private VabHistorikInfoSorteradRestVO var;
    private View reasonInfoLayout;
    private Button reasonButton;
    private Button signButton;
    private TextView reasonInfoText;
    private CompoundButton liveTogetherSwitch;
    private SingleSpinner reasonSpinner;
    /**
     * Mirrors whether the certificate question was made visible by the last eligibility answer.
     * onSaveInstanceState saves it so the section can be shown again after recreation, and the
     * stored certificate is saved only when this is true.
     */
    private boolean hasDoctorsCertificate = false;
    private SingleSpinner doctorsCertificateSpinner;
    /**
     * Set just before the application is posted and cleared when sending or signing fails. While
     * it is true, onResume re-opens the progress dialog that onPause dismissed, for example when
     * the user returns from the BankID app during polling.
     */
    private boolean completingVab;
    private DayViewAdapter dayViewAdapter;
    private CalendarView calendarView;
    /**
     * Read from the launching intent, falling back to the device clock. Date checks, the
     * calendar's today mark and age checks all use this value instead of the current device time.
     */
    private long serverTimestamp;
    private CompoundButton verifyCheckBox;

    /**
     * Applies a reason type chosen in the spinner or restored from saved state: it stores the
     * type, makes the reason info row visible and sets the prompt and button texts for types 0 to
     * 3. When days were already chosen, it also starts the eligibility check.
     */
    private void showReason(int typ) {
        // -1 means no reason has been chosen. Returning here leaves reasonChanged false and the
        // info row as it was, which is what happens on a restore before any reason was picked.
        if (typ == -1) {
            return;
        }
        reasonChanged = true;
        reasonSpinner.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_primary));
        // This reads the type stored before the new one is written a few lines below. On the very
        // first selection the stored type is still -1, so the spinner's text is not set here.
        if (getVabApplication().getAnledningarAnsokan().getTyp() != -1) {
            String s = reasonSpinner.getSelectedItem().toString();
            reasonSpinner.setText(s);
        }

        reasonInfoLayout.setVisibility(View.VISIBLE);
        NewAnledningarAnsokanRestVO anledningarAnsokan = getVabApplication().getAnledningarAnsokan();
        anledningarAnsokan.setTyp(typ);

        InfoAndErrorTextView reasonTextArea = (InfoAndErrorTextView) findViewById(R.id.textViewReasonInfo);
        // Types outside 0 to 3 keep whatever prompt and button texts were shown before, but the
        // type is still stored.
        switch (typ) {
            case 0:
                reasonInfoText.setText(R.string.what_disease);
                reasonButton.setText(R.string.enter_disease);
                reasonTextArea.dismissError();
                break;
            case 1:
                reasonInfoText.setText(R.string.pnr_on_regular_caregiver);
                reasonButton.setText(R.string.enter_info);
                reasonTextArea.dismissError();
                break;
            case 2:
                reasonInfoText.setText(R.string.reason_for_contact_day);
                reasonButton.setText(R.string.enter_reason);
                reasonTextArea.dismissError();
                break;
            case 3:
                reasonInfoText.setText(R.string.describe_other_reason);
                reasonButton.setText(R.string.enter_reason);
                reasonTextArea.dismissError();
                break;
            default:
                break;
        }
        // During a restore this does not fire: onCreate calls showReason before it reads
        // ANDRATKALENDER back, so daysChanged is still false at that point.
        if (daysChanged) {
            fetchFormansvalidering();
        }
    }

    /**
     * Function for updating Reason.
     */
    private void updateReasonText() {

        // Shows the text of the stored answer for the current reason type on the reason button.
        // For type 0 only the first list entry is used. When no text is found, the button keeps
        // its previous label because it is only updated when the builder is non-empty.
        Button inputButton = (Button) findViewById(R.id.buttonReason);
        inputButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_primary));

        StringBuilder reason = new StringBuilder();
        final int reasonType = getVabApplication().getAnledningarAnsokan().getTyp();
        NewAnledningarAnsokanRestVO anledningarAnsokan = getVabApplication().getAnledningarAnsokan();
        switch (reasonType) {
            /**
             * Sickeness or contagious illness
             */
            case 0:
                List<NewAnledningRestVO> sjukdomEllerSmitta = anledningarAnsokan.getSjukdomEllerSmitta();
                if (!sjukdomEllerSmitta.isEmpty()) {
                    String text = sjukdomEllerSmitta.get(0).getValdAnledningText();
                    if (text != null) {
                        reason.append(text);
                    }
                }
                break;
            /**
             * Normal Childcare in case of illness.
             */
            case 1:
                if (anledningarAnsokan.getOrdinarieVardareSjuk() != null) {
                    String text = anledningarAnsokan.getOrdinarieVardareSjuk().getValdAnledningText();
                    if (text != null) {
                        // Type 1 is the only case that prefixes a space. For example, a stored
                        // text "abc" becomes " abc" before it is rendered as HTML.
                        reason.append(" ");
                        reason.append(text);
                    }
                }
                break;
            /**
             * Contactdays
             */
            case 2:
                if (anledningarAnsokan.getKontaktdagar() != null) {
                    String text = anledningarAnsokan.getKontaktdagar().getValdAnledningText();
                    if (text != null) {
                        reason.append(text);
                    }
                }
                break;
            /**
             *other reasons
             */
            case 3:
                if (anledningarAnsokan.getAnnanAnledning() != null) {
                    String text = anledningarAnsokan.getAnnanAnledning().getValdAnledningText();
                    if (text != null) {
                        reason.append(text);
                    }
                }
                break;
        }
        // The text is parsed as HTML, so markup in the stored answer text is rendered, not shown
        // literally.
        if (reason.length() > 0) {
            inputButton.setText(Html.fromHtml(reason.toString()));
        }
    }

    /**
     * make sure that doctorsCertificateSpinner info doesnt override existing data
     */
    private void clearLakarintygIfHidden() {
        // Decides what certificate object is sent. If the spinner or any ancestor is not visible,
        // the certificate is dropped. If it is visible and one exists, it is kept. If it is
        // visible and none exists, an empty object is set so something is always sent for a shown
        // question.
        if (!doctorsCertificateSpinner.isShown()) {
            getVabApplication().setLakarintyg(null);
            return;
        }
        if ((getVabApplication().getLakarintyg()) != null) {
            return;
        }
        NewLakarintygRestVO lakarintygRestVO = new NewLakarintygRestVO();
        getVabApplication().setLakarintyg(lakarintygRestVO);

    }

    /**
     * Apply defaukt karenstid if the value equals zero
     */
    private void applyDefaultKarensTid() {
        // A karens time of exactly 0 is replaced by 7 right before sending. Any other value, and a
        // missing income object, are left untouched.
        PutInkomstUppgifterRestVO inkomstUppgifter = getVabApplication().getMinaUppgifter().getInkomstUppgifter();
        if (inkomstUppgifter != null && inkomstUppgifter.getKarensTid() == 0) {
            inkomstUppgifter.setKarensTid(7);
        }
    }

    /**
     * Replaces the stored certificate with a new object that carries the id of the reason at the
     * spinner position. When the list is null or too short for the index, an empty certificate
     * object is set instead, so a previous choice is never kept.
     */
    private void selectLakarintygAnledning(int index) {
        List<AnledningVABRestVO> anledningar = getVabApplication().getInfo().getLakarintygInfo().getLakarintyg().getAnledningar();
        if (anledningar != null && anledningar.size() > index) {
            NewLakarintygRestVO lakarintyg = new NewLakarintygRestVO();
            lakarintyg.setValdAnledningId(anledningar.get(index).getId());
            getVabApplication().setLakarintyg(lakarintyg);
        } else {
            getVabApplication().setLakarintyg(new NewLakarintygRestVO());
        }
    }

    /**
     * Walks up the parent chain until it reaches the ancestor whose parent is contentContainer,
     * and returns that ancestor. It returns null when it reaches the root without passing through
     * contentContainer.
     */
    private View findDirectChildOf(View v) {

        boolean okToReturn = false;
        while (!okToReturn) {
            if (v.getParent() == null) {
                okToReturn = true;
            } else if (v.getParent() == contentContainer) {
                return v;
            }
            v = (View) v.getParent();
        }
        return null;
    }

    /**
     * Works out how far to scroll so the view lands just below the sticky header above it.
     * Example: view top at 900 px in the window, scroll view top at 100 px and a 60 px header give
     * a scroll of 900 - 100 - 60 = 740 px.
     */
    private void scrollToView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        int viewTop = location[1];

        scrollView.getLocationInWindow(location);
        View stickyHeader = findStickyHeaderAbove(view);
        // When no tagged header sits above the view, the dimension resource
        // R.dimen.sticky_header_size is used as the header height.
        int stickyHeaderHeight = stickyHeader != null ?
                stickyHeader.getHeight() :
                getResources().getDimensionPixelSize(R.dimen.sticky_header_size);
        int scrollY = (int) ((viewTop - location[1]) - (float) stickyHeaderHeight);

        // The offset is relative to the current scroll position, and ScrollRunnable animates it.
        scrollRunnable.scrollBy(scrollY);
    }

    /**
     * Searches from the view's own top-level row back to the first row for a child tagged
     * "sticky", so a header row that is itself the target counts as its own header. When the view
     * is not inside contentContainer, indexOfChild returns -1, the loop does not run and null is
     * returned.
     */
    private View findStickyHeaderAbove(View v) {
        if (contentContainer != null) {
            v = findDirectChildOf(v);
            int idx = contentContainer.indexOfChild(v);
            for (int i = idx; i >= 0; i--) {
                View candidate = contentContainer.getChildAt(i);
                if (candidate.getTag() != null && candidate.getTag().equals("sticky")) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private NewBarnomsorgKontaktuppgifterRestVO buildBarnomsorgKontaktuppgifter() {

        // Reads the childcare details the server holds for the selected child, which may be null,
        // and passes them to secureAgainst on the edited contact data. The result of that call is
        // what gets sent.
        BarnomsorgRestVO barnomsorgRestVO = findBarnomsorgForChild();
        NewBarnomsorgKontaktuppgifterRestVO secured = getVabApplication().getBarnomsorgKontaktuppgifter().secureAgainst(barnomsorgRestVO);
        return secured;
    }

    /**
     * Build minas uppgifter.
     *
     * @return uppgifter to send when submitting data
     */
    private NewMinaUppgifterRestVO buildMinaUppgifter() {

        // The edited personal data is combined with the fetched data through secureAgainst, and
        // that result, not the edited object itself, is what onSignSendClick puts into the
        // application.
        MinaTfpUppgifterRestVO minaTfpUppgifterRestVO = getVabApplication().getInfo().getMinaTfpUppgifter();
        NewMinaUppgifterRestVO uppgifter = getVabApplication().getMinaUppgifter();
        NewMinaUppgifterRestVO secured = uppgifter.secureAgainst(minaTfpUppgifterRestVO);
        return secured;
    }

    private void updateAccountButton() {
        NewMinaUppgifterRestVO uppgifter = getVabApplication().getMinaUppgifter();
        if (uppgifter != null) {
            KontoUppgifterRestVO informationKonto = uppgifter.getKontoUppgifter();
            Button button = (Button) findViewById(R.id.buttonMyAccount);
            button.setText(Html.fromHtml(TextFormatter.accountText(informationKonto, getApplicationContext())));
        }
    }

    /**
     * Moves the calendar to the server time stored in the fetched info, not to the device clock or
     * serverTimestamp.
     */
    private void setCalendarDate() {
        Date currentDate = new Date(getVabApplication().getInfo().getServerTime().getTime());
        calendarView.setDate(currentDate);

    }

    private void updateChildcareButton() {
        Button inputButton = (Button) findViewById(R.id.buttonChildcare);
        inputButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_primary));
        NewBarnomsorgKontaktuppgifterRestVO uppgifter = getVabApplication().getBarnomsorgKontaktuppgifter();
        if (uppgifter != null) {
            inputButton.setText(Html.fromHtml(TextFormatter.childcareText(uppgifter, getApplicationContext())));
        }
    }


    private void updateContactButton() {
        NewMinaUppgifterRestVO uppgifter = getVabApplication().getMinaUppgifter();
        if (uppgifter != null) {
            KontaktUppgifterRestVO kontaktUppgifter = uppgifter.getKontaktUppgifter();
            Button button = (Button) findViewById(R.id.buttonContactInfo);
            button.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_primary));
            button.setText(Html.fromHtml(TextFormatter.contactText(uppgifter, kontaktUppgifter, getApplicationContext())));
        }
    }

    /**
     * Looks up the stored amount for the calendar day that contains the given time and returns it
     * as a fraction. Example: a stored 50 gives 0.5, a stored 100 gives 1.0, and a day with no
     * entry gives 0.0.
     */
    private float getOmfattningForDay(long timePeriod) {
        List<NewDagOchOmfattningRestVO> dayList = getVabApplication().getDagarOchOmfattning();
        // The first entry on the same calendar day wins, so any later duplicate for that day is
        // never read.
        for (NewDagOchOmfattningRestVO dayRest : dayList) {
            long dateDay = dayRest.getDag();
            Date dateExist = new Date(dateDay);
            Date date = new Date(timePeriod);
            if (isSameDay(dateExist, date)) {
                return (float) dayRest.getOmfattning() / 100f;
            }
        }
        return 0.0f;
    }

    /**
     * make sure that alla days has the updated amount set
     */
    private void applyAmountToDays() {

        // Runs after the day form returns. It reads the new amount for editedDay, which is 0 when
        // the day was removed, and redraws every visible day cell with that date.
        float amount = getOmfattningForDay(editedDay);
        List<View> dayList = calendarView.getDayViews();
        List<NewDagOchOmfattningRestVO> omfattningList = getVabApplication().getDagarOchOmfattning();
        for (View view : dayList) {
            CalendarDayView dayView = (CalendarDayView) view;
            boolean isSameDay = isSameDay(new Date(editedDay), new Date(dayView.getDateTime()));
            if (isSameDay) {
                dayView.setAmount(amount);
                dayView.invalidate();
            }
        }
        // Days and reasons depend on each other, so the reason spinner is rebuilt and the weekend
        // warning is re-checked after every day edit.
        setupReasonSpinner();
        validateUnemploymentDays();

        validateDaysPresent(null);
        int nrDaysSelected = omfattningList.size();
        // With at least one day chosen, daysChanged is set and the eligibility check runs only if
        // a reason was already chosen. An empty selection clears the flag and hides the
        // certificate question.
        if (nrDaysSelected > 0) {
            daysChanged = true;

            if (reasonChanged) {
                fetchFormansvalidering();
            }
        } else {
            daysChanged = false;
            setDoctorsCertificateVisible(false);
        }
    }

    private void clearInfoErrors() {
        /**
         * set reason section to default
         * */
        InfoAndErrorTextView reasonTextArea = (InfoAndErrorTextView) findViewById(R.id.textViewReasonInfo);
        // Puts the reason, childcare, other-parent and both unemployment text areas back to their
        // empty state. validateAllSections and validateCalculationSections call this before
        // re-validating.
        reasonTextArea.showEmpty();
        InfoAndErrorTextView reasonChildArea = (InfoAndErrorTextView) findViewById(R.id.textViewReasonChildcare);
        reasonChildArea.showEmpty();
        /**
         * other parent side
         */
        InfoAndErrorTextView otherParentTextArea = (InfoAndErrorTextView) findViewById(R.id.textViewOtherParent);
        otherParentTextArea.showEmpty();
        InfoAndErrorTextView unemployedTextArea = (InfoAndErrorTextView) findViewById(R.id.textViewUnemploymentAmmount);
        unemployedTextArea.showEmpty();
        InfoAndErrorTextView unemployedDateTextArea = (InfoAndErrorTextView) findViewById(R.id.textViewUnemploymentDate);
        unemployedDateTextArea.showEmpty();

    }

    /**
     * Sets the live-together switch from the fetched status, so only JA turns it on. Because
     * initViews registered the listener first, a change in the checked state here runs
     * onCheckedChanged, which updates the samboende data and the other-parent row.
     */
    private void restoreBorIhop() {
        BorIhopStatus borIhopStatus = getVabApplication().getInfo().getArbetslosInfo().getBorIhopStatus();
        liveTogetherSwitch.setChecked(borIhopStatus == BorIhopStatus.JA);
    }

    /**
     * Function to do listner on employers
     * and updating the view accordingly
     */
    private void refreshEmployerButtons() {


        // The first list comes from the fetched data and the second from the form. When they
        // differ under equals, both income areas warn that employers changed. A null fetched list
        // is treated as no change.
        List<NyaArbetsgivareRestVO> listFrBara = getVabApplication().getInfo().getMinaTfpUppgifter().getNyaMinaUppgifter().getArbetsgivare();
        List<NyaArbetsgivareRestVO> list = getVabApplication().getMinaUppgifter().getArbetsgivare();

        if (listFrBara != null && !listFrBara.equals(list)) {
            showInfoError(R.id.textViewIncomeAInfo, R.string.employer_changed_no_income);
            showInfoError(R.id.textViewIncomeBInfo, R.string.employer_changed_no_income);
        } else {

            clearInfoError(R.id.textViewIncomeAInfo);
            clearInfoError(R.id.textViewIncomeBInfo);
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.layoutEmployers);
        // The employer buttons are rebuilt from scratch on every call, so removed or reordered
        // employers never leave stale buttons.
        layout.removeAllViews();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                NyaArbetsgivareRestVO arbetsgivareRest = list.get(i);
                Button button = (Button) getLayoutInflater().inflate(R.layout.button_my_employment, layout, false);
                button.setText(Html.fromHtml(TextFormatter.employerText(arbetsgivareRest, getApplicationContext())));
                // The button's tag is its list index. onEditDialogOpen reads it back and passes it
                // as the employer id, so the form edits the right entry.
                button.setTag(i);
                layout.addView(button);
            }
        }
        // The add-employer button is hidden only when exactly 3 employers exist; any other count,
        // including none, shows it.
        if (list != null && list.size() == 3) {
            findViewById(R.id.buttonNewEmployer).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buttonNewEmployer).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both income buttons stop quietly when personal or income data is missing. Otherwise each one
     * also refreshes the calculation section through updateSectionSix before setting its own
     * label.
     */
    private void updateIncomeAButton() {
        Button button = (Button) findViewById(R.id.buttonMyIncomeA);
        NewMinaUppgifterRestVO uppgifter = getVabApplication().getMinaUppgifter();
        if (uppgifter == null)
            return;
        PutInkomstUppgifterRestVO informationInkomst = uppgifter.getInkomstUppgifter();
        if (informationInkomst == null)
            return;
        updateSectionSix(informationInkomst);
        button.setText(Html.fromHtml(TextFormatter.incomeAText(informationInkomst, getApplicationContext())));

    }

    private void updateIncomeBButton() {
        Button button = (Button) findViewById(R.id.buttonMyIncomeB);
        NewMinaUppgifterRestVO uppgifter = getVabApplication().getMinaUppgifter();
        if (uppgifter == null)
            return;
        PutInkomstUppgifterRestVO informationInkomst = uppgifter.getInkomstUppgifter();
        if (informationInkomst == null)
            return;
        updateSectionSix(informationInkomst);
        button.setText(Html.fromHtml(TextFormatter.incomeBText(informationInkomst, getApplicationContext())));

    }

    /**
     * Turns the foreign-income switch into the value that is sent. When the switch is not shown
     * (it is hidden for fully unemployed users), EJ_APPLICERBAR is stored regardless of its
     * checked state; otherwise JA or NEJ follows the switch.
     */
    private void updateOtherCountryIncome() {
        CompatibleSwitch switchIncomeOtherCountry = (CompatibleSwitch) findViewById(R.id.switchIncomeOtherCountry);
        if (!switchIncomeOtherCountry.isShown()) {
            getVabApplication().getMinaUppgifter().setUtlandskArsinkomst(UtlandskArsinkomst.EJ_APPLICERBAR);
        } else {

            getVabApplication().getMinaUppgifter().setUtlandskArsinkomst(
                    switchIncomeOtherCountry.isChecked() ?
                            UtlandskArsinkomst.JA : UtlandskArsinkomst.NEJ);
        }
    }


    /**
     * Do refresh of all groups
     */
    private void refreshAllSections() {
        // Redraws every section from the current VabApplication. onCreate calls it once; the
        // per-section updates after a form returns go through refreshAfterEdit.
        setupReasonSpinner();
        updateReasonText();
        updateOtherParentButton();
        updateChildcareButton();
        updateContactButton();

        updateIncomeAButton();

        updateIncomeBButton();


        updateAccountButton();
        refreshEmployerButtons();
        // If the stored unemployment type changes the checked radio button, the group listener
        // runs, and for the fully unemployed case that copies fetched income and employers into
        // the form.
        updateUnemploymentRadio();
        updateUnemploymentAmountButton();
        updateUnemploymentDateButton();
        setCalendarDate();
        updatePriorDecisions();
        showHistoryFailureIfNeeded();

    }

    /**
     * Shows a dialog when the VAB history could not be fetched
     */
    private void showHistoryFailureIfNeeded() {
        // Shown when the fetched history reports a failed fetch. The activity is passed as the
        // callback, so the dialog's OK only dismisses it.
        if (!getVabApplication().getInfo().getHistorik().isLyckadHamtning()) {
            ActionDialogFragment.newInstance(R.string.vabhistory_failure_title,
                    getString(R.string.vabhistory_failure), 0, false, this)
                    .show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Function used to create
     * reason spinner
     */
    private void setupReasonSpinner() {
        // The four spinner entries are the headings of the four reason groups, in the order that
        // matches reason types 0 to 3.
        String[] itemsReason = new String[4];
        itemsReason[0] = getVabApplication().getInfo().getLakarintygInfo().getSjukdomEllerSmitta().getRubrik();
        itemsReason[1] = getVabApplication().getInfo().getLakarintygInfo().getOrdinarieVardareSjuk().getRubrik();
        itemsReason[2] = getVabApplication().getInfo().getLakarintygInfo().getKontaktdagar().getRubrik();
        itemsReason[3] = getVabApplication().getInfo().getLakarintygInfo().getAnnanAnledning().getRubrik();
        int preSelect = getVabApplication().getAnledningarAnsokan().getTyp();
        // With no stored reason (-1) the spinner shows its prompt.
        reasonSpinner.setItems(itemsReason, getString(R.string.select_reason), new SingleSpinner.ItemSelectionListener() {
            @Override
            public void onItemSelected(int position) {

                // Choosing any reason, even the same one again, wipes all four stored reason
                // answers and calls clearMinaUppgifter before showReason applies the new type.
                getVabApplication().getAnledningarAnsokan().setKontaktdagar(null);
                getVabApplication().getAnledningarAnsokan().setOrdinarieVardareSjuk(null);
                getVabApplication().getAnledningarAnsokan().setAnnanAnledning(null);
                getVabApplication().getAnledningarAnsokan().setSjukdomEllerSmitta(null);
                getVabApplication().clearMinaUppgifter(null);
                showReason(position);
            }
        }, preSelect);
    }

    /**
     * Created lazily with the activity as context and reused by the send and sign-status calls.
     * The calculation, eligibility and completion tasks create their own clients with the
     * application context instead.
     */
    private ApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new ApiClient(this);
        }
        return apiClient;
    }

    /**
     * Returns a calendar set to the server time
     */
    private Calendar getServerCalendar() {
        // A new calendar is returned on each call, so callers such as isWithinReportingPeriod and
        // isChildNotTooOld can move it without affecting each other.
        Calendar today = CalendarUtils.getCalendar();
        today.setTimeInMillis(serverTimestamp);
        return today;
    }

    private boolean hasPriorDecisions() {
        // True only when a child is selected and its prior-decision list is non-null and
        // non-empty.
        BarnDetailedRestVO boy = getVabApplication().getSelectedBarn();
        return boy != null && boy.getUppgifter().getForhandsbeslut() != null && boy.getUppgifter().getForhandsbeslut().size() > 0;
    }

    private void initViews() {
        // The switch and radio group listeners are registered here, before restoreBorIhop and
        // refreshAllSections set checked states, so those programmatic changes also reach
        // onCheckedChanged.
        liveTogetherSwitch = (CompoundButton) findViewById(R.id.switchLiveTogether);
        liveTogetherSwitch.setOnCheckedChangeListener(this);
        RadioGroup unemployedRadioGroup = (RadioGroup) findViewById(R.id.radioGroupUnemployed);
        unemployedRadioGroup.setOnCheckedChangeListener(this);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        dayViewAdapter = new DayViewAdapter();
        final View signAndSend = findViewById(R.id.buttonSignAndSend);

        // Sending is possible only while the verify box is checked. refreshAfterEdit unchecks it
        // after every returning form, which disables the button again.
        verifyCheckBox = (CompoundButton) findViewById(R.id.checkBoxVerify);
        verifyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                signAndSend.setEnabled(isChecked);
            }
        });

        reasonSpinner = (SingleSpinner) findViewById(R.id.spinnerReason);
        reasonInfoText = (TextView) findViewById(R.id.textViewReasonInfo);
        reasonButton = (Button) findViewById(R.id.buttonReason);
        signButton = (Button) findViewById(R.id.buttonSignAndSend);
        reasonInfoLayout = findViewById(R.id.layoutReasonInfo);
        doctorsCertificateSpinner = (SingleSpinner) findViewById(R.id.spinnerDoctorsCertificate);
        // The spinners are set up here, once their views are looked up. The reason spinner is
        // rebuilt again by refreshAllSections and applyAmountToDays.
        setupReasonSpinner();
        setupDoctorsCertificateSpinner();

    }


    private void updateUnemploymentDateButton() {
        Button inputButton = (Button) findViewById(R.id.buttonUnemploymentDate);
        inputButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_primary));
        inputButton.setText(Html.fromHtml(TextFormatter.unemploymentDateText(getVabApplication().getArbetslos(), getApplicationContext())));
    }

    private void updateUnemploymentAmountButton() {
        Button inputButton = (Button) findViewById(R.id.buttonUnemploymentAmount);
        inputButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_primary));
        NewArbetslosRestVO arbetslosData = getVabApplication().getArbetslos();

        if (arbetslosData != null) {
            inputButton.setText(Html.fromHtml(TextFormatter.arbetslosText(arbetslosData, getApplicationContext())));
        }

    }

    private void updateUnemploymentRadio() {
        RadioButton radioButton = null;
        int id;
        // Maps the stored type to a radio button: 0 is fully unemployed, 1 is partly, and 2 or any
        // other value selects the not-unemployed button, because the default label falls through
        // to case 2.
        int typ = getVabApplication().getArbetslos().getTyp();
        switch (typ) {
            case 0:
                id = R.id.radioFully;
                break;
            case 1:
                id = R.id.radioPartly;
                break;
            default:
            case 2:
                id = R.id.radioNo;
                break;

        }
        radioButton = (RadioButton) findViewById(id);
        radioButton.setChecked(true);

    }

    private void setupDoctorsCertificateSpinner() {
        // One spinner entry is created per certificate reason from the fetched info.
        List<AnledningVABRestVO> anledningar = getVabApplication().getInfo().getLakarintygInfo().getLakarintyg().getAnledningar();
        final String[] items = new String[anledningar.size()];
        // The stored certificate's chosen reason is preselected; none shows the prompt.
        int preSelect = -1;
        NewLakarintygRestVO lakarintyg = getVabApplication().getLakarintyg();
        for (int i = 0; i < anledningar.size(); i++) {
            items[i] = anledningar.get(i).getValue();
            // Entries are matched by id. If several entries shared the stored id, the last
            // matching index would be preselected.
            if (lakarintyg != null && lakarintyg.getValdAnledningId() == anledningar.get(i).getId()) {
                preSelect = i;
            }
        }
        doctorsCertificateSpinner.setItems(items,
                getString(R.string.doesDoctorCertificateExist),
                new SingleSpinner.ItemSelectionListener() {
                    @Override
                    public void onItemSelected(int position) {
                        selectLakarintygAnledning(position);
                        validateDoctorsCertificate(null);
                    }
                }, preSelect);

    }

    /**
     * return the childcare details of the currently selected child
     *
     * @return childcare details, or null if none
     */
    private BarnomsorgRestVO findBarnomsorgForChild() {

        // Children are matched by personnummer with equals, and the first match's childcare
        // details are returned. null is returned when nothing matches or the match has no
        // childcare data.
        List<BarnDetailedRestVO> list = getVabApplication().getInfo().getBarnList();
        BarnDetailedRestVO boy = getVabApplication().getSelectedBarn();
        for (BarnDetailedRestVO child : list) {
            if (child.getBarn().getPersonnummer().equals(boy.getBarn().getPersonnummer())) {
                return child.getUppgifter().getBarnomsorg();
            }
        }
        return null;
    }

    private PreliminarErsattningInitRestVO buildPreliminaryCalcRequest() {
        // The calculation request uses the fetched income and unemployment data, not the values
        // edited in the form. The only form value it takes is the chosen days and amounts.
        InkomstUppgifterRestVO uppgifterRestVO = getVabApplication().getInfo().getMinaTfpUppgifter().getNyaMinaUppgifter().getInkomstUppgifter();
        ArbetslosStatus status =
                getVabApplication().getInfo().getArbetslosInfo().getArbetslosStatus();
        PreliminarErsattningInitRestVO prelRequestRestVO = new PreliminarErsattningInitRestVO();
        prelRequestRestVO.setDagarOchOmfattning(getVabApplication().getDagarOchOmfattning());
        prelRequestRestVO.setaInkomst(uppgifterRestVO.getArsinkomstSGIA());
        prelRequestRestVO.setbInkomst(uppgifterRestVO.getInkomstEgenverkSGIB());
        // The status is sent as a number: HELT 0, DELVIS 1, EJ_VALT or NEJ 2. Any other status
        // leaves the unemployment value unset.
        switch (status) {
            case HELT:
                prelRequestRestVO.setArbetslos(0);
                break;
            case DELVIS:
                prelRequestRestVO.setArbetslos(1);
                break;
            case EJ_VALT:
            case NEJ:
                prelRequestRestVO.setArbetslos(2);
                break;
            default:
                break;
        }
        prelRequestRestVO.setArsarbetstidDagar(uppgifterRestVO.getArsarbetstidDagar());
        prelRequestRestVO.setArsarbetstidTimmar(uppgifterRestVO.getArsarbetstidTimmar());
        prelRequestRestVO.setSkattesats(getVabApplication().getInfo().getMinaTfpUppgifter().getNyaMinaUppgifter().getInkomstUppgifter().getSkatteAvdragProcent());
        return prelRequestRestVO;
    }

    private boolean hasBlockingFormansMessage(List<FormansMeddelandenRestVO> list) {
        // A message counts as blocking when its id is between 1 and 7 inclusive. For example, id 7
        // returns true, while id 8 or 0 on its own returns false. One such message is enough.
        for (FormansMeddelandenRestVO message : list) {
            int messageID = message.getId();
            if (messageID <= 7 && messageID > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Function that validates
     *
     * @return true if a least one employer exists
     */
    private boolean hasEmployers() {
        // True only for a non-null, non-empty employer list in the edited data.
        List<NyaArbetsgivareRestVO> employersRestVOList = getVabApplication().getMinaUppgifter().getArbetsgivare();
        return employersRestVOList != null && employersRestVOList.size() > 0;
    }


    private void openFormInput(int editWhat, long editDate, int employerId, boolean editModeNotRequired) {
        // The flag picks the full-screen form activity when true and the regular one when false.
        // The whole application is passed along, and the same number is used as the request code,
        // so refreshAfterEdit later knows which section to redraw.
        Intent intent = new Intent(this, editModeNotRequired ? FullScreenFormInputActivity.class : FormInputActivity.class);
        intent.putExtra("se.solvetec.EXTRA_EDIT_WHAT", editWhat);
        intent.putExtra("se.solvetec.EXTRA_EMPLOYER_ID", employerId);
        // -1 means no date; only the day form (request code 1005) passes a real date.
        if (editDate != -1) {
            intent.putExtra("se.solvetec.EXTRA_EDIT_DATE", editDate);
        }
        intent.putExtra("extra_vab_application", getVabApplication());
        startActivityForResult(intent, editWhat);
    }

    private boolean hasIncomeData() {
        // True when either the A income or the B income in the edited data is above zero. Missing
        // income data counts as none.
        PutInkomstUppgifterRestVO inputButton = getVabApplication().getMinaUppgifter().getInkomstUppgifter();
        return inputButton != null && (inputButton.getArsinkomstSGIA() > 0 || inputButton.getInkomstEgenverkSGIB() > 0);

    }

    /**
     * Function used to show info dialog
     * Dialog with a OK button only
     *
     * @param titleId
     * @param message
     */
    private void showInfoDialog(int titleId, String message) {
        // Passes the activity as callback, so OK simply dismisses the dialog.
        ActionDialogFragment actionDialogFragment =
                ActionDialogFragment.newInstance(titleId, message, 0, true, this);
        actionDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Asks the user to confirm cancelling the application
     */
    private void showCancelDialog() {
        // The confirmation dialog shown for both the back button and the home button; its yes
        // button reaches onPositiveClick, which leaves the form.
        ActionDialogFragment cancelDialog = ActionDialogFragment.newInstance(R.string.cancel_application,
                getString(R.string.are_you_sure_you_want_to_cancel_application), 1, false, this);
        cancelDialog.setPositiveButtonText(getString(R.string.are_you_sure_yes_cancel));
        cancelDialog.setNegativeButtonText(getString(R.string.are_you_sure_no));
        cancelDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Remove active progressDialog
     */
    private void dismissProgressDialog() {
        // Does nothing unless a progress dialog was opened through showProgressDialog. Every
        // dialog in this activity uses the tag "dialog", so the lookup dismisses the fragment
        // found under that tag.
        if (progressDialog != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");
            if (fragment != null) {
                DialogFragment df = (DialogFragment) fragment;
                df.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * function that shows a progress dialog
     *
     * @param titleStringResource title of message
     * @param message             message to show
     */
    private void showProgressDialog(int titleStringResource, String message) {
        // Only one progress dialog is kept at a time. A null message falls back to the please-wait
        // text.
        if (progressDialog != null) {
            dismissProgressDialog();
        }
        progressDialog = ProgressDialogFragment.newInstance(titleStringResource,
                message == null ? getString(R.string.please_wait) : message);
        progressDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Warns on the A income area when the yearly hours or days exceed the integer resources for
     * normal working time; the B area warning is cleared first in every case.
     */
    private void validateIncomeInfo() {
        clearInfoError(R.id.textViewIncomeBInfo);
        NewMinaUppgifterRestVO uppgifter = getVabApplication().getMinaUppgifter();
        if (uppgifter != null &&
                (uppgifter.getInkomstUppgifter().getArsarbetstidTimmar() > getResources().getInteger(R.integer.normal_yearly_working_hours) ||
                        uppgifter.getInkomstUppgifter().getArsarbetstidDagar() > getResources().getInteger(R.integer.normal_yearly_working_days))) {

            showInfoError(R.id.textViewIncomeAInfo, R.string.income_many_hours);

        } else {

            clearInfoError(R.id.textViewIncomeAInfo);
        }

    }

    /**
     * Marks up the given view with a warning message
     *
     * @param id
     * @param message
     */
    private void showInfoError(int id, int message) {
        // Sets a warning, not an error, on the given text area. clearInfoError dismisses only that
        // warning.
        InfoAndErrorTextView otherParentTextArea = (InfoAndErrorTextView) findViewById(id);
        otherParentTextArea.setWarningResource(message);
    }

    private void clearInfoError(int id) {
        InfoAndErrorTextView otherParentTextArea = (InfoAndErrorTextView) findViewById(id);
        otherParentTextArea.dismissWarning();

    }

    /**
     * Warns on the unemployment area as soon as one chosen day is a Saturday or Sunday, and clears
     * the warning when none is. An empty day list clears it.
     */
    private void validateUnemploymentDays() {
        boolean found = false;
        List<NewDagOchOmfattningRestVO> myDays = getVabApplication().getDagarOchOmfattning();
        for (NewDagOchOmfattningRestVO day : myDays) {
            found = isWeekend(new Date(day.getDag()));
            if (found) {
                break;
            }

        }
        if (found) {
            showInfoError(R.id.textViewUnemployed, R.string.unemployment_no_weekend_days);
        } else {
            clearInfoError(R.id.textViewUnemployed);
        }
    }

    private void startBankIdActivity() {
        // Request code 999 lands in onActivityResult like a form result, but refreshAfterEdit only
        // unchecks the verify box for it.
        startActivityForResult(BankIdHelper.getBankIdIntent(), 999);
    }

    /**
     * set employer and income section enabled or disabled
     * depending on current unemployment type
     */
    private void updateEmployersEnabled(int checkedId) {
        // In spite of its name, the flag below is true when the user is not fully unemployed.
        // Fully unemployed disables income and employer editing and hides the foreign-income
        // question.
        View editMyIncomeA = findViewById(R.id.buttonMyIncomeA);
        View editMyIncomeB = findViewById(R.id.buttonMyIncomeB);
        View switchMyIncomeOtherCountryInfo = findViewById(R.id.textViewIncomeOtherCountryInfo);
        View switchMyIncomeOtherCountryInfoText = findViewById(R.id.incomeOtherCountryText);
        View switchIncomeOtherCountry = findViewById(R.id.switchIncomeOtherCountry);
        View buttonNewEmployer = findViewById(R.id.buttonNewEmployer);
        LinearLayout layoutEmployers = (LinearLayout) findViewById(R.id.layoutEmployers);
        boolean full = checkedId != R.id.radioFully;
        editMyIncomeA.setEnabled(full);

        editMyIncomeB.setEnabled(full);
        buttonNewEmployer.setEnabled(full);

        int size = layoutEmployers.getChildCount();
        for (int i = 0; i < size; i++) {
            layoutEmployers.getChildAt(i).setEnabled(full);
        }
        switchMyIncomeOtherCountryInfo.setVisibility(full ? View.VISIBLE : View.GONE);
        switchMyIncomeOtherCountryInfoText.setVisibility(full ? View.VISIBLE : View.GONE);
        switchIncomeOtherCountry.setVisibility(full ? View.VISIBLE : View.GONE);


    }

    private FormansvalideringRestVO buildFormansvalideringRequest() {
        // The check request carries the child's personnummer, the reason type and the chosen days.
        FormansvalideringRestVO restVO = new FormansvalideringRestVO();
        restVO.setBarnId(getVabApplication().getSelectedBarn().getBarn().getPersonnummer());
        // The reason type is sent one higher than it is stored. For example, spinner type 0 is
        // sent as 1, and an unset -1 is sent as 0.
        restVO.setValdAnledningTyp(getVabApplication().getAnledningarAnsokan().getTyp() + 1);

        // When the day list is null, no days are sent.
        if (getVabApplication().getDagarOchOmfattning() != null) {
            restVO.setValdaDagar(toDagRestVOs(getVabApplication().getDagarOchOmfattning()));
        }
        return restVO;
    }

    /**
     * Updates section SIX sstatus in regards to current choosen values.
     *
     * @param uppgifter
     */
    private void updateSectionSix(PutInkomstUppgifterRestVO uppgifter) {
        // Shows either the calculation inputs or a warning in its place. For HELT or DELVIS in the
        // fetched unemployment status, only the warning is shown.
        TextView warning = (TextView) findViewById(R.id.textViewSectionSixNotNeeded);
        View formValues = findViewById(R.id.linearLayoutSectionSix);
        ArbetslosStatus status = getVabApplication().getInfo().getArbetslosInfo().getArbetslosStatus();
        switch (status) {
            case HELT:
            case DELVIS:
                warning.setText(getString(R.string.no_prel_calc_when_unemployed));
                formValues.setVisibility(View.GONE);
                warning.setVisibility(View.VISIBLE);
                break;
            default:
                boolean a;
                // a means both incomes are positive and b means both are zero. The inputs are
                // shown only when exactly one is positive. Example: A = 100 and B = 0 gives a
                // false and b false, so the form is shown and the warning hidden.
                a = uppgifter.getArsinkomstSGIA() > 0 && uppgifter.getInkomstEgenverkSGIB() > 0;
                boolean b = uppgifter.getArsinkomstSGIA() == 0 && uppgifter.getInkomstEgenverkSGIB() == 0;
                formValues.setVisibility(!a && !b ? View.VISIBLE : View.GONE);
                warning.setVisibility(a || b ? View.VISIBLE : View.GONE);
                int message = 0;
                if (a) {
                    message = R.string.no_prel_cal_income;
                } else if (b) {
                    message = R.string.no_prel_cal_zero_income;
                }
                if (message != 0) {
                    warning.setText(getString(message));
                }
                break;
        }
    }

    private boolean isPaused() {
        return isPaused;
    }

    /**
     * Shows the matching sub-rows for the chosen radio and stores type 1 for partly, 0 for fully
     * and 2 otherwise. The unemployment date row is hidden in every branch.
     */
    private void onUnemploymentTypeChanged(int checkedId) {

        View layoutUnemploymentDate = findViewById(R.id.layoutUnemploymentDate);
        View layoutUnemploymentAmount = findViewById(R.id.layoutUnemploymentAmount);
        View textViewUnemployedInfo = findViewById(R.id.textViewUnemployedInfo);

        if (checkedId == R.id.radioPartly) {
            textViewUnemployedInfo.setVisibility(View.GONE);
            layoutUnemploymentAmount.setVisibility(View.VISIBLE);
            layoutUnemploymentDate.setVisibility(View.GONE);
            getVabApplication().getArbetslos().setTyp(1);

        } else if (checkedId == R.id.radioFully) {
            textViewUnemployedInfo.setVisibility(View.VISIBLE);
            layoutUnemploymentAmount.setVisibility(View.GONE);
            layoutUnemploymentDate.setVisibility(View.GONE);
            getVabApplication().getArbetslos().setTyp(0);
            // Switching away from partly unemployed clears the stored arbetatHeltDagar value.
            getVabApplication().getArbetslos().setArbetatHeltDagar(null);
        } else {
            textViewUnemployedInfo.setVisibility(View.GONE);
            layoutUnemploymentAmount.setVisibility(View.GONE);
            layoutUnemploymentDate.setVisibility(View.GONE);
            getVabApplication().getArbetslos().setTyp(2);
            getVabApplication().getArbetslos().setArbetatHeltDagar(null);
        }

        // Refreshes the calculation section, which still reads the fetched unemployment status.
        updateSectionSix(getVabApplication().getMinaUppgifter().getInkomstUppgifter());

    }

    /**
     * Validate boolean is this date after todays date
     *
     * @param date
     * @return boolean is this after today
     */
    private boolean isDateAfterToday(Date date) {
        // Compares calendar days, not instants, against the server date, so any time later on the
        // same day is not "after today". Example: server day 100 of a year and a chosen day 101 of
        // the same year gives true, while any day in an earlier year gives false.
        Calendar dateCalendar = CalendarUtils.getCalendar();
        dateCalendar.setTime(date);
        Calendar today = getServerCalendar();

        int yearOfDate = dateCalendar.get(Calendar.YEAR);
        int yearOfServer = today.get(Calendar.YEAR);
        int dayOfDate = dateCalendar.get(Calendar.DAY_OF_YEAR);
        int dayOfServer = today.get(Calendar.DAY_OF_YEAR);

        // Year has passed or
        // The year is same and dateSelected > dateServer

        return yearOfDate > yearOfServer || (yearOfDate == yearOfServer && dayOfDate > dayOfServer);
    }

    /**
     * This function will go throug all sections and
     * do validation on the values input
     */
    private boolean validateAllSections() {
        // Runs every section check in a fixed order and scrolls to the first failing one. Each
        // validator keeps a view it is given and returns its own view only when given null.
        clearInfoErrors();
        View viewToScrollTo = null; // Holder for firstview
        viewToScrollTo = validateDaysPresent(null);
        // Future days are checked only when at least one day is chosen, so an empty calendar
        // reports just the missing-days error.
        if (viewToScrollTo == null)
            viewToScrollTo = validateClickDays(null);
        viewToScrollTo = validateReason(viewToScrollTo);
        viewToScrollTo = validateDoctorsCertificate(viewToScrollTo);
        viewToScrollTo = validateChildcare(viewToScrollTo);
        viewToScrollTo = validateOtherParent(viewToScrollTo);
        viewToScrollTo = validateContactDetails(viewToScrollTo);
        viewToScrollTo = validateEmployersAndIncome(viewToScrollTo);
        if (viewToScrollTo == null) {
            return true;
        }
        scrollToView(viewToScrollTo);
        return false;
    }

    /**
     * validate that the day lies within the reporting period
     *
     * @param reportday
     * @return
     */
    private boolean isWithinReportingPeriod(long reportday) {

        Calendar reportCalendar = CalendarUtils.getCalendar();
        reportCalendar.setTimeInMillis(reportday);
        Calendar today = getServerCalendar();
        /**
         * two years back, moved to the last day of the previous month
         */
        today.add(Calendar.YEAR, -2);
        today.set(Calendar.DAY_OF_MONTH, 0);

        // Example: with the server date in mid-March, the cut-off is the last day of the previous
        // February two years back. A reported day must fall after that instant.
        return reportCalendar.after(today);

    }

    /**
     * Validates the sections needed for the preliminary calculation
     * and scrolls to the first section with an error.
     *
     * @return true if all checked sections are valid
     */
    private boolean validateCalculationSections() {
        // A smaller check used before the preliminary calculation: days present, no future days,
        // and employers and income. Reason, childcare and other-parent sections are not checked
        // here.
        clearInfoErrors();
        View viewToScrollTo = null; // Holder for firstview
        viewToScrollTo = validateDaysPresent(null);
        if (viewToScrollTo == null)
            viewToScrollTo = validateClickDays(null);

        viewToScrollTo = validateEmployersAndIncome(viewToScrollTo);
        if (viewToScrollTo == null) {
            return true;
        }
        scrollToView(viewToScrollTo);
        return false;
    }

    /**
     * Method to validate if a valid
     * child is selected
     *
     * @param readTime time to validate with
     * @return boolean
     */
    private boolean isChildNotTooOld(long readTime) {
        // The age is counted at the server's current date. The year difference is reduced by one
        // when the birthday's day of the year has not yet been reached.
        Date birthday = getVabApplication().getSelectedBarn().getBarn().getFodelsedatum();
        Calendar birthdayCalendar = CalendarUtils.getCalendar();
        birthdayCalendar.setTime(birthday);
        Calendar today = getServerCalendar();
        int age = today.get(Calendar.YEAR) - birthdayCalendar.get(Calendar.YEAR);
        // Example: born on day 200 and today is day 100 of a year 24 years later gives 24 - 1 =
        // 23, so the June 17 cut-off check below applies.
        if (today.get(Calendar.DAY_OF_YEAR) < birthdayCalendar.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // Over 23 is always rejected and under 23 always accepted. At exactly 23 the read time
        // must fall before midnight on June 17 in the server's current year.
        if (age > 23) {
            return false;
        } else if (age == 23) {
            today.set(Calendar.DAY_OF_MONTH, 17);
            today.set(Calendar.MONTH, Calendar.JUNE);
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            Date toValidate = new Date(readTime);
            return toValidate.before(today.getTime());
        } else {
            return true;
        }
    }

    /**
     * do validation of bank account
     *
     * @param viewToScrollTo validate bank account info
     * @return refering viewToScrollTo
     */
    private View validateBankAccount(View viewToScrollTo) {
        // An account type of 0 is treated as missing and gives the error, which becomes the scroll
        // target if none is set yet.
        InfoAndErrorTextView accountTextArea = (InfoAndErrorTextView) findViewById(R.id.textViewAccountInfo);
        if (getVabApplication().getMinaUppgifter().getKontoUppgifter().getKontoTyp() == 0) {
            accountTextArea.setErrorResource(R.string.no_bank_account_error);
            viewToScrollTo = viewToScrollTo == null ? accountTextArea : viewToScrollTo;
        } else {

            accountTextArea.dismissError();
        }
        return viewToScrollTo;
    }

    /**
     * Two instants are the same day when their calendar year and day of the year match in the
     * calendar from CalendarUtils. The time of day is ignored.
     */
    private static boolean isSameDay(final Date d1, final Date d2) {
        Calendar calendar = CalendarUtils.getCalendar();
        Calendar calendar2 = CalendarUtils.getCalendar();
        calendar.setTime(d1);
        calendar2.setTime(d2);
        final boolean sameYear = calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        final boolean sameDay = calendar.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
        return sameYear && sameDay;
    }

    /**
     * @return boolean weither the date choosen is valid to be addde by the user for an absence report
     */
    private boolean validateSelectedDate(CalendarDayView selectedDay) {
        // A tapped day is accepted only if it passes three checks in this order: it is not in the
        // future (unless the cell allows future days), the child is not too old, and it lies in
        // the reporting period. The first failure is shown in a message dialog.
        InfoAndErrorTextView.State state = InfoAndErrorTextView.State.INFO;
        int stringResource;
        if (isDateAfterToday(new Date(selectedDay.getDateTime())) && !selectedDay.allowsFuture()) {
            stringResource = R.string.date_is_after_today_error;
        } else if (!isChildNotTooOld((selectedDay.getDateTime()))) {
            stringResource = R.string.child_is_too_old;
        } else if (!isWithinReportingPeriod(selectedDay.getDateTime())) {
            stringResource = R.string.you_can_only_report_for_this_and_previous_year;
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            // While a fragment tagged "dialog" exists, the tap is declined and the started
            // transaction is never committed.
            if (prev != null) {
                fragmentTransaction.remove(prev);
                return false;
            }
            fragmentTransaction.commit();
            return true;
        }
        InfoAndErrorTextView.showMessageDialog(state,
                getString(stringResource), getSupportFragmentManager(), this);
        return false;
    }

    /**
     * @param date
     * @return true if the date is a Saturday or Sunday
     */
    private boolean isWeekend(Date date) {
        // Uses the day of the week from the CalendarUtils calendar, so the result follows that
        // calendar's time zone.
        Calendar calendar = CalendarUtils.getCalendar();
        calendar.setTime(date);
        int myValue = calendar.get(Calendar.DAY_OF_WEEK);
        return myValue == Calendar.SATURDAY || myValue == Calendar.SUNDAY;

    }

    /**
     * check all facts and do validation if user is not valid to presently
     * go on with childcare
     *
     * @param viewToScrollTo
     * @return
     */
    private View validateChildcare(View viewToScrollTo) {
        // Checks the edited childcare contact data against the fetched childcare record for the
        // child.
        InfoAndErrorTextView reasonTextArea = (InfoAndErrorTextView) findViewById(R.id.textViewReasonChildcare);

        NewBarnomsorgKontaktuppgifterRestVO uppgifterRestVO = getVabApplication().getBarnomsorgKontaktuppgifter();
        BarnomsorgRestVO existence = findBarnomsorgForChild();

        boolean exists = existence != null;
        boolean noStamer = uppgifterRestVO.getBefintligaUppgifterStammer() == null;
        boolean nameNotSettOK = uppgifterRestVO.getNamn() == null ||
                uppgifterRestVO.getNamn().length() == 0;
        boolean typeNotSet = uppgifterRestVO.getTyp() == null;
        boolean adressNotSet = uppgifterRestVO.getAdress() == null ||
                uppgifterRestVO.getAdress().length() == 0;
        boolean postnumberNotSet = uppgifterRestVO.getPostnummer() == null ||
                uppgifterRestVO.getPostnummer().length() == 0;
        boolean postOrtNotSet = uppgifterRestVO.getPostort() == null ||
                uppgifterRestVO.getPostort().length() == 0;
        boolean landNotSet = uppgifterRestVO.getTyp() == BarnomsorgTyp.UTLAND &&
                (uppgifterRestVO.getLand() == null ||
                        uppgifterRestVO.getLand().length() == 0);
        // Because && binds tighter than ||, the "existing data" answer is required only when
        // fetched childcare data exists. The other fields are required in every case, and the
        // country only for type UTLAND.
        if (exists && noStamer || typeNotSet || nameNotSettOK || adressNotSet || postnumberNotSet || postOrtNotSet || landNotSet) {
            reasonTextArea.setErrorResource(R.string.reason_childcare_error);
            viewToScrollTo = viewToScrollTo == null ? reasonTextArea : viewToScrollTo;
        } else {
            reasonTextArea.dismissError();
        }
        return viewToScrollTo;
    }

    /**
     * Convert list of NewDagOchOmfattingRest into dayRestVo
     *
     * @param newDagOchOmfattningRestVOs
     * @return
     */
    private List<DagRestVO> toDagRestVOs(List<NewDagOchOmfattningRestVO> newDagOchOmfattningRestVOs) {
        // Builds one DagRestVO per entry with the same day and amount, keeping the order. An empty
        // input gives an empty list.
        List<DagRestVO> restVOList = new ArrayList<>();
        for (NewDagOchOmfattningRestVO dagOchOmfattningRestVO : newDagOchOmfattningRestVOs) {
            DagRestVO dagRestVO = new DagRestVO();
            dagRestVO.setDag(dagOchOmfattningRestVO.getDag());
            dagRestVO.setOmfattning(dagOchOmfattningRestVO.getOmfattning());
            restVOList.add(dagRestVO);
        }
        return restVOList;
    }

    /**
     * Validate Part one, Contact info
     *
     * @param viewToScrollTo
     * @return
     */
    private View validateContactDetails(View viewToScrollTo) {
        // The home phone number is the only contact field that is required; a null or empty number
        // gives the error.
        InfoAndErrorTextView contactTextArea = (InfoAndErrorTextView) findViewById(R.id.contactDetailsInfo);
        KontaktUppgifterRestVO uppgifter = getVabApplication().getMinaUppgifter().getKontaktUppgifter();
        if (uppgifter == null || (uppgifter.getTelefonNummerHem() == null ||
                uppgifter.getTelefonNummerHem().isEmpty())) {
            contactTextArea.setErrorResource(R.string.no_phone_error);
            return viewToScrollTo == null ? contactTextArea : viewToScrollTo;
        } else {
            contactTextArea.dismissError();
        }
        return viewToScrollTo;
    }

    /**
     * set state for this day view
     *
     * @param selectedDay dayview that has been selected
     */
    private void onDaySelected(CalendarDayView selectedDay) {
        // A declined day, including one declined because a dialog is open, stops here without
        // opening the form.
        if (!validateSelectedDate(selectedDay)) return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.commit();
        // Stored before the form opens, so applyAmountToDays can find the day after the form
        // returns. It is also saved across recreation.
        editedDay = selectedDay.getDateTime();
        openFormInput(1005, selectedDay.getDateTime(), -1, false);
    }

    /**
     * Re-reads and re-validates the section edited in the form that was last opened
     *
     * @param requestCode request code of the form
     */
    private void refreshAfterEdit(int requestCode) {
        // Any return from a form unchecks the verify box, which disables sending until the user
        // confirms again.
        verifyCheckBox.setChecked(false);
        // Cases ending in break also run validateEmployersAndIncome below, and cases ending in
        // return do not. Codes not listed, such as 999, refresh nothing.
        switch (requestCode) {
            // After a day edit, the day cells, the reason spinner, the weekend warning and the
            // missing-days check are refreshed.
            case 1005:
                applyAmountToDays();
                validateDaysPresent(null);
                return;
            case 1000:
                updateReasonText();
                validateReason(null);
                return;
            case 1001:
                updateChildcareButton();
                validateChildcare(null);
                return;
            case 1002:
                updateOtherParentButton();
                validateOtherParent(null);
                return;
            // Code 1003 is the only unemployment edit that also re-runs the employer and income
            // check below; 1004 only redraws the date button.
            case 1003:
                updateUnemploymentAmountButton();
                break;
            case 1004:
                updateUnemploymentDateButton();
                return;
            case 2001:
                updateContactButton();
                validateContactDetails(null);
                return;
            case 2002:
                refreshEmployerButtons();
                break;
            case 2003:
                updateIncomeAButton();
                validateIncomeInfo();
                break;
            case 2004:
                updateAccountButton();
                validateBankAccount(null);
                return;
            case 2005:
                updateIncomeBButton();
                validateIncomeInfo();
                break;
            default:
                return;
        }
        // Reached only for 1003, 2002, 2003 and 2005.
        validateEmployersAndIncome(null);
    }

    /**
     * Check that at least one day is selected
     *
     * @param viewToScrollTo
     * @return
     */
    private View validateDaysPresent(View viewToScrollTo) {
        // An empty day list sets the missing-days error. A non-empty one dismisses it.
        List<NewDagOchOmfattningRestVO> myDays = getVabApplication().getDagarOchOmfattning();
        InfoAndErrorTextView daysTextArea = (InfoAndErrorTextView) findViewById(R.id.textViewClickDays);
        if (myDays.size() == 0) {
            daysTextArea.setErrorResource(R.string.days_error);
            viewToScrollTo = viewToScrollTo == null ? daysTextArea : viewToScrollTo;
        } else {
            daysTextArea.dismissError();
        }
        return viewToScrollTo;
    }

    /**
     * Do a check on the alla selected days
     * if atleast one day exists that is after today
     * we dont allow user to do the next step. He must remove the day in order
     * to contiune with his stuff
     *
     * @param viewToScrollTo
     * @return
     */
    private View validateClickDays(View viewToScrollTo) {
        List<NewDagOchOmfattningRestVO> myDays = getVabApplication().getDagarOchOmfattning();
        boolean found = false;
        InfoAndErrorTextView reasonTextArea = (InfoAndErrorTextView) findViewById(R.id.textViewClickDays);
        // Stops at the first chosen day after the server date and marks it as an error. Each
        // earlier day dismisses the error on the way, and an empty list leaves the text area
        // untouched.
        for (NewDagOchOmfattningRestVO day : myDays) {
            Date date = new Date(day.getDag());
            found = !isDateAfterToday(date);

            if (!found) {
                viewToScrollTo = viewToScrollTo == null ? reasonTextArea : viewToScrollTo;
                reasonTextArea.setErrorResource(R.string.date_is_after_today_error);
                break;
            } else {
                reasonTextArea.dismissError();
            }
        }
        return viewToScrollTo;
    }

    /**
     * Function used to do cheke and validation
     * of the other parent
     *
     * @param viewToScrollTo view to scroll to if applicable
     * @return concrete view to scroll to.
     */
    private View validateOtherParent(View viewToScrollTo) {
        // The other-parent check runs only when the reason type is not 2, the live-together
        // question is to be shown, and the user lives together with the other parent.
        boolean visaBorIhopFraga = getVabApplication().getInfo().getArbetslosInfo().getVisaBorIhopFraga();
        boolean otherParentNotAppliable = getVabApplication().getAnledningarAnsokan().getTyp() == 2;
        boolean liveTogether = !otherParentNotAppliable && visaBorIhopFraga && getVabApplication().getSamboende().isBorIhop();
        if (liveTogether) {

            InfoAndErrorTextView otherParentTextArea = (InfoAndErrorTextView) findViewById(R.id.textViewOtherParent);
            boolean pnrExist = getVabApplication().getSamboende().getAndraForalderPersonnummer() != null;
            boolean isParentWorking = getVabApplication().getSamboende().isAndraForaldernArbetat() ||
                    getVabApplication().getSamboende().getAnledningAndraForaldernInteJobbat() != null;
            // In spite of its name, this flag is true when the section is complete: the other
            // parent's personnummer is set and the parent either worked or has a reason for not
            // working. The error is shown when it is false.
            boolean foundProblem = pnrExist && isParentWorking;
            if (!foundProblem) {
                otherParentTextArea.setErrorResource(R.string.other_parent_error);
                viewToScrollTo = viewToScrollTo == null ? otherParentTextArea : viewToScrollTo;
            } else {
                otherParentTextArea.dismissError();
            }
        }
        return viewToScrollTo;
    }

    /**
     * do a reload and refresh of minauppgifter.
     */
    private void refreshMinaUppgifter() {
        // Throws away edits to the personal data by building a new object from the fetched data.
        // It is used on the ways out of the form.
        if (getVabApplication().getInfo() == null) return;
        NewMinaUppgifterRestVO uppgifterRestVO = new NewMinaUppgifterRestVO(getVabApplication().getInfo().getMinaTfpUppgifter().getNyaMinaUppgifter());
        getVabApplication().setMinaUppgifter(uppgifterRestVO);
    }

    /**
     * @return boolean weither a preliminary calculation can be made for this application.
     * Shows warnings for results that may be misleading.
     */
    private boolean validateCalculation() {
        // Decides whether the server calculation may run. It refuses with a message dialog for
        // HELT or DELVIS status and for A and B incomes both positive or both zero. Otherwise it
        // shows warnings on the result area and returns true.
        String errorMessage = null;
        ArbetslosStatus info = getVabApplication().getInfo().getArbetslosInfo().getArbetslosStatus();
        InfoAndErrorTextView.State state = InfoAndErrorTextView.State.INFO;
        if (info == ArbetslosStatus.HELT || info == ArbetslosStatus.DELVIS) {
            errorMessage = getString(R.string.no_prel_calc_when_unemployed);

        } else {
            InkomstUppgifterRestVO localIncome = getVabApplication().getInfo().getMinaTfpUppgifter().getNyaMinaUppgifter().getInkomstUppgifter();
            boolean bothIncomes = localIncome.getArsinkomstSGIA() > 0 && localIncome.getInkomstEgenverkSGIB() > 0;
            if (bothIncomes) {
                errorMessage = getString(R.string.no_prel_cal_income);

            } else if (localIncome.getArsinkomstSGIA() == 0 && localIncome.getInkomstEgenverkSGIB() == 0) {
                errorMessage = getString(R.string.no_prel_cal_zero_income);
            } else {
                List<NewDagOchOmfattningRestVO> days = getVabApplication().getDagarOchOmfattning();

                Calendar calendar = getServerCalendar();
                boolean mustUseMailFirstWorkingDay = false;
                // The month check stops at the first day in December, January or February. Since
                // DECEMBER is 11 and FEBRUARY is 1, months 11, 0 and 1 match.
                for (NewDagOchOmfattningRestVO domOmf : days) {
                    calendar.setTime(new Date(domOmf.getDag()));
                    int month = calendar.get(Calendar.MONTH);
                    // December, January or February. One such day is enough to stop the search.
                    mustUseMailFirstWorkingDay = month >= Calendar.DECEMBER || month <= Calendar.FEBRUARY;
                    if (mustUseMailFirstWorkingDay) break;
                }
                // Cleared once, so each warning that applies stays; a later one replaces an earlier.
                clearInfoError(R.id.calculated_payback);
                if (mustUseMailFirstWorkingDay)
                    showInfoError(R.id.calculated_payback, R.string.warning_apply_dec_to_feb);
                // More than five chosen days adds a warning, for example 6 days but not 5.
                if (days.size() > 5) showInfoError(R.id.calculated_payback,
                        R.string.warning_more_than_five_days);
                // Any positive yearly working days or hours in the fetched income also give a
                // warning.
                if (localIncome.getArsarbetstidDagar() > 0 || localIncome.getArsarbetstidTimmar() > 0)
                    showInfoError(R.id.calculated_payback, R.string.warning_misleading_calc);
                return true;
            }
        }
        InfoAndErrorTextView.showMessageDialog(state,
                errorMessage, getSupportFragmentManager(), this);
        return false;
    }

    /**
     * Wait one second and POLL sign status again
     *
     * @param request
     */
    private void waitAndPollSignStatus(SignStatusRequest request) {
        // Sleeps on the calling thread, which is the background thread of SignStatusTask, and then
        // starts a new task for the next poll.
        try {
            Thread.sleep(1000);
            SignStatusTask task = new SignStatusTask();
            task.execute(request);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchFormansvalidering() {
        // Asks the server which messages apply to the chosen reason and days. The answer decides
        // whether the certificate question is shown, and any messages are displayed to the user.
        final FormansvalideringRestVO restVO = buildFormansvalideringRequest();
        final ApiClient apiClient = new ApiClient(getApplicationContext());
        AsyncTask<Void, RedirectException,
                ApiResult<FormansvalideringSvarRestVO>> task = new AsyncTask<Void, RedirectException,
                ApiResult<FormansvalideringSvarRestVO>>() {
            @Override
            protected ApiResult<FormansvalideringSvarRestVO>
            doInBackground(Void... params) {
                try {
                    // A redirect is caught and turns into a null result, which onPostExecute
                    // handles like a failed call.
                    return apiClient.getFormansvalidering(restVO);
                } catch (RedirectException e) {
                    String info = "visaFormansvalidering.doInBackground redirect exception:" + e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(ApiResult<FormansvalideringSvarRestVO>
                                                 result) {
                // An answer that arrives while paused is dropped, so the certificate state stays
                // as before.
                if (isPaused()) {
                    return;
                }
                // When the call fails, a dialog is shown whose OK discards edits to the personal
                // data and leaves the form through the base back handling.
                if (result == null || !result.isSuccess()) {

                    String info = "visaFormansvalidering.onPostExecute result:" +
                            (result == null ? "null" : result.getStatusCode());


                    ActionDialogFragment actionDialogFragment =
                            ActionDialogFragment.newInstance(R.string.error_title,
                                    getString(R.string.vab_communication_error),
                                    0, true, new DialogCallback() {
                                        /**
                                         * Ok clicked in AlertDialog
                                         * This means we provide an upevent that will clear all data
                                         * and remove this instance
                                         */
                                        @Override
                                        public void onOkClick() {
                                            Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");
                                            if (fragment != null) {
                                                DialogFragment df = (DialogFragment) fragment;
                                                df.dismiss();
                                            }
                                            refreshMinaUppgifter(); // reload data and clear validation
                                            ApplyVABActivity.super.onBackPressed(); // quit this form without clearing
                                        }

                                        @Override
                                        public void onPositiveClick() {
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                        }
                                    }
                            );

                    actionDialogFragment.show(getSupportFragmentManager(), "dialog");

                    return;
                }

                List<FormansMeddelandenRestVO> list = result.getData().getFormansMeddelandenRestVO();
                if (list.size() > 0) {
                    // When at least one message has an id from 1 to 7, the certificate question is
                    // shown. Otherwise it is hidden. hasDoctorsCertificate is kept in step with
                    // this for saved state.
                    if (hasBlockingFormansMessage(list)) {
                        /**
                         * Display doctors certificate rekvired
                         */
                        setDoctorsCertificateVisible(true);
                        hasDoctorsCertificate = true;
                    } else {
                        /**
                         * Make sure doctors certificate stuff isnt shon.
                         */
                        setDoctorsCertificateVisible(false);

                        hasDoctorsCertificate = false;
                    }
                    // All message texts are joined with double HTML line breaks into one dialog
                    // body.
                    StringBuilder messageToPrint = new StringBuilder();
                    for (FormansMeddelandenRestVO fm : list) {
                        messageToPrint.append(fm.getMeddelande()).append("<br /><br />");
                    }
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    InfoDialogFragment newFragment = InfoDialogFragment.
                            newInstance(messageToPrint.toString(), "Information",
                                    InfoAndErrorTextView.State.INFO);
                    newFragment.show(fragmentTransaction, "dialog");
                } else {
                    // No messages hides the certificate question.
                    setDoctorsCertificateVisible(false);
                    hasDoctorsCertificate = false;
                }
            }
        };
        task.execute();
    }

    /**
     * The error goes on the reason heading when no type is chosen. Otherwise the check looks at
     * the reason info area and needs a stored answer for the chosen type: a non-empty list for
     * type 0 and a non-null object for types 1 to 3.
     */
    private View validateReason(View viewToScrollTo) {
        int valdAnledning = getVabApplication().getAnledningarAnsokan().getTyp();
        InfoAndErrorTextView reasonTextArea = (InfoAndErrorTextView) findViewById(R.id.textViewReason);

        if (valdAnledning == -1) {
            reasonTextArea.setErrorResource(R.string.reason_error);
            viewToScrollTo = viewToScrollTo == null ? reasonTextArea : viewToScrollTo;
        } else {

            reasonTextArea.dismissError();
            // From here on, reasonTextArea points at the info area under the spinner, not at the
            // heading.
            reasonTextArea = (InfoAndErrorTextView) findViewById(R.id.textViewReasonInfo);

            switch (valdAnledning) {
                case 0:
                    if (getVabApplication().getAnledningarAnsokan().getSjukdomEllerSmitta().isEmpty()) {
                        reasonTextArea.setErrorResource(R.string.reason_sickness_error);
                        viewToScrollTo = viewToScrollTo == null ? reasonTextArea : viewToScrollTo;
                    } else {
                        reasonTextArea.dismissError();
                    }
                    break;
                case 1:

                    if (getVabApplication().getAnledningarAnsokan().getOrdinarieVardareSjuk() == null) {
                        reasonTextArea.setErrorResource(R.string.reason_childcare_sick_error);
                        viewToScrollTo = viewToScrollTo == null ? reasonTextArea : viewToScrollTo;
                    } else {
                        reasonTextArea.dismissError();
                    }
                    break;
                case 2:
                    if (getVabApplication().getAnledningarAnsokan().getKontaktdagar() == null) {
                        reasonTextArea.setErrorResource(R.string.reason_contact_day_error);
                        viewToScrollTo = viewToScrollTo == null ? reasonTextArea : viewToScrollTo;
                    } else {
                        reasonTextArea.dismissError();
                    }
                    break;
                case 3:
                    if (getVabApplication().getAnledningarAnsokan().getAnnanAnledning() == null) {
                        reasonTextArea.setErrorResource(R.string.reason_other_error);
                        viewToScrollTo = viewToScrollTo == null ? reasonTextArea : viewToScrollTo;
                    } else {
                        reasonTextArea.dismissError();
                    }
                    break;
                default:
                    reasonTextArea.dismissError();
                    break;
            }
        }
        return viewToScrollTo;
    }

    private void startViewAnimation(View view, int animRes) {
        // Loads the animation resource and starts it on the view; used to reveal the calculation
        // results.
        view.startAnimation(AnimationUtils.loadAnimation(this, animRes));
    }

    /**
     * Shows a dialog telling the user that the BankID app is required
     */
    private void showBankIdRequired() {
        // The dialog keeps its own callback, so its positive button opens the store page for the
        // BankID app and its negative button only closes the dialog.
        bankIdDialog = ActionDialogFragment.newInstance(R.string.requires_bank_id,
                getString(R.string.bank_id_details), 1, true, new DialogCallback() {
                    @Override
                    public void onOkClick() {
                    }

                    @Override
                    public void onPositiveClick() {
                        bankIdDialog.dismiss();
                        BrowserUtils.openStore("com.bankid.bus", ApplyVABActivity.this);
                    }

                    @Override
                    public void onNegativeClick() {
                        bankIdDialog.dismiss();
                    }
                });
        bankIdDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * on doctorsDoctorsCertificateButton tapped
     *
     * @param viewToCheck the view to check for a certificate
     * @return viewthat should be scrooled to
     */
    private View validateDoctorsCertificate(View viewToCheck) {
        // isShown is false when the certificate area or any of its ancestors is hidden. A hidden
        // question therefore never blocks sending, even with no certificate chosen.
        InfoAndErrorTextView doctorsCertificateTextArea = (InfoAndErrorTextView) findViewById(R.id.leaveDoctorsCertificate);
        boolean blockSign = getVabApplication().getLakarintyg() == null
                || getVabApplication().getLakarintyg().getValdAnledningId() == -1;
        // A missing certificate or one whose chosen reason id is -1 blocks sending while the
        // question is shown.
        if (doctorsCertificateTextArea.isShown() && blockSign) {
            doctorsCertificateTextArea.setErrorResource(R.string.leaveDoctorsCertificateError);

            return viewToCheck == null ? doctorsCertificateTextArea : viewToCheck;
        } else {

            doctorsCertificateTextArea.dismissError();
        }
        return viewToCheck;
    }

    /**
     * // check and copy data to "minauppgifter" that is used to save data
     */
    private void copyEmployers() {
        // Replaces the edited employer list with a new list built from the copy() of each fetched
        // employer. It is used when the user switches to fully unemployed.
        List<NyaArbetsgivareRestVO> temporaryEmployees = getVabApplication().getInfo().getMinaTfpUppgifter().
                getNyaMinaUppgifter().getArbetsgivare();
        // replace users employers by currently selected employees
        List<NyaArbetsgivareRestVO> newCopyList = new ArrayList<NyaArbetsgivareRestVO>();
        for (NyaArbetsgivareRestVO nar : temporaryEmployees) {
            newCopyList.add(nar.copy());
        }
        getVabApplication().getMinaUppgifter().setArbetsgivare(newCopyList);

    }

    /**
     * validate income and employers for this vab
     *
     * @param viewToCheck current pointer of view
     * @return current or new pointer of view
     */
    private View validateEmployersAndIncome(View viewToCheck) {
        // The employer and income checks apply only to unemployment types 1 and 2. For type 0 all
        // three areas are just cleared.
        int typ = getVabApplication().getArbetslos().getTyp();
        boolean hasEmployers = hasEmployers();
        boolean hasIncomes = hasIncomeData();
        InfoAndErrorTextView textview;
        textview = (InfoAndErrorTextView) findViewById(R.id.textViewEmployers);
        textview.dismissError();
        textview = (InfoAndErrorTextView) findViewById(R.id.textViewIncomeAInfo);
        textview.dismissError();
        textview = (InfoAndErrorTextView) findViewById(R.id.textViewIncomeBInfo);
        textview.dismissError();
        if (typ == 2 || typ == 1) {
            textview = (InfoAndErrorTextView) findViewById(R.id.textViewEmployers);
            if (!hasEmployers) {
                textview.setErrorResource(R.string.unemployment_no_employer);
                viewToCheck = viewToCheck == null ? textview : viewToCheck;
            } else {
                textview.dismissError();
            }
            if (hasEmployers) {
                boolean error = false;
                // Stops at the first employer that is not foreign and has no occupation text. That
                // error is set on the same employers text area as the missing-employer error.
                for (NyaArbetsgivareRestVO arbetsgivareRestVO : getVabApplication().getMinaUppgifter().getArbetsgivare()) {
                    error = !arbetsgivareRestVO.isUtlandskArbetsgivare() && (arbetsgivareRestVO.getSysselsattning() == null || arbetsgivareRestVO.getSysselsattning().length() == 0);
                    if (error) {
                        textview.setErrorResource(R.string.employment_no_sysselsattning);
                        viewToCheck = viewToCheck == null ? textview : viewToCheck;
                        break;
                    }
                }
                if (!error) {
                    textview.dismissError();
                }
            }
            // Missing income data, meaning neither A nor B above zero, gives the error on the A
            // income area.
            textview = (InfoAndErrorTextView) findViewById(R.id.textViewIncomeAInfo);
            if (!hasIncomes) {
                textview.setErrorResource(R.string.unemployment_no_income);
                viewToCheck = viewToCheck == null ? textview : viewToCheck;
            } else {
                textview.dismissError();
            }
        }

        return viewToCheck;
    }

    /**
     * copy the fetched income data into the application
     */
    private void copyIncomeUppgifter() {
        // Replaces the edited income data with a new PutInkomstUppgifterRestVO built from the
        // copy() of the fetched income.
        PutInkomstUppgifterRestVO inkomstUppgifterRestVO = new PutInkomstUppgifterRestVO(getVabApplication().getInfo().getMinaTfpUppgifter().getNyaMinaUppgifter().getInkomstUppgifter().copy());
        getVabApplication().getMinaUppgifter().setInkomstUppgifter(inkomstUppgifterRestVO);

    }

    /**
     * The certificate heading, the question row and the spinner are always shown or hidden
     * together.
     */
    private void setDoctorsCertificateVisible(boolean visible) {
        View firstStage = findViewById(R.id.leaveDoctorsCertificate);
        View questionRow = findViewById(R.id.doesDoctorCertificateExist);
        View spinner = findViewById(R.id.spinnerDoctorsCertificate);
        int vis = visible ? View.VISIBLE : View.GONE;
        firstStage.setVisibility(vis);
        questionRow.setVisibility(vis);
        spinner.setVisibility(vis);
    }

    /**
     * Turns the completion answer's error and reply messages into string arrays and passes them
     * with the receipt number. A null answer passes only the application. The activity then
     * finishes with RESULT_OK.
     */
    private void openConfirmation(AvslutaAnsokanSvarRestVO svar) {
        Intent intent = new Intent(this, ApplyVABConfirmationActivity.class);
        if (svar != null) {
            List<FelMeddelandeRestVO> errorList = svar.getFelmeddelanden();
            String[] errorMessages = new String[errorList.size()];
            for (int i = 0; i < errorList.size(); i++) {
                errorMessages[i] = errorList.get(i).getMeddelande();
            }
            intent.putExtra("se.solvetec.android.EXTRA_ERROR_MESSAGES", errorMessages);

            List<SvarMeddelandeRestVO> answerList = svar.getSvarsmeddelanden();
            String[] answerMessage = new String[answerList.size()];
            for (int i = 0; i < answerList.size(); i++) {
                answerMessage[i] = answerList.get(i).getMeddelande();
            }
            intent.putExtra("se.solvetec.android.EXTRA_ANSWER_MESSAGES", answerMessage);
            intent.putExtra("se.solvetec.android.EXTRA_RECEIPT_NUMBER", svar.getKvittensNummer());
        }
        intent.putExtra("extra_vab_application", getVabApplication());
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    private void updateOtherParentButton() {
        // When the live-together question is not to be shown, a notice replaces the whole
        // other-parent section and the button is left as it is.
        if (!getVabApplication().getInfo().getArbetslosInfo().getVisaBorIhopFraga()) {
            findViewById(R.id.noNeedForSectionThree).setVisibility(View.VISIBLE);
            findViewById(R.id.otherParentWrapper).setVisibility(View.GONE);
            return;
        }
        Button inputButton = (Button) findViewById(R.id.buttonOtherParent);
        inputButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_primary));
        NewSamboendeRestVO samboende = getVabApplication().getSamboende();
        if (samboende != null) {
            inputButton.setText(Html.fromHtml(TextFormatter.otherParentText(samboende, getApplicationContext())));
        }
    }

    /**
     * Shows up to two prior decisions for the selected child
     */
    private void updatePriorDecisions() {
        // Lists at most the first two prior decisions, one per line with formatted start and end
        // dates. With none, both views keep their layout visibility.
        if (hasPriorDecisions()) {
            BarnDetailedRestVO child = getVabApplication().getSelectedBarn();
            StringBuilder decisions = new StringBuilder();
            for (int i = 0; i < child.getUppgifter().getForhandsbeslut().size() && i < 2; i++) {
                ForhandsbeslutRestVO beslut = (ForhandsbeslutRestVO) child.getUppgifter().getForhandsbeslut().get(i);
                decisions.append(getString(R.string.priorDecisionText,
                        DateFormatter.formatDate(beslut.getPeriodStart()),
                        DateFormatter.formatDate(beslut.getPeriodSlut())));
                decisions.append("\n");
            }
            ((TextView) findViewById(R.id.textViewPriorDecisionContent)).setText(decisions.toString());
            findViewById(R.id.textViewPriorDecision).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewPriorDecisionContent).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with an application extra replaces the current application; a
        // cancelled form keeps the previous data.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                VabApplication returned = (VabApplication) data.getSerializableExtra("extra_vab_application");
                if (returned != null) {
                    setVabApplication(returned);
                }
            }
        }
        // The code is recorded whatever the result, so the section refresh in onResume also runs
        // after a cancelled form.
        lastActivityResult = requestCode;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; leaving happens only through the cancel dialog's yes
        // button.
        showCancelDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the live-together choice and shows or hides the other-parent row to match.
        if (buttonView.getId() == R.id.switchLiveTogether) {
            getVabApplication().getSamboende().setBorIhop(isChecked);
            View space = findViewById(R.id.layoutOtherParent);
            if (isChecked) {
                space.setVisibility(View.VISIBLE);
            } else {

                space.setVisibility(View.GONE);
                // Turning it off also clears the stored reason for the other parent not working.
                getVabApplication().getSamboende().setAnledningAndraForaldernInteJobbat(null);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Make sure correct sections are shown
        onUnemploymentTypeChanged(i);
        // Choosing fully unemployed overwrites the edited income and employers with the fetched
        // ones and redraws their buttons.
        if (i == R.id.radioFully) {
            copyIncomeUppgifter();
            copyEmployers();
            refreshEmployerButtons();
            updateIncomeAButton();
            updateIncomeBButton();
        }
        // The enable state is set after the copy, so the newly built employer buttons are disabled
        // as well.
        updateEmployersEnabled(i);
        validateEmployersAndIncome(null);
    }

    /**
     * onCalculationButton clicked
     *
     * @param view
     */
    @SuppressLint("StaticFieldLeak")
    public void onClickCalculate(final View view) {
        // The calculation runs only after both the form checks and the server-data checks pass.
        if (!validateCalculationSections()) return;
        if (!validateCalculation()) return;
        /**
         * build request VO
         */
        final PreliminarErsattningInitRestVO prelRequestRest = buildPreliminaryCalcRequest();
        // The progress dialog is dismissed in onPostExecute, or in onProgressUpdate when a
        // redirect occurs.
        showProgressDialog(R.string.calculating,
                getString(R.string.please_wait));
        final ApiClient apiClient = new ApiClient(getApplicationContext());
        AsyncTask<Void, RedirectException,
                ApiResult<PreliminarErsattningRestVO>> task = new AsyncTask<Void, RedirectException,
                ApiResult<PreliminarErsattningRestVO>>() {
            /**
             * get data from sever data is received.
             * @param params
             * @return
             */
            @Override
            protected ApiResult<PreliminarErsattningRestVO>
            doInBackground(Void... params) {
                // This stays null, so a redirect leads to a null result.
                ApiResult<PreliminarErsattningRestVO> testRestVO = null;
                try {
                    return apiClient.calculatePreliminary(prelRequestRest);
                } catch (RedirectException e) {
                    publishProgress(e);
                }
                return testRestVO;
            }

            @Override
            protected void onPostExecute(ApiResult<PreliminarErsattningRestVO>
                                                 result) {
                // The progress dialog is dismissed before the paused check, so it closes even when
                // the result is dropped.
                dismissProgressDialog();
                if (isPaused()) {
                    return;
                }
                // A null result follows a redirect, which onProgressUpdate has already reported.
                if (result == null) {
                    return;
                }
                // Shows the net and gross amounts as plain numbers and animates both fields into
                // view.
                if (result.isSuccess()) {
                    findViewById(R.id.calculationRestultContainer).setVisibility(View.VISIBLE);
                    TextView textNetto =
                            (TextView) findViewById(R.id.textViewPreliminaryPaypackAfterTaxes);
                    textNetto.setText(String.valueOf(result.getData().getNettoBelopp()));
                    int bruttoPreliminarTemp = result.getData().getBruttoBelopp();
                    TextView textBrutto =
                            (TextView) findViewById(R.id.textViewPreliminaryPaypackBeforeTaxes);
                    textBrutto.setText(String.valueOf(bruttoPreliminarTemp));
                    startViewAnimation(textNetto, R.anim.show_content);
                    startViewAnimation(textBrutto, R.anim.show_content);
                } else {
                    ActionDialogFragment actionDialogFragment = ActionDialogFragment
                            .newInstance(R.string.something_went_wrong, result.getErrorMessage(),
                                    0, true, ApplyVABActivity.this);
                    actionDialogFragment.show(getSupportFragmentManager(), "dialog");
                }
            }

            @Override
            protected void onProgressUpdate(RedirectException... values) {
                // cancel(true) stops the task from reaching onPostExecute after the redirect error
                // is shown.
                dismissProgressDialog();
                AppInitializer.showError(ApplyVABActivity.this, values[0].getRedirectUrl(), null);
                cancel(true);
            }
        };
        task.execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String message = "onCreate() and timestamp " + System.currentTimeMillis();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_vab);
        // Without an application, the activity finishes right after setting its layout.
        if (getVabApplication() == null) {
            finish();
            return;
        }
        // Sorts the fetched history once; DayViewAdapter reads it for every day cell.
        var = new VabHistorikInfoSorteradRestVO();

        var.sorteraVabHistorik(getVabApplication().getInfo().getHistorik().getVabHistorikInfoRestVO());

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(R.string.apply_for_vab);
        actionBar.setIcon(R.drawable.ic_vab_ab);
        scrollView = (StickyScrollView) findViewById(R.id.scrollViewApplyVAB);
        contentContainer = (LinearLayout) scrollView.findViewById(R.id.vab_content_container);
        scrollRunnable = new ScrollRunnable(this);
        Intent intent = getIntent();
        // A missing extra falls back to the device time.
        serverTimestamp = intent.getLongExtra("se.solvetec.android.EXTRA_SERVER_TIMESTAMP", System.currentTimeMillis());
        BarnDetailedRestVO child = getVabApplication().getSelectedBarn();
        // All views and restored state depend on a selected child; without one, the activity
        // finishes.
        if (child != null) {
            ((TextView) findViewById(R.id.textViewReportForName)).setText(child.getBarn().getVisningsnamn());
            ((TextView) findViewById(R.id.textViewReportForPnr)).setText(DateFormatter.format(child.getBarn().getPersonnummer()));
            initViews();
            if (savedInstanceState == null) {
                restoreBorIhop();
            } else {
                // On recreation the reason is re-applied first; with no stored reason (-1)
                // showReason returns early.
                showReason(getVabApplication().getAnledningarAnsokan().getTyp());
                boolean togetherWithPerson = savedInstanceState.getBoolean("BORIHOP");
                View space = findViewById(R.id.layoutOtherParent);
                space.setVisibility(togetherWithPerson ? View.VISIBLE : View.GONE);
                hasDoctorsCertificate = savedInstanceState.getBoolean("DOCTORSCERTIFICATE");
                setDoctorsCertificateVisible(hasDoctorsCertificate);
                if ((savedInstanceState.getBoolean("LAKARINTYGSPARAD"))) {
                    NewLakarintygRestVO lakarintygRestVO = (NewLakarintygRestVO) savedInstanceState.getSerializable("LAKARINTYG");
                    getVabApplication().setLakarintyg(lakarintygRestVO);
                }
                // The change flags are restored only after showReason, so that call never starts
                // the eligibility check.
                daysChanged = savedInstanceState.getBoolean("ANDRATKALENDER");
                reasonChanged = savedInstanceState.getBoolean("ANDRATANLEDNING");
                // Re-runs the certificate check now that the saved visibility and certificate are
                // back.
                validateDoctorsCertificate(null);
            }
            refreshAllSections();
        } else // all data gone, cant work with this
        {
            finish();
        }
    }

    /**
     * validate which edit button that was pressed and switch flow from that
     *
     * @param view
     */
    public void onEditDialogOpen(View view) {
        /**
         * Switch between the buttons
         */
        int buttonId = view.getId();
        // Maps each edit button to its request code and form style. Codes 1000 and 1002 to 1004
        // open the regular form; the rest open the full-screen form.
        switch (buttonId) {
            case R.id.buttonReason:
                openFormInput(1000, -1, -1, false);
                String what = "Edit mode selected is " + getVabApplication().getAnledningarAnsokan().getTyp();
                break;
            case R.id.buttonChildcare:
                openFormInput(1001, -1, -1, true);
                break;
            case R.id.buttonContactInfo:
                openFormInput(2001, -1, -1, true);
                break;
            case R.id.buttonMyIncomeA:
                openFormInput(2003, -1, -1, true);
                break;
            case R.id.buttonMyIncomeB:
                openFormInput(2005, -1, -1, true);
                break;
            case R.id.buttonNewEmployer:
                openFormInput(2002, -1, -1, true);
                break;
            case R.id.buttonMyEmployment:
                // An employer button without a tag opens the employer form with id -1.
                Object tag = view.getTag();
                int i = tag != null ? (int) tag : -1;
                openFormInput(2002, -1, i, true);
                break;
            case R.id.buttonMyAccount:
                openFormInput(2004, -1, -1, true);
                break;
            case R.id.buttonUnemploymentAmount:
                openFormInput(1003, -1, -1, false);
                break;
            case R.id.buttonUnemploymentDate:
                openFormInput(1004, -1, -1, false);
                break;
            case R.id.buttonOtherParent:
                openFormInput(1002, -1, -1, false);
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button behaves like back and asks before leaving.
        if (item.getItemId() == android.R.id.home) {
            showCancelDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here means the progress dialog is not kept while paused; onResume re-opens it
        // when completingVab is set.
        isPaused = true;
        dismissProgressDialog();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored after onCreate so that a form returning for the day edit still knows which day
        // it was.
        editedDay = savedInstanceState.getLong("EDITED_DAY");
    }

    @Override
    protected void onResume() {
        super.onResume();
        String message = "onResume" + lastActivityResult;
        // isPaused is cleared before the refresh, so async results that arrive afterwards update
        // the UI again.
        isPaused = false;
        // Only a resume after a returned form refreshes, once.
        if (lastActivityResult != -1) {
            refreshAfterEdit(lastActivityResult);
            lastActivityResult = -1;
        }
        // While sending or signing is still in progress, the progress dialog comes back after a
        // pause.
        if (completingVab) {
            showProgressDialog(R.string.completing_vab_appliction, getString(R.string.please_wait));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the live-together choice, certificate visibility, change flags and edited day. The
        // certificate itself is saved only when it is both shown and set.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putBoolean("BORIHOP", getVabApplication().getSamboende().isBorIhop());
        outState.putBoolean("DOCTORSCERTIFICATE", hasDoctorsCertificate);
        if (hasDoctorsCertificate && getVabApplication().getLakarintyg() != null) {
            outState.putSerializable("LAKARINTYG", getVabApplication().getLakarintyg());
            outState.putBoolean("LAKARINTYGSPARAD", true);
        }
        outState.putBoolean("ANDRATKALENDER", daysChanged);
        outState.putBoolean("ANDRATANLEDNING", reasonChanged);
        outState.putLong("EDITED_DAY", editedDay);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPositiveClick() {
        // leave the form
        refreshMinaUppgifter();
        // Discards edits to personal data and then leaves through the base back handling,
        // bypassing this class's onBackPressed and its dialog.
        super.onBackPressed();
    }

    @Override
    public void onNegativeClick() {
        // do nothing, just remove the dialog
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");
        // Closes whatever fragment is under the shared tag "dialog".
        if (fragment != null) {
            DialogFragment df = (DialogFragment) fragment;
            df.dismiss();
        }
    }

    @Override
    public void onOkClick() {
        // do nothing, just remove the dialog
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");
        if (fragment != null) {
            DialogFragment df = (DialogFragment) fragment;
            df.dismiss();
        }
    }


    @SuppressLint("StaticFieldLeak")
    public void onSignSendClick(View view) {
        // The button stays disabled from here until validation fails, BankID is missing, sending
        // fails or signing ends. This prevents a second send while one is in progress.
        signButton.setEnabled(false);
        if (!validateAllSections()) {
            signButton.setEnabled(true);
            return;
        }
        final Context context = getApplicationContext();
        // Sending needs the BankID app installed; otherwise a dialog points to its store page.
        if (!BankIdHelper.isBankIdInstalled(context)) {
            showBankIdRequired();
            signButton.setEnabled(true);
            return;
        }
        // These steps change the application before it is sent: a karens time of 0 becomes 7, the
        // certificate follows the question's visibility, and the foreign-income value follows the
        // switch. They read view visibility, so they must run on the UI thread before the task
        // starts.
        applyDefaultKarensTid();
        showProgressDialog(R.string.sending_vab_application, getString(R.string.please_wait));
        /**
         * do cleanup before
         */
        clearLakarintygIfHidden();
        updateOtherCountryIncome();

        // The application object is filled with the secured personal data and childcare data just
        // before the background send.
        final NewAnsokanTfpRestVO ansok = getVabApplication().getAnsokan();
        ansok.setMinaUppgifter(buildMinaUppgifter());

        ansok.setBarnomsorgKontaktuppgifter(buildBarnomsorgKontaktuppgifter());

        // Set before the task starts, so a pause during sending also re-opens the progress dialog
        // on resume.
        completingVab = true;
        new AsyncTask<Void, Void, TfpAnsokanResponse>() {
            @Override
            protected TfpAnsokanResponse doInBackground(Void... params) {
                return getApiClient().sendAnsokan(ansok);
            }

            @Override
            protected void onPostExecute(TfpAnsokanResponse response) {
                // A missing response or transaction id ends the attempt: the progress flag is
                // cleared, an error dialog opens and the button is enabled again.
                if (response == null || response.getTransaktionsId() == null) {
                    completingVab = false;
                    dismissProgressDialog();

                    ActionDialogFragment actionDialogFragment =
                            ActionDialogFragment.newInstance(R.string.could_not_send_application,
                                    getString(R.string.login_internal_error),
                                    0, true, ApplyVABActivity.this
                            );

                    actionDialogFragment.show(getSupportFragmentManager(), "dialog");
                    signButton.setEnabled(true);
                    return;
                }

                // Polling starts before the BankID app is opened and continues in the background
                // while that app is in front.
                SignStatusRequest request = new SignStatusRequest(response.getTransaktionsId());

                SignStatusTask task = new SignStatusTask();
                task.execute(request);

                startBankIdActivity();
            }
        }.execute();
    }

    @Override
    public CalendarAdapter getCalendarAdapter() {
        // The calendar asks this adapter for each day cell.
        return dayViewAdapter;
    }

    /**
     * Smoothly scrolls the scroll view by a given offset
     */
    private class ScrollRunnable implements Runnable {
        /**
         * Animates a relative vertical scroll by reposting itself on the scroll view until the
         * Scroller reports it has finished.
         */
        private final Scroller scroller;

        ScrollRunnable(Context context) {
            scroller = new Scroller(context);
        }

        public void scrollBy(int dy) {
            // Starts from the current scroll position, so a new call replaces any animation still
            // running.
            scroller.startScroll(0, scrollView.getScrollY(), 0, dy);
            scrollView.post(this);
        }

        @Override
        public void run() {
            // Each frame moves the view to the Scroller's current position and posts the next
            // frame; a finished Scroller ends the chain.
            if (scroller.isFinished()) {
                return;
            }
            scroller.computeScrollOffset();
            scrollView.scrollTo(0, scroller.getCurrY());
            scrollView.post(this);
        }
    }

    /**
     * Polls the signing status until it is no longer pending
     */
    private class SignStatusTask extends AsyncTask<SignStatusRequest, Void, Void> {
        @Override
        protected Void doInBackground(SignStatusRequest... params) {
            // While paused, the status is not fetched at all; the task waits a second and starts
            // the next poll.
            if (isPaused()) {
                waitAndPollSignStatus(params[0]);
                return null;
            }

            SignResponse signResponse;
            try {
                signResponse = getApiClient().getSignStatus(params[0]);
            } catch (ServiceException | IOException | RedirectException e) {
                // A failed status call ends the signing attempt on the UI thread: the progress
                // flag is cleared, an error dialog is shown and the send button is enabled again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        completingVab = false;
                        dismissProgressDialog();
                        ActionDialogFragment actionDialogFragment =
                                ActionDialogFragment.newInstance(R.string.could_not_send_application,
                                        getString(R.string.error_on_signing_please_try_again),
                                        0, true, ApplyVABActivity.this);
                        actionDialogFragment.show(getSupportFragmentManager(), "dialog");
                        signButton.setEnabled(true);
                    }
                });
                return null;
            }
            // A status of 202 means the server is still waiting, so another poll is scheduled one
            // second later. Any other status moves on to completion.
            if (signResponse.getStatus() == 202) {
                waitAndPollSignStatus(params[0]);
                return null;
            }
            completeSigning(params[0].getTransactionId());

            return null;
        }

    }

    @SuppressLint("StaticFieldLeak")
    private void completeSigning(String transactionId) {
        final String transactionIdFinal = transactionId;

        // Asks the server to finish the application for the signed transaction and then opens the
        // confirmation screen.
        final ApiClient apiClient = new ApiClient(getApplicationContext());
        AsyncTask<Void, RedirectException,
                ApiResult<AvslutaAnsokanSvarRestVO>> task = new AsyncTask<Void, RedirectException,
                ApiResult<AvslutaAnsokanSvarRestVO>>() {
            @Override
            protected ApiResult<AvslutaAnsokanSvarRestVO> doInBackground(Void... params) {
                try {
                    return apiClient.getAvslutaAnsokan(transactionIdFinal);
                } catch (RedirectException e) {
                    String info = "fetchCurrentTime.doInBackground exception:" + e;
                    // As in the calculation: the redirect is shown on the UI thread, and the
                    // cancel() there means onPostExecute is not called.
                    publishProgress(e);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(RedirectException... values) {
                // A redirect resets the sending state and the button before the redirect error is
                // shown.
                completingVab = false;
                dismissProgressDialog();
                signButton.setEnabled(true);
                AppInitializer.showError(ApplyVABActivity.this, values[0].getRedirectUrl(), null);
                cancel(true);
            }

            @Override
            protected void onPostExecute(ApiResult<AvslutaAnsokanSvarRestVO> result) {
                // The progress dialog and button are reset before the paused check, so a result
                // that arrives while paused still clears them.
                dismissProgressDialog();
                signButton.setEnabled(true);
                if (isPaused()) {
                    return;
                }
                // A null result or status code 1 shows a signing-failed dialog. The confirmation
                // screen is opened afterwards in both cases, so the activity finishes even after
                // such an error.
                if (result == null || result.getStatusCode() == 1) {
                    String errorMessage = result != null ? result.getErrorMessage() : getString(R.string.unknown_connection_error_special);

                    showInfoDialog(R.string.signing_failed, errorMessage);
                }
                openConfirmation(result != null ? result.getData() : null);
            }
        };
        task.execute();
    }

    public void showInfoOrError(View view) {
        // Only views whose class is exactly InfoAndErrorTextView are handled; subclasses are
        // ignored.
        if (view.getClass() != InfoAndErrorTextView.class)
            return;
        InfoAndErrorTextView text = (InfoAndErrorTextView) view;
        text.showMessage(getSupportFragmentManager());
    }

    /**
     * Creates the day views of the calendar
     */
    private class DayViewAdapter extends CalendarAdapter {
        @Override
        public View getDayView(long dateTime, int currentMonth) {
            // Builds one calendar cell: its amount from the chosen days, its look from the
            // history, and its click handler.
            Calendar calDays = CalendarUtils.getCalendar();
            calDays.setTimeInMillis(dateTime);
            CalendarDayView dayView = new CalendarDayView(ApplyVABActivity.this);

            float amount = getOmfattningForDay(dateTime);
            dayView.setAmount((amount));
            /**
             * Here we check for historical cases that exists for this day
             */
            List<VabHistorikInfoRestVO> list = var.kontrolleraVabHistorikDag(calDays);

            // Several history entries on one day set the more-activities flag, but only the first
            // entry chooses the colour below.
            if (list.size() > 1) {
                dayView.setmMoreActivitiesPerDay(true);
            }

            /**
             * only present the first state (if any)
             */
            if (list.size() > 0) {
                // The status picks the look, and an amount of exactly 1.0 counts as full while any
                // other amount is partial. Other statuses leave the cell unmarked.
                VabHistorikInfoRestVO info = list.get(0);
                switch (info.getStatus()) {
                    case HANDLAGGS:
                    /*  Partial or full */
                        if (info.getOmfattning() == 1.0) {
                            dayView.setHandlaggsFull();
                        } else {
                            dayView.setHandlaggsPartial();
                        }
                        break;
                    case UTBETALD:
                    /*  Partial or full */
                        if (info.getOmfattning() == 1.0) {
                            dayView.setUtbetaldFull();
                        } else {
                            dayView.setUtbetaldPartial();
                        }
                        break;
                    case BESLUTAD:
                    /*  Partial or full */
                        if (info.getOmfattning() == 1.0) {
                            dayView.setBeslutadFull();
                        } else {
                            dayView.setBeslutadPartial();
                        }
                        break;

                    default:
                        break;

                }
            }

            dayView.setDateTime(dateTime);
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDaySelected((CalendarDayView) view);
                }
            });
            TextView dayNumberText = (TextView) dayView.findViewById(R.id.day);
            // Days from a neighbouring month get the other-month flag and text colour.
            if (calDays.get(Calendar.MONTH) != currentMonth) {
                dayView.setDayIsInOhterMonth(true);
                dayNumberText.setTextColor(ContextCompat.getColorStateList(getApplicationContext(),
                        R.drawable.day_other_month_text_selector));
            }
            // "Today" is the server day, not the device day.
            if (isSameDay(new Date(serverTimestamp), new Date(dateTime))) {
                dayView.setIsToday(true);
            }
            dayView.setDayNumber(String.valueOf(calDays.get(Calendar.DATE)));
            return dayView;
        }
    }
}
