/*
 * Drives the cash-out screen. It reads the bank cards and balance passed in by the opener, checks
 * the entered amount against that balance, asks the server for the fee on an amount, and then
 * submits the withdrawal. Each request shows a loading message and reads session and token from
 * ContextBiz. Its success consumer hides the message and reacts to the response code, while
 * failures go to the shared error consumer. A successful withdrawal closes the screen.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.CashOutBiz;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.PurseBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.CashOutActivity;

public class CashOutAttendant extends BaseAttendant {
    private CashOutActivity context;
    private ArrayList<PurseBankCardVO> bankCardList;
    /**
     * Available balance in hundredths of the currency unit, as compared in checkParam; it is 0
     * when the intent carries none.
     */
    private long balance;
    private UserBiz userBiz;
    private ContextBiz contextBiz;
    private PurseBiz purseBiz;
    private CashOutBiz cashOutBiz;

    public CashOutAttendant(CashOutActivity context) {
        super(context);
        this.context = context;
        userBiz = new UserBiz(this.context);
        contextBiz = new ContextBiz(this.context);
        purseBiz = new PurseBiz(this.context);
        cashOutBiz = new CashOutBiz(this.context);

        Intent intent = this.context.getIntent();
        // This is null if the opener sent no list, and it is passed to the page as is.
        bankCardList = intent.getParcelableArrayListExtra(ExtraKey.BANK_CARD_LIST);
        balance = intent.getLongExtra(ExtraKey.BALANCE, 0);
    }

    /**
     * An empty amount returns false with no message. An amount over the balance also shows a
     * toast.
     */
    public boolean checkParam() {
        if (TextUtils.isEmpty(context.getCashOutAmountStr())) {
            return false;
        }
        // The input is turned into hundredths before comparing. With a balance of 1000, input
        // 10.01 gives 1001 and fails, while 10.00 gives 1000 and passes.
        if (balance < Math.round(context.getCashOutAmount() * 100)) {
            context.showToast("可提现余额不足");
            return false;
        }
        return true;
    }

    public void showPage() {
        context.showBankCardList(bankCardList);
        context.showBalance(balance);
    }

    public void handlingFee() {
        context.showLoadingProgress("正在申请提现...");

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        double cashOutAmount = context.getCashOutAmount();

        // The fee query sends the amount in whole units as entered, whereas cashOut sends
        // hundredths.
        cashOutBiz.handlingFee(session, token, new BigDecimal(cashOutAmount))
                .subscribe(getHandlingFeeConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Map<String, String>>>> getHandlingFeeConsumer() {
        return new Consumer<Response<ResponseVO<Map<String, String>>>>() {
            @Override
            public void accept(Response<ResponseVO<Map<String, String>>> response) {
                ResponseVO<Map<String, String>> responseVO = response.body();
                context.hideLoadingProgress();
                if (null != responseVO) {
                    // A non-success code shows the server's message. Success with data shows the
                    // arriveAmount and fee strings read from the map.
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        if (null != responseVO.data) {
                            context.showFee(responseVO.data.get("arriveAmount"), responseVO.data.get("fee"));
                        }
                    }
                } else {
                    // Retrofit leaves the body null for a non-2xx reply, which lands here with a
                    // generic contact-the-administrator toast.
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void cashOut() {
        context.showLoadingProgress("正在提现...");

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // Converts the entered amount to whole hundredths before sending, e.g. 12.34 becomes
        // 1234.0 (rounded, since doubles are binary).
        double cashOutAmount = Math.round(context.getCashOutAmount() * 100);
        String cardUuid = context.getCardUuid();
        // Needs a cached logged-in user with a company, whose uuid is sent with the request.
        MerchantVO user = userBiz.getLoginedUserModel();
        String companyUuid = user.company.uuid;

        cashOutBiz.applyCashOut(session, token, new BigDecimal(cashOutAmount), cardUuid, companyUuid)
                .subscribe(getCashOutConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<String>>> getCashOutConsumer() {
        return new Consumer<Response<ResponseVO<String>>>() {
            @Override
            public void accept(Response<ResponseVO<String>> response) {
                ResponseVO<String> responseVO = response.body();
                context.hideLoadingProgress();
                if (null != responseVO) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        // Success only closes the screen; the returned string is not read.
                        context.finish();
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }
}
