/*
 * Drives the bank-details step of organisation authentication. The activity supplies the card
 * number and bank name, queryBank fetches the banks matching that name for the logged-in user's
 * company, and showBank displays them. startBalance then submits the bank the activity holds along
 * with the card number. When that succeeds, the same card and bank are written to the company
 * record, the returned company replaces the cached user's company, and toAuthNotify is called.
 * Each request takes its session and token from ContextBiz and the company uuid from the cached
 * logged-in user, so a user with a company must already be cached.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.AuthBiz;
import work.officelive.app.officelive_space_assistant.biz.BankBiz;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.BankInfoVO;
import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthInputBankInfoActivity;

public class OrgAuthInputBankInfoAttendant extends BaseAttendant {


    private OrgAuthInputBankInfoActivity context;

    private UserBiz userBiz;
    private ContextBiz contextBiz;
    private BankBiz bankBiz;
    private AuthBiz authBiz;

    public OrgAuthInputBankInfoAttendant(OrgAuthInputBankInfoActivity context) {
        super(context);
        this.context = context;

        userBiz = new UserBiz(this.context);
        contextBiz = new ContextBiz(this.context);
        bankBiz = new BankBiz(this.context);
        authBiz = new AuthBiz(this.context);
    }

    /**
     * Only checks that both fields are non-empty; it does not check the card number's format or
     * whether a bank was chosen.
     */
    public boolean checkParam() {
        if (TextUtils.isEmpty(context.getBankCardNo())) {
            return false;
        }
        if (TextUtils.isEmpty(context.getBankFullName())) {
            return false;
        }
        return true;
    }

    public void queryBank() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        String name = context.getBankFullName();
        MerchantVO merchantVO = userBiz.getLoginedUserModel();
        // The bank name typed so far is the query; the company uuid is read through the cached
        // user without a null check, so both the user and its company must be present.
        bankBiz.queryBank(session, token, merchantVO.company.uuid, name)
                .subscribe(getGetQueryBankConsumer(), getErrorConsumer(null));

    }

    private Consumer<? super Response<ResponseVO<ArrayList<BankInfoVO>>>> getGetQueryBankConsumer() {
        return new Consumer<Response<ResponseVO<ArrayList<BankInfoVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<ArrayList<BankInfoVO>>> response) throws Exception {
                ResponseVO<ArrayList<BankInfoVO>> responseVO = response.body();
                if (null != responseVO) {
                    if (responseVO.code == ResponseVO.SUCCESS) {
                        context.showBank(responseVO.data);
                    } else {
                        context.hideLoadingProgress();
                        context.showToast(responseVO.message);
                    }
                } else {
                    // Retrofit leaves body() null for non-2xx responses, so any HTTP-level failure
                    // ends up here with only a generic toast.
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void startBalance() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        String bankCardNo = context.getBankCardNo();
        MerchantVO merchantVO = userBiz.getLoginedUserModel();
        // The bank object held by the activity supplies the full name, bank, province, city and
        // CNAPS code, so it must be non-null before this is called.
        BankInfoVO bankInfoVO = context.getBankInfo();
        authBiz.startBalance(session, token, bankInfoVO.fullBankName, bankInfoVO.bank, bankInfoVO.province, bankInfoVO.city, bankCardNo, bankInfoVO.cnapsCode, merchantVO.company.uuid)
                .subscribe(getStartBalanceConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Boolean>>> getStartBalanceConsumer() {
        return new Consumer<Response<ResponseVO<Boolean>>>() {
            @Override
            public void accept(Response<ResponseVO<Boolean>> response) throws Exception {
                ResponseVO<Boolean> responseVO = response.body();
                if (null != responseVO) {
                    if (responseVO.code == ResponseVO.SUCCESS) {
                        // The company record is updated only after the server accepts this step,
                        // and the loading progress stays up until that second request completes.
                        updateCompanyInfo();
                    } else {
                        context.hideLoadingProgress();
                        context.showToast(responseVO.message);
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    private void updateCompanyInfo() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        MerchantVO merchantVO = userBiz.getLoginedUserModel();
        BankInfoVO bankInfoVO = context.getBankInfo();
        // The arguments are positional: only the company uuid, the card number, the bank and the
        // full bank name carry values, and every other slot is passed as null.
        userBiz.updateCompanyInfo(session, token, merchantVO.company.uuid, null, null, null, null, null, null, null, null, null, context.getBankCardNo(), bankInfoVO.bank, bankInfoVO.fullBankName, null)
                .subscribe(getUpdateCompanyInfoConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<CompanyVO>>> getUpdateCompanyInfoConsumer() {
        return new Consumer<Response<ResponseVO<CompanyVO>>>() {
            @Override
            public void accept(Response<ResponseVO<CompanyVO>> response) throws Exception {
                // This is the last request in the chain, so the progress is hidden first, before
                // any branch runs.
                context.hideLoadingProgress();
                ResponseVO<CompanyVO> responseVO = response.body();
                if (null != responseVO) {
                    if (responseVO.code == ResponseVO.SUCCESS) {
                        // A success response with null data does nothing: the cache is not updated
                        // and toAuthNotify is not called.
                        if (null != responseVO.data) {
                            MerchantVO merchantVO = userBiz.getLoginedUserModel();
                            // The company on the cached model is replaced and then cached again,
                            // so later getLoginedUserModel calls see the new bank details.
                            merchantVO.company = responseVO.data;
                            userBiz.cacheLoginUser(merchantVO);

                            context.toAuthNotify();
                        }
                    } else {
                        context.showToast(responseVO.message);
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

}
