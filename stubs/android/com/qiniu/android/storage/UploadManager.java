// Stand-in for the Qiniu Android SDK UploadManager (8.x, not served here): form upload to the host in System property qiniu.up.host.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * put() posts the file as a multipart form (file, key, token) to "/" of the upload host on a
 * background thread and reports the result on the main thread.
 */
public final class UploadManager {

    /**
     * Used when qiniu.up.host is not set.
     */
    private static final String DEFAULT_UP_HOST = "upload.qiniup.com";

    private static final int FILE_ERROR = -3;
    private static final int NETWORK_ERROR = -1;

    /**
     * Every manager derives its client from this one, so they share connections and threads.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private final Configuration configuration;
    private final OkHttpClient client;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration configuration) {
        this.configuration = configuration;
        client = BASE_CLIENT.newBuilder()
                .connectTimeout(configuration.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(configuration.responseTimeout, TimeUnit.SECONDS)
                .writeTimeout(configuration.responseTimeout, TimeUnit.SECONDS)
                .build();
        int threads = Math.max(1, configuration.concurrentTaskCount);
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "qiniu-upload");
                thread.setDaemon(true);
                return thread;
            }
        });
        // Idle threads end, so a manager that is no longer used leaves none behind.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * options may be null. The handler gets the key as given, whatever the outcome.
     */
    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler completionHandler, UploadOptions options) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload(file, key, token, completionHandler);
            }
        });
    }

    private void upload(File file, final String key, String token, final UpCompletionHandler completionHandler) {
        ResponseInfo info;
        JSONObject json = null;
        if (file == null || !file.isFile()) {
            info = new ResponseInfo(FILE_ERROR, false, "file not found: " + file);
        } else {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (token != null) {
                form.addFormDataPart("token", token);
            }
            if (key != null) {
                form.addFormDataPart("key", key);
            }
            form.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            Request request = new Request.Builder().url(getUpUrl()).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                String text = body != null ? body.string() : "";
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    json = null;
                }
                String error = response.code() == 200 ? null : (json != null ? json.optString("error", text) : text);
                info = new ResponseInfo(response.code(), json != null, error);
            } catch (IOException | IllegalArgumentException e) {
                info = new ResponseInfo(NETWORK_ERROR, false, String.valueOf(e));
            }
        }
        final ResponseInfo result = info;
        final JSONObject reply = json;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, result, reply);
            }
        });
    }

    private String getUpUrl() {
        String host = System.getProperty("qiniu.up.host", DEFAULT_UP_HOST);
        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            host = (configuration.useHttps ? "https://" : "http://") + host;
        }
        return host.endsWith("/") ? host : host + "/";
    }
}
