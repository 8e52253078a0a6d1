/*
 * Shows the user's children as a list to apply for VAB from, and prepares an application when a
 * row is tapped. showNoReports replaces the shared AppComponent store and starts a chain of
 * background requests, each started from the previous one's onPostExecute: current time, the
 * user's own details, the child list, then each child's details one at a time, after which the
 * sorted list is shown. Tapping a row builds a VabApplication and chains the history,
 * supplementary details and VAB reasons before starting ApplyVABActivity. All steps share the
 * store, the text switcher's loading and empty texts, the refresh spinner and the dialogs under
 * the tag "dialog"; a redirect ends the session and asks the activity to show the login.
 */
package se.solvetec.android.ui.vab.reportlist;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningarVABSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.MinaTfpUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewBarnomsorgKontaktuppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewMinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewSamboendeRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnDetailedRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnListaSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.BarnUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.BarnUppgifterSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.UttagnaKontaktdagarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.currenttime.CurrentTimeSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabHistorikRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabHistorikSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.KompletterandeUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.KompletterandeUppgifterSvarRestVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import se.solvetec.android.FKApplication;
import se.solvetec.android.R;
import se.solvetec.android.api.ApiClient;
import se.solvetec.android.api.ApiResult;
import se.solvetec.android.api.AppInitializer;
import se.solvetec.android.api.RedirectException;
import se.solvetec.android.model.AppComponent;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.util.DateFormatter;
import se.solvetec.android.util.Tracker;
import se.solvetec.android.provider.PersonProvider;
import se.solvetec.android.ui.dialog.DialogCallback;
import se.solvetec.android.ui.login.LoginSupport;
import se.solvetec.android.ui.vab.apply.ApplyVABActivity;
import se.solvetec.android.widget.ActionDialogFragment;
import se.solvetec.android.widget.ProgressDialogFragment;

/**
 * Also serves as the callback for the error dialogs it opens and as the factory for the text
 * switcher's views. The hosting activity must implement LoginSupport.LoginListener, because
 * loginRequired casts it to that.
 */
public class ApplyVABListFragment extends ListFragment implements DialogCallback, ViewSwitcher.ViewFactory {

    private static final String TAG = ApplyVABListFragment.class.getSimpleName();
    /**
     * Enabled only while a finished list is shown; onCreateOptionsMenu treats a disabled list as a
     * load in progress.
     */
    private ListView listView;
    private TextSwitcher textSwitcher;
    /**
     * showLoadingText and restoreTitle compare the switcher's current text with these two, so an
     * unchanged text is not set again; each load step rewrites loadingText to show its progress.
     */
    private String emptyText;
    private String loadingText;
    private ReportAdapter adapter;
    /**
     * Set in onCreateView and assigned again by each new ReportAdapter; makeView and the adapter
     * rows inflate through it.
     */
    private LayoutInflater layoutInflater;
    /**
     * Kept so showReportList can attach the same listener again after it sets a new adapter.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Null until the options menu is created; both text helpers check for that before touching it.
     */
    private MenuItem refreshItem;
    /**
     * barnList is the child list from the server; detailedBarnList gains one entry per finished
     * details request, in the same order, so its size is the index of the next child to fetch.
     */
    private List<BarnRestVO> barnList;
    private List<BarnDetailedRestVO> detailedBarnList;
    /**
     * Built in openApplication and filled in by the chain steps that follow, then passed to
     * ApplyVABActivity by startApplyActivity.
     */
    private VabApplication vabApplication;
    /**
     * Server time in milliseconds, read from the store in openApplication and sent as an intent
     * extra.
     */
    private long serverTimestamp;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onOkClick() {
        Fragment dialog = getFragmentManager().findFragmentByTag("dialog");
        if (dialog != null) {
            ((DialogFragment)dialog).dismiss();
        }
    }

    @Override
    public void onPositiveClick() {

    }

    @Override
    public void onNegativeClick() {

    }

    /**
     * Starts a full reload. Clearing loadingText first makes showLoadingText switch to an empty
     * text and attach the spinner; the store is replaced so no data from an earlier load remains,
     * and the list stays disabled until showReportList enables it.
     */
    public void showNoReports() {
        loadingText = "";
        showLoadingText();
        listView.setEnabled(false);
        ((FKApplication) getActivity().getApplication()).setComponent(new AppComponent());
        fetchCurrentTime();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refresh_menu_items, menu);
        refreshItem = menu.findItem(R.id.menu_refresh);
        // The refresh item is hidden when the device is offline.
        refreshItem.setVisible(AppInitializer.isOnline(getContext()));
        // A load may have started while refreshItem was still null, so the spinner is attached now
        // if the list is still disabled.
        if (!listView.isEnabled()) {
            showLoadingText();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_apply_vab_list, null);
        listView = (ListView) view.findViewById(R.id.sticky_list);
        listView.setDivider(null);
        // ListFragment looks up its list by android.R.id.list, so the list from the layout takes
        // that id.
        listView.setId(android.R.id.list);
        itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The progress dialog and the fade stay until onResume, or until openApplication
                // finds no birth date.
                ProgressDialogFragment.newInstance(
                        R.string.starting_application, getString(R.string.please_wait), false)
                        .show(getFragmentManager(), "dialog");

                showFade();

                // The item is read now, before the delay, into a final local, so the runnable
                // keeps the tapped child even if the adapter field is replaced meanwhile.
                final BarnDetailedRestVO detailed = (BarnDetailedRestVO) adapter.getItem(position);

                // Open the application after a short delay
                getView().postDelayed(new Runnable() {
                    // Runs 400 ms later on the main thread, through the view's handler.
                    public void run() {
                        openApplication(detailed);
                    }
                }, 400);
            }
        };
        listView.setOnItemClickListener(itemClickListener);

        // ListFragment shows the view with android.R.id.empty while the list has no items, so this
        // switcher carries both the loading and the empty text.
        textSwitcher = (TextSwitcher) view.findViewById(android.R.id.empty);
        // makeView inflates through layoutInflater, which was set at the top of this method,
        // before the factory is installed here.
        textSwitcher.setFactory(this);

        // Both texts start from string resources; the load steps later replace loadingText.
        emptyText = getString(R.string.empty_apply_vab_list);
        loadingText = getString(R.string.downloading, getString(R.string.information));
        return view;
    }

    @Override
    public View makeView() {
        TextView textView = (TextView) layoutInflater.inflate(R.layout.empty_view, null);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void onPause() {
        restoreTitle();
        super.onPause();
    }

    @Override
    public void onResume() {
        hideFade();
        dismissDialog();
        super.onResume();
    }

    /**
     * A step was redirected to the login: the session here ends and the screen shows the login
     * panel again.
     */
    private void loginRequired() {
        AppInitializer.resetSession(getActivity());
        ((LoginSupport.LoginListener) getActivity()).onLoginRequired();
    }

    /**
     * Returns the store held by the application object; showNoReports replaces it, so each call
     * reads the current one rather than a cached copy.
     */
    private AppComponent getStore() {
        return ((FKApplication) getActivity().getApplication()).getComponent();
    }

    /**
     * Closes whichever dialog fragment is under the shared tag; with none open it does nothing.
     */
    private void dismissDialog() {
        DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("dialog");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void hideFade() {
        getView().findViewById(R.id.fade).setVisibility(View.GONE);
    }

    /**
     * Ends a load: shows the empty text again and removes the spinner from the refresh item. The
     * empty text is parsed as HTML, so markup in the string resource is rendered.
     */
    private void restoreTitle() {
        if (!((TextView) textSwitcher.getCurrentView()).getText().equals(emptyText)) {
            textSwitcher.setText(Html.fromHtml(emptyText));
        }
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }

    /**
     * Builds a request for one child's history, limited to the VAB report type.
     */
    private VabHistorikRestVO createHistorikRequest(String barnPnr) {
        VabHistorikRestVO historikRequest = new VabHistorikRestVO();
        historikRequest.setBarnPnr(barnPnr);
        historikRequest.setAnmalanTyp("VAB");
        return historikRequest;
    }

    /**
     * Last step of a load: shows the children that fetchBarnUppgifter stored. The stored list is
     * sorted in place, so the store keeps the sorted order too.
     */
    private void showReportList() {
        List<BarnDetailedRestVO> reports = getStore().getBarnList();
        sortByBirthDate(reports);
        // Each load brings a new list, and the list view may be new, so both get a new adapter.
        adapter = new ReportAdapter(getActivity(), reports);
        listView.setAdapter(adapter);
        // The listener is the one made in onCreateView, attached again to go with the new adapter.
        listView.setOnItemClickListener(itemClickListener);
        restoreTitle();
        // Enabling the list marks the load as finished for onCreateOptionsMenu.
        listView.setEnabled(true);
    }

    private void showFade() {
        getView().findViewById(R.id.fade).setVisibility(View.VISIBLE);
    }

    private void showLoadingText() {
        if (!((TextView) textSwitcher.getCurrentView()).getText().equals(loadingText)) {
            textSwitcher.setText(loadingText);
        }
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.iv_refresh);
        }
    }

    /**
     * Sorts the list in place, newest birth date first. Ties on birth date with different display
     * names go in descending String.compareTo order. Ties on both go in ascending order of the
     * personnummer's last digit, because the result is negated and the operands are swapped.
     * Example: last digits 3 and 7 put the child ending in 3 first. Children without a birth date
     * go last. Display names must be non-null, and the personnummer must end in a digit, or
     * parseInt throws.
     */
    private void sortByBirthDate(List<BarnDetailedRestVO> list) {
        // Sort most recent at top
        Collections.sort(list, new Comparator<BarnDetailedRestVO>() {
            @Override
            public int compare(BarnDetailedRestVO barn1, BarnDetailedRestVO barn2) {
                // Objects.equals counts two missing birth dates as equal, so such children are
                // ordered by name and last digit and never reach the missing-date branch.
                boolean sameBirthday = Objects.equals(barn2.getBarn().getFodelsedatum(),
                        barn1.getBarn().getFodelsedatum());
                boolean sameName = barn2.getBarn().getVisningsnamn()
                        .equals(barn1.getBarn().getVisningsnamn());
                //Same birthdate but different names - order by name instead of birthdate
                if (sameBirthday && !sameName) {
                    return barn2.getBarn().getVisningsnamn()
                            .compareTo(barn1.getBarn().getVisningsnamn());
                } else {
                    BarnRestVO barnTwo = barn2.getBarn();
                    if (sameBirthday) {
                        //Same birthdate and name - order by the last digit of the personnummer
                        String personnummerTwo = barnTwo.getPersonnummer();
                        String personnummerOne = barn1.getBarn().getPersonnummer();

                        String lastDigitTwo = personnummerTwo.substring(personnummerTwo.length() - 1);
                        String lastDigitOne = personnummerOne.substring(personnummerOne.length() - 1);
                        int sortNbrTwo = Integer.parseInt(lastDigitTwo);
                        int sortNbrOne = Integer.parseInt(lastDigitOne);

                        return 0 - Integer.valueOf(sortNbrTwo).compareTo(Integer.valueOf(sortNbrOne));
                    } else if (barnTwo.getFodelsedatum() == null || barn1.getBarn().getFodelsedatum() == null) {
                        // A child without a birth date goes last.
                        return barnTwo.getFodelsedatum() == null ? -1 : 1;
                    } else {
                        // Swapping the operands gives descending order of the birth-date values.
                        return barnTwo.getFodelsedatum().compareTo(barn1.getBarn().getFodelsedatum());
                    }
                }
            }
        });
    }

    /**
     * Builds the application for the tapped child from the store and the child's details, then
     * starts the request chain toward ApplyVABActivity. A child without a birth date stops here
     * with an error dialog, and the tracker is never logged.
     */
    private void openApplication(BarnDetailedRestVO barn) {
        Tracker tracker = new Tracker();
        tracker.start();

        serverTimestamp = getStore().getServerTime().getTime();
        vabApplication = new VabApplication(getStore());
        vabApplication.setSelectedBarn(barn);
        // The user's details come from the value that fetchUppgifter stored.
        NewMinaUppgifterRestVO newMinaUppgifterRestVO
                = new NewMinaUppgifterRestVO(getStore().getMinaTfpUppgifter().getNyaMinaUppgifter());
        vabApplication.setMinaUppgifter(newMinaUppgifterRestVO);

        //get data from barnUppgifter
        if (barn.getUppgifter().getBarnomsorg() != null) {
            NewBarnomsorgKontaktuppgifterRestVO newBarnomsorgKontaktuppgifter
                    = new NewBarnomsorgKontaktuppgifterRestVO();
            newBarnomsorgKontaktuppgifter.setNamn(barn.getUppgifter().getBarnomsorg().getNamn());
            newBarnomsorgKontaktuppgifter.setAdress(barn.getUppgifter().getBarnomsorg().getAdress());
            newBarnomsorgKontaktuppgifter.setTelefonNummer(barn.getUppgifter().getBarnomsorg().getTelefonNummer());
            newBarnomsorgKontaktuppgifter.setTyp(barn.getUppgifter().getBarnomsorg().getTyp());
            newBarnomsorgKontaktuppgifter.setPostnummer(barn.getUppgifter().getBarnomsorg().getPostnummer());
            newBarnomsorgKontaktuppgifter.setPostort(barn.getUppgifter().getBarnomsorg().getPostort());
            newBarnomsorgKontaktuppgifter.setLand(barn.getUppgifter().getBarnomsorg().getLand());

            vabApplication.setBarnomsorgKontaktuppgifter(newBarnomsorgKontaktuppgifter);
        }

        // Later steps send the birth date to the server, so a child without one stops here.
        if (barn.getBarn().getFodelsedatum() == null) {
            ActionDialogFragment.newInstance(
                    R.string.error_title,
                    getString(R.string.unable_to_receive_application), 0, false, null)
                    .show(getFragmentManager(), "dialog");

            dismissDialog();
            hideFade();
            return;
        } else {
        //fetch history and continue towards the application activity
            fetchVabHistorik(barn.getBarn());
        }
        // Logged as soon as the history request has started; the rest of the chain keeps running
        // after this method returns.
        tracker.log("VAB report clicked");
    }

    /**
     * Last step of the tap chain. putExtra accepts the application only because VabApplication is
     * Serializable or Parcelable; onResume clears the dialog and fade when the user comes back.
     */
    private void startApplyActivity() {
        Intent intent = new Intent(getActivity(), ApplyVABActivity.class);
        intent.putExtra("se.solvetec.android.EXTRA_SERVER_TIMESTAMP", serverTimestamp);
        intent.putExtra("extra_vab_application", vabApplication);
        startActivityForResult(intent, 0);
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchBarnLista() {
        loadingText = getString(R.string.downloading, getString(R.string.reports_vab));
        textSwitcher.setText(loadingText);
        final ApiClient client = new ApiClient(getContext());
        new AsyncTask<Void, RedirectException, ApiResult<BarnListaSvarRestVO>>() {
            @Override
            protected ApiResult<BarnListaSvarRestVO> doInBackground(Void... aVoids) {
                try {
                    return client.getBarnLista();
                } catch (RedirectException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ApiResult<BarnListaSvarRestVO> result) {
                // When getActivity() returns null the reply is dropped and no later step of the chain runs.
                // Every callback below follows the same rule.
                if (getActivity() == null) {
                    return;
                } else if (result != null && !result.isError()) {
                    if (result.getData() == null) {
                        restoreTitle();
                    } else {
                        barnList = result.getData().getBarnRestVO();
                        if (barnList != null && !barnList.isEmpty()) {
                            // A new list for each load, so details from an earlier load are not
                            // counted.
                            detailedBarnList = new ArrayList<>();
                            fetchBarnUppgifter(barnList.get(0));
                        } else {
                            restoreTitle();
                        }
                    }
                } else {
                    restoreTitle();
                    // Null means a redirect and ends the session. An error reply shows a dialog
                    // only when online; offline the load just ends with the empty text.
                    if (result == null) {
                        loginRequired();
                    } else if (AppInitializer.isOnline(getActivity())) {
                        ActionDialogFragment.newInstance(
                                R.string.something_went_wrong, result.getErrorMessage(), 0, true,
                                ApplyVABListFragment.this)
                                .show(getFragmentManager(), "dialog");
                    }
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchUppgifter() {
        final ApiClient client = new ApiClient(getContext());
        new AsyncTask<Void, RedirectException, ApiResult<MinaTfpUppgifterRestVO>>() {
            @Override
            protected ApiResult<MinaTfpUppgifterRestVO> doInBackground(Void... aVoids) {
                try {
                    return client.getMinaTfpUppgifter();
                } catch (RedirectException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ApiResult<MinaTfpUppgifterRestVO> result) {
                if (getActivity() == null) {
                    return;
                }
                if (result != null && !result.isError()) {
                    if (result.getData() == null) {
                        restoreTitle();
                    } else {
                        getStore().setMinaTfpUppgifter(result.getData());
                        fetchBarnLista();
                    }
                } else {
                    restoreTitle();
                    if (result == null) {
                        loginRequired();
                    } else if (AppInitializer.isOnline(getActivity())) {
                        ActionDialogFragment.newInstance(
                                R.string.something_went_wrong, result.getErrorMessage(), 0, true,
                                ApplyVABListFragment.this)
                                .show(getFragmentManager(), "dialog");
                    }
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchBarnUppgifter(BarnRestVO barn) {
        // Progress such as 2 of 3: with three children and one finished, size() + 1 gives 2 and
        // barnList.size() gives 3.
        loadingText = getString(
                R.string.downloadingNumber,
                getString(R.string.reports_vab),
                detailedBarnList.size() + 1,
                barnList.size());

        textSwitcher.setText(loadingText);
        final ApiClient client = new ApiClient(getContext());
        new AsyncTask<Void, RedirectException, ApiResult<BarnUppgifterSvarRestVO>>() {
            @Override
            protected ApiResult<BarnUppgifterSvarRestVO> doInBackground(Void... aVoids) {
                try {
                    // The barn parameter is read inside the anonymous task, so it must be
                    // effectively final.
                    BarnUppgifterRestVO barnUppgifter = new BarnUppgifterRestVO(barn.getPersonnummer());
                    return client.getBarnUppgifter(barnUppgifter);
                } catch (RedirectException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ApiResult<BarnUppgifterSvarRestVO> result) {
                if (getActivity() == null) {
                    return;
                }
                if (result != null && !result.isError()) {

                    if (result.getData() == null) {
                        // A null payload ends the load with the empty text, as an empty list does.
                        restoreTitle();
                    } else {
                        BarnDetailedRestVO detailed = new BarnDetailedRestVO(barn, result.getData());
                        detailedBarnList.add(detailed);

                        // The sizes match once every child has a details entry; otherwise the next
                        // index is the current size, for example 1 after the first reply.
                        if (detailedBarnList.size() == barnList.size()) {
                            getStore().setBarnList(detailedBarnList);
                            showReportList();
                        } else {
                            fetchBarnUppgifter(barnList.get(detailedBarnList.size()));
                        }
                    }
                } else {
                    // A failure part of the way through keeps the children fetched so far out of
                    // the store, and no list is shown.
                    restoreTitle();
                    if (result == null) {
                        loginRequired();
                    } else if (AppInitializer.isOnline(getActivity())) {
                        ActionDialogFragment.newInstance(
                                R.string.something_went_wrong, result.getErrorMessage(), 0, true,
                                ApplyVABListFragment.this)
                                .show(getFragmentManager(), "dialog");
                    }
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchCurrentTime() {
        loadingText = getString(R.string.downloading, getString(R.string.information));
        textSwitcher.setText(loadingText);
        final ApiClient client = new ApiClient(getContext());
        new AsyncTask<Void, RedirectException, ApiResult<CurrentTimeSvarRestVO>>() {
            @Override
            protected ApiResult<CurrentTimeSvarRestVO> doInBackground(Void... aVoids) {
                try {
                    return client.getCurrentTime();
                } catch (RedirectException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ApiResult<CurrentTimeSvarRestVO> result) {
                if (getActivity() == null) {
                    return;
                }
                if (result != null && !result.isError()) {
                    CurrentTimeSvarRestVO data = result.getData();
                    if (data == null) {
                        restoreTitle();
                    } else {
                        getStore().setCurrentTime(data);
                        fetchUppgifter();
                    }
                } else {
                    restoreTitle();
                    if (result == null) {
                        loginRequired();
                    } else if (AppInitializer.isOnline(getActivity())) {
                        ActionDialogFragment.newInstance(
                                R.string.something_went_wrong, result.getErrorMessage(), 0, true,
                                ApplyVABListFragment.this)
                                .show(getFragmentManager(), "dialog");
                    }
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchAnledningarVAB() {
        final ApiClient client = new ApiClient(getContext());
        new AsyncTask<Void, RedirectException, ApiResult<AnledningarVABSvarRestVO>>() {
            @Override
            protected ApiResult<AnledningarVABSvarRestVO> doInBackground(Void... aVoids) {
                try {
                    return client.getAnledningarVab();
                } catch (RedirectException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ApiResult<AnledningarVABSvarRestVO> result) {
                if (getActivity() == null) {
                    return;
                }

                if (result != null && !result.isError()) {
                    getStore().setLakarintygInfo(result.getData());
                    startApplyActivity();
                } else {
                    // A failure ends the tap chain, and no activity is started.
                    restoreTitle();
                    if (result == null) {
                        loginRequired();
                    } else if (AppInitializer.isOnline(getActivity())) {
                        ActionDialogFragment.newInstance(
                                R.string.something_went_wrong, result.getErrorMessage(), 0, true,
                                ApplyVABListFragment.this)
                                .show(getFragmentManager(), "dialog");
                    }
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchKompletterandeUppgifter(BarnRestVO barn) {
        final ApiClient client = new ApiClient(getContext());
        new AsyncTask<Void, RedirectException, ApiResult<KompletterandeUppgifterSvarRestVO>>() {
            @Override
            protected ApiResult<KompletterandeUppgifterSvarRestVO> doInBackground(Void... aVoids) {
                try {
                    KompletterandeUppgifterRestVO kompletterandeUppgifter =
                            new KompletterandeUppgifterRestVO(barn.getFodelsedatum(), barn.getPersonnummer());
                    return client.getKompletterandeUppgifter(kompletterandeUppgifter);
                } catch (RedirectException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ApiResult<KompletterandeUppgifterSvarRestVO> result) {
                if (getActivity() == null) {
                    return;
                }

                if (result != null && !result.isError()) {
                    // Every reply step stores its result in the shared store before moving on. A
                    // reply without data counts as empty, as the history does.
                    KompletterandeUppgifterSvarRestVO kompletterandeUppgifter = result.getData() != null
                            ? result.getData() : new KompletterandeUppgifterSvarRestVO();
                    getStore().setArbetslosInfo(kompletterandeUppgifter);

                    // Maps the unemployment status onto type values 1, 0 and 2. Any other status,
                    // or none, leaves the type as it was.
                    if (kompletterandeUppgifter.getArbetslosStatus() != null) switch (kompletterandeUppgifter.getArbetslosStatus()) {
                        case DELVIS:
                            vabApplication.getArbetslos().setTyp(1);
                            break;
                        case HELT:
                            vabApplication.getArbetslos().setTyp(0);
                            break;
                        case EJ_VALT:
                        case NEJ:
                            vabApplication.getArbetslos().setTyp(2);
                            break;
                        default:
                            break;
                    }

                    // The application's existing cohabitation object is reused when there is one.
                    NewSamboendeRestVO samboende = vabApplication.getSamboende();
                    if (samboende == null) {
                        samboende = new NewSamboendeRestVO();
                    }

                    // The object is set on the application only when both the status and the
                    // personnummer are present; a new one made above is otherwise dropped.
                    if (kompletterandeUppgifter.getBorIhopStatus() != null
                            && kompletterandeUppgifter.getVardnadshavarePersonnummer() != null) {
                        String personNr = kompletterandeUppgifter.getVardnadshavarePersonnummer();
                        // A personnummer that is not blank and has no hyphen goes through
                        // DateFormatter.format; one with a hyphen, or a blank one, is stored as it
                        // came.
                        if (!personNr.contains("-") && personNr.trim().length() > 0) {
                            personNr = DateFormatter.format(personNr);
                        }
                        samboende.setAndraForalderPersonnummer(personNr);

                        vabApplication.setSamboende(samboende);
                    }

                    fetchAnledningarVAB();
                } else {
                    restoreTitle();
                    if (result == null) {
                        loginRequired();
                    } else if (AppInitializer.isOnline(getActivity())) {
                        ActionDialogFragment.newInstance(
                                R.string.something_went_wrong, result.getErrorMessage(), 0, true,
                        ApplyVABListFragment.this)
                        .show(getFragmentManager(), "dialog");
                    }
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchVabHistorik(final BarnRestVO barn) {
        final VabHistorikRestVO vabHistorikRequest = createHistorikRequest(barn.getPersonnummer());

        final ApiClient client = new ApiClient(getContext());
        new AsyncTask<Void, RedirectException, ApiResult<VabHistorikSvarRestVO>>() {
            @Override
            protected ApiResult<VabHistorikSvarRestVO> doInBackground(Void... aVoids) {
                try {
                    ApiResult<VabHistorikSvarRestVO> vabHistoriks =
                            client.getVabHistorik(vabHistorikRequest);
                    // Marks the reply as fetched; a reply without a data object throws here, and
                    // the catch below turns that into a null result.
                    vabHistoriks.getData().setLyckadHamtning(true);
                    return vabHistoriks;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ApiResult<VabHistorikSvarRestVO> result) {
                if (getActivity() == null) {
                    return;
                }

                // This step checks isSuccess, while the other steps check isError.
                if (result != null && result.isSuccess()) {
                    VabHistorikSvarRestVO historik = result.getData();
                    getStore().setHistorik(historik);
                } else {
                    getStore().setHistorik(new VabHistorikSvarRestVO());
                }

                fetchKompletterandeUppgifter(barn);
            }
        }.execute();
    }

    /**
     * Adapter over the sorted child list. Each row shows the child's name, formatted personnummer
     * and contact days taken per year, plus a picture from PersonProvider when one is stored.
     */
    private class ReportAdapter extends BaseAdapter {

        private final List<BarnDetailedRestVO> reports;
        private final ContentResolver contentResolver;

        ReportAdapter(Context context, List<BarnDetailedRestVO> list) {
            this.reports = list;
            // Assigns the fragment's layoutInflater field, not one of the adapter's own; the
            // context parameter only supplies the content resolver.
            layoutInflater = (LayoutInflater) ApplyVABListFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentResolver = context.getContentResolver();
        }

        @Override
        public int getCount() {
            return reports.size();
        }

        @Override
        public Object getItem(int position) {
            return reports.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is replaced; hasStableIds
            // returns false to match.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every piece of view state set below is reset first.
            View view = convertView != null
                    ? convertView
                    : layoutInflater.inflate(R.layout.list_header_vab_report, null);
            BarnDetailedRestVO report = reports.get(position);

            String personnummer = DateFormatter.format(report.getBarn().getPersonnummer());
            TextView title = (TextView) view.findViewById(R.id.textOne);
            TextView subTitle = (TextView) view.findViewById(R.id.textTwo);
            // All four day fields start hidden; of them, only the contact-day pair can be shown
            // again below.
            view.findViewById(R.id.textContentVabdagar).setVisibility(View.GONE);
            view.findViewById(R.id.textRubrikVabdagar).setVisibility(View.GONE);
            view.findViewById(R.id.textContentKontaktdagar).setVisibility(View.GONE);
            view.findViewById(R.id.textRubrikKontaktdagar).setVisibility(View.GONE);
            // The details, their contact days and the taken list must all be non-null here.
            List<UttagnaKontaktdagarRestVO> uttagnaKontaktdagar = report.getUppgifter().getKontaktdagar().getUttagnaKontaktdagar();
            if (uttagnaKontaktdagar.size() > 0) {
                TextView contactDays = (TextView) view.findViewById(R.id.textContentKontaktdagar);
                StringBuilder myStringBuilder = new StringBuilder();
                for (UttagnaKontaktdagarRestVO uttagnakontakt : uttagnaKontaktdagar) {
                    // Years with zero days, or fewer, are left out.
                    if (uttagnakontakt.getUttagnaKontaktdagar() > 0) {
                        // Formats the count with a decimal comma and drops a trailing .0: 2.0
                        // becomes 2 and 1.5 becomes 1,5.
                        String antal = Double.toString(uttagnakontakt.getUttagnaKontaktdagar()).replaceAll("\\.0$","").replaceAll("\\.",",");
                        String contactDaysText = getString(R.string.contactDaysText, "" + uttagnakontakt.getAr(), antal);
                            myStringBuilder.append(contactDaysText).append("\n");
                    }
                }
                // The heading and the text are shown only if at least one year had days.
                if (!myStringBuilder.toString().isEmpty()) {
                    contactDays.setText(myStringBuilder.toString());
                    view.findViewById(R.id.textContentKontaktdagar).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.textRubrikKontaktdagar).setVisibility(View.VISIBLE);
                }
            }

            title.setText(report.getBarn().getVisningsnamn());
            subTitle.setText(personnummer);
            ImageView pictureView = (ImageView) view.findViewById(R.id.imageViewPicture);
            // The default avatar is set first, so a recycled row does not keep another child's
            // picture.
            pictureView.setImageResource(R.drawable.avatar);
            // Looks up a stored picture by the formatted personnummer; only the first matching row
            // is used.
            Cursor cursor = contentResolver.query(
                    PersonProvider.PersonsTable.CONTENT_URI, new String[]{"picture_uri"},
                    "personal_number=?", new String[]{personnummer}, null);
            if (cursor.moveToFirst()) {
                String pictureUri = cursor.getString(cursor.getColumnIndex("picture_uri"));
                // A row whose picture_uri is null keeps the avatar.
                if (pictureUri != null) {
                    pictureView.setImageURI(Uri.parse(pictureUri));
                }
            }
            cursor.close();
            return view;
        }
    }

}
