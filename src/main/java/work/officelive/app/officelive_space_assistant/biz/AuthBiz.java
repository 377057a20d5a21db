/*
 * Turns plain arguments into request objects for the account creation and verification calls of
 * AuthService. Each method returns the call's Flowable composed with the HttpClientUtils
 * transformer bound to the page's lifecycle provider. Every method builds a fresh request, so the
 * only state shared between calls is the service, which is created once per instance. Most
 * requests carry a platformId; personalAuthentication sends only a mobile number.
 */
package work.officelive.app.officelive_space_assistant.biz;

import io.reactivex.Flowable;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.request.CreateEsignOrgAccountRequest;
import work.officelive.app.officelive_space_assistant.entity.request.CreateEsignPersonalAccountRequest;
import work.officelive.app.officelive_space_assistant.entity.request.OrgAuthRequest;
import work.officelive.app.officelive_space_assistant.entity.request.OrgBalanceAuthRequest;
import work.officelive.app.officelive_space_assistant.entity.request.PersonalAuthRequest;
import work.officelive.app.officelive_space_assistant.entity.request.VerifyBalanceRequest;
import work.officelive.app.officelive_space_assistant.entity.request.VerifyValidateCodeRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.EsignAccountVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.service.AuthService;

public class AuthBiz extends BaseBiz {

    /**
     * Created after the BaseBiz constructor has set the HTTP client, since field initializers run
     * after the super call.
     */
    private AuthService authService = createApi(AuthService.class);

    public AuthBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
    }

    public AuthBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
    }

    /**
     * Copies the four identity values into a new request. The parameter named number lands in
     * idCardNo, so callers must pass the ID card number there and not a phone number. The mobile
     * goes into its own field.
     */
    public Flowable<Response<ResponseVO<EsignAccountVO>>>
    createPersonal(String session, String token, String platformId,
                   String realName, String number, String mobile) {

        CreateEsignPersonalAccountRequest createEsignPersonalAccountRequest =
                new CreateEsignPersonalAccountRequest();
        createEsignPersonalAccountRequest.platformId = platformId;
        createEsignPersonalAccountRequest.realName = realName;
        createEsignPersonalAccountRequest.idCardNo = number;
        createEsignPersonalAccountRequest.mobile = mobile;

        return authService.createPersonal(session, token, createEsignPersonalAccountRequest)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * Only the mobile number is set on this request. Unlike the other methods here, no platformId
     * is sent; session and token are the only other inputs.
     */
    public Flowable<Response<ResponseVO<Void>>>
    personalAuthentication(String session, String token, String mobile) {
        PersonalAuthRequest personalAuthRequest = new PersonalAuthRequest();

        personalAuthRequest.mobile = mobile;

        return authService.personalAuthentication(session, token, personalAuthRequest)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * Pairs the code the user entered with the platformId in one request. The response body wraps
     * a Boolean instead of an account object.
     */
    public Flowable<Response<ResponseVO<Boolean>>>
    verifyValidateCode(String session, String token, String platformId, String authCode) {
        VerifyValidateCodeRequest verifyValidateCodeRequest = new VerifyValidateCodeRequest();

        verifyValidateCodeRequest.platformId = platformId;
        verifyValidateCodeRequest.authCode = authCode;

        return authService.verifyValidateCode(session, token, verifyValidateCodeRequest)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * Parameter names differ from the request fields: license goes to licenseNo, legalPerson to
     * legalName and legalPersonId to legalIdNo. All five values are Strings, so passing them in
     * the wrong order still compiles.
     */
    public Flowable<Response<ResponseVO<EsignAccountVO>>>
    createOrg(String session, String token, String platformId, String name, String license,
              String legalPerson, String legalPersonId) {
        CreateEsignOrgAccountRequest createEsignOrgAccountRequest = new CreateEsignOrgAccountRequest();

        createEsignOrgAccountRequest.platformId = platformId;
        createEsignOrgAccountRequest.name = name;
        createEsignOrgAccountRequest.licenseNo = license;
        createEsignOrgAccountRequest.legalName = legalPerson;
        createEsignOrgAccountRequest.legalIdNo = legalPersonId;

        return authService.createOrg(session, token, createEsignOrgAccountRequest)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * The request holds only the platformId; no organisation details are repeated here.
     */
    public Flowable<Response<ResponseVO<Void>>>
    orgAuthentication(String session, String token, String platformId) {
        OrgAuthRequest orgAuthRequest = new OrgAuthRequest();
        orgAuthRequest.platformId = platformId;

        return authService.orgAuthentication(session, token, orgAuthRequest)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * Maps bankName to fullBankName, bankShort to bank, account to cardNo and code to cnapsCode.
     * platformId comes last in the parameter list. All nine parameters are Strings, so a swapped
     * argument compiles without warning and is sent under the wrong field.
     */
    public Flowable<Response<ResponseVO<Boolean>>>
    startBalance(String session, String token, String bankName, String bankShort,
                 String province, String city, String account, String code, String platformId) {

        OrgBalanceAuthRequest orgBalanceAuthRequest = new OrgBalanceAuthRequest();
        orgBalanceAuthRequest.platformId = platformId;
        orgBalanceAuthRequest.fullBankName = bankName;
        orgBalanceAuthRequest.bank = bankShort;
        orgBalanceAuthRequest.province = province;
        orgBalanceAuthRequest.city = city;
        orgBalanceAuthRequest.cardNo = account;
        orgBalanceAuthRequest.cnapsCode = code;

        return authService.startBalance(session, token, orgBalanceAuthRequest)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * The amount is a double and is copied unchanged into the request together with the
     * platformId; the reply wraps a Boolean.
     */
    public Flowable<Response<ResponseVO<Boolean>>>
    validateBalance(String session, String token, String platformId, double amount) {
        VerifyBalanceRequest verifyBalanceRequest = new VerifyBalanceRequest();
        verifyBalanceRequest.platformId = platformId;
        verifyBalanceRequest.amount = amount;

        return authService.validateBalance(session, token, verifyBalanceRequest)
                .compose(HttpClientUtils.getTransformer(getLifecycleProvider()));

    }
}
