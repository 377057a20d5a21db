package work.officelive.app.officelive_space_assistant.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Keeps one HttpClient per base URL for the whole app; every Biz asks for its client here.
 */
public class HttpClientFactory {

    private static HttpClientFactory instance;

    private Map<String, HttpClient> clients = new HashMap<>();

    private HttpClientFactory() {
    }

    public static synchronized HttpClientFactory getInstance() {
        if (instance == null) {
            instance = new HttpClientFactory();
        }
        return instance;
    }

    /**
     * The first call for a base URL builds its client, with the interceptor if one is given;
     * later calls return that client and ignore the interceptor.
     */
    public synchronized HttpClient getNetworkClient(Context context, String baseUrl, Interceptor interceptor) {
        HttpClient client = clients.get(baseUrl);
        if (client == null) {
            // The application context is kept so the cached client does not hold on to a page.
            client = new HttpClient(context.getApplicationContext(), baseUrl, interceptor);
            clients.put(baseUrl, client);
        }
        return client;
    }
}
