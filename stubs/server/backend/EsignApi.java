// Stand-in for the app's backend: e-sign accounts, personal (SMS) and company (remittance) verification, bank branch query, auth status, and a plain OCR that reads PNG text chunks.
package backend;

import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Routes under /api/esign, plus POST /api/merchant/v1/app/b/getAuthStatus. */
class EsignApi extends BackendServer.Api {

    private static final long CODE_TTL = 10 * 60 * 1000;

    /** cnapsCode|fullBankName|bank|province|city */
    private static final String[] BANKS = {
            "102331000104|中国工商银行股份有限公司杭州西湖支行|中国工商银行|浙江省|杭州市",
            "103331000212|中国农业银行股份有限公司杭州上城支行|中国农业银行|浙江省|杭州市",
            "105332000317|中国建设银行股份有限公司宁波鄞州支行|中国建设银行|浙江省|宁波市",
            "102581000051|中国工商银行股份有限公司广州天河支行|中国工商银行|广东省|广州市",
            "308584000120|招商银行股份有限公司深圳南山支行|招商银行|广东省|深圳市",
            "104301000089|中国银行股份有限公司南京鼓楼支行|中国银行|江苏省|南京市",
            "105305000433|中国建设银行股份有限公司苏州姑苏支行|中国建设银行|江苏省|苏州市",
            "102651000228|中国工商银行股份有限公司成都武侯支行|中国工商银行|四川省|成都市",
    };

    EsignApi(BackendServer server) {
        super(server);
    }

    @Override
    Object handle(String route, BackendServer.Call c) {
        switch (route) {
            case "POST /api/merchant/v1/app/b/getAuthStatus": return authStatus(c.me);
            case "POST /api/esign/esign/v1/app/b/createPersonal": return createPersonal(c);
            case "POST /api/esign/esign/v1/personalAuthentication": return sendPersonalCode(c);
            case "POST /api/esign/esign/v1/verifyValidateCode": {
                Store.Merchant m = c.me;
                if (!m.uuid.equals(c.need("platformId"))) throw new BackendServer.ApiError(-1, "实名账户不存在");
                if (m.esignCode == null || System.currentTimeMillis() - m.esignCodeTime > CODE_TTL) {
                    throw new BackendServer.ApiError(-1, "验证码已失效，请重新获取");
                }
                if (!m.esignCode.equals(c.need("authCode"))) return false;
                m.esignCode = null;
                m.authResult = true;
                if (Store.empty(m.realName)) m.realName = m.esignRealName;
                if (Store.empty(m.idNo)) m.idNo = m.esignIdCardNo;
                return true;
            }
            case "POST /api/esign/esign/v1/app/b/createOrganization": {
                Store.Company co = store.company(c.me, c.need("platformId"));
                if (!c.me.authResult) throw new BackendServer.ApiError(-5, "请先完成个人实名认证");
                if (co.certification) throw new BackendServer.ApiError(-2, "企业已完成认证");
                c.need("name");
                c.need("licenseNo");
                c.need("legalName");
                c.need("legalIdNo");
                if (co.esignAccountUuid == null) co.esignAccountUuid = Store.newId();
                return account(co.esignAccountUuid);
            }
            case "POST /api/esign/esign/v1/organizationAuthentication": {
                Store.Company co = store.company(c.me, c.need("platformId"));
                if (co.esignAccountUuid == null) throw new BackendServer.ApiError(-1, "请先创建企业电子签账户");
                co.startAuthTime = System.currentTimeMillis();
                return null;
            }
            case "POST /api/esign/esign/v1/queryBank": {
                store.company(c.me, c.need("platformId"));
                String word = c.need("fullBlankName");
                List<Map<String, String>> list = new ArrayList<>();
                for (String row : BANKS) {
                    Map<String, String> b = bank(row);
                    if (b.get("fullBankName").contains(word) || b.get("bank").contains(word)) list.add(b);
                }
                return list;
            }
            case "POST /api/esign/esign/v1/orgBalanceAuthentication": return startRemittance(c);
            case "POST /api/esign/esign/v1/verifyBalance": {
                Store.Company co = store.company(c.me, c.need("platformId"));
                if (co.remittance == null) throw new BackendServer.ApiError(-1, "请先发起打款验证");
                BigDecimal typed = new BigDecimal(c.need("amount")).setScale(2, RoundingMode.HALF_UP);
                if (typed.compareTo(new BigDecimal(co.remittance)) != 0) return false;
                co.certification = true;
                return true;
            }
            case "POST /api/esign/orc/v1/idCardOCR": {
                Map<String, String> front = textChunks(image(c.need("majorImg")));
                if (!Store.empty(c.s("secondaryImg"))) {
                    for (Map.Entry<String, String> e : textChunks(image(c.s("secondaryImg"))).entrySet()) front.putIfAbsent(e.getKey(), e.getValue());
                }
                return ocr(front, "name", "idNo", "validityPeriod");
            }
            case "POST /api/esign/orc/v1/licenseOCR": return ocr(textChunks(image(c.need("majorImg"))), "name", "certNo", "legalRepName");
            default: return UNKNOWN;
        }
    }

    private static Map<String, String> bank(String row) {
        String[] p = row.split("\\|");
        Map<String, String> b = new HashMap<>();
        b.put("cnapsCode", p[0]);
        b.put("fullBankName", p[1]);
        b.put("bank", p[2]);
        b.put("province", p[3]);
        b.put("city", p[4]);
        return b;
    }

    private static JsonObject account(String uuid) {
        JsonObject vo = new JsonObject();
        vo.addProperty("accountUuid", uuid);
        vo.addProperty("esignId", uuid.substring(0, 16));
        return vo;
    }

    private Object createPersonal(BackendServer.Call c) {
        Store.Merchant m = c.me;
        if (!m.uuid.equals(c.need("platformId"))) throw new BackendServer.ApiError(-1, "platformId错误");
        if (m.authResult) throw new BackendServer.ApiError(-2, "已完成实名认证");
        String idNo = c.need("idCardNo");
        if (!idNo.matches("\\d{17}[\\dXx]|\\d{15}")) throw new BackendServer.ApiError(-1, "身份证号格式错误");
        String mobile = c.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new BackendServer.ApiError(-1, "手机号格式错误");
        m.esignRealName = c.need("realName");
        m.esignIdCardNo = idNo;
        m.esignMobile = mobile;
        if (m.esignAccountUuid == null) m.esignAccountUuid = Store.newId();
        return account(m.esignAccountUuid);
    }

    private Object sendPersonalCode(BackendServer.Call c) {
        Store.Merchant m = c.me;
        if (m.esignAccountUuid == null) throw new BackendServer.ApiError(-1, "请先创建实名账户");
        String mobile = c.need("mobile");
        if (!mobile.equals(m.esignMobile)) throw new BackendServer.ApiError(-1, "手机号与实名账户不一致");
        m.esignCode = Store.digits(6);
        m.esignCodeTime = System.currentTimeMillis();
        m.startAuthTime = m.esignCodeTime;
        store.lastEsign.put(mobile, m.esignCode);
        BackendServer.tell("SMS to " + mobile + ": e-sign verification code " + m.esignCode);
        return null;
    }

    /** Sends a random amount below 1 yuan to the company's account; the user reads it from the statement. */
    private Object startRemittance(BackendServer.Call c) {
        Store.Company co = store.company(c.me, c.need("platformId"));
        if (co.startAuthTime == 0) throw new BackendServer.ApiError(-1, "请先发起企业认证");
        String cnaps = c.need("cnapsCode");
        Map<String, String> branch = null;
        for (String row : BANKS) if (row.startsWith(cnaps + "|")) branch = bank(row);
        if (branch == null || !branch.get("fullBankName").equals(c.need("fullBankName"))) throw new BackendServer.ApiError(-1, "开户行信息错误");
        String cardNo = c.need("cardNo").replace(" ", "");
        if (!cardNo.matches("\\d{8,30}")) throw new BackendServer.ApiError(-1, "银行账号格式错误");
        co.remittance = new BigDecimal(1 + Store.RANDOM.nextInt(99)).movePointLeft(2).toPlainString();
        co.startBalanceTime = System.currentTimeMillis();
        BackendServer.tell("bank statement of " + co.name + " (" + branch.get("fullBankName") + " " + cardNo + "): received "
                + co.remittance + " yuan for verification");
        return true;
    }

    private Object authStatus(Store.Merchant m) {
        JsonObject personal = new JsonObject();
        personal.addProperty("uuid", m.uuid);
        personal.addProperty("name", m.realName);
        personal.addProperty("authResult", m.authResult);
        personal.addProperty("startAuthTime", m.startAuthTime);
        personal.addProperty("startBalanceTime", 0L);
        if (m.startAuthTime > 0) personal.addProperty("authMethod", "MOBILE");
        List<JsonObject> companies = new ArrayList<>();
        for (Store.Company co : store.companies.values()) {
            if (!co.ownerUuid.equals(m.uuid)) continue;
            JsonObject a = new JsonObject();
            a.addProperty("uuid", co.uuid);
            a.addProperty("name", co.name);
            a.addProperty("authResult", co.certification);
            a.addProperty("startAuthTime", co.startAuthTime);
            a.addProperty("startBalanceTime", co.startBalanceTime);
            if (co.startBalanceTime > 0) a.addProperty("authMethod", "BALANCE");
            a.addProperty("defaultCompany", co.uuid.equals(m.defaultCompanyUuid));
            companies.add(a);
        }
        JsonObject vo = new JsonObject();
        vo.add("personalAuth", personal);
        vo.add("companyAuth", gson.toJsonTree(companies));
        return vo;
    }

    // ---------------------------------------------------------------- OCR stand-in

    private static byte[] image(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new BackendServer.ApiError(-1, "图片格式错误");
        }
    }

    private static JsonObject ocr(Map<String, String> found, String... fields) {
        JsonObject vo = new JsonObject();
        for (String f : fields) vo.addProperty(f, found.containsKey(f) ? found.get(f).trim() : "");
        return vo;
    }

    /** keyword -> text of a PNG's tEXt chunks; empty for anything that is not a PNG. */
    static Map<String, String> textChunks(byte[] png) {
        Map<String, String> out = new HashMap<>();
        if (png.length < 8 || png[0] != (byte) 0x89 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') return out;
        try {
            DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(png, 8, png.length - 8));
            while (in.available() >= 12) {
                int length = in.readInt();
                if (length < 0 || length > in.available()) break;
                byte[] type = new byte[4];
                in.readFully(type);
                byte[] data = new byte[length];
                in.readFully(data);
                in.readInt(); // crc
                int nul = indexOf(data, 0);
                if (nul > 0 && new String(type, StandardCharsets.US_ASCII).equals("tEXt")) {
                    out.put(new String(data, 0, nul, StandardCharsets.ISO_8859_1), text(Arrays.copyOfRange(data, nul + 1, data.length)));
                }
            }
        } catch (IOException | RuntimeException e) {
            // a cut-off or odd file: keep what was read
        }
        return out;
    }

    private static int indexOf(byte[] a, int from) {
        for (int i = from; i < a.length; i++) if (a[i] == 0) return i;
        return -1;
    }

    /** tEXt is Latin-1 by the PNG spec; many writers put UTF-8 there, so valid UTF-8 is read as such. */
    private static String text(byte[] b) {
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return new String(b, StandardCharsets.ISO_8859_1);
        }
    }
}
