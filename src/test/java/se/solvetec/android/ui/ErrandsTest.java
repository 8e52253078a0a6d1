/*
 * Tests the private sync service and the errand screens under Robolectric. report sends one report
 * through SyncRepository and requires status 0, and loggedInWithErrands logs in and sends two
 * reports, which a full sync is expected to turn into two errand rows and two message rows.
 * bindService creates the service, takes its binder for an action and registers that binder with
 * the shadow application, so screens that bind the service receive it. The shared listener writes
 * each error, finish and login event as a string into events, and the tests search that list or
 * read it in order.
 */
package se.solvetec.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import lorvelor.externportal.entitet.rest.anmaltfp.AnmalTFPRestVO;
import se.solvetec.android.R;
import se.solvetec.android.StubTest;
import lorvelor.externportal.entitet.rest.auth.LogoutPasRequest;
import se.solvetec.android.api.ApiClient;
import se.solvetec.android.api.AppInitializer;
import se.solvetec.android.api.SyncRepository;
import se.solvetec.android.service.PrivateSyncService;
import se.solvetec.android.service.PrivateSyncService.SyncType;
import se.solvetec.android.util.SyncTimestamps;

public class ErrandsTest extends StubTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds events in arrival order, such as "finished ERRANDS true"; tests clear it before
     * checking the next sync.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * onSyncStarted records nothing, so events holds only outcomes. The hadResult value is
     * expected to be false for the skipped sync in syncAllFillsTheCacheAndSkipsFreshData.
     */
    private final PrivateSyncService.SyncListener listener = new PrivateSyncService.SyncListener() {
        @Override
        public void onSyncStarted(SyncType syncType) {
        }

        @Override
        public void onSyncError(SyncType syncType, String message) {
            events.add("error " + syncType);
        }

        @Override
        public void onSyncFinished(SyncType syncType, String message, boolean hadResult) {
            events.add("finished " + syncType + " " + hadResult);
        }

        @Override
        public void onLoginRequired(SyncType syncType, String message) {
            events.add("login " + syncType);
        }
    };


    /**
     * Sends one report for the given child, with tenDays passed to setPappadagar. Any status other
     * than 0 fails the test at once.
     */
    private void report(String child, boolean tenDays) {
        AnmalTFPRestVO report = new AnmalTFPRestVO();
        report.setBarnId(child);
        report.setPersonnummerVuxen("191212121212");
        report.setPappadagar(tenDays);
        assertEquals(0, new SyncRepository(app).sendReport(report).getStatus());
    }

    /** Binds the sync service as the system does, for the screens that bind it. */
    private PrivateSyncService.SyncBinder bindService(String action) {
        // The service is only created, not started. onBind with the given action, which is null
        // for the screens, returns the binder. setComponentNameAndServiceForBindService makes
        // later bindService calls for that component receive this binder.
        PrivateSyncService.SyncBinder binder = (PrivateSyncService.SyncBinder) Robolectric
                .buildService(PrivateSyncService.class).create().get().onBind(new Intent(action));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PrivateSyncService.class), binder);
        return binder;
    }

    /**
     * The two reports differ in child and flag; errandTypesShowOneRowPerTypeAndOpenTheirErrands
     * expects one row for each.
     */
    private void loggedInWithErrands() throws InterruptedException {
        LoginTest.logIn(Robolectric.setupActivity(LoginActivity.class));
        report("201010101010", false);
        report("20270101", true);
    }

    private int rows(String table) {
        // Queries the whole table with no projection, selection or sort order, counts the rows,
        // and closes the cursor through try-with-resources.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://se.solvetec.android.private/" + table),
                null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void syncAllFillsTheCacheAndSkipsFreshData() throws Exception {
        loggedInWithErrands();
        // Binding with the sync-all action is expected to finish both the message and errand syncs
        // with a result.
        PrivateSyncService.SyncBinder binder = bindService("se.solvetec.android.action.SYNC_ALL");
        binder.addListener(listener);
        waitFor(() -> events.contains("finished MESSAGES true") && events.contains("finished ERRANDS true"));
        assertEquals(2, rows("errands"));
        assertEquals(2, rows("messages"));

        events.clear();
        // A last sync one minute ago is expected to make an unforced request finish without a
        // result. events.get(0) is read without waiting, so that event must arrive during the
        // requestSyncs call.
        long fresh = System.currentTimeMillis() - 60000;
        SyncTimestamps.setLastSyncTime(app, SyncType.ERRANDS, fresh);
        binder.requestSyncs(false, SyncType.ERRANDS);
        assertEquals("finished ERRANDS false", events.get(0));
        // A skipped request keeps the time of the last sync, so the data still grows stale.
        assertEquals(fresh, SyncTimestamps.getLastSyncTime(app, SyncType.ERRANDS));
        // With force set, both ERRANDS and INIT_INFO are expected to run and finish with a result
        // despite the recent sync time.
        binder.requestSyncs(true, SyncType.ERRANDS, SyncType.INIT_INFO);
        waitFor(() -> events.contains("finished ERRANDS true") && events.contains("finished INIT_INFO true"));
    }

    @Test
    public void syncWithoutLoginClearsSessionAndClosesTheScreen() throws Exception {
        loggedInWithErrands();
        // Ends the server session with the SMSESSION cookie taken from LoginTest. Opening the
        // errand types screen afterwards is expected to close it and leave the app logged out.
        new ApiClient(app).logoutPas(new LogoutPasRequest(LoginTest.cookie("SMSESSION"), null));
        bindService(null);
        ErrandTypesListActivity activity = Robolectric.setupActivity(ErrandTypesListActivity.class);
        waitFor(activity::isFinishing);
        assertFalse(AppInitializer.isLoggedIn(app));
    }

    @Test
    public void errandTypesShowOneRowPerTypeAndOpenTheirErrands() throws Exception {
        loggedInWithErrands();
        // Errands are synced before the screen opens. The list is expected to reach two rows, the
        // first reading "10 dagar" with its alert hidden, and clicking row 1 must pass position 1
        // to the errands list.
        new SyncRepository(app).syncErrands();
        bindService(null);
        ErrandTypesListActivity activity = Robolectric.setupActivity(ErrandTypesListActivity.class);
        ListFragment fragment = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.errandTypesListFragment);
        waitFor(() -> fragment.getListAdapter() != null && fragment.getListAdapter().getCount() == 2);
        ListView list = fragment.getListView();
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("10 dagar", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.alert).getVisibility());

        shadowOf(list).performItemClick(1);
        Intent errands = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, errands.getIntExtra("se.solvetec.android.EXTRA_SELECTED_TYPE_POSITION", -1));
    }

    @Test
    public void errandTypesShowEmptyViewWithoutErrands() throws Exception {
        // Logs in without sending reports. The test waits until the fragment has stopped syncing
        // with an empty adapter, after which only the empty view should show.
        LoginTest.logIn(Robolectric.setupActivity(LoginActivity.class));
        bindService(null);
        ErrandTypesListActivity activity = Robolectric.setupActivity(ErrandTypesListActivity.class);
        ErrandsTypeListFragment fragment = (ErrandsTypeListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.errandTypesListFragment);
        waitFor(() -> fragment.getListAdapter() != null);
        waitFor(() -> !fragment.isSyncing() && fragment.getListAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, fragment.getListView().getEmptyView().getVisibility());
        assertEquals(View.GONE, fragment.getListView().getVisibility());
    }

    @Test
    public void errandsOfTheChosenTypeAndTheirDetail() throws Exception {
        loggedInWithErrands();
        new SyncRepository(app).syncErrands();
        // Opened at type position 1, the action bar is expected to list two types, and selecting
        // the second shows one errand.
        ErrandsListActivity activity = Robolectric.buildActivity(ErrandsListActivity.class,
                new Intent(app, ErrandsListActivity.class).putExtra("se.solvetec.android.EXTRA_SELECTED_TYPE_POSITION", 1))
                .setup().get();
        waitFor(() -> activity.getSupportActionBar().getNavigationItemCount() == 2);
        activity.onNavigationItemSelected(1, 0);
        ListFragment errands = (ListFragment) activity.getSupportFragmentManager().findFragmentByTag("list");
        waitFor(() -> errands.getListAdapter() != null && errands.getListAdapter().getCount() == 1);
        // The spinner's last drawn row leaves the cursor elsewhere; the chosen type still shows.
        activity.onNavigationItemSelected(0, 0);
        activity.onNavigationItemSelected(1, 0);
        waitFor(() -> "A1001".equals(((Cursor) errands.getListAdapter().getItem(0)).getString(7)));

        shadowOf(errands.getListView()).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The click is expected to start the detail screen with errand type VAB. The title counts
        // the errands as 1/1 once loaded, and idling the looper lets the rows fill.
        assertEquals("VAB", detail.getStringExtra("se.solvetec.android.ERRAND_TYPE"));
        ActivityController<ErrandDetailActivity> controller = Robolectric.buildActivity(ErrandDetailActivity.class, detail).setup();
        ErrandDetailActivity page = controller.get();
        waitFor(() -> "Ärende 1/1".equals(String.valueOf(page.getSupportActionBar().getTitle())));
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) page.findViewById(R.id.textRow1);
        assertEquals("Anmälan om vab", title.getText().toString());

        // The process ends while the screen is away; it comes back from its saved state alone.
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state);
        // sCursor is set on no instance, so it is a static field that the next instance would see.
        // Clearing it leaves the rebuilt screen only its saved state.
        Field cursor = ErrandDetailActivity.class.getDeclaredField("sCursor");
        cursor.setAccessible(true);
        cursor.set(null, null);
        // Android starts no screen that finished in onCreate.
        assertTrue(Robolectric.buildActivity(ErrandDetailActivity.class, detail).create(state).get().isFinishing());
    }
}
