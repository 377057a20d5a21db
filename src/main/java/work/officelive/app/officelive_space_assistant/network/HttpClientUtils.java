package work.officelive.app.officelive_space_assistant.network;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Shared Rx plumbing for service calls.
 */
public class HttpClientUtils {

    /**
     * Runs the call on an io thread, delivers the result on the main thread, and ends it when the
     * page's lifecycle ends.
     */
    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> getTransformer(final LifecycleProvider lifecycleProvider) {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // The provider is raw (activity or fragment events); bindToLifecycle works for
                // both.
                LifecycleTransformer<T> lifecycleTransformer = lifecycleProvider.bindToLifecycle();
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifecycleTransformer);
            }
        };
    }
}
