package work.officelive.app.officelive_space_assistant;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import work.officelive.app.officelive_space_assistant.page.activity.LoginInputMobileActivity;

/**
 * The app's start here: launches it as Android does and prints the screen it reaches.
 * Run with {@code mvn -B test -Dtest=AppLaunch}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void start() {
        Activity screen = AppDriver.next(AppDriver.launch(), LoginInputMobileActivity.class);
        print(screen);
    }

    static void print(Activity screen) {
        System.out.println("== screen reached: " + screen.getClass().getSimpleName());
        System.out.println("== it shows: " + AppDriver.texts(screen.getWindow().getDecorView()));
    }
}
