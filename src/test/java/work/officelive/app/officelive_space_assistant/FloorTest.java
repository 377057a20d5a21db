/*
 * Robolectric tests for the floor list opened from the space tab: renaming, hiding, deleting,
 * images per floor, drag-sorting of floors and images, permission refusal and empty names.
 * floorsOfNewShop builds all the data through the real screens (login, shop, one private space per
 * floor, optionally deleting one room) and returns the open FloorListActivity. The other helpers
 * work row menus as dialogs and deliver child results to the parent by hand. They also write PNG
 * files and offer them as the gallery, and simulate long-press drags with touch events. Loading is
 * asynchronous throughout, so each step polls with AppDriver.waitFor before asserting.
 */
package work.officelive.app.officelive_space_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zyyoona7.wheel.WheelView;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.page.activity.CreatePrivateSpaceGoodsActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopInfoActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopNameActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopOrSpaceActivity;
import work.officelive.app.officelive_space_assistant.page.activity.FloorImageListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.FloorImageSortListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.FloorListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.FloorSortListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.MainActivity;
import work.officelive.app.officelive_space_assistant.page.activity.MultiImageListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PublishSpaceGoodsActivity;
import work.officelive.app.officelive_space_assistant.page.adapter.ImageAdapter;

/** J11: floors, floor images and their sorting, from the space tab's toggle. */
@RunWith(RobolectricTestRunner.class)
public class FloorTest {

    /**
     * Logs in, creates a shop and a room on each floor through the screens, and opens the floor
     * list from the space tab. The room on {@code emptied} (if any) is deleted again in the
     * publish screen, which leaves that floor without rooms.
     */
    private static FloorListActivity floorsOfNewShop(String mobile, String emptied, String... floors) {
        // The company and shop names carry the mobile number, so each test's data differs.
        MainActivity main = AppDriver.loginWithCompany(mobile, "楼层公司" + mobile);
        main.findViewById(R.id.llAddShop).performClick();
        CreateShopNameActivity name = AppDriver.next(main, CreateShopNameActivity.class);
        AppDriver.type(name, R.id.etShopName, "楼层店" + mobile);
        AppDriver.click(name, R.id.tvNextStep);
        CreateShopInfoActivity info = AppDriver.next(name, CreateShopInfoActivity.class);
        // The wheel must have its items before its picker is confirmed.
        waitForItems(info.findViewById(R.id.wvProvince));
        AppDriver.click(info, R.id.tvProvince);
        AppDriver.click(info, R.id.tvChooseProvinceConfirm);
        waitForItems(info.findViewById(R.id.wvCity));
        AppDriver.click(info, R.id.tvCity);
        AppDriver.click(info, R.id.tvChooseCityConfirm);
        AppDriver.type(info, R.id.etBuildingName, "楼层大厦");
        AppDriver.type(info, R.id.etAddress, "一号路1号");
        AppDriver.click(info, R.id.tvSave);
        main = AppDriver.next(info, MainActivity.class);
        // The new shop must show on Main before spaces can be added to it.
        waitFor("the new shop", main, "楼层店" + mobile);
        // The emptied floor goes last, so it gets the last room number and is the floor the final
        // wait looks for. For ("3层", "1层", "2层") the list is [1层, 2层, 3层], with rooms R0, R1 and
        // R2, and R2 is deleted.
        List<String> all = new ArrayList<>(Arrays.asList(floors));
        if (emptied != null) {
            all.add(emptied);
        }
        for (String floor : all) {
            main.findViewById(R.id.ivAdd).performClick();
            CreateShopOrSpaceActivity choose = AppDriver.next(main, CreateShopOrSpaceActivity.class);
            AppDriver.click(choose, R.id.clCreatePrivateSpace);
            CreatePrivateSpaceGoodsActivity create = AppDriver.next(choose, CreatePrivateSpaceGoodsActivity.class);
            AppDriver.type(create, R.id.etUnitAndFloor, floor);
            // The room number comes from the floor's index. indexOf finds the first match, so
            // repeated floor names would share a number.
            AppDriver.type(create, R.id.etSpaceNo, "R" + all.indexOf(floor));
            AppDriver.click(create, R.id.tvSave);
            final PublishSpaceGoodsActivity publish = AppDriver.next(create, PublishSpaceGoodsActivity.class);
            if (floor.equals(emptied)) {
                // The room must be loaded before it can be deleted from the publish screen.
                waitFor("the room loaded", publish, "R" + all.indexOf(floor));
                AppDriver.click(publish, R.id.tvDel);
                AppDriver.clickInDialog(R.id.btnYes);
                // The delete waits for the backend, so the publish screen's close is polled.
                AppDriver.waitFor("the room deleted", finished(publish));
            }
        }
        // The toggle on Main opens the floor list.
        main.findViewById(R.id.ivToggle).performClick();
        FloorListActivity list = AppDriver.next(main, FloorListActivity.class);
        // The floors load asynchronously. Waiting for the last one means all are in, including an
        // emptied floor that has zero rooms.
        waitFor("the floors", list, all.get(all.size() - 1));
        return list;
    }

    private static void waitForItems(final WheelView<?> wheel) {
        AppDriver.waitFor("the wheel's items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wheel.getSelectedItemData() != null;
            }
        });
    }

    private static void waitFor(String what, final Activity screen, final String text) {
        AppDriver.waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches a substring of every text on the screen, so adjacent texts such as "二层 |
                // 可见" can be matched together.
                return AppDriver.texts(screen.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /**
     * A reusable condition for waits on any screen closing.
     */
    private static Callable<Boolean> finished(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }

    /** The texts of a list, row by row as shown. */
    private static String rows(Activity screen, int list) {
        // Joined in display order, e.g. "1层 | 可见 | 操作 | 空间数量：1 |" for one floor.
        return AppDriver.texts(screen.findViewById(list));
    }

    private static View row(Activity screen, int list, int pos) {
        // getChildAt counts attached rows. This equals the adapter position only while the list
        // starts at its first item.
        return ((RecyclerView) screen.findViewById(list)).getChildAt(pos);
    }

    private static Dialog menu(FloorListActivity floors, int pos) {
        // The row's menu icon opens a dialog. Idling lets it show before it is fetched.
        row(floors, R.id.rvFloor, pos).findViewById(R.id.ivMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until {@code child} has finished and hands its result to {@code parent}, as Android does. */
    private static void returnTo(Activity parent, Activity child) {
        AppDriver.waitFor(child.getClass().getSimpleName() + " finished", finished(child));
        // The child's own intent stands in as the request, and its result code and data are
        // delivered to the parent's result handling.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File image(String name) throws IOException {
        // Written into the app's external files directory. Calling again with the same name
        // overwrites the file.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(AppDriver.png("name", name));
        }
        return file;
    }

    /** Uploads two gallery images to the floor in row {@code pos} through its menu; waits for its strip. */
    private static void uploadTwoImages(final FloorListActivity floors, final int pos) throws IOException {
        // Both files are offered as the gallery contents for the picker.
        AppDriver.gallery(image("floor-a.png"), image("floor-b.png"));
        // btnLocal in the row's menu opens the multi-image picker.
        press(menu(floors, pos), R.id.btnLocal);
        MultiImageListActivity pick = AppDriver.next(floors, MultiImageListActivity.class);
        // Tapping two thumbnails selects the first two images.
        row(pick, R.id.rvImages, 0).findViewById(R.id.ivImage).performClick();
        row(pick, R.id.rvImages, 1).findViewById(R.id.ivImage).performClick();
        AppDriver.click(pick, R.id.tvUpload);
        // The floor list only learns of the upload through the delivered result.
        returnTo(floors, pick);
        AppDriver.waitFor("the floor's images", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second thumbnail shows once the row holds two images.
                return row(floors, R.id.rvFloor, pos).findViewById(R.id.ivTwo).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Opens the image list by tapping the floor's strip, keeping its controller to pause and resume it. */
    private static ActivityController<FloorImageListActivity> openImages(final FloorListActivity floors, int pos) {
        // The strip tap may start the image list only after a load, so the started intent is
        // polled. A one-element array lets the anonymous class hand it back.
        row(floors, R.id.rvFloor, pos).findViewById(R.id.llImageList).performClick();
        final Intent[] started = new Intent[1];
        AppDriver.waitFor("the image list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (started[0] = shadowOf(floors).getNextStartedActivity()) != null;
            }
        });
        assertEquals(FloorImageListActivity.class.getName(), started[0].getComponent().getClassName());
        // setup drives the list through create, start and resume.
        final ActivityController<FloorImageListActivity> images = Robolectric.buildActivity(FloorImageListActivity.class, started[0]).setup();
        AppDriver.waitFor("the images", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list counts as loaded once it has at least one image.
                return images.get().getImageCount() > 0;
            }
        });
        return images;
    }

    private static List<String> imagesShown(Activity screen, int list) {
        List<String> shown = new ArrayList<>();
        // The adapter's data order is the display order, so this reads the order as saved.
        for (ImageVO image : ((ImageAdapter) ((RecyclerView) screen.findViewById(list)).getAdapter()).getData()) {
            shown.add(image.image);
        }
        return shown;
    }

    /** Long-presses item {@code from} and drags it a little past the middle of item {@code to}. */
    private static void drag(RecyclerView list, int from, int to) {
        View a = list.getChildAt(from);
        View b = list.getChildAt(to);
        float x = a.getX() + a.getWidth() / 2f;
        float y = a.getY() + a.getHeight() / 2f;
        // The target is b's centre pushed a quarter of b's size further away from a, so the drag
        // passes b's midpoint. For a at x=0 and b at x=300, both 300 wide: x = 150 and tx = 300 +
        // 150 + 75 = 525. On the same row the signum is 0, so ty is just b's centre.
        float tx = b.getX() + b.getWidth() / 2f + Math.signum(b.getX() - a.getX()) * b.getWidth() / 4f;
        float ty = b.getY() + b.getHeight() / 2f + Math.signum(b.getY() - a.getY()) * b.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout, plus 100 ms, starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves. Step 10 lands exactly on the target, and the 50 ms idles
            // let each move be processed.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        // The idle after lifting lets the dropped item settle before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void floorsAreRenamedHiddenGivenImagesAndDeletedFromTheSpaceTab() throws IOException {
        // "3层" is emptied, so its count is 0 while the others have one room each.
        final FloorListActivity floors = floorsOfNewShop("13700000001", "3层", "1层", "2层");
        assertEquals("1层 | 可见 | 操作 | 空间数量：1 | 2层 | 可见 | 操作 | 空间数量：1 | 3层 | 可见 | 操作 | 空间数量：0 |",
                rows(floors, R.id.rvFloor));

        uploadTwoImages(floors, 0);
        // Exactly two images, so the third thumbnail stays hidden.
        assertEquals(View.GONE, row(floors, R.id.rvFloor, 0).findViewById(R.id.ivThree).getVisibility());

        press(menu(floors, 1), R.id.btnRename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.etPhone)).setText("二层");
        press(rename, R.id.btnConfirm);
        waitFor("the new name", floors, "二层");

        // btnSee toggles visibility. The first press hides the "可见" label and the second brings it
        // back.
        press(menu(floors, 1), R.id.btnSee);
        AppDriver.waitFor("二层 hidden", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(floors, R.id.rvFloor, 1).findViewById(R.id.tvSee).getVisibility() == View.GONE;
            }
        });
        press(menu(floors, 1), R.id.btnSee);
        waitFor("二层 visible again", floors, "二层 | 可见");

        // btnDel asks for confirmation before deleting the floor.
        press(menu(floors, 2), R.id.btnDel);
        AppDriver.clickInDialog(R.id.btnYes);
        AppDriver.waitFor("3层 deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(floors, R.id.rvFloor).contains("3层");
            }
        });
        assertEquals("1层 | 可见 | 操作 | 空间数量：1 | 二层 | 可见 | 操作 | 空间数量：1 |", rows(floors, R.id.rvFloor));
    }

    @Test
    public void draggedOrdersOfFloorsAndImagesAreTheOnesSaved() throws IOException {
        FloorListActivity floors = floorsOfNewShop("13700000002", null, "1层", "2层");
        uploadTwoImages(floors, 0);
        ActivityController<FloorImageListActivity> images = openImages(floors, 0);
        // The upload order is captured to compare against after the drag.
        List<String> uploaded = imagesShown(images.get(), R.id.rvImages);
        AppDriver.click(images.get(), R.id.tvSort);
        FloorImageSortListActivity imageSort = AppDriver.next(images.get(), FloorImageSortListActivity.class);
        // Dragging the first image past the second swaps them.
        drag((RecyclerView) imageSort.findViewById(R.id.rvFloor), 0, 1);
        AppDriver.click(imageSort, R.id.tvSave);
        AppDriver.waitFor("the image order saved", finished(imageSort));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the image list reload from the backend.
        images.pause().resume();
        final FloorImageListActivity shown = images.get();
        final List<String> reversed = Arrays.asList(uploaded.get(1), uploaded.get(0));
        AppDriver.waitFor("the images in the saved order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reversed.equals(imagesShown(shown, R.id.rvImages));
            }
        });

        AppDriver.click(floors, R.id.tvSort);
        final FloorSortListActivity sort = AppDriver.next(floors, FloorSortListActivity.class);
        waitFor("the floors to sort", sort, "2层");
        // The floor order is changed but not saved.
        drag((RecyclerView) sort.findViewById(R.id.rvFloor), 0, 1);
        AppDriver.click(sort, R.id.ivBack);
        // Leaving with an unsaved order shows a prompt, and yes saves.
        assertFalse("an unsaved order asks first", sort.isFinishing());
        AppDriver.clickInDialog(R.id.btnYes);
        AppDriver.waitForToast("保存成功");
        AppDriver.click(floors, R.id.tvSort);
        // Reopened with a controller so its lifecycle can be stepped below.
        ActivityController<FloorSortListActivity> sorting = AppDriver.open(floors, FloorSortListActivity.class);
        final FloorSortListActivity again = sorting.get();
        // The saved order puts 2层 first.
        waitFor("the saved floor order", again, "2层 | 1层");
        // Swaps them back, again without saving.
        drag((RecyclerView) again.findViewById(R.id.rvFloor), 0, 1);
        // leaving the app and coming back keeps the order that is not saved yet; the resume's
        // calls run at once here, so a reload would be on the screen when resume returns
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler io) {
                // The trampoline scheduler runs io work on the calling thread at once, so a reload
                // on resume would already be applied.
                return Schedulers.trampoline();
            }
        });
        // The handler is reset in finally so later tests get the normal io scheduler even if this
        // step fails.
        try {
            // Steps through leaving the app and returning.
            sorting.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // The current rows are the failure message.
        assertTrue(rows(again, R.id.rvFloor), rows(again, R.id.rvFloor).startsWith("1层 | 2层"));
        again.onBackPressed();
        // Back with unsaved changes prompts instead of closing.
        assertFalse(again.isFinishing());
        AppDriver.clickInDialog(R.id.btnNo);
        // btnNo discards the order and closes.
        assertTrue("discarding leaves", again.isFinishing());
    }

    @Test
    public void uploadAsksForSettingsWhenCameraOrStorageIsRefused() {
        FloorListActivity floors = floorsOfNewShop("13700000003", null, "1层");
        String[] refusals = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Each pass grants both permissions and then denies one, so exactly one is refused.
        for (String refused : refusals) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(refusals);
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(refused);
            Dialog menu = menu(floors, 0);
            press(menu, R.id.btnLocal);
            Dialog prompt = ShadowDialog.getLatestDialog();
            // The refused permission is the failure message.
            assertTrue(refused, prompt.isShowing());
            assertEquals(floors.getString(R.string.go_to_permission), ((TextView) prompt.findViewById(R.id.btnYes)).getText().toString());
            // No gallery may start while a permission is refused.
            assertNull("no gallery without " + refused, shadowOf(floors).getNextStartedActivity());
            press(prompt, R.id.btnYes);
            // Yes opens this app's details page in system settings.
            Intent settings = shadowOf(floors).getNextStartedActivity();
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
            assertEquals("package:" + floors.getPackageName(), settings.getDataString());
            // The menu is cancelled so the next pass opens a fresh dialog.
            menu.cancel();
        }
    }

    @Test
    public void deletingTheLastImageClosesTheImageList() throws IOException {
        final FloorListActivity floors = floorsOfNewShop("13700000004", null, "1层");
        uploadTwoImages(floors, 0);
        final FloorImageListActivity images = openImages(floors, 0).get();
        AppDriver.click(images, R.id.ivDel);
        AppDriver.clickInDialog(R.id.btnYes);
        // Deleting one of two images keeps the list open.
        AppDriver.waitFor("one image left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return images.getImageCount() == 1;
            }
        });
        assertFalse(images.isFinishing());
        AppDriver.click(images, R.id.ivDel);
        AppDriver.clickInDialog(R.id.btnYes);
        // Deleting the last image closes the list, and its result goes back to the floors.
        returnTo(floors, images);
        AppDriver.waitFor("the floor without images", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no images left, even the first thumbnail is hidden.
                return row(floors, R.id.rvFloor, 0).findViewById(R.id.ivOne).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void renamingToAnEmptyNameIsRefused() {
        FloorListActivity floors = floorsOfNewShop("13700000005", null, "1层");
        press(menu(floors, 0), R.id.btnRename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.etPhone)).setText("");
        // An empty name is refused with a toast.
        press(rename, R.id.btnConfirm);
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
        // The dialog stays open for another try.
        assertTrue(rename.isShowing());
        press(rename, R.id.btnCancel);
        assertFalse(rename.isShowing());
        // Cancelling leaves the floor unchanged.
        assertEquals("1层 | 可见 | 操作 | 空间数量：1 |", rows(floors, R.id.rvFloor));
    }
}
