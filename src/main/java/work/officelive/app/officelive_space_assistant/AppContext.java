/*
 * Application subclass that starts the crash-reporting SDK when the process is created and holds
 * static fields for the logged-in merchant, session, token and current shop, which screens share.
 */
package work.officelive.app.officelive_space_assistant;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;

public class AppContext extends Application {
    public static MerchantVO loginedMerchant;
    public static String session;
    public static String token;
    public static ShopVO shopVO;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), BuildConfig.BUGLY_ID, false);
    }
}
