package work.officelive.app.officelive_space_assistant;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import work.officelive.app.officelive_space_assistant.page.activity.LoginInputMobileActivity;
import work.officelive.app.officelive_space_assistant.page.activity.LoginInputValidateCodeActivity;

/**
 * The app's start here: launches it as Android does and prints the screen it reaches.
 * Run with {@code mvn -B test -Dtest=AppLaunch}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void start() {
        System.out.println("== backend stand-in at " + AppDriver.BACKEND.baseUrl());
        LoginInputMobileActivity login = AppDriver.next(AppDriver.launch(), LoginInputMobileActivity.class);
        print(login);
        // reach the backend: ask it for a login code, which it sends (prints) to the phone
        AppDriver.type(login, R.id.etMobile, "13900000000");
        AppDriver.click(login, R.id.tvGetValidateCode);
        print(AppDriver.next(login, LoginInputValidateCodeActivity.class));
        System.out.println("== code the backend sent: " + AppDriver.BACKEND.lastSmsCode("13900000000"));
    }

    static void print(Activity screen) {
        System.out.println("== screen reached: " + screen.getClass().getSimpleName());
        System.out.println("== it shows: " + AppDriver.texts(screen.getWindow().getDecorView()));
    }
}
