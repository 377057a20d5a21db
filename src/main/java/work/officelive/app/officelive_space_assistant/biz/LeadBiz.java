/*
 * Wraps LeadService calls for a paged customer lead list and for one lead's details, each composed
 * with the HttpClientUtils transformer built from the lifecycle provider of the activity or
 * fragment given to the constructor.
 */
package work.officelive.app.officelive_space_assistant.biz;

import io.reactivex.Flowable;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.request.QueryLeadRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadDetailVO;
import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.service.LeadService;

public class LeadBiz extends BaseBiz {

    private LeadService leadService;

    /**
     * Both constructors take the context from the page and pass the page itself as the second
     * superclass argument.
     */
    public LeadBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
        leadService = this.createApi(LeadService.class);
    }

    public LeadBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
        leadService = this.createApi(LeadService.class);
    }

    /**
     * The service call receives session, token, current and size as separate arguments.
     */
    public Flowable<Response<ResponseVO<PageVO<CustomerLeadVO>>>> getLeadList(String session, String token, String brandUuid, int current, int size) {
        QueryLeadRequest request = new QueryLeadRequest();
        request.brandUuid = brandUuid;
        request.current = current;
        request.size = size;
        return leadService.getLeadList(session, token, current, size).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    public Flowable<Response<ResponseVO<CustomerLeadDetailVO>>> getLead(String session, String token, String leadUuid) {
        // Calls the getLeadList overload that takes a single leadUuid; its result is one
        // CustomerLeadDetailVO, not a page.
        return leadService.getLeadList(session, token, leadUuid).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

}
