/*
 * Logs the user out on a background worker, both on the server and locally. onHandleWork first
 * handles one case: a background-logout request in the main process whose session is already
 * logged out only resets local session state. Otherwise it reads the SMSESSION and access_token
 * cookies from the default CookieHandler and sends them in a logout request. It then finishes the
 * client logout and clears cookies and local data. For background logouts it also records the
 * logout time and, in the main process only, broadcasts the same action so the UI can react. The
 * cookies must be read before clearCookies runs, since that call removes the store they come from.
 */
package se.solvetec.android.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import lorvelor.externportal.entitet.rest.auth.LogoutPasRequest;

import http.cookie.store.CookieStoreHandler;
import http.cookie.store.StoredCookie;

import java.net.CookieHandler;
import java.util.List;

import se.solvetec.android.api.ApiClient;
import se.solvetec.android.api.AppInitializer;
import se.solvetec.android.api.RedirectException;
import se.solvetec.android.api.RestClient;
import se.solvetec.android.util.AppUtils;
import se.solvetec.android.util.ProcessUtils;

public class LogoutIntentService extends JobIntentService
{
    /**
     * Starts this service to perform action with the given parameters. If the service is
     * already performing a task this action will be queued.
     */
    public static void enqueueWork(Context context, Intent intent)
    {
        // Job id 2 keeps this work apart from VersionCheckIntentService (1) and
        // GoodbyeIntentService (3).
        JobIntentService.enqueueWork(context, LogoutIntentService.class, 2, intent);
    }

    @Override
    protected void onHandleWork(Intent intent)
    {
        RestClient client = new ApiClient(this.getApplicationContext());
        boolean isMainProcess = ProcessUtils.isMainProcess(getApplicationContext().getApplicationInfo().processName, getApplicationContext());

        // Only the background-logout action leads to the early session check, the saved timestamp
        // and the broadcast; any other action gets the plain logout.
        boolean saveTimestamp = "se.solvetec.android.ACTION_BACKGROUND_LOGOUT".equals(intent.getAction());

        if (saveTimestamp && isMainProcess) {
            // A RedirectException from the session check is swallowed, and the full logout below
            // runs instead.
            try {
                if (client.getSession().isLoggedOut()) {
                    AppInitializer.resetSession(getApplicationContext());
                    return;
                }
            }
            catch (RedirectException e)
            {
            }
        }

        // Either value is null when no cookie of that name exists, and the request is built with
        // that null.
        final String smSession = getCookieValue("SMSESSION");
        final String accessToken = getCookieValue("access_token");

        client.logoutPas(new LogoutPasRequest(smSession, accessToken));

        client.finishLogout();

        // Cookies are cleared only after the request that needed them has been sent.
        AppInitializer.clearCookies(getApplicationContext());
        AppInitializer.clearLocalData(getApplicationContext());

        // The timestamp is saved in every process, but the broadcast goes out only from the main
        // process.
        if (saveTimestamp) {
            AppUtils.saveLogoutTime(System.currentTimeMillis(), this.getApplicationContext());
            if (isMainProcess) {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("se.solvetec.android.ACTION_BACKGROUND_LOGOUT");
                sendBroadcast(broadcastIntent);
            }

        }

    }

    /**
     * Extract cookie from CookieHandler
     ***/
    private String getCookieValue(String name)
    {

        // The default handler must be a CookieStoreHandler; any other handler makes this cast
        // throw ClassCastException.
        CookieStoreHandler manager = (CookieStoreHandler) CookieHandler.getDefault();
        List<StoredCookie> cookies = manager.getCookieStore().getCookies();

        // Linear scan; the first cookie with a matching name wins, so duplicate names return the
        // earliest one in the list.
        for (int i = 0; i < cookies.size(); i++) {
            if (cookies.get(i).getName().equals(name)) {
                return cookies.get(i).getValue();
            }

        }
        return null;
    }

}
