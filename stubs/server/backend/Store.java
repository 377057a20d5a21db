// Stand-in for the app's backend: the in-memory state (records keyed by uuid) and the shared look-ups and helpers.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All state of the stand-in. Callers lock on the Store instance; records serialise with Gson under
 * their wire (VO) field names, transient fields are server-side only. Times are epoch milliseconds.
 */
class Store {

    static final SecureRandom RANDOM = new SecureRandom();

    static class SmsCode {
        String codeId, phone, code;
        long created;
        int failures;
        boolean used;
    }

    static class Merchant {
        String uuid, recordStatus = "VALID", nickname, realName, contact, avatar, avatarUrl;
        String idCardFront, idCardFrontUrl, idCardBack, idCardBackUrl, idNo;
        Company company;
        Boolean certification = false;
        transient String phone, defaultCompanyUuid;
        transient boolean authResult;
        transient long startAuthTime, esignCodeTime;
        transient String esignAccountUuid, esignRealName, esignIdCardNo, esignMobile, esignCode;
    }

    static class Company {
        String uuid, name, licensePic, licensePicUrl, licenseNo, legalName, legalIdCardNo;
        String legalIdCardFront, legalIdCardFrontUrl, legalIdCardBack, legalIdCardBackUrl, legalMobile;
        boolean certification;
        String bankName, bankFullName, bankPic, bankCardNo;
        transient String ownerUuid, licenseType, regAddress, contact, taxNo, provenceCode, cityCode, areaCode, organizationNo;
        transient Long licenseExpiry, organizationExpiry;
        transient String esignAccountUuid, remittance;
        transient long created, startAuthTime, startBalanceTime;
        transient BigDecimal balance = new BigDecimal("0.00"), paidIn = new BigDecimal("0.00");
    }

    static class Shop {
        String uuid, name, companyUuid, buildingUuid, contactPhone, address, regionCode, region;
        String provinceCode, province, districtCode, district, city, lng, lat, pic, logo, buildLabel, buildingName;
        Boolean allowMaskPhone = true;
        transient String cityCode, remark;
        transient long created;
    }

    static class Floor {
        String uuid, brandUuid, buildLabel, url;
        Integer sort, roomNumber, imageNumber;
        Boolean visible = true;
        List<Image> imageList;
        transient long created;
    }

    static class Image {
        String uuid, brandBuildUuid, image, remark, type;
        Integer sort;
        transient String ownerUuid;
    }

    static class Goods {
        String uuid, title, roomNo;
        Long totalPrice, unitPrice, propertyPrice;
        String checkInStatus;
        Boolean inPromotion = false;
        String promotionUuids;
        Integer freePeriod;
        Long depositPrice;
        Integer privateRoomNumber, shareRoomNumber, meetingRoomNumber, chatRoomNumber, deskNumber;
        String useType, realArea, facility;
        Integer recommendPeopleNumber;
        String desc, leaseTimeRequirement, taxInfo, airConditionFee, utilityFee, roomRate;
        Integer faceNum;
        String faceInfo, otherService, coverImage;
        Integer imageNum;
        String vrUrl, decorationLevel, payTypes;
        Boolean flashOrderSupport = false, unsubscribeSupport = false, supportCustomDecoration = false;
        String buildLabel, buildLabelUuid;
        Boolean signed = false;
        String brandUuid;
        Boolean isRecommend = false;
        String roomType, roomGoodsStatus = "OFF_LIST";
        transient long created;
    }

    static class Order {
        String accountUuid, accountPhone, orderId, roomGoodsUuid, brandUuid, brandName, roomNo, title;
        Long totalPrice, unitPrice, propertyPrice;
        String payTypes, leaseTimeRequirement;
        Boolean unsubscribeSupport;
        Long depositPrice, createTime;
        String payStatus;
        Long expireTime, payTime;
        String coverImage;
        Integer freePeriod;
        Boolean signed;
        transient String companyUuid;
    }

    static class Lead {
        String uuid, fromAccountName, signInName, signInPhone, companyUuid, brandUuid, brandName;
        String customerLeadsType = "REPORT", customerPhone, customerCompanyName, customerDemand;
        Long reversionTime;
        String fromAccountUuid, fromAccountContact, signInQrUuid, leadsState = "WAITING_FOR_VISIT";
        Long expiredTime;
        transient long created;
    }

    static class BankCard {
        String uuid, accountUuid, companyUuid, bankNo, bankCode, phone, fullName, bankName, remarks;
        Integer type, accountType, isBinding, state;
        transient String fileUrl;
        transient long created;
    }

    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();          // phone -> last code
    final Map<String, Merchant> merchants = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();           // token -> merchant uuid
    final Map<String, Company> companies = new LinkedHashMap<>();
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, Floor> floors = new LinkedHashMap<>();
    final Map<String, Image> images = new LinkedHashMap<>();       // floor and goods images
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Lead> leads = new LinkedHashMap<>();
    final Map<String, BankCard> bankCards = new LinkedHashMap<>();
    final Map<String, String> lastEsign = new HashMap<>();        // mobile -> last e-sign code

    private final String storageBase;
    private long clock;

    Store(String storageBase) {
        this.storageBase = storageBase;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Creation time (epoch ms) that also keeps insertion order within one millisecond. */
    long stamp() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    /** Public URL of a stored object; absolute URLs are kept. */
    String url(String key) {
        if (key == null || key.startsWith("http://") || key.startsWith("https://")) return key;
        return storageBase + "/" + key;
    }

    // ---- look-ups that also check the caller owns the record (code -1 otherwise) ----

    Merchant merchantByPhone(String phone) {
        for (Merchant m : merchants.values()) if (m.phone.equals(phone)) return m;
        return null;
    }

    Merchant newMerchant(String phone) {
        Merchant m = new Merchant();
        m.uuid = newId();
        m.phone = phone;
        m.nickname = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        merchants.put(m.uuid, m);
        return m;
    }

    Company company(Merchant me, String uuid) {
        Company c = uuid == null ? null : companies.get(uuid);
        if (c == null || !c.ownerUuid.equals(me.uuid)) throw new BackendServer.ApiError(-1, "公司不存在");
        return c;
    }

    Company defaultCompany(Merchant me) {
        if (me.defaultCompanyUuid == null) throw new BackendServer.ApiError(-1, "请先创建公司");
        return company(me, me.defaultCompanyUuid);
    }

    Shop shop(Merchant me, String uuid) {
        Shop s = uuid == null ? null : shops.get(uuid);
        if (s == null) throw new BackendServer.ApiError(-1, "门店不存在");
        company(me, s.companyUuid);
        return s;
    }

    Floor floor(Merchant me, String uuid) {
        Floor f = uuid == null ? null : floors.get(uuid);
        if (f == null) throw new BackendServer.ApiError(-1, "楼层不存在");
        shop(me, f.brandUuid);
        return f;
    }

    Goods goods(Merchant me, String uuid) {
        Goods g = uuid == null ? null : goods.get(uuid);
        if (g == null) throw new BackendServer.ApiError(-1, "空间不存在");
        shop(me, g.brandUuid);
        return g;
    }

    /** Images of a floor or goods item, in sort order (covers first for goods). */
    List<Image> imagesOf(String ownerUuid) {
        List<Image> list = new ArrayList<>();
        for (Image i : images.values()) if (ownerUuid.equals(i.ownerUuid)) list.add(i);
        list.sort((a, b) -> {
            int c = Boolean.compare(!"COVER_PIC".equals(a.type), !"COVER_PIC".equals(b.type));
            return c != 0 ? c : Integer.compare(a.sort, b.sort);
        });
        return list;
    }

    /** Appends images {image, type, remark} after the owner's last one; a new cover demotes the old one. */
    List<Image> addImages(String ownerUuid, String floorUuid, List<Image> infos) {
        int next = 0;
        for (Image i : imagesOf(ownerUuid)) next = Math.max(next, i.sort + 1);
        List<Image> added = new ArrayList<>();
        for (Image in : infos) {
            if (in == null || empty(in.image)) throw new BackendServer.ApiError(-1, "图片不能为空");
            String type = "COVER_PIC".equals(in.type) ? "COVER_PIC" : "DETAIL_PIC";
            if ("COVER_PIC".equals(type)) {
                for (Image old : imagesOf(ownerUuid)) if ("COVER_PIC".equals(old.type)) old.type = "DETAIL_PIC";
                for (Image old : added) old.type = "DETAIL_PIC";
            }
            Image i = new Image();
            i.uuid = newId();
            i.ownerUuid = ownerUuid;
            i.brandBuildUuid = floorUuid;
            i.image = url(in.image.trim());
            i.remark = in.remark;
            i.type = type;
            i.sort = next++;
            images.put(i.uuid, i);
            added.add(i);
        }
        return added;
    }

    /** Deletes the listed images that belong to the owner and answers the uuids deleted. */
    List<String> deleteImages(String ownerUuid, Collection<String> uuids) {
        List<String> deleted = new ArrayList<>();
        for (String u : uuids) {
            Image i = images.get(u);
            if (i != null && ownerUuid.equals(i.ownerUuid)) {
                images.remove(u);
                deleted.add(u);
            }
        }
        return deleted;
    }

    /** PageVO: one page (1-based) of the list, with the usual paging totals. */
    static Map<String, Object> page(List<?> all, int current, int size) {
        current = Math.max(1, current);
        size = size <= 0 ? 20 : size;
        int from = Math.min(all.size(), (current - 1) * size);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        p.put("total", all.size());
        p.put("size", size);
        p.put("current", current);
        p.put("pages", (all.size() + size - 1) / size);
        return p;
    }

    /**
     * Copies the non-null members of src onto the same-named fields of target (transient ones
     * too), except the names in skip. A value of the wrong shape answers code -1.
     */
    static void merge(Gson gson, Object target, JsonObject src, String... skip) {
        List<String> skipped = Arrays.asList(skip);
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (e.getValue().isJsonNull() || skipped.contains(e.getKey())) continue;
            Field f = field(target.getClass(), e.getKey());
            if (f == null) continue;
            try {
                f.set(target, gson.fromJson(e.getValue(), f.getGenericType()));
            } catch (JsonParseException | NumberFormatException | IllegalAccessException ex) {
                throw new BackendServer.ApiError(-1, "参数格式错误: " + e.getKey());
            }
        }
    }

    private static Field field(Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            if (Modifier.isStatic(f.getModifiers())) return null;
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
