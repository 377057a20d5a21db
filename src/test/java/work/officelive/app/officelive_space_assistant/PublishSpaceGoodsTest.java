/*
 * Drives the app's screens under Robolectric to fill in a private space item's survey, info and
 * price sections, then checks both what the screens show and what the backend stores, read back
 * over HTTP through detail. Each test logs in with its own mobile number and builds its own shop
 * and item through newShop and newItem. A section is opened from the hub with section, open or
 * openInfo, which pause the hub, and saved must follow each save so that the screen closes, the
 * hub resumes and its reload finishes. Screen state is read with look and stored state with
 * fields, and both join their values with | so that each check is one string comparison.
 */
package work.officelive.app.officelive_space_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static work.officelive.app.officelive_space_assistant.AppDriver.click;
import static work.officelive.app.officelive_space_assistant.AppDriver.clickInDialog;
import static work.officelive.app.officelive_space_assistant.AppDriver.next;
import static work.officelive.app.officelive_space_assistant.AppDriver.type;
import static work.officelive.app.officelive_space_assistant.AppDriver.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zyyoona7.wheel.IWheelEntity;
import com.zyyoona7.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import work.officelive.app.officelive_space_assistant.page.activity.*;

/** J9 fill in and publish a space item (survey, info and images, price, rent, delete); J10 preview. */
@RunWith(RobolectricTestRunner.class)
public class PublishSpaceGoodsTest {

    @Test
    public void fillingSurveyInfoAndPriceCompletesTheItemAndOpensPreview() throws Exception {
        // The hub starts with every section marked 未完成 and the preview button off; each fill below
        // flips one mark, in survey, info, price order.
        ActivityController<?> hub = newItem(newShop("13600000001", "海珠一号"), "301");
        assertEquals("---", statuses(hub.get()));
        assertFalse(hub.get().findViewById(R.id.tvPreview).isEnabled());
        fillSurvey(hub);
        assertEquals("+--", statuses(hub.get()));
        fillInfo(hub);
        assertEquals("++-", statuses(hub.get()));
        fillPrice(hub, "30");
        assertEquals("+++", statuses(hub.get()));

        JsonObject item = detail(uuid(hub));
        // These values echo the clicks in fillSurvey: two faces checked give EAST,SOUTH, and the
        // counters end at 2, 1, 1 and 1 after their add buttons are tapped from zero.
        assertEquals("SIMPLE_DECORATION|INDEPENDENT_SUIT|true|100|12|3|EAST,SOUTH|2|1|1|1|Wi-Fi覆盖,中央空调|茶水间",
                fields(item, "decorationLevel", "roomType", "supportCustomDecoration", "realArea", "recommendPeopleNumber", "faceNum",
                        "faceInfo", "privateRoomNumber", "shareRoomNumber", "meetingRoomNumber", "chatRoomNumber", "facility", "otherService"));
        assertEquals("朝南精装两房|https://vr.example/301|2", fields(item, "title", "vrUrl", "imageNum"));
        assertEquals("30|押1付3|12|含税|按实际|1.2元/度|OFF_LIST", fields(item, "freePeriod", "payTypes", "leaseTimeRequirement",
                "taxInfo", "airConditionFee", "utilityFee", "roomGoodsStatus"));
        // Only the day is fixed, because pickDay taps the 28th of whatever month the calendar
        // opens on, so the year and month are matched loosely.
        assertTrue(fields(item, "checkInStatus").matches("\\d{4}年\\d{1,2}月28日可入驻"));

        // The preview button turns on only once statuses reads +++.
        assertTrue(hub.get().findViewById(R.id.tvPreview).isEnabled());
        click(hub.get(), R.id.tvPreview);
        PreviewActivity preview = next(hub.get(), PreviewActivity.class);
        waitForLook(preview, "No.301 | 朝南精装两房", R.id.tvTitle);
    }

    @Test
    public void previewListsRecommendsUnlistsAndTakesAManualOrder() throws Exception {
        ActivityController<?> hub = newItem(newShop("13600000002", "海珠二号"), "502");
        fillSurvey(hub);
        fillInfo(hub);
        fillPrice(hub, "30");
        // opened while the backend is down: its buttons do nothing and back closes it
        AppDriver.BACKEND.outage("GET /api/goods/room/v1/app/b/detail");
        click(hub.get(), R.id.tvPreview);
        PreviewActivity down = next(hub.get(), PreviewActivity.class);
        AppDriver.waitForToast("出故障了，请联系管理员");
        // These clicks must leave the stored item unchanged, which the check after back confirms:
        // still unlisted and not recommended.
        click(down, R.id.tvChangePublishStatus);
        click(down, R.id.tvRecommend);
        down.onBackPressed();
        assertTrue(down.isFinishing());
        assertEquals("OFF_LIST|false", fields(detail(uuid(hub)), "roomGoodsStatus", "isRecommend"));
        click(hub.get(), R.id.tvPreview);
        final PreviewActivity preview = next(hub.get(), PreviewActivity.class);
        waitForLook(preview, "海珠二号", R.id.tvShopName);
        // The rent per square metre is derived from the total and the survey's area: 5000 yuan a
        // month over 100 ㎡ gives 50.00, while the property fee of 12.50 is shown as typed.
        assertEquals("No.502 | 朝南精装两房|￥5000.00/月|租金 ￥50.00/㎡/月 | 物业费 ￥12.50/㎡/月|海珠二号大厦|江南大道1号|押1付3",
                look(preview, R.id.tvTitle, R.id.tvTotalPrice, R.id.tvOtherPrice, R.id.tvBuildingName, R.id.tvAddress, R.id.tvPayWay));
        waitFor("the two images in the banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The banner holds one child per image, and fillInfo added two, one from the
                // camera and one from the gallery.
                return ((ViewGroup) preview.findViewById(R.id.banner)).getChildCount() == 2;
            }
        });
        // unlisted it can be listed, edited and ordered; listed it can be recommended
        int[] bar = {R.id.tvChangePublishStatus, R.id.tvRecommend, R.id.tvSetEdit, R.id.tvOrder};
        // In look, - marks a hidden view, so an unlisted item hides 推荐, and a listed one (next
        // check) hides 编辑 in its place.
        assertEquals("上架|-|编辑|手动下单", look(preview, bar));
        click(preview, R.id.tvChangePublishStatus);
        // Each toggle is confirmed both on screen and in the stored item, because the bar redraws
        // only after the backend replies.
        waitForLook(preview, "下架|推荐|-|手动下单", bar);
        assertEquals("ON_LIST|false", fields(detail(uuid(hub)), "roomGoodsStatus", "isRecommend"));
        click(preview, R.id.tvRecommend);
        waitForLook(preview, "下架|取消推荐|-|手动下单", bar);
        assertEquals("ON_LIST|true", fields(detail(uuid(hub)), "roomGoodsStatus", "isRecommend"));
        click(preview, R.id.tvChangePublishStatus);
        waitForLook(preview, "上架|-|编辑|手动下单", bar);
        assertEquals("OFF_LIST|false", fields(detail(uuid(hub)), "roomGoodsStatus", "isRecommend"));
        click(preview, R.id.tvSetEdit);
        // Edit reopens the hub for the same item, handing its uuid on through the intent extra
        // that uuid reads.
        assertEquals(uuid(hub), next(preview, PublishSpaceGoodsActivity.class).getIntent().getStringExtra("extra_SPACE_GOODS_UUID"));

        // the manual order by phone: an empty phone is asked for again
        click(preview, R.id.tvOrder);
        // With the phone field still empty the dialog stays open and only a toast asks for
        // complete details.
        clickInDialog(R.id.btnConfirm);
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etPhone)).setText("13600009999");
        clickInDialog(R.id.btnConfirm);
        // The order closes the preview and marks the item RESERVED.
        closes(preview);
        assertEquals("RESERVED", fields(detail(uuid(hub)), "roomGoodsStatus"));
    }

    @Test
    public void surveyReopensWithWhatWasSavedAndItsCountersStepFromIt() throws Exception {
        ActivityController<?> hub = newItem(newShop("13600000003", "海珠三号"), "303");
        fillSurvey(hub);
        EditSurveyActivity survey = open(hub, R.id.clSpaceSurvey, EditSurveyActivity.class);
        // The survey screen reopens with the radio buttons and checkboxes fillSurvey set; the west
        // face was never checked, so it reads false.
        assertEquals("true|true|true|true|true|false", look(survey, R.id.rbSimpleDecoration, R.id.rbSuiteOffice,
                R.id.cbCustomDecoration, R.id.cbFaceEast, R.id.cbFaceSouth, R.id.cbFaceWest));
        assertEquals("100|12|三面采光|2|1", look(survey, R.id.etArea, R.id.etPeopleCount, R.id.tvFace, R.id.etPrivateRoomNumber, R.id.etShareRoomNumber));
        assertEquals(Arrays.asList("Wi-Fi覆盖", "中央空调"), survey.getFacilityList());
        assertEquals(Arrays.asList("茶水间"), survey.getOtherServiceList());

        click(survey, R.id.ivPublicRoomNumberAdd);
        click(survey, R.id.ivShareRoomNumberReduce);
        // The counters step from the saved values, not from zero: private rooms 2 becomes 3 and
        // shared rooms 1 becomes 0.
        assertEquals("3|0", look(survey, R.id.etPrivateRoomNumber, R.id.etShareRoomNumber));
        click(survey, R.id.tvSave);
        saved(hub, survey);
        // Editing an already complete survey keeps it complete.
        assertEquals("+--", statuses(hub.get()));
        // Counters that were not touched, such as meeting rooms at 1, and the face fields are
        // saved again unchanged.
        assertEquals("3|0|1|3|EAST,SOUTH|Wi-Fi覆盖,中央空调", fields(detail(uuid(hub)),
                "privateRoomNumber", "shareRoomNumber", "meetingRoomNumber", "faceNum", "faceInfo", "facility"));

        // the face picker opens on the stored count, and a choice cancelled is not saved
        survey = open(hub, R.id.clSpaceSurvey, EditSurveyActivity.class);
        click(survey, R.id.tvFace);
        // The wheel opens on the stored three faces, not on the first entry.
        assertEquals("三面采光", faceWheel(survey));
        // One tap above the middle row moves the wheel one entry up, to two faces.
        tapFaceWheel(survey, -1);
        assertEquals("两面采光", faceWheel(survey));
        click(survey, R.id.tvChooseFaceCancel);
        // Cancelling leaves the label on the value the screen opened with.
        assertEquals("三面采光", AppDriver.text(survey, R.id.tvFace));
        click(survey, R.id.tvSave);
        saved(hub, survey);
        assertEquals("3", fields(detail(uuid(hub)), "faceNum"));
    }

    @Test
    public void infoNeedsACoverAndSavesDeletedAndAddedImages() throws Exception {
        ActivityController<?> hub = newItem(newShop("13600000004", "海珠四号"), "404");
        // openInfo waits for the image list to load first, since a photo added earlier would be
        // wiped out by that late reply.
        EditInfoActivity info = openInfo(hub);
        type(info, R.id.etTitle, "小而美");
        // a cancelled camera uploads nothing
        click(info, R.id.ivAddImage);
        clickInDialog(R.id.btnCamera);
        AppDriver.cancelCamera(info);
        // Cancelling the camera closes the chooser dialog, and the grid stays empty because no
        // upload starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        byte[] first = AppDriver.png("shot", "first");
        takePhoto(info, first, 1);
        click(info, R.id.tvSave);
        // A save without a cover is refused with a toast, and the screen stays open.
        assertEquals("请先设置封面后保存", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        RecyclerView grid = info.findViewById(R.id.rvImages);
        // Tapping a tile makes that image the cover.
        grid.getChildAt(0).performClick();
        click(info, R.id.tvSave);
        saved(hub, info);
        // Only the info section is complete here, since survey and price were never filled.
        assertEquals("-+-", statuses(hub.get()));
        String firstUrl = fields(detail(uuid(hub)), "coverImage");
        assertTrue(firstUrl, firstUrl.startsWith(System.getProperty("qiniu.host")));
        // The cover URL points at the image host named by the system property, and it serves the
        // exact bytes that were taken.
        assertTrue(Arrays.equals(first, new URL(firstUrl).openStream().readAllBytes()));

        // the saved image is deleted and a gallery image becomes the cover
        info = open(hub, R.id.clSpaceInfo, EditInfoActivity.class);
        grid = info.findViewById(R.id.rvImages);
        waitForTiles(grid, 1);
        // The delete button sits inside the tile and asks for confirmation before the tile goes.
        grid.getChildAt(0).findViewById(R.id.tvDel).performClick();
        clickInDialog(R.id.btnYes);
        waitForTiles(grid, 0);
        byte[] second = AppDriver.png("shot", "second");
        // The gallery image is now the only tile, so index 0 is the new cover.
        pickFromGallery(info, 1, galleryImage("door.png", second));
        grid.getChildAt(0).performClick();
        click(info, R.id.tvSave);
        saved(hub, info);
        JsonObject item = detail(uuid(hub));
        // The image count reflects the delete: one removed and one added leaves 1, and the title
        // typed in the first round survives.
        assertEquals("1|小而美", fields(item, "imageNum", "title"));
        assertFalse(firstUrl.equals(fields(item, "coverImage")));
        assertTrue(Arrays.equals(second, new URL(fields(item, "coverImage")).openStream().readAllBytes()));
    }

    @Test
    public void priceIsSavedInFenWithOnePromotionAndCountsOnlyWithAFreePeriod() throws Exception {
        ActivityController<?> hub = newItem(newShop("13600000005", "海珠五号"), "505");
        fillSurvey(hub);
        // An empty free period leaves the price section 未完成 even though everything else is filled
        // in.
        fillPrice(hub, "");
        assertEquals("+--", statuses(hub.get()));
        // Amounts are stored in fen: 5000 yuan becomes 500000, 12.5 becomes 1250 and 10000 becomes
        // 1000000; unitPrice 5000 is 50.00 yuan per ㎡ over the 100 ㎡ area.
        assertEquals("500000|5000|1250|1000000|限时特惠|null", fields(detail(uuid(hub)),
                "totalPrice", "unitPrice", "propertyPrice", "depositPrice", "promotionUuids", "freePeriod"));

        // The controller is kept so that the screen can later be paused and resumed as if it had
        // left for another screen.
        ActivityController<EditPriceActivity> priceScreen = section(hub, R.id.clPriceSetting, EditPriceActivity.class);
        EditPriceActivity price = priceScreen.get();
        assertEquals("5000.00|12.50|10000.00", look(price, R.id.etPrice, R.id.etCost, R.id.etDepositPrice));
        assertEquals("true|false", look(price, R.id.cbXianShi, R.id.cbZaoNiao));
        click(price, R.id.cbZaoNiao);
        // The promotions act as one choice: checking 早鸟 clears 限时.
        assertEquals("false|true", look(price, R.id.cbXianShi, R.id.cbZaoNiao));
        // booking online needs both verifications: an unverified merchant is asked to verify first
        click(price, R.id.tvCheckTypeEdit);
        waitFor("the verification prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("个人实名认证");
            }
        });
        // 去认证 leaves for the verification; coming back without it, the form is as it was
        clickInDialog(R.id.btnYes);
        AppDriver.started(price, PersonalAuthDescActivity.class);
        // Pausing and resuming stands for the return from the verification screen, and the booking
        // type must still read display only.
        priceScreen.pause().resume();
        assertEquals("仅展示（不支持在线预订）", AppDriver.text(price, R.id.tvCheckType));
        type(price, R.id.etFreePeriod, "15");
        // a price begun with its point is no amount yet; 2.3 yuan is 230 fen
        type(price, R.id.etPrice, ".");
        // The lone point typed first is replaced, and the stored total below is still 500000.
        type(price, R.id.etPrice, "5000");
        type(price, R.id.etCost, "2.3");
        click(price, R.id.tvSave);
        saved(hub, price);
        // With a free period the price section now counts, while info stays 未完成.
        assertEquals("+-+", statuses(hub.get()));
        // flashOrderSupport stays false because the online booking type was never switched on.
        assertEquals("15|早鸟优惠|false|押1付3|500000|230", fields(detail(uuid(hub)), "freePeriod", "promotionUuids", "flashOrderSupport",
                "payTypes", "totalPrice", "propertyPrice"));
        // Preview needs all three sections, and info is still missing.
        assertFalse(hub.get().findViewById(R.id.tvPreview).isEnabled());
    }

    @Test
    public void rentMarksTheItemSoldAndDeleteAsksFirst() throws Exception {
        ActivityController<?> hub = newItem(newShop("13600000006", "海珠六号"), "606");
        assertEquals("出租", look(hub.get(), R.id.tvRent));
        // Renting marks the item SOLD and returns to Main, which is reused to create a second
        // item.
        click(hub.get(), R.id.tvRent);
        MainActivity main = next(hub.get(), MainActivity.class);
        assertEquals("SOLD", fields(detail(uuid(hub)), "roomGoodsStatus"));

        ActivityController<?> other = newItem(main, "607");
        click(other.get(), R.id.tvDel);
        // Answering no keeps both the screen and the stored item.
        clickInDialog(R.id.btnNo);
        assertFalse(other.get().isFinishing());
        assertNotNull(detail(uuid(other)));
        click(other.get(), R.id.tvDel);
        clickInDialog(R.id.btnYes);
        closes(other.get());
        // Once deleted, the detail reply has no data, so detail returns null.
        assertNull(detail(uuid(other)));
    }

    // ---------------------------------------------------------------- helpers

    private static String uuid(ActivityController<?> hub) {
        // The uuid travels in the hub's starting intent, set by newItem or by the preview's edit
        // button.
        return hub.get().getIntent().getStringExtra("extra_SPACE_GOODS_UUID");
    }

    /** The item as the stand-in holds it, asked with the app's login; null when there is none. */
    private static JsonObject detail(String uuid) throws IOException {
        // Each call is a fresh GET to the backend that AppDriver.BACKEND serves, sent with the
        // token the app holds after login so that the reply is scoped to that merchant.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.BACKEND.baseUrl()
                + "/api/goods/room/v1/app/b/detail?productUuid=" + uuid).openConnection();
        c.setRequestProperty("token", AppContext.token);
        JsonObject envelope = new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // An envelope without a data member means the item is absent, for example after it has
        // been deleted.
        return envelope.has("data") ? envelope.getAsJsonObject("data") : null;
    }

    /**
     * Joins the named members' string forms with |, writing null for a missing member; for
     * example, members 3 and EAST,SOUTH give "3|EAST,SOUTH".
     */
    private static String fields(JsonObject item, String... names) {
        StringBuilder out = new StringBuilder();
        for (String name : names) {
            // The separator is added only once the builder holds something, so an empty first
            // value is followed by no |.
            out.append(out.length() > 0 ? "|" : "").append(item.has(name) ? item.get(name).getAsString() : "null");
        }
        return out.toString();
    }

    /** What the views show: - when hidden, a box or radio button whether it is checked, any other its text. */
    private static String look(Activity a, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            View v = a.findViewById(id);
            // Any visibility other than VISIBLE, whether INVISIBLE or GONE, reads as -;
            // CompoundButton covers both checkboxes and radio buttons.
            out.append(out.length() > 0 ? "|" : "").append(v.getVisibility() != View.VISIBLE ? "-"
                    : v instanceof CompoundButton ? String.valueOf(((CompoundButton) v).isChecked()) : AppDriver.text(a, id));
        }
        return out.toString();
    }

    /**
     * Polls look until it matches, for screens that redraw after an asynchronous reply; the
     * expected string also names the wait.
     */
    private static void waitForLook(final Activity a, final String expected, final int... ids) {
        waitFor(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(look(a, ids));
            }
        });
    }

    /**
     * Waits until the activity has called finish, which a save or order does only after its
     * request succeeds.
     */
    private static void closes(final Activity a) {
        waitFor(a.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** The hub's survey, info and price labels: + for 已完成, - for 未完成. */
    private static String statuses(Activity hub) {
        // Three labels joined as 已完成|未完成|未完成 become +|-|-, and the bars are then dropped, giving
        // +--.
        return look(hub, R.id.tvSurveyStatus, R.id.tvInfoStatus, R.id.tvSettingStatus).replace("已完成", "+").replace("未完成", "-").replace("|", "");
    }

    /** Opens one section of the hub, which pauses under it. */
    private static <T extends Activity> T open(ActivityController<?> hub, int row, Class<T> screen) {
        return section(hub, row, screen).get();
    }

    /** The same, keeping the section's controller to pause and resume it. */
    private static <T extends Activity> ActivityController<T> section(ActivityController<?> hub, int row, Class<T> screen) {
        // The row click makes the hub start the section, and AppDriver.open builds that started
        // screen; the hub is paused only after that, as it would be once covered.
        click(hub.get(), row);
        ActivityController<T> opened = AppDriver.open(hub.get(), screen);
        hub.pause();
        return opened;
    }

    /** Opens 介绍 once its image list has loaded: a photo uploaded sooner is cleared by that list's late reply. */
    private static EditInfoActivity openInfo(ActivityController<?> hub) {
        click(hub.get(), R.id.clSpaceInfo);
        // The screen is built by hand from the intent the hub started, so that the observer can be
        // registered after create but before start and resume trigger the image list request.
        ActivityController<EditInfoActivity> info = Robolectric.buildActivity(EditInfoActivity.class,
                AppDriver.started(hub.get(), EditInfoActivity.class)).create();
        final boolean[] loaded = new boolean[1];
        ((RecyclerView) info.get().findViewById(R.id.rvImages)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only a full onChanged counts as loaded; finer item notifications would leave the
                // flag false.
                loaded[0] = true;
            }
        });
        info.start().postCreate(null).resume().visible();
        // The hub is paused after the section is visible, matching section, so saved can resume it
        // later.
        hub.pause();
        waitFor("the image list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded[0];
            }
        });
        return info.get();
    }

    /** Waits for the edit screen to close after saving, returns to the hub and waits for its reload. */
    private static void saved(ActivityController<?> hub, Activity edit) {
        // The edit screen must finish first; its save request has then completed, so the hub's
        // reload reads the new state.
        closes(edit);
        for (int id : new int[]{R.id.tvSurveyStatus, R.id.tvInfoStatus, R.id.tvSettingStatus}) {
            ((TextView) hub.get().findViewById(id)).setText("");
        }
        // Resuming is what makes the hub reload the item and redraw its three labels.
        hub.resume();
        final Activity reloading = hub.get();
        waitFor("the hub's reload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each label collapses to one character, so a length of 3 means all three labels
                // have been written.
                return statuses(reloading).length() == 3;
            }
        });
    }

    /** Taps the tile of a grid that shows the label. */
    private static void tap(RecyclerView grid, String label) {
        // Only tiles that are laid out as children are searched, and the first one whose texts
        // contain the label is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppDriver.texts(grid.getChildAt(i)).contains(label)) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        // The failure lists every text in the grid so that a missing label can be seen.
        throw new AssertionError("no tile " + label + " in " + AppDriver.texts(grid));
    }

    private static void waitForTiles(final RecyclerView grid, final int count) {
        waitFor(count + " tiles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts must match, so the data has arrived and the tiles are bound as
                // views, ready for getChildAt.
                return grid.getAdapter().getItemCount() == count && grid.getChildCount() == count;
            }
        });
    }

    /** Picks a day of the month the calendar shows, as a user of the accessibility services taps it. */
    private static void pickDay(final Activity screen, int day) {
        final View[] month = new View[1];
        waitFor("the calendar's month", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The month view is found again on every poll, since the calendar may create it
                // after the picker opens.
                month[0] = find(screen.findViewById(R.id.cvCalendar), "android.widget.SimpleMonthView");
                return month[0] != null;
            }
        });
        // The day number is passed to the month view's accessibility node provider as its virtual
        // view id, and the click must be accepted.
        assertTrue(month[0].getAccessibilityNodeProvider().performAction(day, AccessibilityNodeInfo.ACTION_CLICK, null));
    }

    private static View find(View view, String className) {
        // The class name must match exactly, so subclasses are not found, and a view that is not
        // shown is skipped while its children are still searched.
        if (view.getClass().getName().equals(className) && view.isShown()) return view;
        // The search is depth first, and the first match found in child order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), className);
            if (found != null) return found;
        }
        return null;
    }

    private static File galleryImage(String name, byte[] bytes) throws IOException {
        // Writes the bytes into the app's external cache directory, overwriting any file of the
        // same name, so that the gallery set up by AppDriver.gallery can list the file.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * tilesAfter is the grid's total once the photo is added, not the number added.
     */
    private static void takePhoto(EditInfoActivity info, byte[] image, int tilesAfter) {
        click(info, R.id.ivAddImage);
        clickInDialog(R.id.btnCamera);
        AppDriver.playCamera(info, image);
        waitForTiles((RecyclerView) info.findViewById(R.id.rvImages), tilesAfter);
    }

    /** Picks the images on the gallery screen, uploads them and hands its result back to the info screen. */
    private static void pickFromGallery(EditInfoActivity info, int tilesAfter, File... images) {
        AppDriver.gallery(images);
        click(info, R.id.ivAddImage);
        clickInDialog(R.id.btnLocal);
        // The info screen starts the gallery for a result; the same intent builds the gallery and
        // is matched again when the result is delivered.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        MultiImageListActivity gallery = Robolectric.buildActivity(MultiImageListActivity.class, pick.intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rvImages);
        waitForTiles(grid, images.length);
        for (int i = 0; i < images.length; i++) {
            // Each image is selected through its own image view in tile order, so the grid must
            // already show every file.
            grid.getChildAt(i).findViewById(R.id.ivImage).performClick();
        }
        click(gallery, R.id.tvUpload);
        closes(gallery);
        // Robolectric does not route results between hand-built activities, so the gallery's code
        // and intent are handed to the info screen here.
        shadowOf(info).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        waitForTiles((RecyclerView) info.findViewById(R.id.rvImages), tilesAfter);
    }

    private static void fillSurvey(ActivityController<?> hub) {
        EditSurveyActivity survey = open(hub, R.id.clSpaceSurvey, EditSurveyActivity.class);
        click(survey, R.id.rbSimpleDecoration);
        click(survey, R.id.rbSuiteOffice);
        click(survey, R.id.cbCustomDecoration);
        type(survey, R.id.etArea, "100");
        type(survey, R.id.etPeopleCount, "12");
        click(survey, R.id.tvFace);
        // the picker opens on the item's "无采光": a finger taps the row below it three times
        assertEquals("无采光", faceWheel(survey));
        tapFaceWheel(survey, 3);
        click(survey, R.id.tvChooseFaceConfirm);
        assertEquals("三面采光", AppDriver.text(survey, R.id.tvFace));
        for (int id : new int[]{R.id.cbFaceEast, R.id.cbFaceSouth, R.id.ivPublicRoomNumberAdd, R.id.ivPublicRoomNumberAdd,
                R.id.ivShareRoomNumberAdd, R.id.ivMeetingRoomNumberAdd, R.id.ivChatRoomNumberAdd}) {
            click(survey, id);
        }
        // The facility and service tiles are picked by their labels, so their order in the grid
        // does not matter.
        tap((RecyclerView) survey.findViewById(R.id.rvFacility), "Wi-Fi覆盖");
        tap((RecyclerView) survey.findViewById(R.id.rvFacility), "中央空调");
        tap((RecyclerView) survey.findViewById(R.id.rvOtherService), "茶水间");
        click(survey, R.id.tvSave);
        saved(hub, survey);
    }

    /** The face picker's selected entry. */
    private static String faceWheel(Activity survey) {
        // The wheel's selected data is read as an IWheelEntity and its display text returned.
        return ((IWheelEntity) ((WheelView<?>) survey.findViewById(R.id.wvFace)).getSelectedItemData()).getWheelText();
    }

    /** A finger taps the face wheel's row below (rows > 0) or above the middle one, once a row. */
    private static void tapFaceWheel(Activity survey, int rows) {
        View wheel = survey.findViewById(R.id.wvFace);
        // The tap lands 30 dp from the middle: with density 2 and height 300 that is y = 150 + 60
        // = 210 for rows > 0, or 90 above.
        float y = wheel.getHeight() / 2f + Math.signum(rows) * 30 * survey.getResources().getDisplayMetrics().density;
        for (int i = 0; i < Math.abs(rows); i++) {
            // Each tap is its own down and up pair at the same point, 50 ms apart, so it reads as
            // a tap rather than a drag.
            long now = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        }
    }

    private static void fillInfo(ActivityController<?> hub) throws IOException {
        EditInfoActivity info = openInfo(hub);
        type(info, R.id.etTitle, "朝南精装两房");
        type(info, R.id.etVR, "https://vr.example/301");
        takePhoto(info, AppDriver.png("shot", "camera"), 1);
        // The camera photo fills tile 0 and the gallery image tile 1, and tile 1 is made the
        // cover.
        pickFromGallery(info, 2, galleryImage("window.png", AppDriver.png("shot", "gallery")));
        ((RecyclerView) info.findViewById(R.id.rvImages)).getChildAt(1).performClick();
        click(info, R.id.tvSave);
        saved(hub, info);
    }

    private static void fillPrice(ActivityController<?> hub, String freePeriod) {
        EditPriceActivity price = open(hub, R.id.clPriceSetting, EditPriceActivity.class);
        click(price, R.id.tvCheckInStatusEdit);
        // The calendar opens after the check-in edit button is clicked, and the day is tapped
        // before the confirm button closes it.
        pickDay(price, 28);
        click(price, R.id.tvConfirm);
        type(price, R.id.etPrice, "5000");
        type(price, R.id.etCost, "12.5");
        type(price, R.id.etDepositPrice, "10000");
        // An empty free period is typed as is, which leaves the price section incomplete.
        type(price, R.id.etFreePeriod, freePeriod);
        click(price, R.id.cbXianShi);
        click(price, R.id.tvAddPayType);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etDeposit)).setText("1");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etPay)).setText("3");
        clickInDialog(R.id.btnConfirm);
        type(price, R.id.etLeaseTimeRequirement, "12");
        // Checking the tax box is what stores 含税.
        click(price, R.id.cbTax);
        type(price, R.id.etAir, "按实际");
        type(price, R.id.etWaterAndElectric, "1.2元/度");
        click(price, R.id.tvSave);
        saved(hub, price);
    }

    private static void waitForWheel(final Activity a, final int id) {
        waitFor("the wheel's items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wheel has its items once it reports a selected entry; until then a confirm
                // would have nothing to choose.
                return ((WheelView<?>) a.findViewById(id)).getSelectedItemData() != null;
            }
        });
    }

    /** Logs in with a new company and creates a shop through the screens; returns Main showing it. */
    private static MainActivity newShop(String mobile, String name) {
        // Each test passes a different mobile number, so it logs in as a new company with no shop
        // yet.
        MainActivity main = AppDriver.loginWithCompany(mobile, name + "公司");
        click(main, R.id.llAddShop);
        CreateShopNameActivity shopName = next(main, CreateShopNameActivity.class);
        type(shopName, R.id.etShopName, name);
        click(shopName, R.id.tvNextStep);
        CreateShopInfoActivity shop = next(shopName, CreateShopInfoActivity.class);
        // Confirming before the wheel is filled would pick nothing, so each wheel is awaited and
        // its first selected entry is confirmed.
        waitForWheel(shop, R.id.wvProvince);
        click(shop, R.id.tvProvince);
        click(shop, R.id.tvChooseProvinceConfirm);
        waitForWheel(shop, R.id.wvArea);
        click(shop, R.id.tvCity);
        click(shop, R.id.tvChooseCityConfirm);
        type(shop, R.id.etBuildingName, name + "大厦");
        type(shop, R.id.etAddress, "江南大道1号");
        click(shop, R.id.tvSave);
        MainActivity withShop = next(shop, MainActivity.class);
        // Main is done only once it shows the new shop's name, after reloading its shop list.
        waitForLook(withShop, name, R.id.tvShopName);
        return withShop;
    }

    /** Creates a private item in the shop Main shows; returns its Publish hub, loaded. */
    private static ActivityController<?> newItem(MainActivity main, String roomNo) {
        click(main, R.id.ivAdd);
        CreateShopOrSpaceActivity choose = next(main, CreateShopOrSpaceActivity.class);
        click(choose, R.id.clCreatePrivateSpace);
        final CreatePrivateSpaceGoodsActivity create = next(choose, CreatePrivateSpaceGoodsActivity.class);
        type(create, R.id.etUnitAndFloor, "3F");
        type(create, R.id.etSpaceNo, roomNo);
        click(create, R.id.tvSave);
        final Intent[] started = new Intent[1];
        waitFor("the Publish hub", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The hub intent is polled, since the item is created by a request and the hub
                // starts only after the reply; the array carries it out of the callback.
                return (started[0] = shadowOf(create).getNextStartedActivity()) != null;
            }
        });
        assertEquals(PublishSpaceGoodsActivity.class.getName(), started[0].getComponent().getClassName());
        // setup takes the hub through create, start and resume, and its title confirms that the
        // item loaded.
        ActivityController<?> hub = Robolectric.buildActivity(PublishSpaceGoodsActivity.class, started[0]).setup();
        waitForLook(hub.get(), "发布 No." + roomNo, R.id.tvPageTitle);
        return hub;
    }
}
