/*
 * Wraps the area lookup of AreaService for a page. loadArea passes the session, token, parent code
 * and fullRef flag straight to the service, then returns the service's Flowable after composing it
 * with the transformer that HttpClientUtils builds from the page's lifecycle provider.
 */
package work.officelive.app.officelive_space_assistant.biz;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.vo.AreaVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.service.AreaService;

public class AreaBiz extends BaseBiz {

    /**
     * This works as a field initializer because Java runs it only after the BaseBiz constructor
     * has assigned the HTTP client that createApi reads.
     */
    private AreaService areaService = createApi(AreaService.class);

    public AreaBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
    }

    public AreaBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
    }

    public Flowable<Response<ResponseVO<ArrayList<AreaVO>>>> loadArea(String session, String token, String parentCode,
                                                                      boolean fullRef) {
        return areaService.loadArea(session, token, parentCode, fullRef)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

}
