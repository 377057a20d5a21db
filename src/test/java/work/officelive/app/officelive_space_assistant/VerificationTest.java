/*
 * Drives personal and company verification through the app's own screens under Robolectric,
 * against the backend at AppDriver.BACKEND, and checks both what the screens show and what the
 * backend then holds. Helpers put a logged-in merchant on MainActivity and feed camera or gallery
 * photos as AppDriver.png bytes that carry card or licence fields. Other helpers wait for uploads
 * and prompts, or call the backend API directly to move the account to a given verification stage
 * without the screens. The helpers read AppContext.loginedMerchant and AppContext.token, which
 * login sets, so they only work after onMain.
 */
package work.officelive.app.officelive_space_assistant;

import static org.junit.Assert.assertArrayEquals;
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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.page.activity.MainActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthChooseAuthMethodActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthDescActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthInputBalanceActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthInputBankInfoActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthInputInfoActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthNotifyActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthResultActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthScanLegalCardActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthDescActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthInputInfoActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthInputMobileActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthResultActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthScanCardActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PurseMainActivity;
import work.officelive.app.officelive_space_assistant.page.activity.SingleImageListActivity;

/** J16 personal and J17 company verification, and how Mine and Dashboard route a company by its stage. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /**
     * These numbers are typed into forms and also written into the test images, so the data read
     * from a card matches what was entered. The direct API calls send the same values.
     */
    private static final String ID_NO = "330106199001011234";
    private static final String LEGAL_ID_NO = "33010619850505567X";
    private static final String LICENSE_NO = "91330106MA27XK8Q3B";

    /** A merchant with a first company on Main (its own controller, to leave and come back). */
    private static ActivityController<MainActivity> onMain(String mobile, String company) {
        // Logs in with a company first so that AppContext.loginedMerchant and its company are set
        // before Main is built. The separate controller lets tests pause Main while child screens
        // run and resume it to see the refreshed status.
        AppDriver.loginWithCompany(mobile, company);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void waitVisible(final Activity screen, final int id) {
        // The failure message names the view by its resource entry. findViewById must find the id
        // in the screen's current layout, or the poll throws instead of waiting.
        AppDriver.waitFor("view " + screen.getResources().getResourceEntryName(id), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** An image on the device's storage, listed by the gallery. */
    private static void inGallery(Activity screen, byte[] png) {
        // nanoTime gives each image its own file name, so several images written in one test do
        // not overwrite each other.
        File file = new File(screen.getExternalFilesDir(null), System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // In the tests here this is called before the gallery screen is opened, so the new file is
        // among the listed images.
        AppDriver.gallery(file);
    }

    /** Taps the first image of the SingleImageList screen that {@code from} opened and hands its result back. */
    private static void pickFromGallery(Activity from) {
        final SingleImageListActivity list = AppDriver.next(from, SingleImageListActivity.class);
        RecyclerView images = list.findViewById(R.id.rvImages);
        // The list is measured and laid out by hand at 1080 by 1920. Without a layout,
        // findViewHolderForAdapterPosition has no holder for position 0 and the click would fail.
        // Position 0 assumes the gallery lists at least one image.
        images.measure(0, 0);
        images.layout(0, 0, 1080, 1920);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list screen finishing is taken as the sign that the picked image was uploaded and a
        // result is ready.
        AppDriver.waitFor("the picked image uploaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.isFinishing();
            }
        });
        // Robolectric does not deliver results between activities by itself. The list's result
        // code and intent are handed to the opener, matched against the intent it started for
        // result. The main looper is then idled so the work the opener posts on receiving them
        // runs.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a card photo for the side {@code side} (front or back image view) of a scan screen. */
    private static void camera(Activity screen, int side, byte[] png) {
        // Tapping the side brings up a chooser dialog whose btnCamera starts the device camera.
        // playCamera answers that request with the given bytes as the photo.
        AppDriver.click(screen, side);
        AppDriver.clickInDialog(R.id.btnCamera);
        AppDriver.playCamera(screen, png);
    }

    /** Waits for the upload that a photo started: the page's loading dialog closes. */
    private static void uploaded() {
        AppDriver.waitFor("the photo uploaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Relies on the latest dialog being the page's loading dialog, so no other dialog
                // may open between the photo and this wait.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Opens the camera from a picture's image view and cancels it: nothing was taken, so nothing uploads. */
    private static void cameraCancelled(Activity screen, int picture) {
        // Cancelling must leave no dialog showing, which is how the test sees that no upload
        // started.
        AppDriver.click(screen, picture);
        AppDriver.clickInDialog(R.id.btnCamera);
        AppDriver.cancelCamera(screen);
        assertFalse("a dialog over the screen after the cancelled camera", ShadowDialog.getLatestDialog().isShowing());
    }

    /** Fetches a URL of the stand-in; with a body, a call of the app's API with the session's token. */
    private static byte[] http(String url, String json) {
        // Without a body this is a plain GET, as used for the stored image URLs. With one it is a
        // JSON POST carrying AppContext.token, so it only works after login.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (json != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.setRequestProperty("token", AppContext.token);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                // Copies the whole body one byte at a time until read returns -1.
                for (int b; (b = in.read()) >= 0; ) body.write(b);
            }
            return body.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A call of the app's API, as another client of the account would make it; it must succeed. */
    private static String api(String path, String json) {
        // The answer is decoded as UTF-8. A "code":1 in it counts as success, and otherwise the
        // whole answer becomes the assertion message.
        String answer = new String(http(AppDriver.BACKEND.baseUrl() + path, json), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"code\":1"));
        return answer;
    }

    /** The verification state the stand-in holds for the merchant: personalAuth and companyAuth[0]. */
    private static boolean verified(String which) {
        // Posts an empty body rather than null, so it is still a POST with the token. Any which
        // other than "person" reads the first entry of companyAuth.
        JsonObject data = new JsonParser().parse(api("/api/merchant/v1/app/b/getAuthStatus", "")).getAsJsonObject().getAsJsonObject("data");
        JsonObject item = "person".equals(which) ? data.getAsJsonObject("personalAuth")
                : data.getAsJsonArray("companyAuth").get(0).getAsJsonObject();
        return item.get("authResult").getAsBoolean();
    }

    /** Lets the app take in what the stand-in answers to a call that changes nothing on the screen. */
    private static void settle() {
        // A failing call leaves the screen unchanged, so the wait is a fixed 1.5 s of wall time,
        // polled through waitFor like the other waits.
        final long end = System.currentTimeMillis() + 1500;
        AppDriver.waitFor("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** No screen of the app was started from {@code from} (the device's camera may have been). */
    private static void stays(Activity from) {
        // Drains every intent started from the screen. Each must lack a component: intents to
        // other apps, such as the camera, pass, but an app screen fails.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertNull(i.toString(), i.getComponent());
        }
        // The screen must not have finished itself either.
        assertFalse(from.isFinishing());
    }

    /** Taps a view of Main and answers the class of the screen it starts (not brought up). */
    private static String opens(final MainActivity main, int id) {
        // The started screen is polled for rather than read at once, and it is only recorded,
        // never built.
        main.findViewById(id).performClick();
        return started(main);
    }

    private static String started(final Activity from) {
        // A one-element array carries the intent out of the anonymous Callable, whose captured
        // locals must be final.
        final Intent[] next = new Intent[1];
        AppDriver.waitFor("a screen started by " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        // Answers the short class name for an app screen, such as
        // ".page.activity.PurseMainActivity", and the intent's action for one without a component.
        return next[0].getComponent() == null ? next[0].getAction() : next[0].getComponent().getShortClassName();
    }

    /** Taps the purse tile, then "去认证" in the verification prompt it brings up; answers the screen started. */
    private static String purseTile(MainActivity main) {
        main.findViewById(R.id.clPurse).performClick();
        // Any showing dialog is taken as the verification prompt that the tile brings up before
        // the company is verified.
        AppDriver.waitFor("the purse check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing();
            }
        });
        AppDriver.clickInDialog(R.id.btnYes);
        return started(main);
    }

    /** The person of the logged-in merchant verifies (as J16 does on the screens). */
    private static void personVerified(String mobile) {
        // The person's platform id is the merchant uuid. The code for the last request is read
        // back from the backend's record of codes sent to that mobile, so it must follow
        // personalAuthentication.
        String me = AppContext.loginedMerchant.uuid;
        api("/api/esign/esign/v1/app/b/createPersonal", "{\"platformId\":\"" + me + "\",\"realName\":\"王五\",\"idCardNo\":\"" + ID_NO
                + "\",\"mobile\":\"" + mobile + "\"}");
        api("/api/esign/esign/v1/personalAuthentication", "{\"mobile\":\"" + mobile + "\"}");
        api("/api/esign/esign/v1/verifyValidateCode", "{\"platformId\":\"" + me + "\",\"authCode\":\"" + AppDriver.BACKEND.lastEsignCode(mobile) + "\"}");
    }

    /** The company's verification is started (the e-sign organisation exists, the method is chosen). */
    private static void companyStarted() {
        // The organisation's platform id is the company uuid. Creating it and then starting
        // organisation authentication moves the stage from the intro to choosing a method, as
        // mineAndDashboardRouteByTheVerificationStage checks.
        String co = AppContext.loginedMerchant.company.uuid;
        api("/api/esign/esign/v1/app/b/createOrganization", "{\"platformId\":\"" + co + "\",\"name\":\"n\",\"licenseNo\":\"" + LICENSE_NO
                + "\",\"legalName\":\"赵六\",\"legalIdNo\":\"" + LEGAL_ID_NO + "\"}");
        api("/api/esign/esign/v1/organizationAuthentication", "{\"platformId\":\"" + co + "\"}");
    }

    /** The platform remits the random amount to the company's account. */
    private static void companyRemitted() {
        // Submitting bank details starts the remittance, after which remittanceAmount can read the
        // amount the backend holds for the company.
        api("/api/esign/esign/v1/orgBalanceAuthentication", "{\"platformId\":\"" + AppContext.loginedMerchant.company.uuid
                + "\",\"fullBankName\":\"中国工商银行股份有限公司杭州西湖支行\",\"bank\":\"中国工商银行\",\"province\":\"浙江省\","
                + "\"city\":\"杭州市\",\"cardNo\":\"6222021202000123456\",\"cnapsCode\":\"102331000104\"}");
    }

    @Test
    public void personVerifiesThroughTheScreens() {
        String mobile = "13110000001";
        // Each test uses its own mobile and company name, so accounts kept by the one static
        // backend do not collide.
        ActivityController<MainActivity> controller = onMain(mobile, "验证一号公司");
        MainActivity main = controller.get();
        AppDriver.click(main, R.id.rbMine);
        main.findViewById(R.id.llPersonalAuth).performClick();
        PersonalAuthDescActivity desc = AppDriver.next(main, PersonalAuthDescActivity.class);
        // Main is paused while the verification screens are in front, and it is resumed at the end
        // to check that Mine shows the new status.
        controller.pause();
        AppDriver.click(desc, R.id.tvStart);
        PersonalAuthInputInfoActivity info = AppDriver.next(desc, PersonalAuthInputInfoActivity.class);
        // The name goes into etPhone and the ID number into etIdCardName. The result screen later
        // shows exactly these two values.
        AppDriver.type(info, R.id.etPhone, "张三");
        AppDriver.type(info, R.id.etIdCardName, ID_NO);
        AppDriver.click(info, R.id.tvNext);
        PersonalAuthScanCardActivity scan = AppDriver.next(info, PersonalAuthScanCardActivity.class);
        // The front image carries the typed name and ID number and the back carries a validity
        // period. Card data read from the images is compared with the typed data on Next.
        byte[] front = AppDriver.png("name", "张三", "idNo", ID_NO);
        byte[] back = AppDriver.png("validityPeriod", "2015.01.01-2035.01.01");
        cameraCancelled(scan, R.id.ivIdCardFront);
        // the backend is down for the first photo: the loading closes with a message
        AppDriver.BACKEND.outage("POST /api/qiniu/v1/getUploadToken");
        camera(scan, R.id.ivIdCardFront, front);
        AppDriver.waitForToast("出故障了，请联系管理员");
        // The loading dialog must close on the failed upload, or the screen would stay blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a card of someone else is refused with a message
        camera(scan, R.id.ivIdCardFront, AppDriver.png("name", "张四", "idNo", ID_NO));
        inGallery(scan, back);
        AppDriver.click(scan, R.id.ivIdCardBack);
        AppDriver.clickInDialog(R.id.btnLocal);
        pickFromGallery(scan);
        // The mismatch in the earlier front photo is reported only on Next, after both sides are
        // set. The screen must stay with no dialog left open.
        AppDriver.click(scan, R.id.tvNext);
        AppDriver.waitForToast("身份证信息与填写的不一致");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        stays(scan);
        // Retaking the front with matching data replaces the refused image, and uploaded waits for
        // its loading dialog to close before Next.
        camera(scan, R.id.ivIdCardFront, front);
        uploaded();
        AppDriver.click(scan, R.id.tvNext);
        ActivityController<PersonalAuthInputMobileActivity> codeController = AppDriver.open(scan, PersonalAuthInputMobileActivity.class);
        PersonalAuthInputMobileActivity code = codeController.get();
        // The stored card URLs must serve exactly the captured and picked bytes, which shows the
        // uploads reached the backend and the merchant record was updated.
        assertArrayEquals(front, http(AppContext.loginedMerchant.idCardFrontUrl, null));
        assertArrayEquals(back, http(AppContext.loginedMerchant.idCardBackUrl, null));
        AppDriver.type(code, R.id.etMobile, mobile);
        AppDriver.click(code, R.id.tvGetValidate);
        AppDriver.waitForToast("验证码已发送");
        // the user leaves the screen while the 60 s lock runs and asks again once it is over
        codeController.pause();
        // Idling 61 s on the main looper while paused runs out the 60 s resend lock. The toast is
        // reset so the next wait needs a new toast, not the earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        codeController.resume();
        ShadowToast.reset();
        AppDriver.click(code, R.id.tvGetValidate);
        AppDriver.waitForToast("验证码已发送");
        String sent = AppDriver.BACKEND.lastEsignCode(mobile);
        // Builds a wrong code by changing only the first digit, wrapping 9 to 0. For example, 4821
        // becomes 5821 and 9310 becomes 0310.
        AppDriver.type(code, R.id.etValidateCode, sent.charAt(0) == '9' ? "0" + sent.substring(1) : (char) (sent.charAt(0) + 1) + sent.substring(1));
        AppDriver.click(code, R.id.tvNext);
        // The wrong code is refused: the screen stays, and the backend still has the person
        // unverified.
        AppDriver.waitForToast("认证失败");
        stays(code);
        assertFalse(verified("person"));

        AppDriver.type(code, R.id.etValidateCode, sent);
        AppDriver.click(code, R.id.tvNext);
        PersonalAuthResultActivity result = AppDriver.next(code, PersonalAuthResultActivity.class);
        assertEquals("张三", AppDriver.text(result, R.id.tvRealName));
        assertEquals(ID_NO, AppDriver.text(result, R.id.tvIdNo));
        // Going back from the result must leave every earlier step of the flow finishing.
        result.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity earlier : new Activity[]{desc, info, scan, code}) {
            assertTrue(earlier.getClass().getSimpleName(), earlier.isFinishing());
        }
        // The mobile that received the code becomes the merchant's contact.
        assertEquals(mobile, AppContext.loginedMerchant.contact);
        controller.resume();
        waitVisible(main, R.id.tvPersonHasAuth);
    }

    @Test
    public void companyVerifiesByRemittanceThroughTheScreens() {
        String mobile = "13110000002";
        String company = "验证二号科技有限公司";
        ActivityController<MainActivity> controller = onMain(mobile, company);
        MainActivity main = controller.get();
        // The person is verified through the API first. Without it, the Mine org entry leads to
        // personal verification instead, as the stage test shows.
        personVerified(mobile);
        AppDriver.click(main, R.id.rbMine);
        waitVisible(main, R.id.tvPersonHasAuth);
        main.findViewById(R.id.llOrgAuth).performClick();
        OrgAuthDescActivity desc = AppDriver.next(main, OrgAuthDescActivity.class);
        controller.pause();
        AppDriver.click(desc, R.id.tvStart);
        OrgAuthInputInfoActivity info = AppDriver.next(desc, OrgAuthInputInfoActivity.class);
        cameraCancelled(info, R.id.ivLicense);
        // The licence image carries company name, number and legal representative. Picking it must
        // reveal the input panel with the three fields filled.
        inGallery(info, AppDriver.png("name", company, "certNo", LICENSE_NO, "legalRepName", "李四"));
        AppDriver.click(info, R.id.ivLicense);
        AppDriver.clickInDialog(R.id.btnLocal);
        pickFromGallery(info);
        waitVisible(info, R.id.svInputPanel);
        assertEquals(company, AppDriver.text(info, R.id.etCompanyName));
        assertEquals(LICENSE_NO, AppDriver.text(info, R.id.etLicenseNo));
        assertEquals("李四", AppDriver.text(info, R.id.etLegalName));
        AppDriver.click(info, R.id.tvNext);
        OrgAuthScanLegalCardActivity scan = AppDriver.next(info, OrgAuthScanLegalCardActivity.class);
        cameraCancelled(scan, R.id.ivIdCardFront);
        cameraCancelled(scan, R.id.ivIdCardBack);
        // This front carries only the ID number and no name, so Next is refused until a front with
        // the legal representative's name is taken.
        camera(scan, R.id.ivIdCardFront, AppDriver.png("idNo", LEGAL_ID_NO));
        camera(scan, R.id.ivIdCardBack, AppDriver.png("validityPeriod", "2010.03.01-2030.03.01"));
        // a card the name cannot be read from is refused with a message
        AppDriver.click(scan, R.id.tvNext);
        AppDriver.waitForToast("身份证信息与填写的不一致");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        stays(scan);
        camera(scan, R.id.ivIdCardFront, AppDriver.png("name", "李四", "idNo", LEGAL_ID_NO));
        uploaded();
        AppDriver.click(scan, R.id.tvNext);
        OrgAuthChooseAuthMethodActivity choose = AppDriver.next(scan, OrgAuthChooseAuthMethodActivity.class);
        AppDriver.click(choose, R.id.tvBalance);
        OrgAuthInputBankInfoActivity bank = AppDriver.next(choose, OrgAuthInputBankInfoActivity.class);
        AppDriver.type(bank, R.id.etBankCardNo, "6222021202000123456");
        AppDriver.type(bank, R.id.etBankFullName, "杭州");
        // The query with the card number and a partial branch name must list two branches. The
        // second is picked, and its full name is the one later saved on the company.
        AppDriver.click(bank, R.id.tvQuery);
        final RecyclerView banks = bank.findViewById(R.id.rvBanks);
        AppDriver.waitFor("the branches found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banks.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(2, banks.getAdapter().getItemCount());
        // Laid out by hand for the same reason as the gallery list, so that position 1 has a view
        // holder.
        banks.measure(0, 0);
        banks.layout(0, 0, 1080, 1920);
        banks.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.click(bank, R.id.tvNext);
        OrgAuthNotifyActivity notify = AppDriver.next(bank, OrgAuthNotifyActivity.class);
        // Reaching the notify screen must have finished every earlier screen of the flow.
        for (Activity earlier : new Activity[]{desc, info, scan, choose, bank}) {
            assertTrue(earlier.getClass().getSimpleName(), earlier.isFinishing());
        }
        // The company in AppContext must already hold the chosen branch, the legal ID number and
        // the uploaded pictures before the remittance is checked.
        CompanyVO saved = AppContext.loginedMerchant.company;
        assertEquals("中国农业银行股份有限公司杭州上城支行", saved.bankFullName);
        assertEquals(LEGAL_ID_NO, saved.legalIdCardNo);
        assertArrayEquals(AppDriver.png("name", "李四", "idNo", LEGAL_ID_NO), http(saved.legalIdCardFrontUrl, null));
        assertTrue(http(saved.licensePicUrl, null).length > 0);
        AppDriver.click(notify, R.id.tvConfirm);
        assertTrue(notify.isFinishing());

        controller.resume();
        // Back on Mine, tvToVerify shows, and the org entry now opens the amount input instead of
        // the intro.
        waitVisible(main, R.id.tvToVerify);
        main.findViewById(R.id.llOrgAuth).performClick();
        OrgAuthInputBalanceActivity balance = AppDriver.next(main, OrgAuthInputBalanceActivity.class);
        controller.pause();
        String amount = AppDriver.BACKEND.remittanceAmount(company);
        // One cent too much, summed with BigDecimal so the value stays exact; for example, 0.37
        // becomes 0.38. toPlainString avoids exponent form in the field.
        AppDriver.type(balance, R.id.etMoney, new BigDecimal(amount).add(new BigDecimal("0.01")).toPlainString());
        AppDriver.click(balance, R.id.tvNext);
        // The wrong amount changes nothing on screen, so the test waits a fixed time before
        // checking that the screen stays and the company is still unverified.
        settle();
        stays(balance);
        assertFalse(verified("company"));

        AppDriver.type(balance, R.id.etMoney, amount);
        AppDriver.click(balance, R.id.tvNext);
        OrgAuthResultActivity result = AppDriver.next(balance, OrgAuthResultActivity.class);
        assertTrue(balance.isFinishing());
        assertEquals(company, AppDriver.text(result, R.id.tvCompanyName));
        // The result screen keeps the first six and last four characters of the licence number and
        // masks the rest with seven stars. It shows only the first character of the legal name.
        assertEquals("913301*******8Q3B", AppDriver.text(result, R.id.tvLicenseNo));
        assertEquals("李**", AppDriver.text(result, R.id.tvLegalName));
        result.onBackPressed();
        controller.resume();
        waitVisible(main, R.id.tvOrgHasAuth);
        // Once the company is verified, the purse tile opens the purse directly, with no prompt.
        AppDriver.click(main, R.id.rbDashboard);
        AppDriver.click(main, R.id.clPurse);
        AppDriver.next(main, PurseMainActivity.class);
    }

    @Test
    public void mineAndDashboardRouteByTheVerificationStage() {
        String mobile = "13110000003";
        MainActivity main = onMain(mobile, "验证三号公司").get();
        AppDriver.click(main, R.id.rbDashboard);
        // Before the person is verified, both the purse tile and the Mine org entry lead to
        // personal verification after the yes in their prompt.
        assertEquals(".page.activity.PersonalAuthDescActivity", purseTile(main));
        AppDriver.click(main, R.id.rbMine);
        main.findViewById(R.id.llOrgAuth).performClick();
        AppDriver.clickInDialog(R.id.btnYes);
        assertEquals(".page.activity.PersonalAuthDescActivity", started(main));

        personVerified(mobile);
        // The stages come in order. Each pass first moves the backend one stage on, except the
        // first, which checks the state right after personal verification.
        String[] stages = {"OrgAuthDescActivity", "OrgAuthChooseAuthMethodActivity", "OrgAuthInputBalanceActivity", "OrgAuthResultActivity"};
        for (String stage : stages) {
            if (stage.equals("OrgAuthChooseAuthMethodActivity")) {
                companyStarted();
            } else if (stage.equals("OrgAuthInputBalanceActivity")) {
                companyRemitted();
            } else if (stage.equals("OrgAuthResultActivity")) {
                String co = AppContext.loginedMerchant.company.uuid;
                // The amount goes into the JSON unquoted, exactly as the backend remitted it.
                api("/api/esign/esign/v1/verifyBalance", "{\"platformId\":\"" + co + "\",\"amount\":"
                        + AppDriver.BACKEND.remittanceAmount("验证三号公司") + "}");
            }
            // Switching tabs away and back makes Mine show the current status. The personal badge
            // becoming visible is the sign that it has loaded.
            AppDriver.click(main, R.id.rbDashboard);
            AppDriver.click(main, R.id.rbMine);
            waitVisible(main, R.id.tvPersonHasAuth);
            assertEquals(stage, ".page.activity." + stage, opens(main, R.id.llOrgAuth));
            // tvToVerify must be visible only in the remitted stage.
            assertEquals(stage.equals("OrgAuthInputBalanceActivity"), main.findViewById(R.id.tvToVerify).getVisibility() == View.VISIBLE);
            AppDriver.click(main, R.id.rbDashboard);
            // Before the last stage, yes in the purse prompt opens the same screen as the Mine
            // entry. At the last stage, the purse opens directly.
            if (stage.equals("OrgAuthResultActivity")) {
                assertEquals(".page.activity.PurseMainActivity", opens(main, R.id.clPurse));
            } else {
                assertEquals(stage, ".page.activity." + stage, purseTile(main));
            }
        }
    }

    @Test
    public void withoutCameraOrStorageTheIntroScreensOfferTheSettings() {
        // Camera and reading are granted, but writing is denied. That one missing permission is
        // enough for Start to stay on the intro and bring up a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (Activity desc : new Activity[]{Robolectric.buildActivity(PersonalAuthDescActivity.class).setup().get(),
                Robolectric.buildActivity(OrgAuthDescActivity.class).setup().get()}) {
            AppDriver.click(desc, R.id.tvStart);
            stays(desc);
            AppDriver.clickInDialog(R.id.btnYes);
            // Yes in the prompt opens the system's app-details settings for this very package.
            Intent settings = shadowOf(desc).getNextStartedActivity();
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
            assertEquals("package:" + desc.getPackageName(), settings.getDataString());
        }
    }
}
