/*
 * Wraps PurseService calls for a company's wallet information, its bank cards and the upload of an
 * opening permit. Each call is keyed by companyUuid and composed with the HttpClientUtils
 * transformer built from the constructor's activity or fragment.
 */
package work.officelive.app.officelive_space_assistant.biz;

import io.reactivex.Flowable;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseInfoVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.service.PurseService;

public class PurseBiz extends BaseBiz {

    private PurseService purseService;

    public PurseBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
        purseService = this.createApi(PurseService.class);
    }

    public PurseBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
        purseService = this.createApi(PurseService.class);
    }

    public Flowable<Response<ResponseVO<PurseInfoVO>>> loadInfo(String session, String token, String companyUuid) {
        return purseService.loadInfo(session, token, companyUuid).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    public Flowable<Response<ResponseVO<PageVO<PurseBankCardVO>>>> loadBankCardList(String session, String token, String companyUuid) {
        // Always asks for page 1 with size 100, passed as longs; callers have no way to request
        // any other page through this method.
        return purseService.loadBankCardList(session, token, companyUuid, 1L, 100L).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    public Flowable<Response<ResponseVO<Boolean>>> addOpeningPermit(String session, String token, String companyUuid, String openingPermitUrl) {
        // The permit is sent as a url string along with companyUuid, and the result is a Boolean.
        return purseService.addOpeningPermit(session, token, companyUuid, openingPermitUrl).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

}
