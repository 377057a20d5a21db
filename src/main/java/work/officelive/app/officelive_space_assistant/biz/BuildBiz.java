/*
 * Wraps the BuildService calls for a brand's units and floors: loading the list, changing one
 * floor's visibility or label, reordering, and deleting. setSeeable and rename both go through
 * updateFloor. Each of them fills uuid plus only the one field it changes. updateSort turns an
 * ordered list into index-based sort entries. Every call is composed with the HttpClientUtils
 * transformer tied to the page's lifecycle provider.
 */
package work.officelive.app.officelive_space_assistant.biz;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.request.ShopBuildUpdateRequest;
import work.officelive.app.officelive_space_assistant.entity.request.SortRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SortVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.service.BuildService;

public class BuildBiz extends BaseBiz {

    /**
     * Initialised after the BaseBiz constructor, so the HTTP client behind createApi already
     * exists.
     */
    private BuildService buildService = createApi(BuildService.class);

    public BuildBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
    }

    public BuildBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
    }

    /**
     * 获取楼层列表
     */
    public Flowable<Response<ResponseVO<PageVO<BrandBuildVO>>>> loadUnitAndFloor(String session, String token, String brandUuid) {
        // Returns the page of BrandBuildVO for one brand, exactly as the service sends it.
        return buildService.loadUnitAndFloor(session, token, brandUuid)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }


    /**
     * 显示隐藏
     */
    public Flowable<Response<ResponseVO<Void>>> setSeeable(String session, String token,
                                                           String brandUuid, String uuid, boolean visible) {
        // Only uuid and visible are filled; buildLabel stays at its default in this request.
        ShopBuildUpdateRequest shopBuildUpdateRequest = new ShopBuildUpdateRequest();
        shopBuildUpdateRequest.uuid = uuid;
        shopBuildUpdateRequest.visible = visible;

        return buildService.updateFloor(session, token, brandUuid, shopBuildUpdateRequest)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * 重命名
     */
    public Flowable<Response<ResponseVO<Void>>> rename(String session, String token,
                                                       String brandUuid, String uuid, String buildName) {
        // Uses the same request type and endpoint as setSeeable, but fills buildLabel instead of
        // visible.
        ShopBuildUpdateRequest shopBuildUpdateRequest = new ShopBuildUpdateRequest();
        shopBuildUpdateRequest.uuid = uuid;
        shopBuildUpdateRequest.buildLabel = buildName;

        return buildService.updateFloor(session, token, brandUuid, shopBuildUpdateRequest)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }


    /**
     * 排序
     */
    public Flowable<Response<ResponseVO<Void>>> updateSort(String session, String token, String brandUuid,
                                                           ArrayList<BrandBuildVO> list) {
        // Each element's position becomes its sort value. For example, [A, B, C] yields A with 0,
        // B with 1 and C with 2, and only the uuids are sent. An empty list sends an empty sorts
        // list. A null list throws at list.size().
        ArrayList<SortVO> sorts = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SortVO sortVO = new SortVO<>();
            sortVO.sort = i;
            sortVO.uuid = list.get(i).uuid;
            sorts.add(sortVO);
        }
        SortRequest sortRequest = new SortRequest();
        sortRequest.sorts = sorts;

        return buildService.updateSort(session, token, brandUuid, sortRequest)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }


    /**
     * 删除楼层
     */
    public Flowable<Response<ResponseVO<Void>>> delFloor(String session, String token, String uuid) {
        // Unlike the update calls, no brandUuid is passed here; only the floor uuid goes to
        // deleteFloor.
        return buildService.deleteFloor(session, token, uuid)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }
}
