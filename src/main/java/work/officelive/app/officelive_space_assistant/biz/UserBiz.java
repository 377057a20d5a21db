/*
 * Handles the merchant account. The logged-in MerchantVO is kept in two places: the static
 * AppContext.loginedMerchant, and a parcel cache under CacheKey.LOGIN_MERCHANT that is reached
 * through ContextBiz. cacheLoginUser writes both copies; getLoginedUserModel and isLogin read the
 * static copy first and refill it from the cache when it is null. The network methods build or
 * forward a request, call UserService, and pass the Flowable through the HttpClientUtils
 * transformer built from the inherited lifecycle provider. The profile and company updates copy
 * only non-empty strings into their requests.
 */
package work.officelive.app.officelive_space_assistant.biz;

import android.os.Parcel;
import android.text.TextUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.AppContext;
import work.officelive.app.officelive_space_assistant.constants.CacheKey;
import work.officelive.app.officelive_space_assistant.entity.LicenseType;
import work.officelive.app.officelive_space_assistant.entity.request.CreateCompanyRequest;
import work.officelive.app.officelive_space_assistant.entity.request.UpdateCompanyInfoRequest;
import work.officelive.app.officelive_space_assistant.entity.request.UpdateMerchantInfoRequest;
import work.officelive.app.officelive_space_assistant.entity.request.UuidRequest;
import work.officelive.app.officelive_space_assistant.entity.request.ValidateCodeLoginRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.AuthStatusVO;
import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.TokenVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.service.UserService;

public class UserBiz extends BaseBiz {

    /**
     * Initialized after the BaseBiz constructor returns, like the service field in SpaceGoodsBiz,
     * so createApi runs with the base state already set.
     */
    private UserService userService = createApi(UserService.class);
    /**
     * Assigned in each constructor from the same activity or fragment passed to BaseBiz; only the
     * login cache methods use it.
     */
    private ContextBiz contextBiz;

    public UserBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
        contextBiz = new ContextBiz(activity);
    }

    public UserBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
        contextBiz = new ContextBiz(fragment);
    }

    /**
     * Writes the persisted copy before the static one. Because AppContext.loginedMerchant is
     * static, every UserBiz instance sees the new merchant at once.
     */
    public void cacheLoginUser(MerchantVO loginedMerchant) {
        contextBiz.saveParcelable(CacheKey.LOGIN_MERCHANT, loginedMerchant);
        AppContext.loginedMerchant = loginedMerchant;
    }

    /**
     * Lazy restore: while the static field is null, as it is at the start of a new process, the
     * cached parcel is decoded through MerchantVO.CREATOR. If nothing is cached, the method
     * returns null, and the next call tries the cache again.
     */
    public MerchantVO getLoginedUserModel() {
        if (AppContext.loginedMerchant == null) {
            Parcel parcel = contextBiz.getParcel(CacheKey.LOGIN_MERCHANT);
            if (parcel != null) {
                AppContext.loginedMerchant = MerchantVO.CREATOR.createFromParcel(parcel);
            }
        }
        return AppContext.loginedMerchant;
    }

    /**
     * True exactly when a merchant is already in memory or can be rebuilt from the cache, so
     * calling it may fill AppContext.loginedMerchant as a side effect.
     */
    public boolean isLogin() {
        return getLoginedUserModel() != null;
    }

    /**
     * Sends no session or token, since this call is what obtains the token.
     */
    public Flowable<Response<ResponseVO<TokenVO<MerchantVO>>>> validateCodeLogin(String username, String codeId, String validateCode) {
        // The three inputs go in one request body. The reply wraps the MerchantVO in a TokenVO;
        // this method does not cache it, and cacheLoginUser is what stores a merchant.
        ValidateCodeLoginRequest request = new ValidateCodeLoginRequest();
        request.username = username;
        request.codeId = codeId;
        request.validateCode = validateCode;
        return userService.validateCodeLogin(request)
                .compose(HttpClientUtils.<Response<ResponseVO<TokenVO<MerchantVO>>>>getTransformer(getLifecycleProvider()));
    }


    /**
     * Only companyName is set on the request; the created company comes back as a CompanyVO.
     */
    public Flowable<Response<ResponseVO<CompanyVO>>> createCompany(String session, String token, String companyName) {
        CreateCompanyRequest request = new CreateCompanyRequest();
        request.companyName = companyName;
        return userService.createCompany(session, token, request)
                .compose(HttpClientUtils.<Response<ResponseVO<CompanyVO>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * 获取公司列表
     */
    public Flowable<Response<ResponseVO<ArrayList<CompanyVO>>>> getCompanyList(String session, String token, int pageIndex, int pageSize) {
        // The paging values are forwarded unchanged, and the result is a plain ArrayList rather
        // than the PageVO wrapper used for space goods.
        return userService.getCompanyList(session, token, pageIndex, pageSize)
                .compose(HttpClientUtils.<Response<ResponseVO<ArrayList<CompanyVO>>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * 设置默认公司
     */
    public Flowable<Response<ResponseVO<MerchantVO>>> setDefaultCompany(String session, String token, String uuid) {
        // The returned MerchantVO is not cached here, so the static copy and the parcel cache keep
        // the old merchant until a caller passes the new one to cacheLoginUser.
        UuidRequest request = new UuidRequest();
        request.uuid = uuid;
        return userService.setDefaultCompany(session, token, request)
                .compose(HttpClientUtils.<Response<ResponseVO<MerchantVO>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * Check by username alone, with no session or token.
     */
    public Flowable<Response<ResponseVO<Boolean>>> isRegiste(String username) {
        // The username is forwarded as is, with no emptiness check.
        return userService.isRegiste(username)
                .compose(HttpClientUtils.<Response<ResponseVO<Boolean>>>getTransformer(getLifecycleProvider()));
    }


    /**
     * Sends only the session and token; the reply is an AuthStatusVO.
     */
    public Flowable<Response<ResponseVO<AuthStatusVO>>> getAuthStatus(String session, String token) {
        return userService.getAuthStatus(session, token)
                .compose(HttpClientUtils.<Response<ResponseVO<AuthStatusVO>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * Updates the merchant's own profile; as with setDefaultCompany, the returned MerchantVO is
     * left uncached.
     */
    public Flowable<Response<ResponseVO<MerchantVO>>> updateInfo(String session,
                                                                 String token,
                                                                 String realName,
                                                                 String idNo,
                                                                 String idCardFront,
                                                                 String idCardBack,
                                                                 String contact) {
        UpdateMerchantInfoRequest request = new UpdateMerchantInfoRequest();
        // Each string is copied only when TextUtils.isEmpty is false, meaning it is neither null
        // nor of length zero. Passing "" for realName therefore leaves request.realName as a new
        // request has it, so an empty string is never sent. The five checks are independent, and
        // their order does not matter.
        if (!TextUtils.isEmpty(idCardBack)) {
            request.idCardBack = idCardBack;
        }
        if (!TextUtils.isEmpty(idCardFront)) {
            request.idCardFront = idCardFront;
        }
        if (!TextUtils.isEmpty(idNo)) {
            request.idNo = idNo;
        }
        if (!TextUtils.isEmpty(realName)) {
            request.realName = realName;
        }
        if (!TextUtils.isEmpty(contact)) {
            request.contact = contact;
        }

        return userService.updateInfo(session, token, request)
                .compose(HttpClientUtils.<Response<ResponseVO<MerchantVO>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * 更新公司信息及资质
     */
    public Flowable<Response<ResponseVO<CompanyVO>>> updateCompanyInfo(String session,
                                                                       String token,
                                                                       String uuid,
                                                                       String name,
                                                                       String contact,
                                                                       String licenseNo,
                                                                       String legalName,
                                                                       String legalIdCardFront,
                                                                       String legalIdCardBack,
                                                                       String legalIdNo,
                                                                       String legalMobile,
                                                                       String licensePic,
                                                                       String bankCardNo,
                                                                       String bankName,
                                                                       String bankFullName,
                                                                       String bankPic) {
        // uuid is set unconditionally, unlike every other field, so it is sent even when null or
        // empty.
        UpdateCompanyInfoRequest updateCompanyInfoRequest = new UpdateCompanyInfoRequest();
        updateCompanyInfoRequest.uuid = uuid;
        // Same non-empty rule as updateInfo: with name null and contact "123", only contact is
        // copied, and name keeps the new request's default.
        if (!TextUtils.isEmpty(name)) {
            updateCompanyInfoRequest.name = name;
        }
        if (!TextUtils.isEmpty(contact)) {
            updateCompanyInfoRequest.contact = contact;
        }
        if (!TextUtils.isEmpty(licenseNo)) {
            updateCompanyInfoRequest.licenseNo = licenseNo;
        }
        if (!TextUtils.isEmpty(legalName)) {
            updateCompanyInfoRequest.legalName = legalName;
        }
        if (!TextUtils.isEmpty(legalIdCardFront)) {
            updateCompanyInfoRequest.legalIdCardFront = legalIdCardFront;
        }
        if (!TextUtils.isEmpty(legalIdCardBack)) {
            updateCompanyInfoRequest.legalIdCardBack = legalIdCardBack;
        }
        if (!TextUtils.isEmpty(legalIdNo)) {
            updateCompanyInfoRequest.legalIdNo = legalIdNo;
        }
        if (!TextUtils.isEmpty(legalMobile)) {
            updateCompanyInfoRequest.legalMobile = legalMobile;
        }
        if (!TextUtils.isEmpty(licensePic)) {
            updateCompanyInfoRequest.licensePic = licensePic;
        }
        if (!TextUtils.isEmpty(bankCardNo)) {
            updateCompanyInfoRequest.bankCardNo = bankCardNo;
        }
        if (!TextUtils.isEmpty(bankName)) {
            updateCompanyInfoRequest.bankName = bankName;
        }
        if (!TextUtils.isEmpty(bankFullName)) {
            updateCompanyInfoRequest.bankFullName = bankFullName;
        }
        if (!TextUtils.isEmpty(bankPic)) {
            updateCompanyInfoRequest.bankPic = bankPic;
        }
        // licenseType is always THREE_IN_ONE, whatever the other inputs are; no parameter can
        // change it.
        updateCompanyInfoRequest.licenseType = LicenseType.THREE_IN_ONE;
        return userService.updateCompanyInfo(session, token, updateCompanyInfoRequest)
                .compose(HttpClientUtils.<Response<ResponseVO<CompanyVO>>>getTransformer(getLifecycleProvider()));
    }

}
