/*
 * Robolectric tests that drive the real screens through AppDriver to cover creating and switching
 * companies, the Mine tab's profile, logout, the agreement page, the verification rows and the
 * Dashboard tiles that need verification or a shop. Each test logs in with its own mobile number
 * and company name, then reaches pages through the `tab` helper. Backend state is changed directly
 * through AppDriver.BACKEND (verifyPerson, advanceCompanyVerification). The page is then rebuilt
 * and polled with AppDriver.waitFor until it shows that state, because the screens load their data
 * asynchronously. Routing is checked by reading the intent a screen started, without launching the
 * target.
 */
package work.officelive.app.officelive_space_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zyyoona7.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import work.officelive.app.officelive_space_assistant.page.activity.CompanyListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateCompanyActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopInfoActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopNameActivity;
import work.officelive.app.officelive_space_assistant.page.activity.EntryActivity;
import work.officelive.app.officelive_space_assistant.page.activity.LoginInputMobileActivity;
import work.officelive.app.officelive_space_assistant.page.activity.MainActivity;
import work.officelive.app.officelive_space_assistant.page.activity.ViewAgreementActivity;

/** J4 create a company, J5 switch company, J18 the agreement, J19 the Mine tab and logout, J20 the Dashboard gates. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAndMineTest {

    /** The screen {@code from} starts next, by its simple name, without bringing it up. */
    private static String screenStartedBy(Activity from) {
        // The component holds the fully qualified class name. Cutting after the last dot leaves
        // the simple name, e.g. "x.y.PersonalAuthDescActivity" gives "PersonalAuthDescActivity". A
        // name without a dot gives -1 + 1 = 0, which keeps the whole string.
        String name = AppDriver.started(from).getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Opens a tab of the main screen (re-creating its page) and returns the page's view. */
    private static View tab(MainActivity main, int other, int tab) {
        // Tabs are radio buttons, and clicking one that is already checked changes nothing.
        // Selecting `other` first makes the second click a real switch.
        AppDriver.click(main, other);
        AppDriver.click(main, tab);
        // The page is looked up in flContent after the switch, so the view belongs to the new
        // page. Views returned by earlier calls go stale, which is why the tests reassign `mine`
        // after each call.
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent).getView();
    }

    /** Opens Mine and waits until it shows the personal badge from getAuthStatus. */
    private static View verifiedMine(MainActivity main) {
        final View mine = tab(main, R.id.rbDashboard, R.id.rbMine);
        // The badge only appears once the auth status reply has been applied. Clicking rows before
        // then would route by the old state.
        AppDriver.waitFor("the personal badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.findViewById(R.id.tvPersonHasAuth).getVisibility() == View.VISIBLE;
            }
        });
        return mine;
    }

    private static void click(View page, int id) {
        // performClick runs the listener synchronously. Idling the main looper then runs whatever
        // it posted, such as a dialog or a UI update.
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shown(View page, int id) {
        // Returns View.VISIBLE, View.INVISIBLE or View.GONE, which the assertions compare against
        // directly.
        return page.findViewById(id).getVisibility();
    }

    private static void closes(final Activity screen) {
        // Closing happens only after the screen's backend call answers, so isFinishing is polled
        // rather than checked once.
        AppDriver.waitFor(screen.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Taps a dashboard tile, waits for its prompt, checks the message and answers yes. */
    private static void promptAndYes(View dashboard, int tile, String message) {
        // A prompt left open by an earlier tile would satisfy the wait below at once, and the
        // message check would then read that old dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        if (before != null) before.dismiss();
        click(dashboard, tile);
        AppDriver.waitFor("a prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The exact wording is compared, so it also tells which of the tile's gates fired.
        assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        AppDriver.clickInDialog(R.id.btnYes);
    }

    /** The company rows of the list, once loaded: name, and whether it is marked as the current one. */
    private static String rows(final CompanyListActivity list, final int count) {
        final RecyclerView rv = list.findViewById(R.id.rvCompany);
        AppDriver.waitFor(count + " company rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // RecyclerView attaches child views only during layout. A pass inside each poll,
                // with 1080x1920 bounds large enough for every row, makes getChildCount follow the
                // loaded data.
                rv.measure(0, 0);
                rv.layout(0, 0, 1080, 1920);
                return rv.getChildCount() == count;
            }
        });
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            TextView row = rv.getChildAt(i).findViewById(R.id.tvCompanyName);
            // The current company is drawn in #B18264 and gets a "*". For example, "四号甲公司 四号乙公司*"
            // means the second row is current. The trailing space is trimmed below.
            out.append(row.getText()).append(row.getCurrentTextColor() == Color.parseColor("#B18264") ? "*" : "").append(' ');
        }
        return out.toString().trim();
    }

    /** Waits for a wheel of the shop form to fill, then opens its picker and confirms the preselected item. */
    private static void pick(final Activity form, final int wheel, int field, int confirm) {
        AppDriver.waitFor("the wheel's items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wheel has no selected item until its data arrives. Opening the picker
                // earlier would confirm nothing.
                return ((WheelView<?>) form.findViewById(wheel)).getSelectedItemData() != null;
            }
        });
        // The field opens the picker, and the confirm button accepts whatever the wheel has
        // selected.
        AppDriver.click(form, field);
        AppDriver.click(form, confirm);
    }

    @Test
    public void firstCompanyAfterLoginIsStoredAndOpensMain() {
        // Logs in as a new merchant and creates its first company on the way to Main.
        AppDriver.loginWithCompany("13400000001", "四号初建公司");
        assertEquals("四号初建公司", AppContext.loginedMerchant.company.name);
        // the stored merchant carries the company: the next start opens Main, not CreateCompany
        AppDriver.next(AppDriver.launch(), MainActivity.class);
        assertEquals("四号初建公司", AppContext.loginedMerchant.company.name);
    }

    @Test
    public void switchesCompanyAndAddsOneFromTheList() {
        AppDriver.loginWithCompany("13400000002", "四号甲公司");
        // A controller, unlike a plain activity, lets the test pause and resume Main around the
        // list, as happens when the list covers it.
        ActivityController<MainActivity> main = AppDriver.open(AppDriver.launch(), MainActivity.class);
        View mine = tab(main.get(), R.id.rbDashboard, R.id.rbMine);
        assertEquals("四号甲公司", AppDriver.text(mine, R.id.tvCompanyName));

        click(mine, R.id.llSwitchCompany);
        main.pause();
        ActivityController<CompanyListActivity> list = AppDriver.open(main.get(), CompanyListActivity.class);
        // A single company, which is the current one.
        assertEquals("四号甲公司*", rows(list.get(), 1));

        AppDriver.click(list.get(), R.id.tvAdd);
        list.pause();
        // The list is paused first, matching what Android does when the create screen covers it.
        CreateCompanyActivity create = AppDriver.next(list.get(), CreateCompanyActivity.class);
        // a harmless mistake: no name shows the (phone) prompt and creates nothing
        AppDriver.click(create, R.id.tvConfirmCreate);
        assertEquals(create.getString(R.string.miss_mobile), ShadowToast.getTextOfLatestToast());
        // The screen stays open, so the same form can be filled in again.
        assertFalse(create.isFinishing());
        AppDriver.type(create, R.id.etCompanyName, "四号乙公司");
        AppDriver.click(create, R.id.tvConfirmCreate);
        // Creating waits for the backend, so the close is polled.
        closes(create);
        // back to the list, not on to Main; the new company is the default now
        assertNull(shadowOf(create).getNextStartedActivity());
        // Resuming the list reloads it with the new company.
        list.resume();
        assertEquals("四号甲公司 四号乙公司*", rows(list.get(), 2));
        AppDriver.click(list.get(), R.id.ivBack);
        // Resuming Main refreshes the Mine page in place, so the existing `mine` view shows the
        // new default.
        main.resume();
        assertEquals("四号乙公司", AppDriver.text(mine, R.id.tvCompanyName));

        click(mine, R.id.llSwitchCompany);
        main.pause();
        list = AppDriver.open(main.get(), CompanyListActivity.class);
        assertEquals("四号甲公司 四号乙公司*", rows(list.get(), 2));
        ((RecyclerView) list.get().findViewById(R.id.rvCompany)).getChildAt(0).performClick();
        closes(list.get());
        main.resume();
        // The page and the stored merchant must agree on the chosen company.
        assertEquals("四号甲公司", AppDriver.text(mine, R.id.tvCompanyName));
        assertEquals("四号甲公司", AppContext.loginedMerchant.company.name);
    }

    @Test
    public void mineShowsTheProfileAndLogsOut() {
        MainActivity main = AppDriver.loginWithCompany("13400000003", "四号资料公司");
        View mine = tab(main, R.id.rbDashboard, R.id.rbMine);
        assertEquals("四号资料公司", AppDriver.text(mine, R.id.tvCompanyName));
        // The mobile number is masked to its first 3 and last 4 digits: "13400000003" becomes
        // "134****0003".
        assertEquals("管理员 134****0003", AppDriver.text(mine, R.id.tvMerchantInfo));
        assertEquals("版本号：1.3.0", AppDriver.text(mine, R.id.tvVersion));
        // A new merchant has no verification, so neither badge shows.
        assertEquals(View.GONE, shown(mine, R.id.tvPersonHasAuth));
        assertEquals(View.GONE, shown(mine, R.id.tvOrgHasAuth));

        // a harmless mistake: cancelling the logout prompt keeps the merchant logged in
        click(mine, R.id.llLogout);
        // btnNo cancels the prompt; btnYes below confirms it.
        AppDriver.clickInDialog(R.id.btnNo);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("四号资料公司", AppContext.loginedMerchant.company.name);

        click(mine, R.id.llLogout);
        AppDriver.clickInDialog(R.id.btnYes);
        Intent restart = AppDriver.started(main);
        assertEquals(EntryActivity.class.getName(), restart.getComponent().getClassName());
        // Logout restarts at EntryActivity and finishes Main.
        assertTrue(main.isFinishing());
        // Logout also clears the static login state and the whole preferences file.
        assertNull(AppContext.loginedMerchant);
        assertNull(AppContext.token);
        assertTrue(main.getSharedPreferences("cache_officelive_space_assistant", 0).getAll().isEmpty());
        // Builds Entry from the exact intent Main sent. setup runs create, start and resume.
        EntryActivity restarted = Robolectric.buildActivity(EntryActivity.class, restart).setup().get();
        // With nothing stored, Entry leads to the mobile login screen.
        AppDriver.next(AppDriver.enter(restarted), LoginInputMobileActivity.class);
    }

    @Test
    public void agreementLoadsItsPageAndCloses() {
        MainActivity main = AppDriver.loginWithCompany("13400000004", "四号协议公司");
        View mine = tab(main, R.id.rbDashboard, R.id.rbMine);
        click(mine, R.id.llAgreement);
        ViewAgreementActivity agreement = AppDriver.next(main, ViewAgreementActivity.class);
        WebView web = agreement.findViewById(R.id.wvWeb);
        // The shadow records the URL the WebView was last asked to load.
        assertEquals("https://www.agreement.example/Bprotocol.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        AppDriver.click(agreement, R.id.ivBack);
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void mineRoutesEachVerificationRowByItsState() {
        String mobile = "13400000005";
        String company = "四号认证公司";
        MainActivity main = AppDriver.loginWithCompany(mobile, company);
        View mine = tab(main, R.id.rbDashboard, R.id.rbMine);
        click(mine, R.id.llPersonalAuth);
        // An unverified person's row opens the description screen.
        assertEquals("PersonalAuthDescActivity", screenStartedBy(main));
        // the company row needs the person verified first: its prompt leads there
        click(mine, R.id.llOrgAuth);
        // The company row is gated on the personal verification.
        assertEquals("需先完成个人实名认证，是否现在完成认证？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        AppDriver.clickInDialog(R.id.btnYes);
        assertEquals("PersonalAuthDescActivity", screenStartedBy(main));

        // Only the backend changes here. Mine must be rebuilt and polled before it reflects the
        // verification.
        AppDriver.BACKEND.verifyPerson(mobile);
        mine = verifiedMine(main);
        click(mine, R.id.llPersonalAuth);
        assertEquals("PersonalAuthResultActivity", screenStartedBy(main));
        click(mine, R.id.llOrgAuth);
        assertEquals("OrgAuthDescActivity", screenStartedBy(main));
        // Person verified but company not yet, so no company badge.
        assertEquals(View.GONE, shown(mine, R.id.tvOrgHasAuth));

        // Indexed by step − 1: stage 1 chooses a method, stage 2 waits for the remitted amount,
        // stage 3 is verified.
        String[] routes = {"OrgAuthChooseAuthMethodActivity", "OrgAuthInputBalanceActivity", "OrgAuthResultActivity"};
        for (int step = 1; step <= 3; step++) {
            // advanceCompanyVerification returns the new stage, which must be 1, 2, 3 in turn.
            assertEquals(step, AppDriver.BACKEND.advanceCompanyVerification(company));
            // Each stage needs a fresh Mine page, since the old view keeps the earlier status.
            mine = verifiedMine(main);
            click(mine, R.id.llOrgAuth);
            assertEquals(routes[step - 1], screenStartedBy(main));
            // "去认证" while the remittance waits for its amount, "已认证" once verified
            assertEquals(step == 2 ? View.VISIBLE : View.GONE, shown(mine, R.id.tvToVerify));
            assertEquals(step == 3 ? View.VISIBLE : View.GONE, shown(mine, R.id.tvOrgHasAuth));
        }
    }

    @Test
    public void purseTileNeedsBothVerifications() {
        String mobile = "13400000006";
        String company = "四号钱包公司";
        MainActivity main = AppDriver.loginWithCompany(mobile, company);
        // Space is used as the other tab because Dashboard is the one to open.
        View dashboard = tab(main, R.id.rbSpace, R.id.rbDashboard);
        promptAndYes(dashboard, R.id.clPurse, "暂未完成个人实名认证，是否现在完成认证？");
        assertEquals("PersonalAuthDescActivity", screenStartedBy(main));

        AppDriver.BACKEND.verifyPerson(mobile);
        String[] routes = {"OrgAuthDescActivity", "OrgAuthChooseAuthMethodActivity", "OrgAuthInputBalanceActivity"};
        for (int step = 0; step < 3; step++) {
            // Step 0 keeps the company at its initial stage, which routes to the description
            // screen. Each later step advances one stage before tapping again.
            if (step > 0) AppDriver.BACKEND.advanceCompanyVerification(company);
            // Every stage short of verified still prompts before routing.
            promptAndYes(dashboard, R.id.clPurse, "暂未完成企业实名认证，是否现在完成认证？");
            assertEquals(routes[step], screenStartedBy(main));
        }
        AppDriver.BACKEND.advanceCompanyVerification(company);
        // Once the company reaches stage 3 the tile opens the purse without a prompt, so a plain
        // click is enough.
        click(dashboard, R.id.clPurse);
        assertEquals("PurseMainActivity", screenStartedBy(main));
    }

    @Test
    public void ordersOpenAlwaysAndReportsNeedAShop() {
        MainActivity main = AppDriver.loginWithCompany("13400000007", "四号门店公司");
        View dashboard = tab(main, R.id.rbSpace, R.id.rbDashboard);
        // Orders open without any shop.
        click(dashboard, R.id.clSpaceOrder);
        assertEquals("OrderListActivity", screenStartedBy(main));

        // Reports are gated on a shop, and answering yes starts shop creation.
        promptAndYes(dashboard, R.id.clAgentReportSetting, "暂未创建终端店，是否现在去创建？");
        CreateShopNameActivity name = AppDriver.next(main, CreateShopNameActivity.class);
        AppDriver.type(name, R.id.etShopName, "四号门店");
        AppDriver.click(name, R.id.tvNextStep);
        final CreateShopInfoActivity info = AppDriver.next(name, CreateShopInfoActivity.class);
        pick(info, R.id.wvProvince, R.id.tvProvince, R.id.tvChooseProvinceConfirm);
        pick(info, R.id.wvCity, R.id.tvCity, R.id.tvChooseCityConfirm);
        AppDriver.type(info, R.id.etBuildingName, "四号大厦");
        AppDriver.type(info, R.id.etAddress, "四号路4号");
        AppDriver.click(info, R.id.tvSave);
        // Saving the shop info returns to Main.
        MainActivity back = AppDriver.next(info, MainActivity.class);
        // the space tab loads the new shop and keeps it; then the reports tile opens the list
        AppDriver.waitFor("the shop to be kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // AppContext.shopVO is set once the space tab has loaded the new shop.
                return AppContext.shopVO != null;
            }
        });
        // The Dashboard is rebuilt so the reports tile sees the shop.
        dashboard = tab(back, R.id.rbSpace, R.id.rbDashboard);
        click(dashboard, R.id.clAgentReportSetting);
        assertEquals("AgentReportListActivity", screenStartedBy(back));
    }
}
