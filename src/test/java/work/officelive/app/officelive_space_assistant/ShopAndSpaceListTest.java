/*
 * Exercises creating a shop, browsing a shop's space items on Main, and creating a private space
 * item, with the test backend playing the server. Records a test needs are entered beforehand
 * through console, a raw HTTP client that sends JSON with the logged-in user's token. The same
 * helper later reads back what the app saved. The UI is driven with synthetic touch events and
 * looper idling: swipe and spin fake finger drags, settle and the wait helpers let network replies
 * arrive, and row scrolls a position into view before it is read or tapped. Each test logs in its
 * own company so that records stay apart.
 */
package work.officelive.app.officelive_space_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zyyoona7.wheel.IWheelEntity;
import com.zyyoona7.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import work.officelive.app.officelive_space_assistant.page.activity.CreatePrivateSpaceGoodsActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopInfoActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopNameActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopOrSpaceActivity;
import work.officelive.app.officelive_space_assistant.page.activity.MainActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrderListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PreviewActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PublishSpaceGoodsActivity;

/** J7 create a shop, J6 browse a shop's spaces (shop picker, floors, paging, row routing), J8 create a private space item. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndSpaceListTest {

    /**
     * Path prefix shared by the space-item endpoints used here: add, update, detail, sold, on-list
     * and the list page.
     */
    private static final String GOODS = "/api/goods/room/v1/app/b/";

    /** The merchant's other client (the web console) enters records through the same API as the logged-in user. */
    private static JsonElement console(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.BACKEND.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            // The logged-in user's token is sent as a header, so these records belong to the same
            // merchant the app shows.
            c.setRequestProperty("token", AppContext.token);
            c.setRequestProperty("Content-Type", "application/json");
            if (json != null) {
                c.setDoOutput(true);
                // Callers write JSON with single quotes to avoid escaping inside Java strings;
                // they are turned into double quotes here before sending.
                c.getOutputStream().write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
            }
            JsonObject r = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The backend marks success with code 1. The whole reply is used as the failure
            // message, so a refused call shows its reason.
            assertEquals(r.toString(), 1, r.get("code").getAsInt());
            // Only the data member is returned; callers read the new uuid, a record or a page from
            // it.
            return r.get("data");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String shop(String name) {
        // Region codes are fixed. The building name and address come from the shop name, so
        // "五号店三乙" gets the address "五号店三乙路" and the building "五号店三乙楼", which the later assertions
        // expect. Returns the new shop's uuid.
        return console("POST", "/api/brand/v1/app/b/addBrand", "{'name':'" + name + "','regionCode':'001','provinceCode':'440000',"
                + "'cityCode':'440300','districtCode':'440305','companyUuid':'" + AppContext.loginedMerchant.company.uuid
                + "','buildingName':'" + name + "楼','address':'" + name + "路'}").getAsJsonObject().get("uuid").getAsString();
    }

    private static String room(String shop, String floor, String no) {
        // Creates a private room under the given floor label. Rooms on the same floor of a shop
        // share one label, as the floor count in pickedShopIsStoredSoNewItemsGoToIt shows. Returns
        // the room's uuid.
        return console("POST", GOODS + "add", "{'brandUuid':'" + shop + "','roomNo':'" + no + "','buildLabel':'" + floor
                + "','useType':'PRIVATE_ROOM'}").getAsJsonObject().get("uuid").getAsString();
    }

    /** Everything the list counts as complete: survey, one cover image, price. */
    private static void fillIn(String uuid) {
        // The detail fields are sent by room uuid through the update endpoint. The cover image
        // goes through a separate picture endpoint on the next line.
        console("POST", GOODS + "update", "{'uuid':'" + uuid + "','title':'朝南单间','realArea':'30','decorationLevel':'SHIMIZU_ROOM',"
                + "'recommendPeopleNumber':4,'faceNum':2,'checkInStatus':'即可入驻','totalPrice':300000,'propertyPrice':1000,"
                + "'freePeriod':'0','payTypes':'押1付3','leaseTimeRequirement':'一年起租','taxInfo':'可开专票'}");
        console("POST", "/api/goods/img/v1/app/b/addPic", "{'roomGoodsUuid':'" + uuid + "','imageInfos':[{'image':'cover.png','type':'COVER_PIC','sort':0}]}");
    }

    private static JsonObject floors(String shop) {
        // One page of the shop's floor labels; callers read records and total from it.
        return console("GET", "/api/brand/build/v1/app/b/page?brandUuid=" + shop, null).getAsJsonObject();
    }

    private static void waitForText(final Activity screen, final int id, final String text) {
        AppDriver.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(AppDriver.text(screen, id));
            }
        });
    }

    /** Waits until the list holds that many rows (the adapter adds a footer) and is laid out. */
    private static void waitForRows(final RecyclerView list, final int rows) {
        AppDriver.waitFor(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter adds one footer item, so waiting for 20 rows means waiting for an
                // item count of 21.
                return list.getAdapter().getItemCount() == rows + 1;
            }
        });
    }

    /** Runs the main looper for a while, so that replies now on their way have arrived. */
    private static void settle() throws InterruptedException {
        // Gives 15 rounds of 100 ms looper time, 1.5 s of simulated time in all. The short real
        // sleeps give background threads time to post their replies between rounds.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** The row's view, scrolled into sight. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling lets the adapter bind and lay out the row. Without this,
        // findViewHolderForAdapterPosition returns null for a row that is off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitForRow(final RecyclerView list, final String roomNo) {
        AppDriver.waitFor("first row " + roomNo, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count above 1 means at least one real row besides the footer.
                return list.getAdapter().getItemCount() > 1 && roomNo.equals(firstRoom(list));
            }
        });
    }

    /** The room number the first row shows ("No.101"). */
    private static String firstRoom(RecyclerView list) {
        // A row's text starts with its room number, so "No.101 …" gives "No.101".
        return AppDriver.texts(row(list, 0)).split(" ")[0];
    }

    /** A finger drags over the view by dy pixels (negative = up, scrolling the list on) and lifts. */
    private static void swipe(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each a tenth of dy further, so the gesture reads as a drag.
            // With dy = -400, each step moves the finger 40 px up.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Two seconds of looper time lets the fling, the scroll listeners and any page load they
        // start run their course.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Pulls the list down. The spinner then animates and calls the refresh listener when its
     * animation ends; Robolectric draws no frames, so the test ends the animation by calling it.
     */
    private static void pullToRefresh(Activity screen) throws ReflectiveOperationException {
        SwipeRefreshLayout pull = screen.findViewById(R.id.srlSpaceGoodsList);
        // A positive 600 px drags downward from the centre, which the layout takes as a pull.
        swipe(pull, 600);
        assertTrue(pull.isRefreshing());
        // The listener is read from the layout's private field, so the refresh runs exactly as the
        // app registered it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    }

    /** Drags the wheel by whole rows: positive shows later items. */
    private static void spin(WheelView<?> wheel, int rows) {
        // One wheel row is taken as 28 dp; at density 1 that is 28 px per drag.
        float step = 28 * wheel.getResources().getDisplayMetrics().density;
        for (int i = 0; i < Math.abs(rows); i++) {
            long t = SystemClock.uptimeMillis();
            // Dragging up, toward y − step, brings later items into the centre; dragging down
            // brings earlier ones.
            float y = wheel.getHeight() / 2f, to = rows > 0 ? y - step : y + step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, to, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, to, 0));
        }
        // The looper is idled once after all the drags so the wheel settles on its new item.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForItems(final WheelView<?> wheel) {
        AppDriver.waitFor("wheel items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wheel stays empty until the region data has loaded.
                return wheel.getItemData(0) != null;
            }
        });
    }

    private static void waitForFirst(final WheelView<?> wheel, final String text) {
        AppDriver.waitFor(text + " first", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first item shows which parent the wheel is listing now. For example, 北京市
                // appears once that province is chosen.
                return wheel.getItemData(0) != null && text.equals(((IWheelEntity) wheel.getItemData(0)).getWheelText());
            }
        });
    }

    @Test
    public void createsTheFirstShopFromTheEmptySpaceTab() {
        final MainActivity main = AppDriver.loginWithCompany("13500000001", "五号空间一");
        AppDriver.waitFor("the empty state", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The empty-shop state shows only after the app's shop query returns no shop for
                // the new company.
                return main.findViewById(R.id.llEmptyShop).getVisibility() == View.VISIBLE;
            }
        });
        AppDriver.click(main, R.id.llAddShop);
        CreateShopNameActivity name = AppDriver.next(main, CreateShopNameActivity.class);
        AppDriver.type(name, R.id.etShopName, "五号店一");
        AppDriver.click(name, R.id.tvNextStep);
        CreateShopInfoActivity info = AppDriver.next(name, CreateShopInfoActivity.class);

        WheelView<?> province = info.findViewById(R.id.wvProvince);
        // Region data must be loaded before the wheel can be turned.
        waitForItems(province);
        // a municipality has one city, whose districts fill the area wheel
        AppDriver.click(info, R.id.tvProvince);
        // Two rows down reaches the province whose city wheel starts with 北京市, as the wait below
        // checks.
        spin(province, 2);
        AppDriver.click(info, R.id.tvChooseProvinceConfirm);
        WheelView<?> city = info.findViewById(R.id.wvCity);
        waitForFirst(city, "北京市");
        AppDriver.click(info, R.id.tvCity);
        // Confirming without turning the wheels keeps the first city and its district.
        AppDriver.click(info, R.id.tvChooseCityConfirm);
        assertEquals("北京市-朝阳区", AppDriver.text(info, R.id.tvCity));

        AppDriver.click(info, R.id.tvProvince);
        // One row back reaches 四川省, whose first city is 成都市.
        spin(province, -1);
        AppDriver.click(info, R.id.tvChooseProvinceConfirm);
        waitForFirst(city, "成都市");
        AppDriver.click(info, R.id.tvCity);
        spin(city, -1);
        spin((WheelView<?>) info.findViewById(R.id.wvArea), -2);
        // The confirmed choice is checked below as 绵阳市-涪城区, with the province label updated to
        // match.
        AppDriver.click(info, R.id.tvChooseCityConfirm);
        assertEquals("四川省", AppDriver.text(info, R.id.tvProvince));
        assertEquals("绵阳市-涪城区", AppDriver.text(info, R.id.tvCity));

        // no building name yet: a toast, and no shop is sent
        AppDriver.type(info, R.id.etAddress, "涪城路1号");
        AppDriver.click(info, R.id.tvSave);
        assertEquals("缺失参数", ShadowToast.getTextOfLatestToast());
        // No activity started means the refused save did not leave the screen.
        assertNull(shadowOf(info).getNextStartedActivity());

        AppDriver.type(info, R.id.etBuildingName, "科创大厦");
        AppDriver.click(info, R.id.tvSave);
        MainActivity back = AppDriver.next(info, MainActivity.class);
        waitForText(back, R.id.tvShopName, "五号店一");
        // shopVO keeps the region names of the new shop.
        assertEquals("四川省 绵阳市 涪城区", AppContext.shopVO.province + " " + AppContext.shopVO.city + " " + AppContext.shopVO.district);
        AppDriver.click(back, R.id.ivInfo);
        assertEquals("科创大厦", AppDriver.text(back, R.id.tvInfoShopBuilding));
        assertEquals("涪城路1号", AppDriver.text(back, R.id.tvInfoAddress));
    }

    @Test
    public void browsesTheFirstShopPageByPageAndByFloor() throws Exception {
        AppDriver.loginWithCompany("13500000002", "五号空间二");
        // The second shop has no floors or rooms; it is used for the shop-picker check at the end.
        String first = shop("五号店二甲");
        shop("五号店二乙");
        // 21 rooms on 1F plus one on 2F make 22, two more than the 20 rows on the first page.
        for (int i = 1; i <= 21; i++) {
            room(first, "1F", String.valueOf(100 + i));
        }
        room(first, "2F", "201");

        // The app is launched only after the records exist, so its first load sees them and the
        // first shop is chosen by default.
        final MainActivity main = AppDriver.next(AppDriver.launch(), MainActivity.class);
        final RecyclerView list = main.findViewById(R.id.rvSpaceGoodsList);
        waitForRows(list, 20);
        assertEquals("五号店二甲", AppDriver.text(main, R.id.tvShopName));
        assertEquals(first, AppContext.shopVO.uuid);
        assertEquals("全部楼层 | 1F | 2F |", AppDriver.texts(main.findViewById(R.id.rvUnitAndFloor)));
        // Rows come newest first, so the last room entered, No.201, leads.
        assertEquals("No.201", firstRoom(list));

        // the backend is down for the first next page: scrolling again still brings that page
        AppDriver.BACKEND.outage("GET /api/goods/room/v1/app/b/page");
        // Scrolling to the last row asks for page 2, which fails because of the outage.
        list.smoothScrollToPosition(20);
        AppDriver.waitForToast("出故障了，请联系管理员");
        // Back to the top, so the swipes below scroll through to the end again.
        row(list, 0);
        // scrolling to the end loads page 2; the empty page 3 after it leaves the list as it is
        for (int i = 0; i < 15 && list.getAdapter().getItemCount() == 21; i++) {
            swipe(list, -400);
        }
        // 22 rows: the first 20 plus the last two rooms.
        waitForRows(list, 22);
        swipe(list, -400);
        // Lets the reply for the empty page 3 arrive before checking that the count is still 23.
        settle();
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.llEmptySpace).getVisibility());

        // a floor chip filters the list
        RecyclerView chips = main.findViewById(R.id.rvUnitAndFloor);
        // Child 2 is the 2F chip, after 全部楼层 and 1F.
        chips.getChildAt(2).performClick();
        waitForRows(list, 1);
        assertEquals("No.201", firstRoom(list));

        // pull to refresh shows a room entered meanwhile
        room(first, "2F", "202");
        pullToRefresh(main);
        waitForRows(list, 2);
        // The newer room, No.202, leads the filtered list.
        assertEquals("No.202", firstRoom(list));

        // the other shop, picked with 2F chosen, has no floors and no spaces: its own chips, no rows
        AppDriver.click(main, R.id.ivSwapShop);
        ((RecyclerView) main.findViewById(R.id.rvShops)).getChildAt(1).performClick();
        waitForText(main, R.id.tvShopName, "五号店二乙");
        AppDriver.waitFor("the empty list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.llEmptySpace).getVisibility() == View.VISIBLE;
            }
        });
        // The chips are rebuilt for the new shop. Only the all-floors chip remains, and a count of
        // 1 means the footer alone.
        assertEquals("全部楼层 |", AppDriver.texts(chips));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pickedShopIsStoredSoNewItemsGoToIt() {
        AppDriver.loginWithCompany("13500000003", "五号空间三");
        String first = shop("五号店三甲");
        String picked = shop("五号店三乙");
        room(first, "1F", "101");
        String other = room(picked, "3F", "301");

        MainActivity main = AppDriver.next(AppDriver.launch(), MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rvSpaceGoodsList);
        waitForText(main, R.id.tvShopName, "五号店三甲");
        waitForRow(list, "No.101");
        AppDriver.click(main, R.id.ivSwapShop);
        RecyclerView shops = main.findViewById(R.id.rvShops);
        // The second picker row starts with the second shop's name.
        assertEquals("五号店三乙", AppDriver.texts(shops.getChildAt(1)).split(" ")[0]);
        shops.getChildAt(1).performClick();
        waitForText(main, R.id.tvShopName, "五号店三乙");
        waitForRow(list, "No.301");
        assertEquals(View.GONE, main.findViewById(R.id.flShopPicker).getVisibility());
        // The picked shop is stored in AppContext.shopVO, which the create screens below read.
        assertEquals(picked, AppContext.shopVO.uuid);
        AppDriver.click(main, R.id.ivInfo);
        assertEquals("五号店三乙", AppDriver.text(main, R.id.tvInfoShopName));
        assertEquals("五号店三乙路", AppDriver.text(main, R.id.tvInfoAddress));
        AppDriver.click(main, R.id.tvClose);

        AppDriver.click(main, R.id.ivAdd);
        CreateShopOrSpaceActivity choose = AppDriver.next(main, CreateShopOrSpaceActivity.class);
        assertEquals("在 五号店三乙 中", AppDriver.text(choose, R.id.tvShopName));
        AppDriver.click(choose, R.id.clCreatePrivateSpace);
        CreatePrivateSpaceGoodsActivity create = AppDriver.next(choose, CreatePrivateSpaceGoodsActivity.class);
        // The address field shows the building name derived from the shop name.
        assertEquals("五号店三乙楼", AppDriver.text(create, R.id.tvAddress));
        final RecyclerView labels = create.findViewById(R.id.rvUnitAndFloor);
        AppDriver.waitFor("the floor chips", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One chip: 3F, the picked shop's only floor.
                return labels.getChildCount() == 1;
            }
        });
        labels.getChildAt(0).performClick();
        assertEquals("3F", AppDriver.text(create, R.id.etUnitAndFloor));

        // no room number yet: a toast, and nothing is sent
        AppDriver.click(create, R.id.tvSave);
        assertEquals("缺失参数", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());

        AppDriver.type(create, R.id.etSpaceNo, "302");
        AppDriver.click(create, R.id.tvSave);
        // The uuid of the new item comes from the intent that opens the publish screen.
        String uuid = AppDriver.started(create, PublishSpaceGoodsActivity.class).getStringExtra("extra_SPACE_GOODS_UUID");
        JsonObject item = console("GET", GOODS + "detail?productUuid=" + uuid, null).getAsJsonObject();
        assertEquals(picked, item.get("brandUuid").getAsString());
        // The new item joined the existing 3F label. The shop still has one floor, the item shares
        // room 301's buildLabelUuid, and the floor counts two rooms.
        JsonObject floor = floors(picked).getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(1, floors(picked).get("total").getAsInt());
        assertEquals(console("GET", GOODS + "detail?productUuid=" + other, null).getAsJsonObject().get("buildLabelUuid"),
                item.get("buildLabelUuid"));
        assertEquals(2, floor.get("roomNumber").getAsInt());
    }

    @Test
    public void createsAPrivateSpaceItemOnATypedFloor() {
        AppDriver.loginWithCompany("13500000004", "五号空间四");
        ActivityController<MainActivity> home = AppDriver.open(AppDriver.launch(), MainActivity.class);
        final MainActivity main = home.get();
        AppDriver.waitFor("the empty state", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.llEmptyShop).getVisibility() == View.VISIBLE;
            }
        });
        // the console enters the first shop meanwhile; coming back, the tab shows it, not the empty state
        String shop = shop("五号店四");
        // Pause and resume make Main look up the shops again.
        home.pause().resume();
        AppDriver.waitFor("the empty list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.llEmptySpace).getVisibility() == View.VISIBLE;
            }
        });
        // The empty-space state shows and the empty-shop state is gone, meaning a shop exists but
        // has no items.
        assertEquals(View.GONE, main.findViewById(R.id.llEmptyShop).getVisibility());
        AppDriver.click(main, R.id.ivAdd);
        CreateShopOrSpaceActivity choose = AppDriver.next(main, CreateShopOrSpaceActivity.class);
        assertEquals("在 五号店四 中", AppDriver.text(choose, R.id.tvShopName));
        AppDriver.click(choose, R.id.clCreatePrivateSpace);
        final CreatePrivateSpaceGoodsActivity create = AppDriver.next(choose, CreatePrivateSpaceGoodsActivity.class);
        // A shop with no floors gets no chip list, so the floor has to be typed.
        AppDriver.waitFor("no floor chips", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return create.findViewById(R.id.rvUnitAndFloor).getVisibility() == View.GONE;
            }
        });
        AppDriver.type(create, R.id.etUnitAndFloor, "5F");
        AppDriver.type(create, R.id.etSpaceNo, "501");
        AppDriver.click(create, R.id.tvSave);
        PublishSpaceGoodsActivity publish = AppDriver.next(create, PublishSpaceGoodsActivity.class);
        waitForText(publish, R.id.tvPageTitle, "发布 No.501");
        // The typed floor became the shop's first floor label.
        assertEquals("5F", floors(shop).getAsJsonArray("records").get(0).getAsJsonObject().get("buildLabel").getAsString());
    }

    @Test
    public void rowsRouteByStatus() {
        AppDriver.loginWithCompany("13500000005", "五号空间五");
        String shop = shop("五号店五");
        // Five rooms, each in a different state: sold, listed then booked, listed, complete but
        // not listed, and draft.
        String sold = room(shop, "1F", "101");
        console("POST", GOODS + "sold", "{'uuid':'" + sold + "'}");
        String reserved = room(shop, "1F", "102");
        fillIn(reserved);
        console("POST", GOODS + "on-list", "{'uuidList':['" + reserved + "']}");
        // A customer booking on room 102 puts it in the reserved state.
        AppDriver.BACKEND.customerBooks("五号店五", "102", "13500009999");
        String onList = room(shop, "1F", "103");
        fillIn(onList);
        console("POST", GOODS + "on-list", "{'uuidList':['" + onList + "']}");
        String complete = room(shop, "1F", "104");
        fillIn(complete);
        String draft = room(shop, "1F", "105");

        MainActivity main = AppDriver.next(AppDriver.launch(), MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rvSpaceGoodsList);
        waitForRows(list, 5);
        // newest first: 105 draft, 104 complete, 103 listed, 102 reserved, 101 sold
        row(list, 0).performClick();
        assertEquals(draft, AppDriver.started(main, PublishSpaceGoodsActivity.class).getStringExtra("extra_SPACE_GOODS_UUID"));
        row(list, 1).performClick();
        assertEquals(complete, AppDriver.started(main, PreviewActivity.class).getStringExtra("extra_SPACE_GOODS_UUID"));
        row(list, 2).performClick();
        assertEquals(onList, AppDriver.started(main, PreviewActivity.class).getStringExtra("extra_SPACE_GOODS_UUID"));

        row(list, 3).performClick();
        // The reserved row asks for confirmation first, so nothing is started before the dialog's
        // yes.
        assertNull(shadowOf(main).getNextStartedActivity());
        AppDriver.clickInDialog(R.id.btnYes);
        // Confirming opens the order list.
        assertNotNull(AppDriver.started(main, OrderListActivity.class));

        row(list, 4).performClick();
        AppDriver.clickInDialog(R.id.btnYes);
        // After confirming, the sold row opens the publish screen for the item, and the backend
        // now reports the item as OFF_LIST.
        assertEquals(sold, AppDriver.started(main, PublishSpaceGoodsActivity.class).getStringExtra("extra_SPACE_GOODS_UUID"));
        assertEquals("OFF_LIST", console("GET", GOODS + "detail?productUuid=" + sold, null).getAsJsonObject().get("roomGoodsStatus").getAsString());
    }
}
