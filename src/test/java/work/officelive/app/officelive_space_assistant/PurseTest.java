/*
 * Drives the purse screens under Robolectric against the test backend behind AppDriver, covering
 * the balance shown, cash-out and adding a company account. Each test logs in its own mobile
 * number and company name, so the backend records of one test never meet another's.
 * verifiedCompany and openPurse bring a test to the purse, and addCompanyAccount walks the permit
 * upload by camera or by gallery and ends once the form closes. Replies are awaited by polling
 * with AppDriver.waitFor, not by fixed sleeps, and lists are compared as the " | "-joined texts of
 * their rows. The last test starts CashOutActivity on its own with hand-built extras, so the
 * amount rules are checked against a known balance.
 */
package work.officelive.app.officelive_space_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.page.activity.AddCompanyAccountActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CashOutActivity;
import work.officelive.app.officelive_space_assistant.page.activity.MainActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PurseMainActivity;
import work.officelive.app.officelive_space_assistant.page.activity.SingleImageListActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.DashboardFragment;

/** J14 purse balance and cash-out, J15 adding a company account, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PurseTest {

    /**
     * Logs in through the screens with a first company; the e-sign provider then reports both
     * verifications done (J16 and J17 are other jobs). Returns Main on the Dashboard tab.
     */
    private static MainActivity verifiedCompany(String mobile, String company) {
        MainActivity main = AppDriver.loginWithCompany(mobile, company);
        // The card number is built from the mobile's last four digits. For example, "13900001000"
        // gives "6222020" + "1000" + "88776" = "6222020100088776". Every card built this way
        // starts with 6222 and ends with 8776, which the row assertions in these tests rely on.
        AppDriver.BACKEND.completeVerification(company, "中国工商银行", "6222020" + mobile.substring(7) + "88776");
        // The purse tile sits on the Dashboard tab, and the back-arrow check in the first test
        // expects Main to still be on this tab.
        AppDriver.click(main, R.id.rbDashboard);
        return main;
    }

    /** Taps the Dashboard's purse tile. */
    private static ActivityController<PurseMainActivity> openPurse(MainActivity main) {
        AppDriver.click(main, R.id.clPurse);
        // Returns the controller rather than the bare activity, so a test can pause and resume the
        // purse to make it fetch its data again.
        return AppDriver.open(main, PurseMainActivity.class);
    }

    /**
     * Polls for an exact match, so it also waits out an older value, such as the balance from
     * before a withdrawal.
     */
    private static void waitForText(final Activity screen, final int id, final String text) {
        AppDriver.waitFor(text + " shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        });
    }

    /** The rows of a list, once it has loaded. */
    private static String rows(Activity screen, int id) {
        final RecyclerView list = screen.findViewById(id);
        AppDriver.waitFor("the rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // AppDriver.texts leaves a trailing " |" after the last view, as the approved-row check in
        // the second test shows. Stripping it lets callers compare against a clean string.
        return AppDriver.texts(list).replaceAll(" \\|$", "");
    }

    private static void waitForFinish(final Activity screen) {
        AppDriver.waitFor(screen.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Account tab → "add company account" → the permit photo from the camera or the gallery → submit. */
    private static void addCompanyAccount(PurseMainActivity purse, boolean fromGallery) {
        AppDriver.click(purse, R.id.tvAddCompanyAccount);
        AddCompanyAccountActivity add = AppDriver.open(purse, AddCompanyAccountActivity.class).get();
        final ImageView image = add.findViewById(R.id.ivImage);
        // The drawable is kept before the tap so that the wait below can tell the uploaded permit
        // apart from the image that was already showing.
        final Drawable before = image.getDrawable();
        AppDriver.click(add, R.id.ivImage);
        if (fromGallery) {
            // The gallery path writes a real PNG into the app's external files directory, so the
            // gallery list has a file to offer.
            File permit = new File(add.getExternalFilesDir(null), "permit.png");
            try (FileOutputStream out = new FileOutputStream(permit)) {
                out.write(AppDriver.png());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            AppDriver.gallery(permit);
            AppDriver.clickInDialog(R.id.btnLocal);
            // The recorded request is taken before the gallery opens. It is needed below to hand
            // the gallery's result back to the form, because Robolectric does not pass one
            // activity's result to another by itself.
            ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
            SingleImageListActivity gallery = AppDriver.open(add, SingleImageListActivity.class).get();
            // Called only to wait until the gallery list has laid out its first row; the returned
            // text is ignored.
            rows(gallery, R.id.rvImages);
            ((RecyclerView) gallery.findViewById(R.id.rvImages)).getChildAt(0).performClick();
            waitForFinish(gallery);
            // Delivers the gallery's result code and intent to the form as if the picker had
            // returned, which starts the upload.
            shadowOf(add).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        } else {
            AppDriver.clickInDialog(R.id.btnCamera);
            AppDriver.playCamera(add, AppDriver.png());
        }
        AppDriver.waitFor("the uploaded permit shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The image must be non-null and a different object from the one before, which
                // shows that the upload finished and the view was given a new image.
                return image.getDrawable() != null && image.getDrawable() != before;
            }
        });
        AppDriver.click(add, R.id.tvNext);
        // The form closes only once the submit succeeds, so this wait also confirms that the
        // account was accepted.
        waitForFinish(add);
    }

    @Test
    public void purseShowsTheBalanceAndCashOutLowersIt() {
        String company = "钱包提现测试公司";
        MainActivity main = verifiedCompany("13900001000", company);
        // amounts whose double times 100 falls just below the whole fen: each must keep its last fen
        AppDriver.BACKEND.payIntoPurse(company, "1200.60");
        ActivityController<PurseMainActivity> purse = openPurse(main);
        waitForText(purse.get(), R.id.tvTotalAmount, "1200.60");
        // a company account, added from the gallery and approved by staff
        AppDriver.click(purse.get(), R.id.rbPurseAccount);
        addCompanyAccount(purse.get(), true);
        // Exactly one pending card for this company is approved, which makes it eligible for
        // cash-out.
        assertEquals(1, AppDriver.BACKEND.approveBankCards(company));

        AppDriver.click(purse.get(), R.id.rbPurse);
        // Switching back to the balance tab may reload it, so the balance is awaited again.
        waitForText(purse.get(), R.id.tvTotalAmount, "1200.60");
        AppDriver.click(purse.get(), R.id.llCashOut);
        CashOutActivity cashOut = AppDriver.open(purse.get(), CashOutActivity.class).get();
        assertEquals("1200.60", ((TextView) cashOut.findViewById(R.id.tvBalance)).getText().toString());
        // One approved card, shown as bank, account type and the last four digits of
        // "6222020100088776".
        assertEquals("中国工商银行 | 对公账户 | 尾号8776", rows(cashOut, R.id.rvBankCards));
        AppDriver.type(cashOut, R.id.etCashOutAmount, "263.78");
        AppDriver.click(cashOut, R.id.tvCashOut);
        Dialog fee = waitForFeeDialog();
        AppDriver.clickInDialog(R.id.btnConfirm);
        // confirmed once, the fee dialog is gone, so the withdrawal cannot be sent again
        assertFalse(fee.isShowing());
        waitForFinish(cashOut);

        // Pause and resume make the purse fetch again. The expected balance is 1200.60 − 263.78 =
        // 936.82, so the withdrawal must come off to the fen.
        purse.pause().resume();
        waitForText(purse.get(), R.id.tvTotalAmount, "936.82");
        // the back arrow returns to Main, still on its Dashboard tab
        AppDriver.click(purse.get(), R.id.ivBack);
        MainActivity back = AppDriver.next(purse.get(), MainActivity.class);
        assertTrue(back.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof DashboardFragment);
    }

    @Test
    public void companyAccountFromACameraPhotoIsListedUnderReview() {
        final String company = "对公账户测试公司";
        ActivityController<PurseMainActivity> purse = openPurse(verifiedCompany("13900001001", company));
        AppDriver.click(purse.get(), R.id.rbPurseAccount);
        addCompanyAccount(purse.get(), false);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppContext.loginedMerchant.company.bankPic);

        purse.pause().resume();
        assertEquals("对公账户 | " + company + " | 审核中 | 中国工商银行 | 6222 | **** **** | 8776",
                rows(purse.get(), R.id.rvBankCards));
        // one company account only: its button no longer opens the form
        assertFalse(purse.get().findViewById(R.id.tvAddCompanyAccount).hasOnClickListeners());

        // approved by staff meanwhile, the rebound row drops 审核中
        assertEquals(1, AppDriver.BACKEND.approveBankCards(company));
        purse.pause().resume();
        final RecyclerView list = purse.get().findViewById(R.id.rvBankCards);
        AppDriver.waitFor("the approved row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.texts(list).equals("对公账户 | " + company + " | 中国工商银行 | 6222 | **** **** | 8776 |");
            }
        });
    }

    @Test
    public void cashOutWithoutACardOpensTheAccountTabAndAPermitIsNeeded() {
        String company = "无卡提现测试公司";
        ActivityController<PurseMainActivity> purse = openPurse(verifiedCompany("13900001002", company));
        // The purse opens on its balance tab.
        assertTrue(((RadioButton) purse.get().findViewById(R.id.rbPurse)).isChecked());
        AppDriver.click(purse.get(), R.id.llCashOut);
        // With no card to withdraw to, cash-out opens a second PurseMainActivity on its account
        // tab instead of CashOutActivity.
        PurseMainActivity accounts = AppDriver.open(purse.get(), PurseMainActivity.class).get();
        assertTrue(((RadioButton) accounts.findViewById(R.id.rbPurseAccount)).isChecked());
        // it lists no account, so adding a bank card first asks for the company account
        final TextView addCard = accounts.findViewById(R.id.tvAddBankCard);
        AppDriver.waitFor("the empty list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test takes this text colour on the add-card link as the sign that the empty
                // account list has come back from the backend.
                return addCard.getCurrentTextColor() == Color.parseColor("#e7d9d0");
            }
        });
        AppDriver.click(accounts, R.id.tvAddBankCard);
        assertEquals("请先完善对公账户", ShadowToast.getTextOfLatestToast());

        AppDriver.click(accounts, R.id.tvAddCompanyAccount);
        AddCompanyAccountActivity add = AppDriver.open(accounts, AddCompanyAccountActivity.class).get();
        // The form fills in the logged-in company's name.
        assertEquals(company, ((TextView) add.findViewById(R.id.tvCompanyName)).getText().toString());
        AppDriver.click(add, R.id.tvNext);
        // Submitting without a permit photo is stopped here: the toast appears, the form stays
        // open and no bank permit is stored, as the next two lines check.
        assertEquals("请上传开户许可证", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(AppContext.loginedMerchant.company.bankPic);
    }

    @Test
    public void cashOutChecksTheAmountAgainstTheBalanceAndShowsTheFee() {
        AppDriver.loginWithCompany("13900001003", "提现规则测试公司");
        PurseBankCardVO card = new PurseBankCardVO();
        card.uuid = "card-1";
        card.type = 1;
        card.bankName = "中国银行";
        card.bankNo = "6216600000001234";
        ArrayList<PurseBankCardVO> cards = new ArrayList<>();
        cards.add(card);
        // as the purse hands them over: the cards and the balance of 10.00 yuan in fen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashOutActivity.class)
                .putExtra("extra_BANK_CARD_LIST", cards).putExtra("extra_BALANCE", 1000L);
        // Built directly with the extras the purse would send, so the balance is exactly 1000 fen
        // (10.00 yuan) whatever the backend holds.
        CashOutActivity cashOut = Robolectric.buildActivity(CashOutActivity.class, intent).setup().get();
        // The latest dialog before any cash-out attempt; if it is still the same object later, no
        // fee dialog was opened.
        Dialog before = ShadowDialog.getLatestDialog();

        AppDriver.click(cashOut, R.id.tvCashOut);
        // An empty amount is refused on the page before anything is sent.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        AppDriver.type(cashOut, R.id.etCashOutAmount, "10.01");
        // 10.01 yuan is 1001 fen, one fen more than the 1000-fen balance.
        AppDriver.click(cashOut, R.id.tvCashOut);
        // refused with 可提现余额不足 (the page's own 请输入提现金额 then replaces it) and nothing is asked
        assertTrue(ShadowToast.showedToast("可提现余额不足"));
        assertSame(before, ShadowDialog.getLatestDialog());
        // a lone decimal point is no amount, which the fee query refuses
        AppDriver.type(cashOut, R.id.etCashOutAmount, ".");
        AppDriver.click(cashOut, R.id.tvCashOut);
        // waitForToast is used because this refusal arrives with the fee query's reply, not from a
        // check on the page.
        AppDriver.waitForToast("金额必须大于0");

        // the whole balance may go; the fee (0.6 %, at least 1 yuan) comes off what arrives
        AppDriver.type(cashOut, R.id.etCashOutAmount, "10.00");
        AppDriver.click(cashOut, R.id.tvCashOut);
        Dialog fee = waitForFeeDialog();
        // The fee on 10.00 at 0.6 % is 0.06, below the 1-yuan minimum, so the fee is 1.00 and
        // 10.00 − 1.00 = 9.00 arrives.
        assertEquals("9.00", ((TextView) fee.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("1.00", ((TextView) fee.findViewById(R.id.tvFee)).getText().toString());
        AppDriver.clickInDialog(R.id.btnCancel);
        assertFalse(fee.isShowing());
        // Cancel closes only the dialog; the page stays open so another amount can be entered.
        assertFalse(cashOut.isFinishing());
    }

    /**
     * The fee dialog is recognised by containing tvFee, so an unrelated latest dialog, such as a
     * photo-source chooser, does not end the wait.
     */
    private static Dialog waitForFeeDialog() {
        AppDriver.waitFor("the fee dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tvFee) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }
}
