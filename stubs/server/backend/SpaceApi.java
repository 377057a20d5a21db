// Stand-in for the app's backend: space goods (rooms) and their images, orders on them, and customer leads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Routes under /api/goods, /api/order and /api/customer/leads. */
class SpaceApi extends BackendServer.Api {

    private static final List<String> PAID = Arrays.asList("PAID_ONLINE", "PAID_OFFLINE");

    SpaceApi(BackendServer server) {
        super(server);
    }

    @Override
    Object handle(String route, BackendServer.Call c) {
        switch (route) {
            case "GET /api/goods/room/v1/app/b/page": {
                String shop = store.shop(c.me, c.qNeed("brandUuid")).uuid;
                String floor = c.q("buildLabelUuid");
                List<Store.Goods> list = new ArrayList<>();
                for (Store.Goods g : store.goods.values()) {
                    if (!g.brandUuid.equals(shop) || (!Store.empty(floor) && !floor.equals(g.buildLabelUuid))) continue;
                    list.add(0, view(g));   // newest first
                }
                return Store.page(list, c.qInt("current", 1), c.qInt("size", 20));
            }
            case "GET /api/goods/room/v1/app/b/detail": return view(store.goods(c.me, c.qNeed("productUuid")));
            case "POST /api/goods/room/v1/app/b/add": return addGoods(c);
            case "POST /api/goods/room/v1/app/b/update": {
                Store.Goods g = store.goods(c.me, c.need("uuid"));
                applyFields(g, c);
                return null;
            }
            case "POST /api/goods/room/v1/app/b/on-list":
                for (Store.Goods g : goodsList(c)) {
                    view(g);
                    if ("ON_LIST".equals(g.roomGoodsStatus)) continue;
                    if (!"OFF_LIST".equals(g.roomGoodsStatus)) throw new BackendServer.ApiError(-1, "房间" + g.roomNo + "当前状态不能上架");
                    if (Store.empty(g.title) || g.coverImage == null || Store.empty(g.realArea) || g.totalPrice == null
                            || g.propertyPrice == null || g.payTypes == null || g.leaseTimeRequirement == null) {
                        throw new BackendServer.ApiError(-1, "请先完善房间" + g.roomNo + "的信息后再上架");
                    }
                    g.roomGoodsStatus = "ON_LIST";
                }
                return null;
            case "POST /api/goods/room/v1/app/b/off-list":
                for (Store.Goods g : goodsList(c)) {
                    if ("RESERVED".equals(g.roomGoodsStatus) || "LOCKED".equals(g.roomGoodsStatus)) {
                        throw new BackendServer.ApiError(-1, "房间" + g.roomNo + "已被预订，不能下架");
                    }
                    g.roomGoodsStatus = "OFF_LIST";
                    g.isRecommend = false;
                }
                return null;
            case "POST /api/goods/room/v1/app/b/delete": {
                Store.Goods g = store.goods(c.me, c.qNeed("uuid"));
                if ("ON_LIST".equals(g.roomGoodsStatus) || "RESERVED".equals(g.roomGoodsStatus)) {
                    throw new BackendServer.ApiError(-1, "已上架或已预订的房间不能删除");
                }
                store.deleteImages(g.uuid, new ArrayList<>(store.images.keySet()));
                store.goods.remove(g.uuid);
                return null;
            }
            case "POST /api/goods/room/v1/app/b/recommend": {
                Store.Goods g = store.goods(c.me, c.need("uuid"));
                if (!"ON_LIST".equals(g.roomGoodsStatus)) throw new BackendServer.ApiError(-1, "上架后才能推荐");
                g.isRecommend = Boolean.parseBoolean(c.need("recommend"));
                return null;
            }
            case "POST /api/goods/room/v1/app/b/sold": {
                Store.Goods g = store.goods(c.me, c.need("uuid"));
                if ("LOCKED".equals(g.roomGoodsStatus)) throw new BackendServer.ApiError(-1, "房间已锁定");
                g.roomGoodsStatus = "SOLD";
                g.isRecommend = false;
                return null;
            }
            case "POST /api/goods/img/v1/app/b/addPic": {
                Store.Goods g = store.goods(c.me, c.need("roomGoodsUuid"));
                return store.addImages(g.uuid, null, infos(c));
            }
            case "POST /api/goods/img/v1/app/b/delete": {
                List<String> deleted = new ArrayList<>();
                for (String u : c.list("uuidList")) {
                    Store.Image i = store.images.get(u);
                    if (i == null || !store.goods.containsKey(i.ownerUuid)) continue;
                    deleted.addAll(store.deleteImages(store.goods(c.me, i.ownerUuid).uuid, Arrays.asList(u)));
                }
                return deleted;
            }
            case "GET /api/goods/img/v1/app/b/getImgList": return store.imagesOf(store.goods(c.me, c.qNeed("roomGoodsUuid")).uuid);
            case "POST /api/order/room/v1/app/b/create": {
                Store.Goods g = store.goods(c.me, c.need("roomGoodsUuid"));
                String phone = c.need("phone");
                if (!phone.matches("1\\d{10}")) throw new BackendServer.ApiError(-1, "手机号格式错误");
                if (!"ON_LIST".equals(g.roomGoodsStatus) && !"OFF_LIST".equals(g.roomGoodsStatus)) {
                    throw new BackendServer.ApiError(-1, "该房间当前不可预订");
                }
                JsonObject r = new JsonObject();
                r.addProperty("uuid", placeOrder(g, phone, "PAID_OFFLINE").orderId);
                return r;
            }
            case "GET /api/order/room/v1/app/b/page": {
                String company = store.defaultCompany(c.me).uuid;
                String shop = c.q("brandUuid") == null ? null : store.shop(c.me, c.q("brandUuid")).uuid;
                List<String> statuses = c.qAll("payStatus");
                List<Store.Order> list = new ArrayList<>();
                for (Store.Order o : store.orders.values()) {
                    if (o.companyUuid.equals(company) && (shop == null || shop.equals(o.brandUuid))
                            && (statuses.isEmpty() || statuses.contains(o.payStatus))) list.add(0, o);
                }
                return Store.page(list, c.qInt("current", 1), c.qInt("size", 20));
            }
            case "POST /api/order/room/v1/app/b/signed": return sign(c);
            case "GET /api/customer/leads/v1/app/b/page": {
                String company = store.defaultCompany(c.me).uuid;
                List<Store.Lead> list = new ArrayList<>();
                for (Store.Lead l : store.leads.values()) if (l.companyUuid.equals(company)) list.add(0, leadVO(l));
                return Store.page(list, c.qInt("current", 1), c.qInt("size", 20));
            }
            case "GET /api/customer/leads/v1/app/b/detail": {
                Store.Lead l = store.leads.get(c.qNeed("uuid"));
                if (l == null) throw new BackendServer.ApiError(-1, "客户线索不存在");
                store.company(c.me, l.companyUuid);
                JsonObject detail = gson.toJsonTree(leadVO(l)).getAsJsonObject();
                detail.add("relationOrders", gson.toJsonTree(relationOrders(l)));
                return detail;
            }
            default: return UNKNOWN;
        }
    }

    private List<Store.Goods> goodsList(BackendServer.Call c) {
        List<Store.Goods> list = new ArrayList<>();
        for (String u : c.list("uuidList")) list.add(store.goods(c.me, u));
        if (list.isEmpty()) throw new BackendServer.ApiError(-1, "uuidList不能为空");
        return list;
    }

    /** The shop's floor with that label, made on first use (no endpoint creates floors). */
    private Store.Floor floorFor(Store.Shop shop, String label) {
        int sort = 0;
        for (Store.Floor f : store.floors.values()) {
            if (!f.brandUuid.equals(shop.uuid)) continue;
            if (f.buildLabel.equals(label)) return f;
            sort = Math.max(sort, f.sort + 1);
        }
        Store.Floor f = new Store.Floor();
        f.uuid = Store.newId();
        f.created = store.stamp();
        f.brandUuid = shop.uuid;
        f.buildLabel = label;
        f.sort = sort;
        store.floors.put(f.uuid, f);
        return f;
    }

    private Object addGoods(BackendServer.Call c) {
        Store.Shop shop = store.shop(c.me, c.need("brandUuid"));
        Store.Floor floor = !Store.empty(c.s("buildLabelUuid")) ? store.floor(c.me, c.s("buildLabelUuid")) : floorFor(shop, c.need("buildLabel"));
        if (!floor.brandUuid.equals(shop.uuid)) throw new BackendServer.ApiError(-1, "楼层不存在");
        String roomNo = c.need("roomNo");
        for (Store.Goods o : store.goods.values()) {
            if (floor.uuid.equals(o.buildLabelUuid) && o.roomNo.equals(roomNo)) throw new BackendServer.ApiError(-2, "房间号已存在");
        }
        Store.Goods g = new Store.Goods();
        g.uuid = Store.newId();
        g.created = store.stamp();
        g.brandUuid = shop.uuid;
        g.buildLabelUuid = floor.uuid;
        g.roomNo = roomNo;
        g.useType = "PRIVATE_ROOM";
        applyFields(g, c);
        store.goods.put(g.uuid, g);
        JsonObject r = new JsonObject();
        r.addProperty("uuid", g.uuid);
        return r;
    }

    private static final List<String> DECORATION = Arrays.asList("NO_DECORATION", "SHIMIZU_ROOM", "SIMPLE_DECORATION", "HARDCOVER", "LUXURY_ROOM");
    private static final List<String> ROOM_TYPES = Arrays.asList("INDEPENDENT_SPACE", "INDEPENDENT_CUBICLE", "INDEPENDENT_SUIT", "INDEPENDENT_OFFICE");

    /** Merges the non-null fields of an add/update request; lists become the detail's comma-joined strings. */
    private void applyFields(Store.Goods g, BackendServer.Call c) {
        JsonObject in = c.body.deepCopy();
        if (in.has("faceEnumList") && in.get("faceEnumList").isJsonArray()) in.addProperty("faceInfo", join(in.getAsJsonArray("faceEnumList")));
        if (in.has("promotionUuids") && in.get("promotionUuids").isJsonArray()) {
            String p = join(in.getAsJsonArray("promotionUuids"));
            in.remove("promotionUuids");
            g.promotionUuids = p.isEmpty() ? null : p;
            g.inPromotion = !p.isEmpty();
        }
        if (in.has("freePeriod") && Store.empty(c.s("freePeriod"))) in.remove("freePeriod");
        check(c.s("decorationLevel"), DECORATION, "decorationLevel");
        check(c.s("roomType"), ROOM_TYPES, "roomType");
        check(c.s("useType"), Arrays.asList("PUBLIC_ROOM", "PRIVATE_ROOM"), "useType");
        if (!Store.empty(c.s("realArea"))) {
            try {
                Double.parseDouble(c.s("realArea"));
            } catch (NumberFormatException e) {
                throw new BackendServer.ApiError(-1, "面积格式错误");
            }
        }
        if ("true".equals(c.s("flashOrderSupport"))) {
            if (!c.me.authResult) throw new BackendServer.ApiError(-5, "请先完成个人实名认证");
            if (!store.companies.get(store.shops.get(g.brandUuid).companyUuid).certification) {
                throw new BackendServer.ApiError(-6, "请先完成企业认证");
            }
        }
        Store.merge(gson, g, in, "uuid", "brandUuid", "buildLabel", "buildLabelUuid", "roomNo", "roomGoodsStatus", "coverImage",
                "imageNum", "signed", "inPromotion", "isRecommend", "created");
    }

    private static void check(String value, List<String> allowed, String name) {
        if (value != null && !allowed.contains(value)) throw new BackendServer.ApiError(-1, name + "取值错误");
    }

    private static String join(JsonArray a) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : a) if (!e.isJsonNull() && !e.getAsString().isEmpty()) sb.append(sb.length() > 0 ? "," : "").append(e.getAsString());
        return sb.toString();
    }

    /** SpaceGoodsDetailVO: cover, image count, floor label and signed worked out from the other records. */
    Store.Goods view(Store.Goods g) {
        List<Store.Image> imgs = store.imagesOf(g.uuid);
        g.imageNum = imgs.size();
        g.coverImage = !imgs.isEmpty() && "COVER_PIC".equals(imgs.get(0).type) ? imgs.get(0).image : null;
        Store.Floor f = store.floors.get(g.buildLabelUuid);
        g.buildLabel = f == null ? null : f.buildLabel;
        g.signed = false;
        for (Store.Order o : store.orders.values()) if (g.uuid.equals(o.roomGoodsUuid) && Boolean.TRUE.equals(o.signed)) g.signed = true;
        return g;
    }

    /** An order on the room at today's prices; a paid one reserves the room. */
    Store.Order placeOrder(Store.Goods g, String phone, String payStatus) {
        view(g);
        Store.Shop shop = store.shops.get(g.brandUuid);
        Store.Order o = new Store.Order();
        long now = System.currentTimeMillis();
        o.orderId = "RO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + Store.digits(4);
        o.accountUuid = Store.newId();
        o.accountPhone = phone;
        o.roomGoodsUuid = g.uuid;
        o.brandUuid = shop.uuid;
        o.brandName = shop.name;
        o.companyUuid = shop.companyUuid;
        o.roomNo = g.roomNo;
        o.title = g.title;
        o.totalPrice = g.totalPrice == null ? 0L : g.totalPrice;
        o.unitPrice = g.unitPrice == null ? 0L : g.unitPrice;
        o.propertyPrice = g.propertyPrice == null ? 0L : g.propertyPrice;
        o.depositPrice = g.depositPrice == null ? 0L : g.depositPrice;
        o.payTypes = g.payTypes;
        o.leaseTimeRequirement = g.leaseTimeRequirement;
        o.unsubscribeSupport = g.unsubscribeSupport;
        o.freePeriod = g.freePeriod;
        o.coverImage = g.coverImage;
        o.createTime = now;
        o.expireTime = now + 30 * 60 * 1000;
        o.payStatus = payStatus;
        if (PAID.contains(payStatus)) {
            o.payTime = now;
            g.roomGoodsStatus = "RESERVED";
        }
        store.orders.put(o.orderId, o);
        return o;
    }

    /** A complete private room on the shop's floor, put on the list, as the merchant would from another device. */
    Store.Goods listedRoom(Store.Shop shop, String floorLabel, String roomNo) {
        Store.Floor f = floorFor(shop, floorLabel);
        for (Store.Goods o : store.goods.values()) {
            if (f.uuid.equals(o.buildLabelUuid) && o.roomNo.equals(roomNo)) throw new IllegalStateException("room " + roomNo + " exists");
        }
        Store.Goods g = new Store.Goods();
        g.uuid = Store.newId();
        g.created = store.stamp();
        g.brandUuid = shop.uuid;
        g.buildLabelUuid = f.uuid;
        g.roomNo = roomNo;
        g.useType = "PRIVATE_ROOM";
        g.roomType = "INDEPENDENT_OFFICE";
        g.title = shop.buildingName + " " + roomNo + " 独立办公室";
        g.realArea = "60";
        g.privateRoomNumber = 1;
        g.deskNumber = 8;
        g.totalPrice = 1200000L;
        g.unitPrice = 20000L;
        g.propertyPrice = 1500L;
        g.depositPrice = 1200000L;
        g.payTypes = "押1付3";
        g.leaseTimeRequirement = "12";
        g.checkInStatus = "即可入驻";
        g.roomGoodsStatus = "ON_LIST";
        store.goods.put(g.uuid, g);
        return g;
    }

    /** The paid order's money goes back to the customer; the room is free to book again. */
    void refund(Store.Order o, boolean online) {
        if (!PAID.contains(o.payStatus) || o.signed != null) throw new IllegalStateException("order " + o.orderId + " cannot be refunded");
        o.payStatus = online ? "REFUNDED" : "REFUNDED_OFFLINE";
        Store.Goods g = store.goods.get(o.roomGoodsUuid);
        if (g != null && "RESERVED".equals(g.roomGoodsStatus)) g.roomGoodsStatus = "ON_LIST";
    }

    /** Signing a paid order sells the room; declining it frees the room (off the list). */
    private Object sign(BackendServer.Call c) {
        Store.Order o = store.orders.get(c.qNeed("orderId"));
        if (o == null) throw new BackendServer.ApiError(-1, "订单不存在");
        store.company(c.me, o.companyUuid);
        if (!PAID.contains(o.payStatus)) throw new BackendServer.ApiError(-1, "订单未支付，不能签约");
        boolean signed = Boolean.parseBoolean(c.qNeed("signed"));
        o.signed = signed;
        Store.Goods g = store.goods.get(o.roomGoodsUuid);
        if (g != null && "RESERVED".equals(g.roomGoodsStatus)) g.roomGoodsStatus = signed ? "SOLD" : "OFF_LIST";
        return true;
    }

    private List<Map<String, Object>> relationOrders(Store.Lead l) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Order o : store.orders.values()) {
            if (!o.brandUuid.equals(l.brandUuid) || !o.accountPhone.equals(l.customerPhone)) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("uuid", o.orderId);
            r.put("roomGoodsUuid", o.roomGoodsUuid);
            r.put("roomNo", o.roomNo);
            r.put("brandUuid", o.brandUuid);
            r.put("brandName", o.brandName);
            r.put("payStatus", o.payStatus);
            r.put("payTime", o.payTime);
            r.put("signed", o.signed);
            list.add(r);
        }
        return list;
    }

    /** CustomerLeadVO whose state follows the customer's orders in the shop and the expiry. */
    private Store.Lead leadVO(Store.Lead l) {
        boolean paid = false, signed = false, declined = false;
        for (Map<String, Object> r : relationOrders(l)) {
            paid |= PAID.contains(r.get("payStatus"));
            signed |= Boolean.TRUE.equals(r.get("signed"));
            declined |= Boolean.FALSE.equals(r.get("signed"));
        }
        if (signed) l.leadsState = "SIGNED";
        else if (declined) l.leadsState = "UN_SIGNED";
        else if (paid) l.leadsState = "WAITING_FOR_SIGN";
        else if (System.currentTimeMillis() > l.expiredTime) l.leadsState = "TIME_EXPIRED";
        return l;
    }
}
