/*
 * Runs background refreshes of messages, errands and startup info one at a time inside a bound
 * Android service. Clients register a SyncListener through SyncBinder and call requestSyncs, which
 * queues types that startNextSync hands to a SyncTask one by one. The task's progress reaches the
 * main thread, where it becomes listener callbacks. onPostExecute then starts the next type, and
 * the service stops itself once no task runs and no listener remains.
 */
package se.solvetec.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import se.solvetec.android.FKApplication;
import se.solvetec.android.R;
import se.solvetec.android.api.SyncException;
import se.solvetec.android.api.AppInitializer;
import se.solvetec.android.api.SyncRepository;
import se.solvetec.android.api.SyncResult;
import se.solvetec.android.util.SyncTimestamps;
import se.solvetec.android.model.InitInfoModel;

public class PrivateSyncService extends Service {
	private final static String LOG_TAG = PrivateSyncService.class.getSimpleName();

    /**
     * onSyncStarted can arrive several times for one type: when it is queued, when its task
     * begins, when it is requested again while waiting, and when a listener joins mid-sync.
     */
    public static interface SyncListener {
		public void onSyncStarted(SyncType syncType);
		public void onSyncError(SyncType syncType, String message);
		public void onSyncFinished(SyncType syncType, String message, boolean hadResult);
		public void onLoginRequired(SyncType syncType, String message);
    }

    public class SyncProgress {
		final String message;
		final SyncStatus status;

		public SyncProgress(SyncStatus status, String message) {
			this.message = message;
			this.status = status;
		}
	}

	public static enum SyncType {
		MESSAGES, ERRANDS, INIT_INFO,
	}

	public static enum SyncStatus {
		STATUS_QUEUED,
		STATUS_STARTED,
		STATUS_ERROR,
		STATUS_FINISHED,
		STATUS_LOGIN_REQUIRED,
		STATUS_UNKNOWN,
	}
	
	// How long a sync is considered fresh in milliseconds.
	private static final long SYNC_STALE_DELTA = 600000L;

	/**
	 * Used last-in-first-out, so when several types wait, the most recently requested one runs
	 * first; it is created lazily on the first non-null request.
	 */
	private Stack<SyncType> pendingQueue;
	private SyncType currentType;
	/**
	 * True from onPreExecute until onPostExecute; this stops startNextSync from launching a second
	 * task and stops stopIfIdle from ending the service mid-sync.
	 */
	private boolean syncing;
	private List<SyncListener> listeners;
	private final IBinder binder = new SyncBinder();
	private SyncRepository syncRepository;

	private void notifyError(SyncType syncType, String message) {
		if(listeners != null) {
			for(SyncListener listener : listeners) {
				listener.onSyncError(syncType, message);
			}
		}
	}

	private void notifyFinished(SyncType syncType, String message, boolean hadResult) {
		if(hadResult) {
			SyncTimestamps.setLastSyncTime(this, syncType, System.currentTimeMillis());
		}
		if(listeners != null) {
			for(SyncListener listener : listeners) {
				listener.onSyncFinished(syncType, message, hadResult);
			}
		}
	}

	/**
	 * Null types are ignored. A type that is already waiting is not added twice, but it
	 * re-announces its start. A type whose task is running is no longer in the queue, so it can be
	 * queued again.
	 */
	private void requestSync(SyncType syncType, boolean alwaysSync) {
		Log.d(LOG_TAG, "PrivateSyncService.requestSync(" +
				"type = " + syncType +
				", forceSync = " + alwaysSync + ")");
		if(syncType != null) {
			if(pendingQueue == null) { 
				pendingQueue = new Stack<SyncType>();
			}
			if(!pendingQueue.contains(syncType)) {
				if(isSyncStale(syncType) || alwaysSync) {
					pendingQueue.add(syncType);
					notifyStarted(syncType);
				}else {
					// A skipped request keeps the last sync time, so the type still becomes stale.
					notifyFinished(syncType, "No sync required", false);
				}
			}else {
				notifyStarted(syncType);
			}
			startNextSync();
		}
	}

	/**
	 * Checks if sync data is considered stale and should be synced right away,
	 * i.e. the newest sync timestamp is older than {@link #SYNC_STALE_DELTA}.
	 * 
	 * @param syncType the sync type to check
	 * @return true if the sync type requires syncing, false otherwise
	 */
	private boolean isSyncStale(SyncType syncType) {
		long lastSyncTime = getLastSyncTime(syncType);
		long deltaTime = System.currentTimeMillis() - lastSyncTime;
		Log.d(LOG_TAG, "deltaTime for " + syncType.name() + " is " + deltaTime + " ms");
		Log.d(LOG_TAG, "limit is = " + SYNC_STALE_DELTA + " ms");
		// The comparison is strictly greater: a last sync 600000 ms ago is still fresh, and one
		// 600001 ms ago is stale.
		return deltaTime > SYNC_STALE_DELTA;
	}

	private long getLastSyncTime(SyncType syncType) {
		return SyncTimestamps.getLastSyncTime(this, syncType);
	}

	/**
	 * execute runs onPreExecute before it returns, so syncing is already true when stopIfIdle
	 * checks it, and a task that has just started does not stop the service.
	 */
	private void startNextSync() {
		if(!syncing && !pendingQueue.isEmpty()) {
			currentType = pendingQueue.pop();
			new SyncTask().execute(currentType);
		}
		stopIfIdle();
	}

	private void notifyLoginRequired(SyncType syncType, String message) {
		// Session and user data are cleared once, whether or not a listener is registered.
		AppInitializer.clearCookies(getApplicationContext());
		AppInitializer.clearLocalData(getApplicationContext());
		if(listeners != null) {
			for(SyncListener listener : listeners) {
				listener.onLoginRequired(syncType, message);
			}
		}
	}

	private void stopIfIdle() {
		if(!syncing && (listeners == null || listeners.size() == 0)) {
			stopSelf();
		}
	}

	private void notifyStarted(SyncType syncType) {
		if(listeners != null) {
			for(SyncListener listener : listeners) {
				listener.onSyncStarted(syncType);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(LOG_TAG, "onBind");
		// MESSAGES is queued and started at once, and ERRANDS then waits behind it because syncing
		// is already true; both are forced.
		if("se.solvetec.android.action.SYNC_ALL".equals(intent.getAction())) {
			requestSync(SyncType.MESSAGES, true);
			requestSync(SyncType.ERRANDS, true);
		}
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		syncRepository = new SyncRepository(this);
	}

	@Override
	public void onDestroy() {
		Log.d(LOG_TAG, "PrivateSyncService.onDestroy()");
		super.onDestroy();
	}

	public class SyncBinder extends Binder {

		/**
		 * A listener that joins while a task runs missed that task's start callback, so it is told
		 * at once which type is in progress.
		 */
		public void addListener(SyncListener listener) {
			if(listeners == null) {
				listeners = new ArrayList<SyncListener>();
			}
			listeners.add(listener);
			if(syncing && currentType != null) {
				listener.onSyncStarted(currentType);
			}
		}

		public void requestSyncs(boolean alwaysSync, SyncType ...syncTypes) {
			for(SyncType syncType : syncTypes) {
				requestSync(syncType, alwaysSync);
			}
		}

		public boolean isSyncing() {
			return syncing;
		}

		/**
		 * If a task is running, the service stays alive until onPostExecute rechecks through
		 * startNextSync.
		 */
		public void removeListener(SyncListener listener) {
			if(listeners != null) {
				listeners.remove(listener);
			}
			stopIfIdle();
		}
	}

    private class SyncTask extends AsyncTask<SyncType, SyncProgress, SyncStatus> {

		private SyncType syncType;

        @Override
		protected SyncStatus doInBackground(SyncType... syncTypes) {
			// Each task syncs exactly one type; this field keeps it so that onProgressUpdate can
			// name it in callbacks.
			syncType = syncTypes[0];
			long startTime = System.currentTimeMillis();
			publishProgress(new SyncProgress(SyncStatus.STATUS_STARTED, null));
			Log.d(LOG_TAG, "Syncing = " + syncType);
			try {
                SyncResult result = null;
				switch (syncType) {
				case MESSAGES:
					result = syncRepository.syncMessages();
					break;
				case ERRANDS:
					result = syncRepository.syncErrands();
					break;
				case INIT_INFO:
					result = syncRepository.fetchInitInfo();
					// The startup info reaches the application only on success with an
					// InitInfoModel payload; the status check below still chooses the callback.
					if(result.getStatus() == SyncResult.STATUS_OK && result.hasData()) {
						if(result.getData() instanceof InitInfoModel) {
							((FKApplication)getApplication()).setInitInfo((InitInfoModel)result.getData());
						}
					}
					break;
				}
				if(result != null) {
					// An empty default means callbacks get "" rather than null when the result
					// carries no message.
					String message = "";
					if(result.getStatus() == SyncResult.STATUS_ERROR) {
						if(result.hasMessage()) {
							message = result.getMessage();
						}
						publishProgress(new SyncProgress(SyncStatus.STATUS_ERROR, message));
						Log.d(LOG_TAG, "Error in sync service : ");
						Log.d(LOG_TAG, "Message : "+ message);
					}else {
						if(result.hasMessage()) {
							message = result.getMessage();
						}
						publishProgress(new SyncProgress(SyncStatus.STATUS_FINISHED, message));
					}
				}else {
					publishProgress(new SyncProgress(SyncStatus.STATUS_ERROR, null));
				}
			} catch (SyncException e) {
				// The repository classifies the error text: a login problem passes on the original
				// message and triggers data clearing, and anything else gets a fixed resource
				// string.
				boolean decidedIfLoginRequired = syncRepository.evaluateError(e.getErrorMessage()).isLoginRequired();
				if(decidedIfLoginRequired) {
					publishProgress(new SyncProgress(SyncStatus.STATUS_LOGIN_REQUIRED, e.getErrorMessage()));
				}else {
					publishProgress(new SyncProgress(SyncStatus.STATUS_ERROR, getString(R.string.could_not_connect_to_fk_please_try_again_later)));
				}
				return null;
			}
			Log.d(LOG_TAG, "sync of " + syncType.toString() + " took " + (System.currentTimeMillis() - startTime) + "ms");
			return null;
		}

		@Override
		protected void onPostExecute(SyncStatus result) {
			// Both are reset before startNextSync so the next queued type can start; with an empty
			// queue, stopIfIdle may stop the service.
			syncing = false;
			currentType = null;
			startNextSync();
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(SyncProgress... values) {
			SyncProgress progress = values[0];
			// Only STATUS_FINISHED records a sync time, through notifyFinished with true; errors
			// and login failures keep the old time, so the type stays stale.
			switch (progress.status) {
			case STATUS_STARTED:
				notifyStarted(syncType);
				break;
			case STATUS_ERROR:
				notifyError(syncType, progress.message);
				break;
			case STATUS_LOGIN_REQUIRED:
				notifyLoginRequired(syncType, progress.message);
				break;
			case STATUS_FINISHED:
				notifyFinished(syncType, progress.message, true);
				break;
			default:
				break;
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			syncing = true;
			super.onPreExecute();
		}
    }
}
