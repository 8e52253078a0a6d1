/*
 * Sends reports, and mirrors the server's messages and errand events into the app's private
 * content provider through ApiClient. sendReport turns every failure into a SyncResult with status
 * 1. The syncs and fetchInitInfo go through fetch, which turns failures into a SyncException; a
 * redirect's message gets the LOGIN_REQUIRED prefix, which evaluateError looks for to tell that
 * the user must log in again. Each sync empties its whole cached table and inserts the fresh rows,
 * but only after the server call has succeeded, so a failed fetch leaves the old cache in place.
 */
package se.solvetec.android.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lorvelor.externportal.entitet.rest.anmaltfp.AnmalTFPRestVO;
import lorvelor.externportal.entitet.rest.mina_arenden.FormansHandelseRestVO;
import lorvelor.externportal.entitet.rest.mina_meddelanden.KundMeddelandenRestVO;
import se.solvetec.android.R;
import se.solvetec.android.model.InitInfoModel;
import se.solvetec.android.util.ServiceException;

/**
 * Reports to the server, and the syncs of the user's errands and messages into the private cache
 * provider.
 */
public class SyncRepository {

    /** Starts the message of a SyncException of a call that needs a new login. */
    private static final String LOGIN_REQUIRED = "Login required: ";
    private static final Uri MESSAGES = Uri.parse("content://se.solvetec.android.private/messages");
    private static final Uri ERRANDS = Uri.parse("content://se.solvetec.android.private/errands");

    /**
     * What an error message of a sync means.
     */
    public static class SyncError {
        private final boolean loginRequired;

        SyncError(boolean loginRequired) {
            this.loginRequired = loginRequired;
        }

        public boolean isLoginRequired() {
            return loginRequired;
        }
    }

    /**
     * Wraps one ApiClient call so that fetch can apply the same error mapping to every sync.
     */
    private interface Call<T> {
        T call() throws IOException, RedirectException, ServiceException;
    }

    private final Context context;
    private final ApiClient client;

    public SyncRepository(Context context) {
        this.context = context;
        this.client = new ApiClient(context);
    }

    /**
     * The fixed message given for a report that could not reach the server or was redirected.
     */
    private String connectionError() {
        return context.getString(R.string.could_not_connect_to_fk_please_try_again_later);
    }

    /**
     * Status 0 with the server's receipt, else 1 with the reason.
     */
    public SyncResult<Void> sendReport(AnmalTFPRestVO report) {
        try {
            // The server's meddelande becomes the result's message and serves as the receipt.
            return new SyncResult<>(SyncResult.STATUS_OK, client.sendReport(report).getMeddelande());
        } catch (ServiceException e) {
            // A refusal keeps its own message, which RestClient took from the answer's status or
            // from the HTTP status line.
            return new SyncResult<>(SyncResult.STATUS_ERROR, e.getMessage());
        } catch (IOException | RedirectException e) {
            // An unreachable server and a redirect both give the generic connection message, so a
            // report's message never carries the login prefix.
            return new SyncResult<>(SyncResult.STATUS_ERROR, connectionError());
        }
    }

    /**
     * The answer of a sync call; a call that needs a login, or cannot be made, is a SyncException.
     */
    private <T> T fetch(Call<T> call) throws SyncException {
        try {
            return call.call();
        } catch (RedirectException e) {
            // The message is the prefix followed by the Location header; a missing header gives
            // the text null after the prefix.
            throw new SyncException(LOGIN_REQUIRED + e.getRedirectUrl());
        } catch (IOException | ServiceException e) {
            // These messages lack the prefix unless their own text happens to begin with it.
            throw new SyncException(e.getMessage());
        }
    }

    public SyncError evaluateError(String errorMessage) {
        // A null message means no login is needed. For example, "Login required: null" gives true,
        // while "timeout" gives false.
        return new SyncError(errorMessage != null && errorMessage.startsWith(LOGIN_REQUIRED));
    }

    /**
     * Replaces the cached messages with the server's.
     */
    public SyncResult<Void> syncMessages() throws SyncException {
        KundMeddelandenRestVO[] messages = fetch(new Call<KundMeddelandenRestVO[]>() {
            @Override
            public KundMeddelandenRestVO[] call() throws IOException, RedirectException, ServiceException {
                return client.getMessages();
            }
        });
        ContentResolver resolver = context.getContentResolver();
        // Runs only after fetch has returned, so a failed call never empties the cache.
        resolver.delete(MESSAGES, null, null);
        for (int i = 0; i < messages.length; i++) {
            ContentValues values = new ContentValues();
            // message_id is the index in the server's array, so ids restart at 0 on each sync, and
            // a message's id can change when the list does.
            values.put("message_id", String.valueOf(i));
            values.put("benefit_type", messages[i].getFormansTyp());
            values.put("message_type", messages[i].getMeddelandeTyp());
            values.put("text", messages[i].getText());
            resolver.insert(MESSAGES, values);
        }
        return new SyncResult<>(SyncResult.STATUS_OK);
    }

    private static long time(Date date) {
        // A missing date is stored as 0 milliseconds rather than as null.
        return date == null ? 0 : date.getTime();
    }

    /**
     * Replaces the cached errand events with the server's.
     */
    public SyncResult<Void> syncErrands() throws SyncException {
        FormansHandelseRestVO[] events = fetch(new Call<FormansHandelseRestVO[]>() {
            @Override
            public FormansHandelseRestVO[] call() throws IOException, RedirectException, ServiceException {
                return client.getErrands();
            }
        });
        // A new formatter is made for each sync, since SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits Western, and the phone's default time zone decides the day.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(ERRANDS, null, null);
        for (FormansHandelseRestVO event : events) {
            ContentValues values = new ContentValues();
            values.put("errand_id", event.getArendeId());
            values.put("benefit_type", event.getFormansTyp());
            values.put("benefit_type_name", event.getFormanKlarText());
            values.put("reception_date", time(event.getMottagningsDatum()));
            // report_sent keeps the report date as milliseconds, while report_date keeps it as
            // yyyy-MM-dd text, empty when there is no date.
            values.put("report_sent", time(event.getAnmalningsDatum()));
            values.put("report_date", event.getAnmalningsDatum() == null ? "" : day.format(event.getAnmalningsDatum()));
            values.put("service_provider", event.getAnmalningsTyp());
            values.put("name_related_customer", event.getNamnRelationsKund());
            values.put("pnr_related_customer", event.getPersonNummerRelationsKund());
            values.put("benefit_event_type", event.getFormansHandelseTyp());
            values.put("benefit_event_type_name", event.getText_niva_2());
            // Stored as 1 or 0, so that Projections.ErrandProjection can count alerts with
            // SUM(alert).
            values.put("alert", event.isAlert() ? 1 : 0);
            values.put("alert_text", event.getAtgardsText());
            values.put("title", event.getText_niva_1());
            resolver.insert(ERRANDS, values);
        }
        return new SyncResult<>(SyncResult.STATUS_OK);
    }

    /**
     * The session's init info as the result's data.
     */
    public SyncResult<InitInfoModel> fetchInitInfo() throws SyncException {
        // The status is set to OK before the fetch; if fetch throws, the exception propagates and
        // this result is dropped.
        SyncResult<InitInfoModel> result = new SyncResult<>(SyncResult.STATUS_OK);
        result.setData(fetch(new Call<InitInfoModel>() {
            @Override
            public InitInfoModel call() throws IOException, RedirectException, ServiceException {
                return client.getInitInfo();
            }
        }));
        return result;
    }
}
