/*
 * Sets up network access for one base URL. The constructor builds an OkHttp client with fixed
 * timeouts and an optional interceptor. It then builds one Retrofit instance on top of it that
 * converts JSON with Gson and returns RxJava2 types. createApi turns service interfaces into
 * callers that all share that client. The retrofit field is assigned once, in the constructor, and
 * read only by createApi.
 */
package work.officelive.app.officelive_space_assistant.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One OkHttp client and Retrofit instance for one base URL; services are created from it.
 */
public class HttpClient {

    /**
     * The values are seconds, applied with TimeUnit.SECONDS: a connect stalled past 15 s, or a
     * read or write stalled past 30 s, fails the call.
     */
    private static final long CONNECT_TIMEOUT = 15;
    private static final long READ_TIMEOUT = 30;
    private static final long WRITE_TIMEOUT = 30;

    private Context context;
    private Retrofit retrofit;

    /**
     * The interceptor is optional and added only when not null.
     */
    public HttpClient(Context context, String baseUrl, Interceptor interceptor) {
        this.context = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        // The RxJava2 adapter lets service methods return types such as Flowable, which
        // HttpClientUtils.getTransformer then schedules and binds to a page's lifecycle.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Dates travel as epoch milliseconds, as the backend sends them.
     */
    private Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                    @Override
                    public void write(JsonWriter out, Date value) throws IOException {
                        // A null Date is written as JSON null instead of calling getTime on it.
                        if (value == null) {
                            out.nullValue();
                        } else {
                            out.value(value.getTime());
                        }
                    }

                    @Override
                    public Date read(JsonReader in) throws IOException {
                        // A JSON null has to be consumed with nextNull, or the reader stays on
                        // that token; any other token is read as a long count of milliseconds.
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                            return null;
                        }
                        return new Date(in.nextLong());
                    }
                })
                .create();
    }

    /**
     * Every service made here shares this instance's OkHttp client, so the same timeouts and
     * interceptor apply to all of them.
     */
    public <T> T createApi(Class<T> apiClass) {
        return retrofit.create(apiClass);
    }
}
