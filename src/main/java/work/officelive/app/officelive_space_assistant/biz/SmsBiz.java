/*
 * Requests and checks SMS validation codes through SmsService. Unlike the other classes' calls,
 * neither method sends a session or token. checkValidateCode needs a codeId together with the code
 * the user entered.
 */
package work.officelive.app.officelive_space_assistant.biz;

import io.reactivex.Flowable;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.request.CheckValidateCodeRequest;
import work.officelive.app.officelive_space_assistant.entity.request.GetValidateCodeRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ValidateCodeVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.service.SmsService;

public class SmsBiz extends BaseBiz {

    private SmsService smsService;

    /**
     * Only an activity constructor exists, so a fragment cannot create this class directly.
     */
    public SmsBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
        init();
    }

    private void init() {
        smsService = createApi(SmsService.class);
    }

    public Flowable<Response<ResponseVO<ValidateCodeVO>>> getValidateCode(String mobile) {
        GetValidateCodeRequest getValidateCodeRequest = new GetValidateCodeRequest();
        // The mobile number is sent in the request's content field.
        getValidateCodeRequest.content = mobile;
        return smsService.getValidateCode(getValidateCodeRequest).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    public Flowable<Response<ResponseVO<Boolean>>> checkValidateCode(String codeId, String code) {
        CheckValidateCodeRequest checkValidateCodeRequest = new CheckValidateCodeRequest();
        checkValidateCodeRequest.codeId = codeId;
        // The entered code goes in the field named volidateCode.
        checkValidateCodeRequest.volidateCode = code;
        return smsService.checkValidateCode(checkValidateCodeRequest).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

}
