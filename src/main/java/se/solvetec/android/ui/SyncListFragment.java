package se.solvetec.android.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.ListFragment;

import se.solvetec.android.service.PrivateSyncService;
import se.solvetec.android.service.PrivateSyncService.SyncType;

/**
 * A list kept up to date by the sync service: bound while the fragment is started, it asks for a
 * sync of its type when it connects (the service skips a fresh one) and passes the service's
 * callbacks on. A sync that needs a new login is a fatal error for the screen.
 */
public abstract class SyncListFragment extends ListFragment implements PrivateSyncService.SyncListener {

    private PrivateSyncService.SyncBinder binder;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (PrivateSyncService.SyncBinder) service;
            binder.addListener(SyncListFragment.this);
            binder.requestSyncs(false, getSyncType());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    protected abstract SyncType getSyncType();

    @Override
    public void onStart() {
        super.onStart();
        getActivity().bindService(new Intent(getActivity(), PrivateSyncService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        if (binder != null) {
            binder.removeListener(this);
            binder = null;
        }
        getActivity().unbindService(connection);
        super.onStop();
    }

    public boolean isSyncing() {
        return binder != null && binder.isSyncing();
    }

    /**
     * Syncs the types now when immediate, else only those that are stale.
     */
    public void startSync(boolean immediate, SyncType... syncTypes) {
        if (binder != null) {
            binder.requestSyncs(immediate, syncTypes);
        }
    }

    @Override
    public void onSyncStarted(SyncType syncType) {
    }

    @Override
    public void onSyncError(SyncType syncType, String message) {
    }

    @Override
    public void onSyncFinished(SyncType syncType, String message, boolean hadResult) {
    }

    @Override
    public void onLoginRequired(SyncType syncType, String message) {
        onSyncFatalError(syncType, message);
    }

    public void onSyncFatalError(SyncType syncType, String message) {
    }
}
