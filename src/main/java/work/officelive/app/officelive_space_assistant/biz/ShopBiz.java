/*
 * Wraps ShopService calls that list a company's shops, create a shop, read one brand's shop info
 * and switch phone masking for a brand. Request bodies are built here from plain arguments, and
 * each call is composed with the HttpClientUtils transformer built from the constructor's activity
 * or fragment.
 */
package work.officelive.app.officelive_space_assistant.biz;

import io.reactivex.Flowable;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.request.ShopRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.service.ShopService;

public class ShopBiz extends BaseBiz {

    private ShopService shopService;

    public ShopBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
        shopService = this.createApi(ShopService.class);
    }

    public ShopBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
        shopService = this.createApi(ShopService.class);
    }

    public Flowable<Response<ResponseVO<PageVO<ShopVO>>>> loadShop(String session, String token, String companyUuid) {
        // Page 1 and size 100 are fixed, so this method only ever returns the first page of up to
        // 100 shops.
        return shopService.getShopList(session, token, companyUuid, 1, 100).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    public Flowable<Response<ResponseVO<ShopVO>>> saveShop(String session, String token, String name, String regionCode, String provinceCode, String cityCode, String districtCode, String companyUuid, String buildingName, String address) {
        // The eight arguments are copied one to one into a ShopRequest, and uuid is not set here;
        // toggleAllowMaskMobile instead sends only uuid and allowMaskPhone.
        ShopRequest request = new ShopRequest();
        request.name = name;
        request.regionCode = regionCode;
        request.provinceCode = provinceCode;
        request.cityCode = cityCode;
        request.districtCode = districtCode;
        request.companyUuid = companyUuid;
        request.buildingName = buildingName;
        request.address = address;
        return shopService.addShop(session, token, request).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    public Flowable<Response<ResponseVO<ShopVO>>> getShop(String session, String token, String brandUuid) {
        return shopService.getBrandInfo(session, token, brandUuid).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    public Flowable<Response<ResponseVO<Integer>>> toggleAllowMaskMobile(String session, String token, String brandUuid, Boolean closeAllowMaskMobile) {
        ShopRequest shopRequest = new ShopRequest();
        shopRequest.uuid = brandUuid;
        // The flag is inverted: closeAllowMaskMobile true sends allowMaskPhone false, and false
        // sends true. A null Boolean throws NullPointerException on unboxing before any request is
        // made.
        shopRequest.allowMaskPhone = !closeAllowMaskMobile;
        return shopService.updateShop(session, token, shopRequest).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

}
