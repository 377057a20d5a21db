/*
 * Drives the login and registration screens end to end through AppDriver, with AppDriver.BACKEND
 * creating merchants, recording each SMS code it sends, handing that code back to the test and
 * expiring logins. Each test types and clicks as a user would, then checks the outcome in
 * AppContext's logged-in merchant and token, in which screens finish or start next, and in toasts.
 * The resend test holds an ActivityController rather than the activity, so it can pause and resume
 * the screen around a jump of the main looper's clock.
 */
package work.officelive.app.officelive_space_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.page.activity.AgreementActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateCompanyActivity;
import work.officelive.app.officelive_space_assistant.page.activity.EntryActivity;
import work.officelive.app.officelive_space_assistant.page.activity.LoginInputMobileActivity;
import work.officelive.app.officelive_space_assistant.page.activity.LoginInputValidateCodeActivity;
import work.officelive.app.officelive_space_assistant.page.activity.MainActivity;

/** J2 log in with an SMS code, J3 register by accepting the agreement, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void existingAccountLogsInWithTheSentCode() {
        // Each test uses its own number, which keeps merchants and codes held by the static
        // AppDriver.BACKEND from one test out of another.
        String mobile = "13800000001";
        // The uuid the backend gives the merchant is kept, so the login can be shown to have
        // picked this merchant.
        String uuid = AppDriver.BACKEND.registerMerchant(mobile);
        LoginInputValidateCodeActivity codeScreen = AppDriver.requestCode(mobile);
        // lastSmsCode returns what the backend last sent to this number, so the typed code is
        // exactly the one an SMS would carry.
        AppDriver.typeCode(codeScreen, AppDriver.BACKEND.lastSmsCode(mobile));
        AppDriver.next(codeScreen, CreateCompanyActivity.class);
        assertEquals(uuid, AppContext.loginedMerchant.uuid);
        // On success the code screen closes itself as well as starting the next screen.
        assertTrue(codeScreen.isFinishing());
    }

    @Test
    public void resentCodeIsTheOneChecked() {
        String mobile = "13800000002";
        AppDriver.BACKEND.registerMerchant(mobile);
        LoginInputMobileActivity login = AppDriver.next(AppDriver.launch(), LoginInputMobileActivity.class);
        AppDriver.type(login, R.id.etMobile, mobile);
        AppDriver.click(login, R.id.tvGetValidateCode);
        // open hands back the controller, which the test needs to pause and resume this screen.
        ActivityController<LoginInputValidateCodeActivity> code = AppDriver.open(login, LoginInputValidateCodeActivity.class);
        LoginInputValidateCodeActivity codeScreen = code.get();
        // The first code is kept so the later check can show the resend produced a different one.
        final String first = AppDriver.BACKEND.lastSmsCode(mobile);
        final View resend = codeScreen.findViewById(R.id.tvReGetValidateCode);
        // the user leaves for the messages app, waits out the countdown there and comes back
        code.pause();
        // While the screen is paused, the main looper's clock moves 61 seconds, so any delayed
        // countdown steps posted before the pause all come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        code.resume();
        AppDriver.waitFor("the resend button after the countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return resend.getVisibility() == View.VISIBLE;
            }
        });
        AppDriver.click(codeScreen, R.id.tvReGetValidateCode);
        // The link hides again once the second request has answered; the test waits for that
        // because the request completes asynchronously.
        AppDriver.waitFor("the second code's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return resend.getVisibility() != View.VISIBLE;
            }
        });
        assertNotEquals(first, AppDriver.BACKEND.lastSmsCode(mobile));
        // Typing the newer code must log in, so only the code sent last is accepted.
        AppDriver.typeCode(codeScreen, AppDriver.BACKEND.lastSmsCode(mobile));
        AppDriver.next(codeScreen, CreateCompanyActivity.class);
    }

    @Test
    public void unknownPhoneRegistersThroughTheAgreement() {
        // No merchant is created for this number first, so the backend does not know it.
        String mobile = "13800000003";
        LoginInputMobileActivity login = AppDriver.next(AppDriver.launch(), LoginInputMobileActivity.class);
        AppDriver.type(login, R.id.etMobile, mobile);
        AppDriver.click(login, R.id.tvGetValidateCode);
        LoginInputValidateCodeActivity codeScreen = AppDriver.next(login, LoginInputValidateCodeActivity.class);
        AppDriver.typeCode(codeScreen, AppDriver.BACKEND.lastSmsCode(mobile));
        // An unknown number goes to the agreement screen instead of straight to company creation.
        AgreementActivity agreement = AppDriver.next(codeScreen, AgreementActivity.class);
        AppDriver.click(agreement, R.id.tvAgree);
        AppDriver.next(agreement, CreateCompanyActivity.class);
        assertNotNull(AppContext.loginedMerchant);
        // the phone-number screen is closed by the login broadcast, so Back does not return to it
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyPhoneAsksForItAndSendsNothing() {
        LoginInputMobileActivity login = AppDriver.next(AppDriver.launch(), LoginInputMobileActivity.class);
        // Nothing is typed into etMobile before the click.
        AppDriver.click(login, R.id.tvGetValidateCode);
        assertEquals(login.getString(R.string.miss_mobile), ShadowToast.getTextOfLatestToast());
        // No started activity means the code screen was never opened.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongCodeDoesNotLogIn() {
        String mobile = "13800000004";
        AppDriver.BACKEND.registerMerchant(mobile);
        LoginInputValidateCodeActivity codeScreen = AppDriver.requestCode(mobile);
        String code = AppDriver.BACKEND.lastSmsCode(mobile);
        // Only the first digit changes: it goes up by one, with 9 wrapping to 0, e.g. 4821 becomes
        // 5821 and 9021 becomes 0021.
        String wrong = code.charAt(0) == '9' ? "0" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1);
        AppDriver.typeCode(codeScreen, wrong);
        AppDriver.waitForToast("验证码错误");
        assertNull(shadowOf(codeScreen).getNextStartedActivity());
        assertNull(AppContext.loginedMerchant);
        // This confirms the derived code really differs from the sent one.
        assertNotEquals(code, wrong);
    }

    @Test
    public void rejectedTokenLogsOutAndRestartsAtLogin() {
        // The merchant is stored with a token the backend is expected to refuse; because a company
        // is set, the launch is expected to reach MainActivity.
        MerchantVO merchant = new MerchantVO();
        merchant.uuid = "gone";
        merchant.company = new CompanyVO();
        AppDriver.storeMerchant(merchant, "expired-token");
        MainActivity main = AppDriver.next(AppDriver.launch(), MainActivity.class);
        // The refused request sends the user back to EntryActivity, clears the logged-in merchant
        // and finishes the main screen.
        EntryActivity restarted = AppDriver.next(main, EntryActivity.class);
        assertTrue(main.isFinishing());
        assertNull(AppContext.loginedMerchant);
        AppDriver.next(AppDriver.enter(restarted), LoginInputMobileActivity.class);
    }
}
