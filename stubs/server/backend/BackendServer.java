// Stand-in for the app's backend: HTTP plumbing, the {code, message, data} envelope, token check, start-up, and the Java calls that play the outside world.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 serves both the API (/api/...) and the Qiniu-like storage
 * (POST / uploads, GET /&lt;key&gt; downloads). All state is in memory; requests and the Java calls
 * below lock the Store, so they are serialised.
 */
public class BackendServer {

    /** A business error: answered as {code, message} with HTTP 200, like the real backend. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Handlers of one area: answer the data, or UNKNOWN when the route is not theirs. */
    abstract static class Api {
        static final Object UNKNOWN = new Object();
        final BackendServer server;
        final Store store;
        final Gson gson;

        Api(BackendServer server) {
            this.server = server;
            this.store = server.store;
            this.gson = server.gson;
        }

        /** route = "METHOD /path". */
        abstract Object handle(String route, Call c);

        /** The request's imageInfos [{image, type, remark}], at least one. */
        List<Store.Image> infos(Call c) {
            List<Store.Image> list = gson.fromJson(c.array("imageInfos"), new TypeToken<List<Store.Image>>() { }.getType());
            if (list.isEmpty()) throw new ApiError(-1, "图片不能为空");
            return list;
        }
    }

    /** One API request: query, JSON body, the caller (null on open routes) and the response headers. */
    static class Call {
        final Map<String, List<String>> query = new HashMap<>();
        JsonObject body = new JsonObject();
        Store.Merchant me;
        final Headers out;

        Call(Headers out) {
            this.out = out;
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> qAll(String name) {
            List<String> v = query.get(name);
            return v == null ? new ArrayList<String>() : v;
        }

        String qNeed(String name) {
            String v = q(name);
            if (Store.empty(v)) throw new ApiError(-1, name + "不能为空");
            return v;
        }

        int qInt(String name, int def) {
            try {
                return q(name) == null ? def : Integer.parseInt(q(name));
            } catch (NumberFormatException e) {
                throw new ApiError(-1, name + "格式错误");
            }
        }

        String s(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String name) {
            String v = s(name);
            if (Store.empty(v)) throw new ApiError(-1, name + "不能为空");
            return v.trim();
        }

        List<String> list(String name) {
            List<String> l = new ArrayList<>();
            JsonElement e = body.get(name);
            if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) l.add(x.getAsString());
            return l;
        }

        JsonArray array(String name) {
            JsonElement e = body.get(name);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    private static final List<String> OPEN = Arrays.asList("POST /api/sms/v1/getValidateCode",
            "POST /api/sms/v1/checkValidateCode", "GET /api/merchant/v1/app/b/checkRegiste",
            "POST /api/merchant/v1/app/b/validateCodeLogin");

    private static BackendServer shared;
    private final Set<String> outages = ConcurrentHashMap.newKeySet();

    final Gson gson = new GsonBuilder().create();
    final Store store;
    final QiniuStorage storage;
    private final HttpServer http;
    private final List<Api> apis;
    private final SpaceApi spaceApi;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        storage = new QiniuStorage(this);
        spaceApi = new SpaceApi(this);
        apis = Arrays.asList(new AccountApi(this), new ShopApi(this), spaceApi, new PurseApi(this), new EsignApi(this), storage);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread, so its dispatcher thread is a daemon too and never holds the JVM open
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free one). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start", e);
        }
    }

    /**
     * The server of this class loader, started on first use; points the app's settings at it:
     * api.host and qiniu.up.host = baseUrl(), qiniu.host = baseUrl() + "/" (the app appends keys to it).
     */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            shared = start(0);
            System.setProperty("api.host", shared.baseUrl());
            System.setProperty("qiniu.up.host", shared.baseUrl());
            System.setProperty("qiniu.host", shared.baseUrl() + "/");
        }
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the stand-in alone: optional port argument, prints the URL, serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in: " + s.baseUrl() + " (api.host, qiniu.up.host; qiniu.host = " + s.baseUrl() + "/)");
        Thread.currentThread().join();
    }

    /** Prints what a phone or bank statement would show. */
    static void tell(String what) {
        System.out.println("[backend] " + what);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                api(ex, ex.getRequestMethod() + " " + path);
            } else {
                storage.serve(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", "{\"error\":\"internal error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String route) throws IOException {
        if (outages.remove(route)) {   // the gateway in front answers for a backend that is down
            send(ex, 503, "text/plain", new byte[0]);
            return;
        }
        Call c = new Call(ex.getResponseHeaders());
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                c.query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject envelope = new JsonObject();
        Object data = null;
        int code = 1;
        String message = "success";
        synchronized (store) {
            try {
                if (!text.isEmpty()) {
                    JsonElement body;
                    try {
                        body = new JsonParser().parse(text);
                    } catch (RuntimeException e) {
                        throw new ApiError(-1, "请求格式错误");
                    }
                    if (body.isJsonObject()) c.body = body.getAsJsonObject();
                }
                if (!OPEN.contains(route)) c.me = caller(ex.getRequestHeaders().getFirst("token"));
                data = Api.UNKNOWN;
                for (int i = 0; i < apis.size() && data == Api.UNKNOWN; i++) data = apis.get(i).handle(route, c);
            } catch (ApiError e) {
                code = e.code;
                message = e.getMessage();
                data = null;
            } catch (RuntimeException e) {   // a body of the wrong shape
                e.printStackTrace();
                code = -1;
                message = "请求参数错误";
                data = null;
            }
            if (data == Api.UNKNOWN) {
                send(ex, 404, "application/json", "{\"code\":-1,\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            envelope.addProperty("code", code);
            envelope.addProperty("message", message);
            envelope.add("data", gson.toJsonTree(data));
            text = gson.toJson(envelope);
        }
        send(ex, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** No token header: -3 (NO_TOKEN); a token no login issued: -4 (INVALID_TOKEN). */
    private Store.Merchant caller(String token) {
        if (Store.empty(token)) throw new ApiError(-3, "请先登录");
        String uuid = store.tokens.get(token);
        if (uuid == null) throw new ApiError(-4, "登录已失效，请重新登录");
        return store.merchants.get(uuid);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- the phone and the bank statement

    /** The next call of the route ("POST /api/...") finds the backend down: HTTP 503 with no body. */
    public void outage(String route) {
        outages.add(route);
    }

    /** Last login SMS code sent to the mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastSms.get(mobile);
        }
    }

    /** Last e-sign (personal verification) SMS code sent to the mobile, or null. */
    public String lastEsignCode(String mobile) {
        synchronized (store) {
            return store.lastEsign.get(mobile);
        }
    }

    /** Amount (yuan, e.g. "0.37") remitted for the verification of the newest company with that name, or null. */
    public String remittanceAmount(String companyName) {
        synchronized (store) {
            return companyNamed(companyName).remittance;
        }
    }

    // ---------------------------------------------------------------- what others do in the real world

    /** Someone registered this mobile elsewhere (web, another phone): it is an existing account without a company. */
    public String registerMerchant(String mobile) {
        synchronized (store) {
            Store.Merchant m = store.merchantByPhone(mobile);
            return (m != null ? m : store.newMerchant(mobile)).uuid;
        }
    }

    /** A customer books and pays online for the listed room roomNo of the newest shop named shopName; answers the orderId. */
    public String customerBooks(String shopName, String roomNo, String customerPhone) {
        synchronized (store) {
            Store.Shop shop = shopNamed(shopName);
            for (Store.Goods g : store.goods.values()) {
                if (g.brandUuid.equals(shop.uuid) && g.roomNo.equals(roomNo)) {
                    if (!"ON_LIST".equals(g.roomGoodsStatus)) throw new IllegalStateException("room " + roomNo + " is " + g.roomGoodsStatus);
                    return spaceApi.placeOrder(g, customerPhone, "PAID_ONLINE").orderId;
                }
            }
            throw new IllegalStateException("no room " + roomNo + " in " + shopName);
        }
    }

    /**
     * An agent reports a customer to the newest shop named shopName; the lead's related orders are
     * that customer's orders in the shop. Answers the lead uuid.
     */
    public String reportLead(String shopName, String customerPhone, String agentName, String agentContact) {
        synchronized (store) {
            Store.Shop shop = shopNamed(shopName);
            Store.Lead l = new Store.Lead();
            l.uuid = Store.newId();
            l.created = store.stamp();
            l.brandUuid = shop.uuid;
            l.brandName = shop.name;
            l.companyUuid = shop.companyUuid;
            l.customerPhone = customerPhone;
            l.fromAccountUuid = Store.newId();
            l.fromAccountName = agentName;
            l.fromAccountContact = agentContact;
            l.expiredTime = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
            store.leads.put(l.uuid, l);
            return l.uuid;
        }
    }

    /** The merchant listed a complete room roomNo on floorLabel of the newest shop named shopName from another device; answers its uuid. */
    public String listRoom(String shopName, String floorLabel, String roomNo) {
        synchronized (store) {
            return spaceApi.listedRoom(shopNamed(shopName), floorLabel, roomNo).uuid;
        }
    }

    /** The paid, not yet signed order is refunded (online or offline); its room is bookable again. */
    public void refund(String orderId, boolean online) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            if (o == null) throw new IllegalStateException("no order " + orderId);
            spaceApi.refund(o, online);
        }
    }

    /** The mobile's logins expire on the server: every token issued to it is answered with -4 from now on. */
    public void expireLogin(String mobile) {
        synchronized (store) {
            Store.Merchant m = store.merchantByPhone(mobile);
            if (m != null) store.tokens.values().removeIf(m.uuid::equals);
        }
    }

    /** Money (yuan, e.g. "1200.50") is paid into the purse of the newest company with that name; answers the new balance. */
    public String payIntoPurse(String companyName, String yuan) {
        synchronized (store) {
            Store.Company c = companyNamed(companyName);
            BigDecimal amount = new BigDecimal(yuan).setScale(2, RoundingMode.HALF_UP);
            c.balance = c.balance.add(amount);
            c.paidIn = c.paidIn.add(amount);
            tell("purse of " + c.name + ": +" + amount + " yuan, balance " + c.balance);
            return c.balance.toPlainString();
        }
    }

    /** Staff approve the pending bank accounts of the newest company with that name; answers how many. */
    public int approveBankCards(String companyName) {
        synchronized (store) {
            Store.Company c = companyNamed(companyName);
            int n = 0;
            for (Store.BankCard b : store.bankCards.values()) {
                if (b.companyUuid.equals(c.uuid) && b.state == 1) {
                    b.state = 2;
                    b.isBinding = 1;
                    b.remarks = "审核通过";
                    n++;
                }
            }
            return n;
        }
    }

    /** The e-sign provider has verified the person behind this mobile, as at the end of J16. */
    public void verifyPerson(String mobile) {
        synchronized (store) {
            Store.Merchant m = store.merchantByPhone(mobile);
            if (m == null) throw new IllegalStateException("no merchant " + mobile);
            m.startAuthTime = System.currentTimeMillis();
            m.authResult = true;
        }
    }

    /**
     * The e-sign provider takes the verification of the newest company with that name one step on,
     * as J17 does: 1 begun (organisation account made), 2 remittance sent to its account, 3 verified.
     * Answers the step reached.
     */
    public int advanceCompanyVerification(String companyName) {
        synchronized (store) {
            Store.Company c = companyNamed(companyName);
            if (c.startAuthTime == 0) {
                if (c.esignAccountUuid == null) c.esignAccountUuid = Store.newId();
                c.startAuthTime = System.currentTimeMillis();
                return 1;
            }
            if (c.startBalanceTime == 0) {
                c.remittance = new BigDecimal(1 + Store.RANDOM.nextInt(99)).movePointLeft(2).toPlainString();
                c.startBalanceTime = System.currentTimeMillis();
                tell("bank statement of " + c.name + ": received " + c.remittance + " yuan for verification");
                return 2;
            }
            c.certification = true;
            return 3;
        }
    }

    /**
     * The e-sign provider reports both verifications of the newest company with that name as done: its owner's
     * real name, and the company's remittance check to its bank account (bank, account number).
     */
    public void completeVerification(String companyName, String bankName, String bankCardNo) {
        synchronized (store) {
            Store.Company c = companyNamed(companyName);
            Store.Merchant owner = store.merchants.get(c.ownerUuid);
            c.bankName = bankName;
            c.bankCardNo = bankCardNo;
            verifyPerson(owner.phone);
            while (advanceCompanyVerification(companyName) < 3) {
                // each call takes the company verification one step on
            }
            tell("e-sign: " + owner.phone + " and " + c.name + " (" + bankName + " " + bankCardNo + ") verified");
        }
    }

    private Store.Company companyNamed(String name) {
        Store.Company found = null;
        for (Store.Company c : store.companies.values()) if (c.name.equals(name)) found = c;
        if (found == null) throw new IllegalStateException("no company " + name);
        return found;
    }

    private Store.Shop shopNamed(String name) {
        Store.Shop found = null;
        for (Store.Shop s : store.shops.values()) if (s.name.equals(name)) found = s;
        if (found == null) throw new IllegalStateException("no shop " + name);
        return found;
    }
}
