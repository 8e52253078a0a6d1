/*
 * Asks the server for a goodbye response and turns it into a sticky expiry broadcast. onHandleWork
 * runs on the JobIntentService worker thread and fetches the response through ApiClient. It
 * compares the server's date with the Android section's expiration date and notice-start date. It
 * then sends either an "expired" or a "will expire" broadcast, or nothing. The broadcast is
 * sticky, so MainMenuActivity can pick it up on its next resume even if it was not listening when
 * it was sent.
 */
package se.solvetec.android.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import lorvelor.externportal.entitet.rest.goodbye.GoodbyeResponse;
import se.solvetec.android.api.ApiClient;

public class GoodbyeIntentService extends JobIntentService {

    /**
     * Starts this service to perform action with the given parameters. If the service is
     * already performing a task this action will be queued.
     */
    public static void enqueueWork(Context context, Intent intent) {
        // Each service has its own job id: VersionCheckIntentService 1, LogoutIntentService 2.
        JobIntentService.enqueueWork(context, GoodbyeIntentService.class, 3, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {

        ApiClient client = new ApiClient(this.getApplicationContext());
        GoodbyeResponse response = client.getGoodbye();
        // A null response means nothing could be checked, so no broadcast is sent.
        if (response == null) {
            return;
        }
        String message = "And the goodbye response is:" + response.toString();

        // Without an Android section there are no dates to compare against.
        if(response.getAndroid() == null) {
            return;
        }

        // Only the first ten characters of the server time are kept. A string shorter than that
        // makes substring throw. The plain string comparisons below give date order only when both
        // sides use the same fixed-width, most-significant-first format.
        String serverTime = response.getServerTime().substring(0, 10);
        String message2 = "Server date: " + serverTime + ", Expiry date: " + response.getAndroid().getExpirationDate();
        // Uses >=, so a server date equal to the expiration date already counts as expired.
        boolean isExpired = serverTime.compareTo(response.getAndroid().getExpirationDate()) >= 0;
        boolean willExpire = response.getServerTime().substring(0, 10).compareTo(response.getAndroid().getExpirationTextActivationDate()) >= 0;

        Intent broadcastIntent;

        // Expired is tested first, so it wins when both conditions hold; only one broadcast is
        // ever sent.
        if (isExpired) {
            broadcastIntent = new Intent();
            broadcastIntent.setAction("se.solvetec.android.ACTION_APP_EXPIRED");
        } else if (willExpire) {
            broadcastIntent = new Intent();
            broadcastIntent.setAction("se.solvetec.android.ACTION_APP_WILL_EXPIRE");
        } else {
            return;
        }
        // A sticky intent stays stored after delivery until someone removes it; MainMenuActivity
        // removes it once it has been shown.
        sendStickyBroadcast(broadcastIntent);
    }

}
