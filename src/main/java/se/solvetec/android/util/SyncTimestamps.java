/*
 * Stores one last-sync time per sync type in the default shared preferences, under a key made of
 * "last_sync_" and the type's enum name.
 */
package se.solvetec.android.util;

import android.content.Context;
import android.preference.PreferenceManager;

import se.solvetec.android.service.PrivateSyncService;

/**
 * When each kind of data was last synced; 0 for never, which is always stale.
 */
public class SyncTimestamps {

    private static String key(PrivateSyncService.SyncType syncType) {
        return "last_sync_" + syncType.name();
    }

    public static void setLastSyncTime(Context context, PrivateSyncService.SyncType syncType, long time) {
        // apply() writes to disk in the background, but a getLastSyncTime that follows in the same
        // process already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key(syncType), time).apply();
    }

    public static long getLastSyncTime(Context context, PrivateSyncService.SyncType syncType) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key(syncType), 0);
    }
}
