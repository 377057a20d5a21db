package work.officelive.app.officelive_space_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import backend.BackendServer;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.page.activity.CreateCompanyActivity;
import work.officelive.app.officelive_space_assistant.page.activity.EntryActivity;
import work.officelive.app.officelive_space_assistant.page.activity.LoginInputMobileActivity;
import work.officelive.app.officelive_space_assistant.page.activity.LoginInputValidateCodeActivity;
import work.officelive.app.officelive_space_assistant.page.activity.MainActivity;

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

    /**
     * A merchant registered elsewhere logs in through the screens and creates its first company;
     * returns the main screen it lands on.
     */
    public static MainActivity loginWithCompany(String mobile, String companyName) {
        BACKEND.registerMerchant(mobile);
        LoginInputValidateCodeActivity codeScreen = requestCode(mobile);
        typeCode(codeScreen, BACKEND.lastSmsCode(mobile));
        CreateCompanyActivity create = next(codeScreen, CreateCompanyActivity.class);
        type(create, R.id.etCompanyName, companyName);
        click(create, R.id.tvConfirmCreate);
        return next(create, MainActivity.class);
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
        try {
            // and a file provider that has not yet cached the previous run's folders
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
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

    /** Waits for the next screen of the app that {@code from} starts (the system's own are passed over). */
    public static Intent started(final Activity from) {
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
        return started[0];
    }

    /** The same, checking that it is the expected screen. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent intent = started(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Brings up the next screen {@code from} starts, keeping its controller to pause and resume it. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup();
    }

    /** Waits for the next screen that {@code from} starts, checks its class and brings it up. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return open(from, expected).get();
    }

    public static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Plays the device's camera for the capture that {@code screen} started last: writes
     * {@code image} to the EXTRA_OUTPUT uri and returns RESULT_OK.
     */
    public static void playCamera(Activity screen, byte[] image) {
        ShadowActivity.IntentForResult capture = capture(screen);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the app's file provider shares its cache folder root (res/xml/file_paths)
        try (OutputStream out = new FileOutputStream(new File(screen.getCacheDir(), output.getLastPathSegment()))) {
            out.write(image);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user backs out of the camera that the screen started: nothing is taken. */
    public static void cancelCamera(Activity screen) {
        shadowOf(screen).receiveResult(capture(screen).intent, Activity.RESULT_CANCELED, null);
    }

    /** The camera capture that the screen started last. */
    private static ShadowActivity.IntentForResult capture(Activity screen) {
        ShadowActivity.IntentForResult capture = null;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) {
                capture = started;
            }
        }
        assertNotNull("a camera capture was started", capture);
        return capture;
    }

    /** Puts images on the device's external storage, where the gallery screens list them. */
    public static void gallery(File... images) {
        Gallery.images = images;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The device's media store, as far as the app queries it: the images' paths. */
    public static class Gallery extends ContentProvider {
        static File[] images = new File[0];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File image : images) {
                cursor.addRow(new Object[]{image.getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A small PNG carrying {@code fields} as text chunks (keyword, value), as a scanned card would. */
    public static byte[] png(String... fields) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0});
            for (int i = 0; i + 1 < fields.length; i += 2) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                text.write(fields[i].getBytes(StandardCharsets.ISO_8859_1));
                text.write(0);
                text.write(fields[i + 1].getBytes(StandardCharsets.UTF_8));
                chunk(out, "tEXt", text.toByteArray());
            }
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
                deflate.write(new byte[]{0, (byte) 0xb1, (byte) 0x82, 0x64});
            }
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        stream.writeInt(data.length);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        stream.writeBytes(type);
        stream.write(data);
        stream.writeInt((int) crc.getValue());
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the dialog shown last (a picker, a prompt). */
    public static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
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
