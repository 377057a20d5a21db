/*
 * Handles the two withdrawal calls of CashOutService. handlingFee asks for the fee on an amount,
 * and applyCashOut submits the withdrawal with the chosen bank card and company. Amounts stay
 * BigDecimal from the caller to the service, so decimal values are never converted through binary
 * floating point on the way. Both calls are composed with the HttpClientUtils transformer bound to
 * the page's lifecycle provider.
 */
package work.officelive.app.officelive_space_assistant.biz;

import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.Map;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.request.ApplyCashOutRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.service.CashOutService;

/**
 * 提现逻辑处理
 */
public class CashOutBiz extends BaseBiz {

    /**
     * Created after the BaseBiz constructor, which supplies the HTTP client used by createApi.
     */
    private CashOutService cashOutService = createApi(CashOutService.class);

    public CashOutBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
    }

    public CashOutBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
    }

    /**
     * 获取手续费
     */
    public Flowable<Response<ResponseVO<Map<String, String>>>>
    handlingFee(String session, String token, BigDecimal amount) {

        // The amount is passed to the service as a plain parameter instead of inside a request
        // object. The reply is a map of string pairs whose keys come from the server.
        return cashOutService.handlingFee(session, token, amount)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));

    }

    /**
     * 申请提现
     */
    public Flowable<Response<ResponseVO<String>>> applyCashOut(String session, String token,
                                                               BigDecimal amount, String bankUUID, String companyUuid) {

        // bankUUID is stored as bankCardUuid, and all three values travel in one request body.
        ApplyCashOutRequest applyCashOutRequest = new ApplyCashOutRequest();
        applyCashOutRequest.amount = amount;
        applyCashOutRequest.bankCardUuid = bankUUID;
        applyCashOutRequest.companyUuid = companyUuid;

        return cashOutService.applyCashOut(session, token, applyCashOutRequest)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

}
