package se.solvetec.android.api;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.URLEncoder;

import lorvelor.externportal.entitet.rest.anmaltfp.AnmalTFPRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.PreliminarErsattningInitRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningarVABSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.MinaTfpUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnListaSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.BarnUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.BarnUppgifterSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.currenttime.CurrentTimeSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabHistorikRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabHistorikSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.KompletterandeUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.KompletterandeUppgifterSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.PreliminarErsattningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnsokanTfpRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.TfpAnsokanResponse;
import lorvelor.externportal.entitet.rest.ansoktfp.avslutaAnsokan.AvslutaAnsokanSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering.FormansvalideringRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering.FormansvalideringSvarRestVO;
import lorvelor.externportal.entitet.rest.auth.CheckAuthResponse;
import lorvelor.externportal.entitet.rest.auth.StartAuthResponse;
import lorvelor.externportal.entitet.rest.generellt.SvarMeddelandeRestVO;
import lorvelor.externportal.entitet.rest.goodbye.GoodbyeResponse;
import lorvelor.externportal.entitet.rest.mina_arenden.FormansHandelseRestVO;
import lorvelor.externportal.entitet.rest.mina_meddelanden.KundMeddelandenRestVO;
import lorvelor.externportal.entitet.rest.signing.SignStatusRequest;
import lorvelor.externportal.entitet.rest.versioncheck.VersionCheckResponse;
import se.solvetec.android.model.InitInfoModel;
import se.solvetec.android.util.ServiceException;
import se.solvetec.android.util.SignResponse;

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

    /**
     * The answer of a call as an ApiResult; a call that cannot be made, or is refused, is an
     * error result with its reason.
     *
     * @throws RedirectException when the call needs a new login
     */
    private <T> ApiResult<T> result(String method, String path, Object body, Class<T> type) throws RedirectException {
        try {
            return new ApiResult<>(call(method, path, body, type));
        } catch (ServiceException | IOException e) {
            return ApiResult.error(e.getMessage());
        }
    }

    /**
     * What the benefit rules say of the chosen reason and days.
     */
    public ApiResult<FormansvalideringSvarRestVO> getFormansvalidering(FormansvalideringRestVO request) throws RedirectException {
        return result("POST", "/formansvalidering", request, FormansvalideringSvarRestVO.class);
    }

    /**
     * The preliminary amount, before and after tax.
     */
    public ApiResult<PreliminarErsattningRestVO> calculatePreliminary(PreliminarErsattningInitRestVO request) throws RedirectException {
        return result("POST", "/preliminar", request, PreliminarErsattningRestVO.class);
    }

    /**
     * Sends the application to be signed; null when it could not be sent.
     */
    public TfpAnsokanResponse sendAnsokan(NewAnsokanTfpRestVO ansokan) {
        return callOrNull("POST", "/ansokan", ansokan, TfpAnsokanResponse.class);
    }

    public SignResponse getSignStatus(SignStatusRequest request) throws ServiceException, IOException, RedirectException {
        return call("POST", "/ansokan/status", request, SignResponse.class);
    }

    /**
     * Completes a signed application: its receipt number and the server's messages.
     */
    public ApiResult<AvslutaAnsokanSvarRestVO> getAvslutaAnsokan(String transactionId) throws RedirectException {
        return result("POST", "/ansokan/avsluta?transactionId=" + Uri.encode(transactionId), null,
                AvslutaAnsokanSvarRestVO.class);
    }

    public ApiResult<CurrentTimeSvarRestVO> getCurrentTime() throws RedirectException {
        return result("GET", "/currenttime", null, CurrentTimeSvarRestVO.class);
    }

    /**
     * The user's details as registered and as last given.
     */
    public ApiResult<MinaTfpUppgifterRestVO> getMinaTfpUppgifter() throws RedirectException {
        return result("GET", "/minatfpuppgifter", null, MinaTfpUppgifterRestVO.class);
    }

    public ApiResult<BarnListaSvarRestVO> getBarnLista() throws RedirectException {
        return result("GET", "/barnlista", null, BarnListaSvarRestVO.class);
    }

    /**
     * A child's childcare, prior decisions and contact days.
     */
    public ApiResult<BarnUppgifterSvarRestVO> getBarnUppgifter(BarnUppgifterRestVO request) throws RedirectException {
        return result("POST", "/barnuppgifter", request, BarnUppgifterSvarRestVO.class);
    }

    /**
     * The reasons that can be given, by kind.
     */
    public ApiResult<AnledningarVABSvarRestVO> getAnledningarVab() throws RedirectException {
        return result("GET", "/anledningarvab", null, AnledningarVABSvarRestVO.class);
    }

    /**
     * The user's unemployment and living-together status for a child.
     */
    public ApiResult<KompletterandeUppgifterSvarRestVO> getKompletterandeUppgifter(KompletterandeUppgifterRestVO request)
            throws RedirectException {
        return result("POST", "/kompletterandeuppgifter", request, KompletterandeUppgifterSvarRestVO.class);
    }

    public ApiResult<VabHistorikSvarRestVO> getVabHistorik(VabHistorikRestVO request) throws RedirectException {
        return result("POST", "/vabhistorik", request, VabHistorikSvarRestVO.class);
    }
}
