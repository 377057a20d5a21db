// Stand-in for the app's backend: Qiniu-style object storage — upload tokens, form upload (POST /) and download (GET /<key>).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Token = accessKey:base64url(HMAC-SHA1(secretKey, policy64)):policy64, policy = {"scope","deadline"}.
 * Uploads check the token and answer {"hash","key"} (hash = Qiniu etag) with an X-Reqid header.
 */
class QiniuStorage extends BackendServer.Api {

    private static final String BUCKET = "officelive-space";
    private static final int BLOCK = 4 * 1024 * 1024;
    private static final Pattern NAME = Pattern.compile("(?i)content-disposition:[^\\r\\n]*?\\bname=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private final String accessKey = Store.newId().substring(0, 20);
    private final String secretKey = Store.newId();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> hashes = new HashMap<>();

    QiniuStorage(BackendServer server) {
        super(server);
    }

    @Override
    Object handle(String route, BackendServer.Call c) {
        if (!route.equals("POST /api/qiniu/v1/getUploadToken")) return UNKNOWN;
        if (c.list("contentList").isEmpty()) throw new BackendServer.ApiError(-1, "contentList不能为空");
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = b64(gson.toJson(policy).getBytes(StandardCharsets.UTF_8));
        return accessKey + ":" + sign(encoded) + ":" + encoded;
    }

    /** Whether a key (or a URL of this storage) is stored. Called under the store lock. */
    boolean has(String key) {
        String base = store.url("");
        return objects.containsKey(key.startsWith(base) ? key.substring(base.length()) : key);
    }

    void serve(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("POST") && path.equals("/")) {
            upload(ex);
        } else if (method.equals("GET") && path.length() > 1) {
            byte[] data;
            String hash;
            synchronized (store) {
                data = objects.get(path.substring(1));
                hash = hashes.get(path.substring(1));
            }
            if (data == null) {
                error(ex, 404, "Document not found");
            } else {
                ex.getResponseHeaders().set("ETag", "\"" + hash + "\"");
                BackendServer.send(ex, 200, type(data), data);
            }
        } else {
            error(ex, 405, "method not allowed");
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("X-Reqid", Store.newId().substring(0, 16));
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = BOUNDARY.matcher(ct == null ? "" : ct);
        if (ct == null || !ct.toLowerCase().startsWith("multipart/form-data") || !b.find()) {
            error(ex, 400, "invalid multipart format");
            return;
        }
        Map<String, byte[]> form = multipart(BackendServer.readAll(ex.getRequestBody()), b.group(1));
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        byte[] file = form.get("file");
        String[] t = token.split(":");
        if (t.length != 3 || !t[0].equals(accessKey) || !t[1].equals(sign(t[2]))) {
            error(ex, 401, "bad token");
            return;
        }
        JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            error(ex, 401, "expired token");
            return;
        }
        if (file == null || file.length == 0) {
            error(ex, 400, "file is empty");
            return;
        }
        String hash = etag(file);
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        String scope = policy.get("scope").getAsString();
        if (!scope.equals(BUCKET) && !scope.equals(BUCKET + ":" + key)) {
            error(ex, 403, "key doesn't match with scope");
            return;
        }
        synchronized (store) {
            // A key that already holds other bytes is refused with 614 even when the token's scope
            // names that key. On Qiniu, a bucket:key scope means overwrite mode, which replaces
            // the object. Re-sending identical bytes to an existing key succeeds here, as it does
            // on Qiniu.
            if (objects.containsKey(key) && !hashes.get(key).equals(hash)) {
                error(ex, 614, "file exists");
                return;
            }
            objects.put(key, file);
            hashes.put(key, hash);
        }
        JsonObject r = new JsonObject();
        r.addProperty("hash", hash);
        r.addProperty("key", key);
        BackendServer.send(ex, 200, "application/json", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("error", message);
        BackendServer.send(ex, status, "application/json", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    /** name -> bytes of each part of a multipart/form-data body. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // the first delimiter may open the body without the leading CRLF
        int pos = find(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        int skip = delimiter.length - 2;
        while (pos >= 0) {
            int start = pos + skip;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) break;
            int next = find(body, delimiter, headersEnd + 4);
            if (next < 0) break;
            Matcher m = NAME.matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, headersEnd + 4, next));
            pos = next;
            skip = delimiter.length;
        }
        return parts;
    }

    private static int find(byte[] a, byte[] what, int from) {
        outer:
        for (int i = from; i <= a.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (a[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Qiniu etag: 0x16 + SHA-1 of a file up to 4 MB, else 0x96 + SHA-1 of the 4 MB blocks' SHA-1s; base64url. */
    static String etag(byte[] data) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            if (data.length <= BLOCK) {
                byte[] d = sha1.digest(data);
                byte[] r = new byte[21];
                r[0] = 0x16;
                System.arraycopy(d, 0, r, 1, 20);
                return b64(r);
            }
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            for (int off = 0; off < data.length; off += BLOCK) {
                all.update(sha1.digest(Arrays.copyOfRange(data, off, Math.min(data.length, off + BLOCK))));
            }
            byte[] d = all.digest();
            byte[] r = new byte[21];
            r[0] = (byte) 0x96;
            System.arraycopy(d, 0, r, 1, 20);
            return b64(r);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static String type(byte[] d) {
        if (d.length > 3 && d[0] == (byte) 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 2 && d[0] == (byte) 0xFF && d[1] == (byte) 0xD8) return "image/jpeg";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        return "application/octet-stream";
    }
}
