/*
 * Covers the orders list and order detail with signing, the agent report (lead) list, the lead
 * detail and the phone-masking setting. Scenario tests log in, create a company and a shop through
 * the UI with the private helpers, then seed rooms, bookings, refunds and leads through
 * AppDriver.BACKEND before navigating to the screens under test. Two tests instead build
 * OrderActivity or AgentReportActivity directly from an Intent extra to check how each status maps
 * to a label. Lists load asynchronously and page by 20 behind a footer row, so the row,
 * scrollToEnd and waitForText helpers poll with AppDriver.waitFor instead of reading views at
 * once.
 */
package work.officelive.app.officelive_space_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zyyoona7.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.concurrent.Callable;

import work.officelive.app.officelive_space_assistant.entity.CustomerLeadsState;
import work.officelive.app.officelive_space_assistant.entity.PayStatus;
import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadVO;
import work.officelive.app.officelive_space_assistant.entity.vo.OrderVO;
import work.officelive.app.officelive_space_assistant.page.activity.AgentReportActivity;
import work.officelive.app.officelive_space_assistant.page.activity.AgentReportListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopInfoActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopNameActivity;
import work.officelive.app.officelive_space_assistant.page.activity.EntryActivity;
import work.officelive.app.officelive_space_assistant.page.activity.MainActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrderActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrderListActivity;
import work.officelive.app.officelive_space_assistant.page.adapter.LoadMoreAdapter;

/**
 * J12 orders and signing, J13 customer leads and agent reports. Rooms are listed, booked, refunded
 * and reported by others through the stand-in's Java calls (the listing stands for issues 5/6's screens).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAndLeadTest {

    @Test
    public void bookedRoomIsSignedFromTheDashboardOrders() {
        // Each test uses its own phone number, company and shop names, so its data in the static
        // backend stays apart from the others'.
        MainActivity main = shopOnTheSpaceTab("13800001000", "订单公司甲", "订单店甲");
        AppDriver.BACKEND.listRoom("订单店甲", "2F", "201");
        // The booking returns the order id, which the list's first row must show.
        String orderId = AppDriver.BACKEND.customerBooks("订单店甲", "201", "13912340001");
        AppDriver.click(main, R.id.rbDashboard);
        AppDriver.click(main, R.id.clSpaceOrder);
        // The list is opened as a controller so that it can later be paused and resumed, as on
        // coming back to it.
        ActivityController<OrderListActivity> list = AppDriver.open(main, OrderListActivity.class);
        View row = row(list.get(), R.id.rvOrders, 0);
        assertEquals(orderId, AppDriver.text(row, R.id.tvOrderNumber));
        assertEquals("已预订", AppDriver.text(row, R.id.tvOrderStatus));
        assertEquals("13912340001", AppDriver.text(row, R.id.tvCustomerMobile));
        row.performClick();
        final OrderActivity order = AppDriver.next(list.get(), OrderActivity.class);
        assertEquals("已预订", AppDriver.text(order, R.id.tvPayStatus));
        // The detail's number field shows the room as "No." plus its number, not the order id.
        assertEquals("No.201", AppDriver.text(order, R.id.tvOrderNumber));
        assertEquals("￥12000.00/月", AppDriver.text(order, R.id.tvPrice));
        AppDriver.click(order, R.id.tvSign);
        // Signing completes asynchronously; the operation buttons hiding is the sign that it went
        // through.
        AppDriver.waitFor("the sign buttons hidden", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.findViewById(R.id.llOperation).getVisibility() == View.GONE;
            }
        });
        AppDriver.click(order, R.id.ivBack);
        assertTrue(order.isFinishing());
        // Pausing and resuming the list stands for returning to it; its first row is then expected
        // to read as signed.
        list.pause().resume();
        waitForText(list.get(), R.id.rvOrders, R.id.tvOrderStatus, "已签约");
    }

    @Test
    public void reservedRowLeadsToOrdersThatPageThroughPaidAndRefunded() {
        MainActivity main = shopOnTheSpaceTab("13800001001", "订单公司乙", "订单店乙");
        // 21 bookings is one more than a page of 20, so the oldest one lands on the second page.
        // Rooms run 110 to 130 ("1" + (10 + i)), one booking per room.
        String[] ids = new String[21];
        for (int i = 0; i < ids.length; i++) {
            AppDriver.BACKEND.listRoom("订单店乙", "1F", "1" + (10 + i));
            ids[i] = AppDriver.BACKEND.customerBooks("订单店乙", "1" + (10 + i), "139123400" + (10 + i));
        }
        // ids[19] is refunded online and ids[18] offline; newest first, they become list rows 1
        // and 2 under ids[20] at row 0.
        AppDriver.BACKEND.refund(ids[19], true);
        AppDriver.BACKEND.refund(ids[18], false);
        // back to the space tab: it reloads, and the newest room is reserved
        AppDriver.click(main, R.id.rbDashboard);
        AppDriver.click(main, R.id.rbSpace);
        // Switching away and back reloads the space tab; its first row is room 130, the last one
        // booked.
        View reserved = row(main, R.id.rvSpaceGoodsList, 0);
        assertEquals("No.130", AppDriver.text(reserved, R.id.tvSpaceGoodsNum));
        reserved.performClick();
        // Clicking a reserved room asks first; the yes button leads on to the orders list.
        AppDriver.clickInDialog(R.id.btnYes);
        ActivityController<OrderListActivity> list = AppDriver.open(main, OrderListActivity.class);
        RecyclerView orders = list.get().findViewById(R.id.rvOrders);
        row(list.get(), R.id.rvOrders, 0);
        // 21 items are the first page of 20 orders plus the load-more footer.
        assertEquals(20 + 1, orders.getAdapter().getItemCount());   // a page and the footer
        assertEquals("线上已退款", AppDriver.text(row(list.get(), R.id.rvOrders, 1), R.id.tvOrderStatus));
        assertEquals("线下已退款", AppDriver.text(row(list.get(), R.id.rvOrders, 2), R.id.tvOrderStatus));
        scrollToEnd(orders);
        // After the second page arrives, position 20 holds ids[0], the first and so oldest
        // booking.
        assertEquals(ids[0], AppDriver.text(row(list.get(), R.id.rvOrders, 20), R.id.tvOrderNumber));

        // the customer is refunded while the order is open: signing it is refused and nothing changes
        row(list.get(), R.id.rvOrders, 0).performClick();
        OrderActivity order = AppDriver.next(list.get(), OrderActivity.class);
        AppDriver.BACKEND.refund(ids[20], true);
        AppDriver.click(order, R.id.tvSign);
        AppDriver.waitForToast("订单未支付，不能签约");
        // The refused signing leaves the operation buttons showing.
        assertEquals(View.VISIBLE, order.findViewById(R.id.llOperation).getVisibility());
    }

    @Test
    public void orderStatusIsTheSigningOutcomeElseThePayment() {
        // Each case is {signed, payStatus, expected status label, expected llOperation
        // visibility}. A non-null signed decides the label whatever the payment and hides the
        // buttons; with signed null the label follows payStatus, and a null payStatus gives the
        // unpaid label with the buttons shown.
        Object[][] cases = {
                {null, PayStatus.PAID_OFFLINE, "已预订", View.VISIBLE},
                {null, PayStatus.REFUNDED_OFFLINE, "线下已退款", View.GONE},
                {null, null, "未支付", View.VISIBLE},
                {true, PayStatus.REFUNDED, "已签约", View.GONE},
                {false, PayStatus.PAID_ONLINE, "取消签约", View.GONE},
        };
        for (Object[] c : cases) {
            OrderVO vo = new OrderVO();
            vo.orderId = "RO1";
            vo.signed = (Boolean) c[0];
            vo.payStatus = (PayStatus) c[1];
            vo.totalPrice = 100L;
            vo.propertyPrice = 100L;
            vo.createTime = new Date();
            // The order reaches the screen under the "extra_ORDER" key, the same way the list's
            // row click must pass it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("extra_ORDER", vo);
            OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
            assertEquals(c[2], AppDriver.text(order, R.id.tvPayStatus));
            assertEquals(c[3], order.findViewById(R.id.llOperation).getVisibility());
            // No pay time is set in any case, and the pay-time field shows the unpaid text in each
            // one.
            assertEquals("未支付", AppDriver.text(order, R.id.tvPayTime));
        }
    }

    @Test
    public void agentReportShowsTheLeadAndItsPaidOrder() {
        // This company has no shop yet, so the first click on the report setting cannot open the
        // list.
        MainActivity main = AppDriver.loginWithCompany("13800001010", "报备公司甲");
        AppDriver.click(main, R.id.rbDashboard);
        AppDriver.click(main, R.id.clAgentReportSetting);
        // The dialog's yes button leads to shop creation, after which createShop returns to the
        // main screen.
        AppDriver.clickInDialog(R.id.btnYes);
        main = createShop(AppDriver.next(main, CreateShopNameActivity.class), "报备店甲");
        AppDriver.BACKEND.listRoom("报备店甲", "3F", "301");
        AppDriver.BACKEND.customerBooks("报备店甲", "301", "13912340100");
        AppDriver.BACKEND.reportLead("报备店甲", "13912340100", "王经纪", "13700001111");
        AppDriver.click(main, R.id.rbDashboard);
        AppDriver.click(main, R.id.clAgentReportSetting);
        final AgentReportListActivity list = AppDriver.next(main, AgentReportListActivity.class);
        View row = row(list, R.id.rvReports, 0);
        // texts joins the row's texts with " | "; the validity-date part and everything after it
        // are cut off because that date changes with the day the test runs.
        assertEquals("报备店甲 | 等待签约 | 推荐人： | 王经纪 | 13700001111", AppDriver.texts(row).replaceAll(" \\| 有效期至.*", ""));
        // The setting starts out masking the customer's phone to its first 3 and last 4 digits.
        assertEquals("提供客户电话前3位+后4位", AppDriver.text(list, R.id.tvSettingDesc));
        // the backend is down for a first change: the loading closes with a message
        AppDriver.BACKEND.outage("POST /api/brand/v1/app/b/updateBrand");
        AppDriver.click(list, R.id.tvSetting);
        AppDriver.waitForToast("出故障了，请联系管理员");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("提供客户电话前3位+后4位", AppDriver.text(list, R.id.tvSettingDesc));
        // The second click goes through, switches the description to the full phone and stores
        // false in AppContext.shopVO.allowMaskPhone.
        AppDriver.click(list, R.id.tvSetting);
        AppDriver.waitFor("the new phone setting", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "提供完整客户电话".equals(AppDriver.text(list, R.id.tvSettingDesc));
            }
        });
        assertEquals(Boolean.FALSE, AppContext.shopVO.allowMaskPhone);
        // The row found before the setting changed is still the lead's row and opens its detail.
        row.performClick();
        AgentReportActivity report = AppDriver.next(list, AgentReportActivity.class);
        assertEquals("等待签约", AppDriver.text(report, R.id.tvStatus));
        assertEquals("王经纪", AppDriver.text(report, R.id.tvAgentName));
        View order = row(report, R.id.rvOrders, 0);
        assertEquals("301", AppDriver.text(order, R.id.tvRoomNumber));
        assertEquals("未签约", AppDriver.text(order, R.id.tvSign));
    }

    @Test
    public void leadsPageAndALeadListsOnlyItsPaidOrders() {
        MainActivity main = shopOnTheSpaceTab("13800001011", "报备公司乙", "报备店乙");
        // 19 leads here plus the two below make 21, one more than a page of 20.
        for (int i = 0; i < 19; i++) {
            AppDriver.BACKEND.reportLead("报备店乙", "139123402" + (10 + i), "经纪" + i, "137000022" + (10 + i));
        }
        AppDriver.BACKEND.listRoom("报备店乙", "1F", "101");
        AppDriver.BACKEND.listRoom("报备店乙", "1F", "102");
        AppDriver.BACKEND.listRoom("报备店乙", "1F", "103");
        AppDriver.BACKEND.customerBooks("报备店乙", "101", "13912340201");
        // Customer ...201 keeps room 101 booked and has room 102 refunded online; customer
        // ...202's only order, room 103, is refunded offline.
        AppDriver.BACKEND.refund(AppDriver.BACKEND.customerBooks("报备店乙", "102", "13912340201"), true);
        AppDriver.BACKEND.refund(AppDriver.BACKEND.customerBooks("报备店乙", "103", "13912340202"), false);
        // A lead with an empty agent name is listed as a platform user.
        AppDriver.BACKEND.reportLead("报备店乙", "13912340202", "", "13700002299");
        AppDriver.BACKEND.reportLead("报备店乙", "13912340201", "李经纪", "13700002201");
        AppDriver.click(main, R.id.rbDashboard);
        AppDriver.click(main, R.id.clAgentReportSetting);
        AgentReportListActivity list = AppDriver.next(main, AgentReportListActivity.class);
        RecyclerView leads = list.findViewById(R.id.rvReports);
        // Newest first: row 0 is customer ...201's lead, whose booked order gives waiting-to-sign,
        // and row 1 is ...202's lead, with only a refunded order, waiting for a viewing.
        assertEquals("等待签约", AppDriver.text(row(list, R.id.rvReports, 0), R.id.tvStatus));
        assertEquals("等待带看", AppDriver.text(row(list, R.id.rvReports, 1), R.id.tvStatus));
        assertEquals("平台用户", AppDriver.text(row(list, R.id.rvReports, 1), R.id.tvAgentName));
        assertEquals(20 + 1, leads.getAdapter().getItemCount());   // a page and the footer
        // the backend is down for the first next page: scrolling again still brings that page
        AppDriver.BACKEND.outage("GET /api/customer/leads/v1/app/b/page");
        // Scrolling onto the footer at position 20 asks for the next page, which fails with the
        // error toast.
        leads.smoothScrollToPosition(20);
        AppDriver.waitForToast("出故障了，请联系管理员");
        // Going back to the top first makes the next fling to the end a fresh scroll that asks for
        // the page again.
        row(list, R.id.rvReports, 0);
        scrollToEnd(leads);
        // Position 20 on the second page holds the first lead reported, agent 0.
        assertEquals("经纪0", AppDriver.text(row(list, R.id.rvReports, 20), R.id.tvAgentName));

        row(list, R.id.rvReports, 0).performClick();
        AgentReportActivity report = AppDriver.next(list, AgentReportActivity.class);
        RecyclerView orders = report.findViewById(R.id.rvOrders);
        assertEquals("101", AppDriver.text(row(report, R.id.rvOrders, 0), R.id.tvRoomNumber));
        // Room 102's online refund keeps it out, so only room 101 is listed.
        assertEquals(1, orders.getAdapter().getItemCount());

        // a lead whose customer has no paid order: the detail says there is nothing
        row(list, R.id.rvReports, 1).performClick();
        report = AppDriver.next(list, AgentReportActivity.class);
        AppDriver.waitForToast("暂无相关记录");
        // Customer ...202's only order is refunded, so the detail lists nothing and says so in a
        // toast.
        assertEquals(0, ((RecyclerView) report.findViewById(R.id.rvOrders)).getAdapter().getItemCount());
    }

    @Test
    public void leadDetailLabelsEveryState() {
        // Labels are in the enum's declaration order; the length check makes a new state fail here
        // until it gets a label.
        String[] labels = {"等待带看", "已带看", "等待成交", "等待签约", "已过期", "未签约", "已签约", "已取消"};
        CustomerLeadsState[] states = CustomerLeadsState.values();
        assertEquals(labels.length, states.length);
        for (int i = 0; i < states.length; i++) {
            CustomerLeadVO lead = new CustomerLeadVO();
            lead.uuid = "lead" + i;
            lead.leadsState = states[i];
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentReportActivity.class).putExtra("extra_LEAD", lead);
            AgentReportActivity report = Robolectric.buildActivity(AgentReportActivity.class, intent).setup().get();
            assertEquals(labels[i], AppDriver.text(report, R.id.tvStatus));
        }
    }

    @Test
    public void expiredLoginOnALeadOrTheLeadsLogsOut() {
        MainActivity main = shopOnTheSpaceTab("13800001012", "报备公司丙", "报备店丙");
        AppDriver.BACKEND.reportLead("报备店丙", "13912340300", "赵经纪", "13700003300");
        AppDriver.click(main, R.id.rbDashboard);
        AppDriver.click(main, R.id.clAgentReportSetting);
        ActivityController<AgentReportListActivity> list = AppDriver.open(main, AgentReportListActivity.class);
        View row = row(list.get(), R.id.rvReports, 0);
        // The login expires after the list has loaded, so the list shows but the next request is
        // refused.
        AppDriver.BACKEND.expireLogin("13800001012");
        row.performClick();
        AgentReportActivity report = AppDriver.next(list.get(), AgentReportActivity.class);
        // The refused detail request sends the user to EntryActivity and clears AppContext.token.
        AppDriver.next(report, EntryActivity.class);
        assertTrue(report.isFinishing());
        assertNull(AppContext.token);
        // the list, shown again, is refused too (now without any token) and logs out as well
        list.pause().resume();
        AppDriver.next(list.get(), EntryActivity.class);
        assertTrue(list.get().isFinishing());
    }

    /** Logs in with a new company, creates a shop from the space tab's empty state; returns the main screen. */
    private static MainActivity shopOnTheSpaceTab(String mobile, String company, String shop) {
        MainActivity main = AppDriver.loginWithCompany(mobile, company);
        // The space tab's add-shop entry, shown while the company has no shop, opens shop
        // creation.
        AppDriver.click(main, R.id.llAddShop);
        return createShop(AppDriver.next(main, CreateShopNameActivity.class), shop);
    }

    /** CreateShopName → CreateShopInfo (the province, city and district the wheels offer) → the main screen. */
    private static MainActivity createShop(CreateShopNameActivity name, String shopName) {
        AppDriver.type(name, R.id.etShopName, shopName);
        AppDriver.click(name, R.id.tvNextStep);
        final CreateShopInfoActivity info = AppDriver.next(name, CreateShopInfoActivity.class);
        AppDriver.click(info, R.id.tvProvince);
        waitForWheel(info, R.id.wvProvince);
        AppDriver.click(info, R.id.tvChooseProvinceConfirm);
        waitForWheel(info, R.id.wvArea);
        AppDriver.click(info, R.id.tvCity);
        AppDriver.click(info, R.id.tvChooseCityConfirm);
        AppDriver.type(info, R.id.etBuildingName, "测试大厦");
        AppDriver.type(info, R.id.etAddress, "测试路1号");
        AppDriver.click(info, R.id.tvSave);
        return AppDriver.next(info, MainActivity.class);
    }

    private static void waitForWheel(final Activity screen, final int id) {
        AppDriver.waitFor("the wheel's items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Selected item data appears only once the wheel has been given items.
                return ((WheelView<?>) screen.findViewById(id)).getSelectedItemData() != null;
            }
        });
    }

    /** Waits for the list to show a row at position and returns its view. */
    private static View row(Activity screen, int listId, final int position) {
        final RecyclerView list = screen.findViewById(listId);
        AppDriver.waitFor("row " + position, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // a load-more list ends with its footer row
                if (list.getAdapter().getItemCount() <= position + (list.getAdapter() instanceof LoadMoreAdapter ? 1 : 0)) {
                    return false;
                }
                // Each poll scrolls to the position so its holder gets bound; a pending update or
                // a holder bound to another position means the row is not ready yet.
                list.scrollToPosition(position);
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
                return row != null && !list.hasPendingAdapterUpdates() && row.getAdapterPosition() == position;
            }
        });
        // Once the wait has passed, the holder at position exists, so its itemView is returned.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Flings the list to its last row as a finger would, then waits for the next page to arrive. */
    private static void scrollToEnd(final RecyclerView list) {
        final int before = list.getAdapter().getItemCount();
        // The last index is the footer, and reaching it is what triggers load-more; the wait ends
        // once the item count grows past the count taken before.
        list.smoothScrollToPosition(before - 1);
        AppDriver.waitFor("the next page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > before;
            }
        });
    }

    private static void waitForText(final Activity screen, final int listId, final int id, final String text) {
        AppDriver.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the first row is checked, and the wait lasts until it is bound and its
                // field shows the text.
                RecyclerView.ViewHolder row = ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(0);
                return row != null && text.equals(AppDriver.text(row.itemView, id));
            }
        });
    }
}
