/*
 * Holds what every biz class shares: the page context, the page's lifecycle provider and one HTTP
 * client. Subclasses build their service fields through createApi and pass getLifecycleProvider to
 * HttpClientUtils when they compose their calls.
 */
package work.officelive.app.officelive_space_assistant.biz;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;

import work.officelive.app.officelive_space_assistant.BuildConfig;
import work.officelive.app.officelive_space_assistant.network.HttpClient;
import work.officelive.app.officelive_space_assistant.network.HttpClientFactory;

/**
 * Each instance asks the factory for a client on the configured base URL; subclasses build their service
 * fields from it.
 */
public class BaseBiz {

    protected Context context;

    private LifecycleProvider lifecycleProvider;
    private HttpClient httpClient;

    public BaseBiz(Context context, LifecycleProvider lifecycleProvider) {
        this.context = context;
        this.lifecycleProvider = lifecycleProvider;
        // The client must be set here, because subclass field initializers call createApi right
        // after this constructor returns.
        httpClient = HttpClientFactory.getInstance().getNetworkClient(context, BuildConfig.API_HOST, null);
    }

    public <T> T createApi(Class<T> apiClass) {
        return httpClient.createApi(apiClass);
    }

    public LifecycleProvider getLifecycleProvider() {
        return lifecycleProvider;
    }
}
