// Stand-in for the app's backend: the company purse (balance in yuan), its bank accounts and cash-out.
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/** Routes under /api/purseInfo, /api/purseBankCard and /api/purseWithdrawal. */
class PurseApi extends BackendServer.Api {

    private static final BigDecimal FEE_RATE = new BigDecimal("0.006");
    private static final BigDecimal MIN_FEE = new BigDecimal("1.00");

    PurseApi(BackendServer server) {
        super(server);
    }

    @Override
    Object handle(String route, BackendServer.Call c) {
        switch (route) {
            case "GET /api/purseInfo/v1/app/b/findPurseInfo": {
                Store.Company co = store.company(c.me, c.qNeed("companyUuid"));
                JsonObject vo = new JsonObject();
                vo.addProperty("accountUuid", c.me.uuid);
                vo.addProperty("companyUuid", co.uuid);
                vo.addProperty("amount", co.paidIn);
                vo.addProperty("balance", co.balance);
                vo.addProperty("avlBal", co.balance);
                vo.addProperty("frozenAmount", BigDecimal.ZERO);
                vo.addProperty("createTime", co.created);
                return vo;
            }
            case "GET /api/purseBankCard/v1/app/b/findPage": {
                String company = store.company(c.me, c.qNeed("companyUuid")).uuid;
                List<Store.BankCard> list = new ArrayList<>();
                for (Store.BankCard b : store.bankCards.values()) if (b.companyUuid.equals(company)) list.add(b);
                return Store.page(list, c.qInt("page", 1), c.qInt("size", 20));
            }
            case "POST /api/purseBankCard/v1/app/b/addOpeningPermit": return addPermit(c);
            case "POST /api/purseWithdrawal/v1/app/b/handlingFee": {
                BigDecimal amount = yuan(c.qNeed("amount"));
                BigDecimal fee = fee(amount);
                JsonObject r = new JsonObject();
                r.addProperty("arriveAmount", amount.subtract(fee).toPlainString());
                r.addProperty("fee", fee.toPlainString());
                return r;
            }
            case "POST /api/purseWithdrawal/v1/app/b/applyForWithdrawal": return withdraw(c);
            default: return UNKNOWN;
        }
    }

    /** A positive amount in yuan, rounded to the fen. */
    private static BigDecimal yuan(String text) {
        BigDecimal v;
        try {
            v = new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(-1, "金额格式错误");
        }
        if (v.signum() <= 0) throw new BackendServer.ApiError(-1, "金额必须大于0");
        return v;
    }

    /** 0.6 % of the amount, at least 1 yuan; the amount must exceed it. */
    private static BigDecimal fee(BigDecimal amount) {
        BigDecimal fee = amount.multiply(FEE_RATE).setScale(2, RoundingMode.HALF_UP).max(MIN_FEE);
        if (amount.compareTo(fee) <= 0) throw new BackendServer.ApiError(-1, "提现金额须大于手续费" + fee + "元");
        return fee;
    }

    /** The permit photo opens a corporate account (type 1) for the verified company's bank account; staff review it (state 1). */
    private Object addPermit(BackendServer.Call c) {
        Store.Company co = store.company(c.me, c.qNeed("companyUuid"));
        String key = c.qNeed("fileUrl");
        if (!server.storage.has(key)) throw new BackendServer.ApiError(-1, "开户许可证图片不存在");
        if (!co.certification || Store.empty(co.bankCardNo)) throw new BackendServer.ApiError(-6, "请先完成企业认证");
        for (Store.BankCard b : store.bankCards.values()) {
            if (b.companyUuid.equals(co.uuid) && b.type == 1 && b.state != 3) throw new BackendServer.ApiError(-2, "对公账户已提交");
        }
        Store.BankCard b = new Store.BankCard();
        b.uuid = Store.newId();
        b.created = store.stamp();
        b.accountUuid = c.me.uuid;
        b.companyUuid = co.uuid;
        b.type = 1;
        b.accountType = 1;
        b.isBinding = 0;
        b.state = 1;
        b.fullName = co.name;
        b.bankName = co.bankName;
        b.bankNo = co.bankCardNo;
        b.phone = c.me.phone;
        b.fileUrl = key;
        b.remarks = "开户许可证审核中";
        store.bankCards.put(b.uuid, b);
        return true;
    }

    /** amount is whole fen (a fraction is cut off, as a long field reads it); the card must be approved (state 2) and the balance must cover it. */
    private Object withdraw(BackendServer.Call c) {
        Store.Company co = store.company(c.me, c.need("companyUuid"));
        Store.BankCard card = store.bankCards.get(c.need("bankCardUuid"));
        if (card == null || !card.companyUuid.equals(co.uuid)) throw new BackendServer.ApiError(-7, "提现账户不存在");
        if (card.state != 2) throw new BackendServer.ApiError(-7, "提现账户审核未通过");
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.need("amount")).setScale(0, RoundingMode.DOWN).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(-1, "金额格式错误");
        }
        if (amount.signum() <= 0) throw new BackendServer.ApiError(-1, "金额必须大于0");
        BigDecimal fee = fee(amount);
        if (amount.compareTo(co.balance) > 0) throw new BackendServer.ApiError(-1, "余额不足");
        co.balance = co.balance.subtract(amount);
        String id = "WD" + Store.digits(16);
        BackendServer.tell("cash-out " + id + ": " + amount.subtract(fee) + " yuan (fee " + fee + ") to " + card.bankName
                + " " + card.bankNo + ", balance of " + co.name + " now " + co.balance);
        return id;
    }
}
