/*
 * Sends a bank lookup through BankService. queryBank puts the platform id and the full bank name
 * text into one QueryBankRequest, then returns the call's Flowable composed with the
 * lifecycle-bound transformer from HttpClientUtils.
 */
package work.officelive.app.officelive_space_assistant.biz;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.request.QueryBankRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.BankInfoVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.service.BankService;

public class BankBiz extends BaseBiz {

    /**
     * Built after the BaseBiz constructor has created the HTTP client that createApi uses.
     */
    private BankService bankService = createApi(BankService.class);

    public BankBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
    }

    public BankBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
    }

    /**
     * The search text travels in the request field fullBlankName. The reply is a list of
     * BankInfoVO inside the usual ResponseVO wrapper.
     */
    public Flowable<Response<ResponseVO<ArrayList<BankInfoVO>>>> queryBank(String session, String token,
                                                                           String platformId, String fullBlankName) {
        QueryBankRequest queryBankRequest = new QueryBankRequest();
        queryBankRequest.platformId = platformId;
        queryBankRequest.fullBlankName = fullBlankName;

        return bankService.queryBank(session, token, queryBankRequest)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

}
