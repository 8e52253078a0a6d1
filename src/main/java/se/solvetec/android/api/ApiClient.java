package se.solvetec.android.api;

import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;

import lorvelor.externportal.entitet.rest.anmaltfp.AnmalTFPRestVO;
import lorvelor.externportal.entitet.rest.auth.CheckAuthResponse;
import lorvelor.externportal.entitet.rest.auth.StartAuthResponse;
import lorvelor.externportal.entitet.rest.generellt.SvarMeddelandeRestVO;
import lorvelor.externportal.entitet.rest.goodbye.GoodbyeResponse;
import lorvelor.externportal.entitet.rest.mina_arenden.FormansHandelseRestVO;
import lorvelor.externportal.entitet.rest.mina_meddelanden.KundMeddelandenRestVO;
import lorvelor.externportal.entitet.rest.versioncheck.VersionCheckResponse;
import se.solvetec.android.model.InitInfoModel;
import se.solvetec.android.util.ServiceException;

/**
 * The server's calls, one method each.
 */
public class ApiClient extends RestClient {

    public ApiClient(Context context) {
        super(context);
    }

    /**
     * The expiry dates and the server's time, or null when there is no answer.
     */
    public GoodbyeResponse getGoodbye() {
        return callOrNull("GET", "/goodbye", null, GoodbyeResponse.class);
    }

    /**
     * The newest build number, or null when there is no answer.
     */
    public VersionCheckResponse getVersionCheck() {
        return callOrNull("GET", "/versioncheck", null, VersionCheckResponse.class);
    }

    /**
     * Starts a BankID login.
     */
    public StartAuthResponse startAuth() throws IOException, RedirectException, ServiceException {
        return call("POST", "/auth/start", null, StartAuthResponse.class);
    }

    /**
     * The state of a started login; a complete one comes with the session cookies.
     */
    public CheckAuthResponse checkAuth(String transactionId) throws IOException, RedirectException, ServiceException {
        return call("GET", "/auth/check?transactionId=" + URLEncoder.encode(transactionId, "UTF-8"), null,
                CheckAuthResponse.class);
    }

    /**
     * Sends a VAB or ten-days report; the answer's message is the receipt.
     */
    public SvarMeddelandeRestVO sendReport(AnmalTFPRestVO report) throws IOException, RedirectException, ServiceException {
        return call("POST", "/anmalan", report, SvarMeddelandeRestVO.class);
    }

    /**
     * The events of the user's errands.
     */
    public FormansHandelseRestVO[] getErrands() throws IOException, RedirectException, ServiceException {
        return call("GET", "/arenden", null, FormansHandelseRestVO[].class);
    }

    public KundMeddelandenRestVO[] getMessages() throws IOException, RedirectException, ServiceException {
        return call("GET", "/meddelanden", null, KundMeddelandenRestVO[].class);
    }

    public InitInfoModel getInitInfo() throws IOException, RedirectException, ServiceException {
        return call("GET", "/initinfo", null, InitInfoModel.class);
    }
}
