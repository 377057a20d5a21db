/*
 * Shared base for the screen helpers below. It keeps the page it serves and builds one RxJava
 * error handler that logs a failure, reports it to the crash service, hides the page's loading
 * indicator and shows a toast chosen by the error type. It also holds two fixed permission lists
 * for callers to request.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.Manifest;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.functions.Consumer;

import java.io.IOException;

import retrofit2.HttpException;

import work.officelive.app.officelive_space_assistant.page.BasePage;
import work.officelive.app.officelive_space_assistant.utils.Logger;

public class BaseAttendant {

    private String[] requestPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    private String[] cameraPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private Context context;
    private BasePage page;

    public BaseAttendant(BasePage page) {
        context = page.getContext();
        this.page = page;
    }

    // 错误回调
    public interface ErrorCallback {
        void callback();
    }

    /**
     * Pass the returned consumer as the onError argument of subscribe, so a failed request always
     * ends with the indicator hidden and one toast. callback may be null, in which case it is
     * skipped; when present it runs after the toast.
     */
    protected Consumer<Throwable> getErrorConsumer(final ErrorCallback callback) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                Logger.e(e);
                CrashReport.postCatchedException(e);
                Logger.i("getErrorConsumer" + e);
                page.hideLoadingProgress();
                // IOException means the network failed and no HTTP reply came, so the toast asks
                // the user to check the network. HttpException carries the status, so a 500 reply
                // shows the network-error text followed by 500. Any other error is shown as
                // unknown.
                if (e instanceof IOException) {
                    page.showToast("请检查你的网络状态");
                } else if (e instanceof HttpException) {
                    page.showToast("网络错误：" + ((HttpException) e).code());
                } else {
                    page.showToast("未知错误");
                }
                if (null != callback) {
                    callback.callback();
                }
            }
        };
    }

    /**
     * The stored array itself is returned, so a caller that writes into it changes what later
     * callers get.
     */
    public String[] getAllPermissions() {
        return requestPermissions;
    }

    public String[] getCameraPermissions() {
        return cameraPermissions;
    }
}
