/*
 * Sends image references to OCRService to read an identity card or a license. Each result comes
 * back as a Flowable composed with the HttpClientUtils transformer built from the constructor's
 * activity or fragment.
 */
package work.officelive.app.officelive_space_assistant.biz;

import io.reactivex.Flowable;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.request.ImageRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.IdCardVO;
import work.officelive.app.officelive_space_assistant.entity.vo.LicenseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.service.OCRService;

public class OCRBiz extends BaseBiz {

    private OCRService ocrService;

    public OCRBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
        ocrService = this.createApi(OCRService.class);
    }

    public OCRBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
        ocrService = this.createApi(OCRService.class);
    }

    public Flowable<Response<ResponseVO<IdCardVO>>> ocrIdCard(String session, String token, String image, String imageBack) {
        ImageRequest request = new ImageRequest();
        // The image argument goes in majorImg and imageBack in secondaryImg, so swapping the two
        // arguments swaps the sides the server receives.
        request.majorImg = image;
        request.secondaryImg = imageBack;
        return ocrService.ocrIdCard(session, token, request).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    public Flowable<Response<ResponseVO<LicenseVO>>> ocrLicense(String session, String token, String image) {
        ImageRequest request = new ImageRequest();
        // Only majorImg is set; secondaryImg is left unassigned for a license.
        request.majorImg = image;
        return ocrService.ocrLicense(session, token, request).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

}
