/*
 * Runs a BankID login in two server steps on background tasks: the button starts a login, whose
 * transaction id and start token open the BankID app, then a handler loop checks the login's state
 * every two seconds. Each server answer or error returns through LoginTask to the main thread,
 * where it either reschedules the check, reports success or shows an error. The transaction id is
 * shared between the start and each check, and the handler's pending checks are dropped when the
 * fragment is destroyed.
 */
package se.solvetec.android.ui;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lorvelor.externportal.entitet.rest.auth.CheckAuthResponse;
import lorvelor.externportal.entitet.rest.auth.CheckAuthStatus;
import lorvelor.externportal.entitet.rest.auth.StartAuthResponse;
import se.solvetec.android.BankIdHelper;
import se.solvetec.android.BrowserUtils;
import se.solvetec.android.R;
import se.solvetec.android.api.ApiClient;
import se.solvetec.android.model.json.StatusMessage;
import se.solvetec.android.ui.dialog.DialogCallback;
import se.solvetec.android.ui.login.LoginSupport;
import se.solvetec.android.util.ServiceException;
import se.solvetec.android.widget.ActionDialogFragment;

/**
 * The login panel: a BankID login through the server. The BankID app is opened with the login's
 * start token, and the login's state is polled, while the panel is shown, until it completes,
 * when the server sets the session cookies, or fails. The host activity, when it is a
 * LoginSupport.LoginListener, is told the outcome; a login that completes while the host is
 * away is found by the host's own resume.
 */
public class BaseLoginFragment extends Fragment {

    private static final long POLL_INTERVAL = 2000;

    private final Handler handler = new Handler();
    private View loginButton;
    private View progress;
    private TextView errorView;
    private String transactionId;

    /**
     * A server call off the main thread whose answer, or error, comes back on it.
     */
    private abstract class LoginTask<T> extends AsyncTask<Void, Void, T> {
        /**
         * Set on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        private Exception error;

        abstract T call() throws Exception;

        abstract void onAnswer(T answer);

        @Override
        protected T doInBackground(Void... params) {
            try {
                return call();
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(T answer) {
            // A fragment no longer attached drops the answer, since fail and the answers need its
            // activity and context.
            if (getActivity() == null) {
                return;
            }
            if (error instanceof ServiceException) {
                // A ServiceException carries the server's code; any other error uses code 0 with
                // its own message.
                fail(((ServiceException) error).getCode(), error.getMessage());
            } else if (error != null) {
                fail(0, error.getMessage());
            } else {
                onAnswer(answer);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        loginButton = view.findViewById(R.id.buttonLogin);
        progress = view.findViewById(R.id.progressLogin);
        errorView = (TextView) view.findViewById(R.id.textViewLoginError);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels every pending check so polling stops with the fragment; a task already running
        // returns early in onPostExecute once the fragment is detached.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showProgress(boolean loggingIn) {
        // The button stays disabled while a login runs, so a second one cannot start over it.
        loginButton.setEnabled(!loggingIn);
        progress.setVisibility(loggingIn ? View.VISIBLE : View.GONE);
    }

    private void startLogin() {
        showProgress(true);
        errorView.setVisibility(View.GONE);
        final ApiClient client = new ApiClient(getContext());
        new LoginTask<StartAuthResponse>() {
            @Override
            StartAuthResponse call() throws Exception {
                return client.startAuth();
            }

            @Override
            void onAnswer(StartAuthResponse answer) {
                if (answer.getErrorCode() != null) {
                    // A refused start is failed with the code parsed from the details and the
                    // error code's value as message.
                    fail(codeOf(answer.getDetails()), answer.getErrorCode().toValue());
                } else if (BankIdHelper.isBankIdInstalled(getContext())) {
                    // Stored before poll, since every check sends it.
                    transactionId = answer.getTransactionID();
                    startActivity(BankIdHelper.getBankIdIntent().setData(Uri.parse(
                            "bankid:///?autostarttoken=" + answer.getAutostarttoken() + "&redirect=null")));
                    poll(client);
                } else {
                    showProgress(false);
                    showBankIdRequired();
                }
            }
        }.execute();
    }

    private void poll(final ApiClient client) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While the panel is not resumed no server call is made; the check is just
                // rescheduled, so polling picks up again when the panel resumes.
                if (!isResumed()) {
                    poll(client);
                    return;
                }
                new LoginTask<CheckAuthResponse>() {
                    @Override
                    CheckAuthResponse call() throws Exception {
                        return client.checkAuth(transactionId);
                    }

                    @Override
                    void onAnswer(CheckAuthResponse answer) {
                        // PENDING reschedules another check after the interval; any status other
                        // than PENDING or COMPLETE fails the login.
                        if (answer.getStatus() == CheckAuthStatus.PENDING) {
                            poll(client);
                        } else if (answer.getStatus() == CheckAuthStatus.COMPLETE) {
                            succeed();
                        } else {
                            fail(codeOf(answer.getDetails()), answer.getMessage());
                        }
                    }
                }.execute();
            }
        }, POLL_INTERVAL);
    }

    /**
     * The server puts the error code of a refused or failed login in the details.
     */
    private static int codeOf(String details) {
        // Details that are not a number, or null, give code 0: "12" gives 12, "x" gives 0.
        try {
            return Integer.parseInt(details);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void succeed() {
        showProgress(false);
        // Success is reported only while resumed, unlike fail, which tells a listening host in any
        // state.
        if (isResumed() && getActivity() instanceof LoginSupport.LoginListener) {
            ((LoginSupport.LoginListener) getActivity()).onLoginSuccess();
        }
    }

    private void fail(int code, String message) {
        showProgress(false);
        // The shown text is chosen from the code and the server's message.
        errorView.setText(StatusMessage.getDisplayMessageResource(code, message, getContext()));
        errorView.setVisibility(View.VISIBLE);
        if (getActivity() instanceof LoginSupport.LoginListener) {
            ((LoginSupport.LoginListener) getActivity()).onLoginRequired();
        }
    }

    private void showBankIdRequired() {
        ActionDialogFragment.newInstance(R.string.requires_bank_id, getString(R.string.bank_id_details), 1, true,
                new DialogCallback() {
                    @Override
                    public void onOkClick() {
                    }

                    @Override
                    public void onPositiveClick() {
                        // Only the positive button acts, opening the store page of the BankID
                        // package; the other callbacks do nothing.
                        BrowserUtils.openStore(BankIdHelper.PACKAGE, getActivity());
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }).show(getFragmentManager(), "dialog");
    }
}
