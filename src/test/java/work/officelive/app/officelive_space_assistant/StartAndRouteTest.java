/*
 * Checks which screen EntryActivity starts under Robolectric, given what is stored at launch. With
 * no stored merchant it starts the mobile login. A merchant with a company leads to MainActivity
 * with SpaceListFragment in flContent, and one without a company leads to CreateCompanyActivity.
 * Without network it stays put with a toast. Each test stores its state through storeMerchant
 * before AppDriver.launch, and AppDriver.next then asserts which screen was started.
 */
package work.officelive.app.officelive_space_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.page.activity.CreateCompanyActivity;
import work.officelive.app.officelive_space_assistant.page.activity.EntryActivity;
import work.officelive.app.officelive_space_assistant.page.activity.LoginInputMobileActivity;
import work.officelive.app.officelive_space_assistant.page.activity.MainActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.SpaceListFragment;

/** J1: the launcher routes by the stored merchant. */
@RunWith(RobolectricTestRunner.class)
public class StartAndRouteTest {

    /**
     * Saves a merchant with a fixed uuid and token through AppDriver.storeMerchant. The company
     * may be null, and null is the case that routes to company creation.
     */
    private void storeMerchant(CompanyVO company) {
        MerchantVO merchant = new MerchantVO();
        merchant.uuid = "m1";
        merchant.company = company;
        AppDriver.storeMerchant(merchant, "t1");
    }

    @Test
    public void withoutStoredMerchantOpensLogin() {
        // Nothing is stored in this test, so the launch must go straight to the mobile-number
        // login screen.
        AppDriver.next(AppDriver.launch(), LoginInputMobileActivity.class);
    }

    @Test
    public void withoutNetworkStaysOnSplashWithToast() {
        // Launches with false, the network-absent case this test is named for. The toast is polled
        // for because it need not be showing yet when launch returns.
        EntryActivity entry = AppDriver.launch(false);
        AppDriver.waitFor("the network toast", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The expected text is read from the entry's own resources, so the assertion follows the
        // app's localised poor-network string.
        assertEquals(entry.getString(R.string.poor_network_quality), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entry).getNextStartedActivity().getComponent());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void merchantWithCompanyOpensMainOnSpaceTab() {
        CompanyVO company = new CompanyVO();
        company.uuid = "c1";
        company.name = "测试公司";
        storeMerchant(company);
        MainActivity main = AppDriver.next(AppDriver.launch(), MainActivity.class);
        // Reaching Main is not enough: the fragment placed in flContent must be the space list,
        // which is what opening on the space tab means here.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof SpaceListFragment);
    }

    @Test
    public void merchantWithoutCompanyOpensCreateCompany() {
        // A null company is what sends the stored merchant to company creation instead of Main.
        storeMerchant(null);
        AppDriver.next(AppDriver.launch(), CreateCompanyActivity.class);
    }
}
