package se.solvetec.android.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import lorvelor.externportal.entitet.rest.versioncheck.VersionCheckResponse;
import se.solvetec.android.api.ApiClient;

/**
 * Sends a sticky force-update broadcast when the server reports a build number above the fixed
 * value 327.
 */
public class VersionCheckIntentService extends JobIntentService {

    /**
     * Starts this service to perform action with the given parameters. If the service is
     * already performing a task this action will be queued.
     */
    public static void enqueueWork(Context context, Intent intent) {
        // Each service has its own job id: LogoutIntentService 2, GoodbyeIntentService 3.
        JobIntentService.enqueueWork(context, VersionCheckIntentService.class, 1, intent);
    }

    @Override
    protected void onHandleWork(Intent intent){

        ApiClient client = new ApiClient(this.getApplicationContext());
        VersionCheckResponse response = client.getVersionCheck();


        if (response == null) {

            return;
        }

        // A higher build number on the server forces an update
        boolean upgrade = 327 < response.getBuildNumber();

        // A server build of exactly 327 does not trigger it. The broadcast is sticky, so receivers
        // registered later still get it.
        if(upgrade) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("se.solvetec.android.ACTION_FORCE_UPDATE");
            sendStickyBroadcast(broadcastIntent);
        }
    }
}
