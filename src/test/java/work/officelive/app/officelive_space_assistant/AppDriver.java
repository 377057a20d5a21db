package work.officelive.app.officelive_space_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.page.activity.EntryActivity;
import work.officelive.app.officelive_space_assistant.page.activity.LoginInputMobileActivity;
import work.officelive.app.officelive_space_assistant.page.activity.LoginInputValidateCodeActivity;

/** Drives the app's screens as Android and a user would: launcher, permissions, clicks, the main looper. */
public final class AppDriver {
    /** The backend stand-in; started before any screen reads the settings that point at it. */
    public static final BackendServer BACKEND = BackendServer.shared();

    private AppDriver() {
    }

    /** Stores a logged-in merchant as an earlier run of the app would have left it. */
    public static void storeMerchant(MerchantVO merchant, String token) {
        EntryActivity page = Robolectric.buildActivity(EntryActivity.class).get();
        new UserBiz(page).cacheLoginUser(merchant);
        new ContextBiz(page).saveToken(token);
    }

    /** Logs in through the screens: phone, then the code the stand-in sent; returns the code screen. */
    public static LoginInputValidateCodeActivity requestCode(String mobile) {
        LoginInputMobileActivity login = next(launch(), LoginInputMobileActivity.class);
        type(login, R.id.etMobile, mobile);
        click(login, R.id.tvGetValidateCode);
        return next(login, LoginInputValidateCodeActivity.class);
    }

    /** Types a code into the six boxes of the code screen. */
    public static void typeCode(Activity screen, String code) {
        int[] boxes = {R.id.etCodeOne, R.id.etCodeTwo, R.id.etCodeThree, R.id.etCodeFour, R.id.etCodeFive, R.id.etCodeSix};
        for (int i = 0; i < boxes.length; i++) {
            type(screen, boxes[i], code.substring(i, i + 1));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from the manifest's launcher intent and grants what the splash asks for. */
    public static EntryActivity launch() {
        return launch(true);
    }

    /** The same on a device that is, or is not, on a network with internet access. */
    public static EntryActivity launch(boolean online) {
        Application app = RuntimeEnvironment.getApplication();
        // a new process: nothing held in memory, only what was stored
        AppContext.loginedMerchant = null;
        AppContext.session = null;
        AppContext.token = null;
        AppContext.shopVO = null;
        if (online) {
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("launcher intent", launcher);
        return enter(Robolectric.buildActivity(EntryActivity.class, launcher).setup().get());
    }

    /** Answers the splash's permission prompt with everything granted. */
    public static EntryActivity enter(EntryActivity entry) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] granted = new int[permissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        entry.onRequestPermissionsResult(1, permissions, granted);
        return entry;
    }

    /** Runs the main looper (advancing its clock a little) until the condition holds, for up to 15 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen that {@code from} starts, checks its class and brings it up. */
    public static <T extends Activity> T next(final Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitFor("a screen started by " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                // the system's own screens (the permission prompt) have no component of the app
                while (started[0] != null && started[0].getComponent() == null) {
                    started[0] = shadowOf(from).getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts a person sees on the screen, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
