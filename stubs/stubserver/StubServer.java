/*
 * Stand-in for the app's server, which can't be had: a small HTTP server with JSON bodies
 * (Jackson 1.9, the app's own value objects) on this machine. It answers only the calls that the
 * app makes, from the state it keeps: its own clock, the expiry dates and build number that it is
 * given, the logins and sessions of the app, the reports and VAB applications that the app sends
 * with the errand events and messages that they make. Validation and the preliminary amount are
 * computed from what the app sends; a sent application is signed on its second status poll. The
 * user's details and children are those of UserData. The BankID login is a sign-in stand-in: a started
 * login completes on its second poll, and sets the session cookies SMSESSION and access_token.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lorvelor.externportal.entitet.rest.anmaltfp.AnmalTFPRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.DagRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.PreliminarErsattningInitRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.PreliminarErsattningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewDagOchOmfattningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.TfpAnsokanResponse;
import lorvelor.externportal.entitet.rest.ansoktfp.avslutaAnsokan.AvslutaAnsokanSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.currenttime.CurrentTimeSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabHistorikInfoRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabHistorikSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabStatus;
import lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering.FormansMeddelandenRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering.FormansvalideringRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering.FormansvalideringSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.AnsokTfpInitInfoRestVO;
import lorvelor.externportal.entitet.rest.auth.CheckAuthHintCode;
import lorvelor.externportal.entitet.rest.auth.CheckAuthResponse;
import lorvelor.externportal.entitet.rest.auth.CheckAuthStatus;
import lorvelor.externportal.entitet.rest.auth.StartAuthResponse;
import lorvelor.externportal.entitet.rest.generellt.SvarMeddelandeRestVO;
import lorvelor.externportal.entitet.rest.goodbye.GoodbyeResponse;
import lorvelor.externportal.entitet.rest.goodbye.Platform;
import lorvelor.externportal.entitet.rest.mina_arenden.FormansHandelseRestVO;
import lorvelor.externportal.entitet.rest.mina_meddelanden.KundMeddelandenRestVO;
import lorvelor.externportal.entitet.rest.signing.SignStatusRequest;
import lorvelor.externportal.entitet.rest.versioncheck.VersionCheckResponse;
import se.solvetec.android.api.Session;
import se.solvetec.android.model.json.StatusMessage;
import se.solvetec.android.util.SignResponse;

public class StubServer {

    /** One call: what it answers as JSON, an Answer, or null for 404. */
    interface Route {
        Object answer(HttpExchange exchange) throws IOException;
    }

    /** An answer with its own HTTP status. */
    static final class Answer {
        final int status;
        final Object body;
        final String location;

        Answer(int status, Object body, String location) {
            this.status = status;
            this.body = body;
            this.location = location;
        }
    }

    static Answer error(int code, String message) {
        StatusMessage error = new StatusMessage();
        error.setType("error");
        StatusMessage.ErrorType status = error.new ErrorType();
        status.setCode(code);
        status.setMessage(message);
        error.setStatus(status);
        return new Answer(400, error, null);
    }

    /** What the server does with a call without a valid session: off to its login page. */
    static final Answer TO_LOGIN = new Answer(302, null, "/login");

    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    private volatile int buildNumber = 327;
    private volatile String expirationDate;
    private volatile String expirationTextActivationDate;
    private volatile Integer loginError;
    /** Started logins by transaction id, with the number of polls so far. */
    private final Map<String, Integer> logins = new ConcurrentHashMap<>();
    /** Sessions by their SMSESSION cookie, true once logged out. */
    private final Map<String, Boolean> sessions = new ConcurrentHashMap<>();
    private final List<AnmalTFPRestVO> reports = Collections.synchronizedList(new ArrayList<>());
    private final List<FormansHandelseRestVO> errands = Collections.synchronizedList(new ArrayList<>());
    private final List<KundMeddelandenRestVO> messages = Collections.synchronizedList(new ArrayList<>());
    /** Sent applications by transaction id, with the number of status polls so far. */
    private final Map<String, JsonNode> applications = new ConcurrentHashMap<>();
    private final Map<String, Integer> signPolls = new ConcurrentHashMap<>();
    private final List<JsonNode> completed = Collections.synchronizedList(new ArrayList<>());

    public StubServer() {
        routes.put("GET /versioncheck", exchange -> {
            VersionCheckResponse response = new VersionCheckResponse();
            response.setBuildNumber(buildNumber);
            return response;
        });
        routes.put("GET /goodbye", exchange -> {
            GoodbyeResponse response = new GoodbyeResponse();
            response.setServerTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now()));
            if (expirationDate != null) {
                Platform android = new Platform();
                android.setExpirationDate(expirationDate);
                android.setExpirationTextActivationDate(expirationTextActivationDate);
                response.setAndroid(android);
            }
            return response;
        });
        routes.put("POST /auth/start", exchange -> {
            if (loginError != null) {
                return error(loginError, "Login refused");
            }
            StartAuthResponse response = new StartAuthResponse();
            response.setTransactionID(UUID.randomUUID().toString());
            response.setAutostarttoken(UUID.randomUUID().toString());
            logins.put(response.getTransactionID(), 0);
            return response;
        });
        routes.put("GET /auth/check", exchange -> {
            String id = exchange.getRequestURI().getQuery().replaceFirst("^transactionId=", "");
            Integer polls = logins.get(id);
            if (polls == null) {
                return error(821, "No such login");
            }
            CheckAuthResponse response = new CheckAuthResponse();
            if (polls == 0) {
                logins.put(id, 1);
                response.setStatus(CheckAuthStatus.PENDING);
                response.setHintCode(CheckAuthHintCode.OUTSTANDING_TRANSACTION);
                return response;
            }
            logins.remove(id);
            response.setStatus(CheckAuthStatus.COMPLETE);
            response.setSmsession(UUID.randomUUID().toString());
            response.setAccess_token(UUID.randomUUID().toString());
            sessions.put(response.getSmsession(), false);
            exchange.getResponseHeaders().add("Set-Cookie", "SMSESSION=" + response.getSmsession() + "; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "access_token=" + response.getAccess_token() + "; Path=/");
            return response;
        });
        routes.put("GET /session", exchange -> {
            Boolean loggedOut = sessions.get(cookie(exchange, "SMSESSION"));
            if (loggedOut == null) {
                return TO_LOGIN;
            }
            Session session = new Session();
            session.setLoggedOut(loggedOut);
            return session;
        });
        routes.put("POST /auth/logout", exchange -> {
            String token = mapper.readTree(exchange.getRequestBody()).path("SMSESSION").getTextValue();
            if (token != null && sessions.containsKey(token)) {
                sessions.put(token, true);
            }
            return new HashMap<String, Object>();
        });
        routes.put("POST /anmalan", exchange -> report(mapper.readValue(exchange.getRequestBody(), AnmalTFPRestVO.class)));
        routes.put("GET /arenden", exchange -> activeSession(exchange) == null ? TO_LOGIN : errands);
        routes.put("GET /meddelanden", exchange -> activeSession(exchange) == null ? TO_LOGIN : messages);
        routes.put("GET /initinfo", exchange -> {
            if (activeSession(exchange) == null) {
                return TO_LOGIN;
            }
            AnsokTfpInitInfoRestVO info = new AnsokTfpInitInfoRestVO();
            info.setTidsStampel(now().getTime());
            return info;
        });
        routes.put("POST /formansvalidering", exchange -> activeSession(exchange) == null ? TO_LOGIN
                : validate(mapper.readValue(exchange.getRequestBody(), FormansvalideringRestVO.class)));
        routes.put("POST /preliminar", exchange -> activeSession(exchange) == null ? TO_LOGIN
                : preliminary(mapper.readValue(exchange.getRequestBody(), PreliminarErsattningInitRestVO.class)));
        routes.put("POST /ansokan", exchange -> {
            if (activeSession(exchange) == null) {
                return TO_LOGIN;
            }
            JsonNode application = mapper.readTree(exchange.getRequestBody());
            if (!UserData.isChild(application.path("ansokanAvser").path("barnId").getTextValue())) {
                return error(6, "Ansökan avser inget av dina barn");
            }
            TfpAnsokanResponse response = new TfpAnsokanResponse();
            response.setTransaktionsId(UUID.randomUUID().toString());
            applications.put(response.getTransaktionsId(), application);
            signPolls.put(response.getTransaktionsId(), 0);
            return response;
        });
        routes.put("POST /ansokan/status", exchange -> {
            String id = mapper.readValue(exchange.getRequestBody(), SignStatusRequest.class).getTransactionId();
            Integer polls = signPolls.get(id);
            if (polls == null) {
                return error(3, "No such signing");
            }
            signPolls.put(id, polls + 1);
            SignResponse response = new SignResponse();
            response.setStatus(polls == 0 ? 202 : 200);
            return response;
        });
        routes.put("POST /ansokan/avsluta", exchange -> {
            String id = exchange.getRequestURI().getQuery().replaceFirst("^transactionId=", "");
            Integer polls = signPolls.get(id);
            if (activeSession(exchange) == null) {
                return TO_LOGIN;
            }
            if (polls == null || polls < 2) {
                return error(4, "The application is not signed");
            }
            return complete(id);
        });
        routes.put("GET /currenttime", exchange -> {
            if (activeSession(exchange) == null) {
                return TO_LOGIN;
            }
            CurrentTimeSvarRestVO time = new CurrentTimeSvarRestVO();
            time.setTid(now());
            return time;
        });
        routes.put("GET /minatfpuppgifter", exchange -> activeSession(exchange) == null ? TO_LOGIN : UserData.details());
        routes.put("GET /barnlista", exchange -> activeSession(exchange) == null ? TO_LOGIN : UserData.children());
        routes.put("POST /barnuppgifter", exchange -> {
            String child = mapper.readTree(exchange.getRequestBody()).path("barnPnr").getTextValue();
            Object details = UserData.childDetails(child);
            return activeSession(exchange) == null ? TO_LOGIN : details == null ? error(5, "Okänt barn") : details;
        });
        routes.put("GET /anledningarvab", exchange -> activeSession(exchange) == null ? TO_LOGIN : UserData.reasons());
        routes.put("POST /kompletterandeuppgifter", exchange -> {
            Object status = UserData.status(mapper.readTree(exchange.getRequestBody()).path("barnPnr").getTextValue());
            return activeSession(exchange) == null ? TO_LOGIN : status == null ? error(5, "Okänt barn") : status;
        });
        routes.put("POST /vabhistorik", exchange -> activeSession(exchange) == null ? TO_LOGIN
                : history(mapper.readTree(exchange.getRequestBody()).path("barnPnr").getTextValue()));
        routes.put("POST /auth/logout/finish", exchange -> {
            sessions.remove(cookie(exchange, "SMSESSION"));
            return new HashMap<String, Object>();
        });
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Keeps a VAB or ten-days report of a child (personal number, or for ten days the expected
     * birth date) by a caregiver, with the errand event and the message it makes. A child can be
     * reported once a day for each kind.
     */
    private Object report(AnmalTFPRestVO report) {
        String child = String.valueOf(report.getBarnId());
        if (!child.matches("\\d{12}") && !(report.isPappadagar() && child.matches("\\d{8}"))
                || !String.valueOf(report.getPersonnummerVuxen()).matches("\\d{12}")) {
            return error(1, "Ogiltigt personnummer");
        }
        String kind = report.isPappadagar() ? "10 dagar" : "vab";
        synchronized (reports) {
            for (FormansHandelseRestVO errand : errands) {
                if (child.equals(errand.getDokumentId()) && kind.equals(errand.getFormanKlarText())
                        && day(now()).equals(day(errand.getAnmalningsDatum()))) {
                    return error(2, "Det finns redan en anmälan om " + kind + " för barnet i dag");
                }
            }
            reports.add(report);
            FormansHandelseRestVO errand = new FormansHandelseRestVO();
            errand.setArendeId("A" + (1000 + reports.size()));
            errand.setDokumentId(child);
            errand.setFormansTyp(report.isPappadagar() ? "TFP10" : "VAB");
            errand.setFormanKlarText(kind);
            errand.setFormansHandelseTyp("1");
            errand.setText_niva_1("Anmälan om " + kind);
            errand.setText_niva_2("Anmälan mottagen");
            errand.setAnmalningsTyp(report.isPapper() ? "Blankett på papper" : "Ingen blankett");
            errand.setAnmalningsDatum(now());
            errand.setMottagningsDatum(now());
            errands.add(errand);
            KundMeddelandenRestVO message = new KundMeddelandenRestVO();
            message.setFormansTyp(errand.getFormansTyp());
            message.setMeddelandeTyp("KVITTO");
            message.setText("Vi har tagit emot din anmälan om " + kind + ".");
            messages.add(message);
            SvarMeddelandeRestVO answer = new SvarMeddelandeRestVO();
            answer.setCode("0");
            answer.setMeddelande("Anmälan om " + kind + " registrerad för " + child + "\nDatum: " + day(now())
                    + "\nReferens: " + errand.getArendeId());
            return answer;
        }
    }

    /**
     * The benefit rules' messages for a reason and days: from the eighth day a doctor's
     * certificate is needed (message 1, which blocks until answered).
     */
    private Object validate(FormansvalideringRestVO request) {
        FormansvalideringSvarRestVO answer = new FormansvalideringSvarRestVO();
        double days = 0;
        for (DagRestVO day : request.getValdaDagar()) {
            days += day.getOmfattning() / 100.0;
        }
        List<FormansMeddelandenRestVO> messages = new ArrayList<>();
        if (days > 7) {
            FormansMeddelandenRestVO message = new FormansMeddelandenRestVO();
            message.setId(1);
            message.setMeddelande("Från den åttonde dagen behövs ett läkarintyg.");
            messages.add(message);
        }
        answer.setFormansMeddelandenRestVO(messages);
        return answer;
    }

    /**
     * 80 % of the daily income (yearly income A or B over 365 days) for each day's part,
     * before tax; after tax with the tax rate sent.
     */
    private Object preliminary(PreliminarErsattningInitRestVO request) {
        double daily = Math.max(request.getaInkomst(), request.getbInkomst()) / 365.0 * 0.8;
        double gross = 0;
        for (NewDagOchOmfattningRestVO day : request.getDagarOchOmfattning()) {
            gross += daily * day.getOmfattning() / 100.0;
        }
        PreliminarErsattningRestVO answer = new PreliminarErsattningRestVO();
        answer.setBruttoBelopp((int) Math.round(gross));
        answer.setNettoBelopp((int) Math.round(gross * (100 - request.getSkattesats()) / 100.0));
        return answer;
    }

    /**
     * The receipt of a signed application; the application becomes an errand event.
     */
    private Object complete(String transactionId) {
        JsonNode application = applications.remove(transactionId);
        signPolls.remove(transactionId);
        if (application == null) {
            return error(4, "The application is already completed");
        }
        completed.add(application);
        FormansHandelseRestVO errand = new FormansHandelseRestVO();
        errand.setArendeId("K" + (5000 + errands.size()));
        errand.setFormansTyp("VAB");
        errand.setFormanKlarText("vab");
        errand.setFormansHandelseTyp("2");
        errand.setText_niva_1("Ansökan om vab");
        errand.setText_niva_2("Ansökan mottagen");
        errand.setMottagningsDatum(now());
        errands.add(errand);
        AvslutaAnsokanSvarRestVO answer = new AvslutaAnsokanSvarRestVO();
        answer.setKvittensNummer(errand.getArendeId());
        SvarMeddelandeRestVO received = new SvarMeddelandeRestVO();
        received.setMeddelande("Din ansökan om vab för " + application.path("dagarOchOmfattning").size()
                + " dagar har kommit in.");
        answer.setSvarsmeddelanden(Collections.singletonList(received));
        answer.setFelmeddelanden(new ArrayList<>());
        return answer;
    }

    /**
     * A child's VAB history: the days of the child's completed applications, which are being
     * handled.
     */
    private Object history(String child) {
        List<VabHistorikInfoRestVO> days = new ArrayList<>();
        synchronized (completed) {
            for (JsonNode application : completed) {
                if (!application.path("ansokanAvser").path("barnId").getTextValue().equals(child)) {
                    continue;
                }
                for (JsonNode day : application.path("dagarOchOmfattning")) {
                    VabHistorikInfoRestVO info = new VabHistorikInfoRestVO();
                    info.setDatum(new Date(day.path("dag").getLongValue()));
                    info.setOmfattning(day.path("omfattning").getIntValue() / 100.0);
                    info.setStatus(VabStatus.HANDLAGGS);
                    days.add(info);
                }
            }
        }
        VabHistorikSvarRestVO history = new VabHistorikSvarRestVO();
        history.setVabHistorikInfoRestVO(days);
        return history;
    }

    /** The applications completed so far, as the app sent them. */
    public List<JsonNode> getCompleted() {
        return new ArrayList<>(completed);
    }

    /** The reports received so far. */
    public List<AnmalTFPRestVO> getReports() {
        return new ArrayList<>(reports);
    }

    /** The token of the call's session while it is logged in, else null. */
    String activeSession(HttpExchange exchange) {
        String token = cookie(exchange, "SMSESSION");
        return Boolean.FALSE.equals(sessions.get(token)) ? token : null;
    }

    /** The value of the named cookie that the call sent, or "" when it sent none. */
    static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String pair : header.split(";")) {
                String[] nameValue = pair.trim().split("=", 2);
                if (nameValue.length == 2 && nameValue[0].equals(name)) {
                    return nameValue[1].replace("\"", "");
                }
            }
        }
        return "";
    }

    /** Whether the server still knows a session of this SMSESSION, logged out or not. */
    public boolean knowsSession(String token) {
        return sessions.containsKey(token);
    }

    /** Starts on localhost; port 0 takes a free one. */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void setBuildNumber(int buildNumber) {
        this.buildNumber = buildNumber;
    }

    /** Refuses new logins with this error code; null lets them through. */
    public void setLoginError(Integer loginError) {
        this.loginError = loginError;
    }

    /** The app's expiry day and the day from which it warns, both yyyy-MM-dd. */
    public void setExpiry(String expirationDate, String expirationTextActivationDate) {
        this.expirationDate = expirationDate;
        this.expirationTextActivationDate = expirationTextActivationDate;
    }

    Date now() {
        return new Date();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Route route = routes.get(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            Object answer = route == null ? null : route.answer(exchange);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            int status = 200;
            if (answer instanceof Answer) {
                status = ((Answer) answer).status;
                if (((Answer) answer).location != null) {
                    exchange.getResponseHeaders().set("Location", ((Answer) answer).location);
                    exchange.sendResponseHeaders(status, -1);
                    return;
                }
                answer = ((Answer) answer).body;
            }
            byte[] body = mapper.writeValueAsBytes(answer);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Runs the stand-in on the port given (8080 when none), until the process ends. */
    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + stub.getUrl());
    }
}
