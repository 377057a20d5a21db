// Stand-in for the app's backend: SMS codes, login and sessions, the merchant profile and the merchant's companies.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Routes under /api/sms and /api/merchant (getAuthStatus is in EsignApi). */
class AccountApi extends BackendServer.Api {

    private static final long CODE_TTL = 5 * 60 * 1000;
    private static final int MAX_FAILURES = 5;

    AccountApi(BackendServer server) {
        super(server);
    }

    @Override
    Object handle(String route, BackendServer.Call c) {
        switch (route) {
            case "POST /api/sms/v1/getValidateCode": return sendCode(c.need("content"));
            case "POST /api/sms/v1/checkValidateCode": return checkCode(c.need("codeId"), c.need("volidateCode"));
            case "GET /api/merchant/v1/app/b/checkRegiste": return store.merchantByPhone(c.qNeed("username")) != null;
            case "POST /api/merchant/v1/app/b/validateCodeLogin": return login(c);
            case "POST /api/merchant/v1/app/b/updateMerchantInfo": return updateMerchant(c);
            case "POST /api/merchant/v1/app/b/createCompany": return createCompany(c);
            case "GET /api/merchant/v1/app/b/getCompanyList": return companies(c);
            case "POST /api/merchant/v1/app/b/updateCompanyInfo": return updateCompany(c);
            case "POST /api/merchant/v1/app/b/setDefaultCompany":
                c.me.defaultCompanyUuid = store.company(c.me, c.need("uuid")).uuid;
                return merchantVO(c.me);
            default: return UNKNOWN;
        }
    }

    private Object sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) throw new BackendServer.ApiError(-1, "手机号格式错误");
        Store.SmsCode s = new Store.SmsCode();
        s.codeId = Store.newId();
        s.phone = phone;
        s.code = Store.digits(6);
        s.created = System.currentTimeMillis();
        store.smsCodes.put(s.codeId, s);
        store.lastSms.put(phone, s.code);
        BackendServer.tell("SMS to " + phone + ": login code " + s.code);
        JsonObject vo = new JsonObject();
        vo.addProperty("codeId", s.codeId);
        return vo;
    }

    /** The live code of codeId; a wrong guess counts, and the code dies after MAX_FAILURES. */
    private Store.SmsCode live(String codeId) {
        Store.SmsCode s = store.smsCodes.get(codeId);
        if (s == null || s.used || s.failures >= MAX_FAILURES || System.currentTimeMillis() - s.created > CODE_TTL) {
            throw new BackendServer.ApiError(-1, "验证码已失效，请重新获取");
        }
        return s;
    }

    private boolean checkCode(String codeId, String code) {
        Store.SmsCode s = live(codeId);
        if (s.code.equals(code.trim())) return true;
        s.failures++;
        return false;
    }

    /** Checks codeId/code for the phone, creates the merchant on first login, opens a session. */
    private Object login(BackendServer.Call c) {
        String phone = c.need("username");
        Store.SmsCode s = live(c.need("codeId"));
        if (!s.phone.equals(phone) || !s.code.equals(c.need("validateCode"))) {
            s.failures++;
            throw new BackendServer.ApiError(-1, "验证码错误");
        }
        s.used = true;
        Store.Merchant m = store.merchantByPhone(phone);
        if (m == null) m = store.newMerchant(phone);
        String token = Store.newId();
        String session = Store.newId();
        store.tokens.put(token, m.uuid);
        c.out.add("Set-Cookie", "SESSION=" + session + "; Path=/");
        JsonObject vo = new JsonObject();
        vo.addProperty("token", token);
        vo.addProperty("sessionId", session);
        vo.add("vo", gson.toJsonTree(merchantVO(m)));
        return vo;
    }

    private Object updateMerchant(BackendServer.Call c) {
        Store.Merchant m = c.me;
        if (!Store.empty(c.s("realName"))) m.realName = c.s("realName").trim();
        if (!Store.empty(c.s("idNo"))) m.idNo = c.s("idNo").trim();
        if (!Store.empty(c.s("idCardFront"))) m.idCardFront = c.s("idCardFront");
        if (!Store.empty(c.s("idCardBack"))) m.idCardBack = c.s("idCardBack");
        if (!Store.empty(c.s("contact"))) m.contact = c.s("contact").trim();
        if (!Store.empty(c.s("avatar"))) m.avatar = c.s("avatar");
        if (!Store.empty(c.s("nickname"))) m.nickname = c.s("nickname").trim();
        return merchantVO(m);
    }

    private static final String[] COMPANY_FIELDS = {"licenseNo", "licensePic", "licenseExpiry", "legalName", "legalIdCardFront",
            "legalIdCardBack", "legalMobile", "regAddress", "contact", "bankFullName", "bankName", "bankCardNo", "bankPic",
            "licenseType", "taxNo", "provenceCode", "cityCode", "areaCode", "organizationNo", "organizationExpiry"};

    private void mergeCompany(Store.Company co, BackendServer.Call c) {
        JsonObject allowed = new JsonObject();
        for (String f : COMPANY_FIELDS) if (c.body.has(f) && !Store.empty(c.s(f))) allowed.add(f, c.body.get(f));
        Store.merge(gson, co, allowed);
        if (!Store.empty(c.s("legalIdNo"))) co.legalIdCardNo = c.s("legalIdNo").trim();
    }

    private Object createCompany(BackendServer.Call c) {
        String name = c.need("companyName");
        for (Store.Company o : store.companies.values()) {
            if (o.ownerUuid.equals(c.me.uuid) && o.name.equals(name)) throw new BackendServer.ApiError(-2, "公司已存在");
        }
        Store.Company co = new Store.Company();
        co.uuid = Store.newId();
        co.ownerUuid = c.me.uuid;
        co.name = name;
        co.created = store.stamp();
        mergeCompany(co, c);
        store.companies.put(co.uuid, co);
        return companyVO(co);
    }

    private Object companies(BackendServer.Call c) {
        List<Store.Company> mine = new ArrayList<>();
        for (Store.Company co : store.companies.values()) if (co.ownerUuid.equals(c.me.uuid)) mine.add(companyVO(co));
        return Store.page(mine, c.qInt("page", 1), c.qInt("size", 20)).get("records");
    }

    private Object updateCompany(BackendServer.Call c) {
        Store.Company co = store.company(c.me, c.need("uuid"));
        if (!Store.empty(c.s("name"))) co.name = c.s("name").trim();
        mergeCompany(co, c);
        return companyVO(co);
    }

    Store.Company companyVO(Store.Company co) {
        co.licensePicUrl = store.url(co.licensePic);
        co.legalIdCardFrontUrl = store.url(co.legalIdCardFront);
        co.legalIdCardBackUrl = store.url(co.legalIdCardBack);
        return co;
    }

    /** MerchantVO with company = the default company (null when none). */
    Store.Merchant merchantVO(Store.Merchant m) {
        Store.Company co = m.defaultCompanyUuid == null ? null : store.companies.get(m.defaultCompanyUuid);
        m.company = co == null ? null : companyVO(co);
        m.idCardFrontUrl = store.url(m.idCardFront);
        m.idCardBackUrl = store.url(m.idCardBack);
        m.avatarUrl = store.url(m.avatar);
        m.certification = m.authResult;
        return m;
    }
}
