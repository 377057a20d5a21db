// Stand-in for the app's backend: areas, shops (brands), their floors (builds) and floor images.
package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Routes under /api/area, /api/brand and /api/brand/build. Floors come into being with goods (SpaceApi.floorFor). */
class ShopApi extends BackendServer.Api {

    /** code name [lng,lat]: a province (xx0000), then its cities (xxxx00, with a centre) each followed by districts; a municipality has one city. */
    private static final String[] AREAS = {
            "440000 广东省",
            "440100 广州市 113.264,23.129", "440106 天河区", "440104 越秀区", "440105 海珠区",
            "440300 深圳市 114.057,22.543", "440304 福田区", "440305 南山区", "440303 罗湖区",
            "440600 佛山市 113.122,23.021", "440604 禅城区", "440605 南海区", "440606 顺德区",
            "330000 浙江省",
            "330100 杭州市 120.155,30.274", "330102 上城区", "330105 拱墅区", "330106 西湖区",
            "330200 宁波市 121.550,29.874", "330203 海曙区", "330205 江北区", "330212 鄞州区",
            "330300 温州市 120.699,27.994", "330302 鹿城区", "330303 龙湾区", "330304 瓯海区",
            "320000 江苏省",
            "320100 南京市 118.797,32.060", "320102 玄武区", "320104 秦淮区", "320106 鼓楼区",
            "320500 苏州市 120.585,31.299", "320508 姑苏区", "320506 吴中区", "320505 虎丘区",
            "320200 无锡市 120.312,31.491", "320213 梁溪区", "320205 锡山区", "320211 滨湖区",
            "510000 四川省",
            "510100 成都市 104.066,30.572", "510104 锦江区", "510105 青羊区", "510107 武侯区",
            "510700 绵阳市 104.679,31.467", "510703 涪城区", "510704 游仙区", "510705 安州区",
            "510600 德阳市 104.398,31.127", "510603 旌阳区", "510604 罗江区", "510681 广汉市",
            "110000 北京市",
            "110100 北京市 116.407,39.904", "110101 东城区", "110102 西城区", "110105 朝阳区",
    };

    /** AreaVO-shaped nodes by code; provinces in table order. */
    private final Map<String, Map<String, Object>> areas = new LinkedHashMap<>();
    private final Map<String, String> centre = new LinkedHashMap<>();

    ShopApi(BackendServer server) {
        super(server);
        String province = null, city = null;
        for (String row : AREAS) {
            String[] p = row.split(" ");
            int level = p[0].endsWith("0000") ? 1 : p[0].endsWith("00") ? 2 : 3;
            String parent = level == 1 ? "001" : level == 2 ? province : city;
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("uuid", p[0]);
            a.put("parentCode", parent);
            a.put("code", p[0]);
            a.put("name", p[1]);
            a.put("fullName", (level == 1 ? "" : (String) areas.get(parent).get("fullName")) + p[1]);
            a.put("level", level);
            areas.put(p[0], a);
            if (level == 1) province = p[0];
            if (level == 2) {
                city = p[0];
                centre.put(city, p[2]);
            }
        }
    }

    @Override
    Object handle(String route, BackendServer.Call c) {
        switch (route) {
            case "GET /api/area/v1/app/b/getAreaList": return areaList(c.qNeed("parentCode"), "true".equals(c.q("isAll")));
            case "POST /api/brand/v1/app/b/addBrand": return addShop(c);
            case "GET /api/brand/v1/app/b/getBrandList": {
                String company = store.company(c.me, c.qNeed("companyUuid")).uuid;
                List<Store.Shop> list = new ArrayList<>();
                for (Store.Shop s : store.shops.values()) if (s.companyUuid.equals(company)) list.add(shopVO(s));
                return Store.page(list, c.qInt("page", 1), c.qInt("size", 20));
            }
            case "GET /api/brand/v1/app/b/getBrandInfo": return shopVO(store.shop(c.me, c.qNeed("brandUuid")));
            case "POST /api/brand/v1/app/b/updateBrand": {
                Store.Shop s = store.shop(c.me, c.need("uuid"));
                if (!Store.empty(c.s("name"))) s.name = c.s("name").trim();
                if (!Store.empty(c.s("buildingName"))) s.buildingName = c.s("buildingName").trim();
                if (!Store.empty(c.s("address"))) s.address = c.s("address").trim();
                if (!Store.empty(c.s("contactPhone"))) s.contactPhone = c.s("contactPhone").trim();
                if (c.s("remark") != null) s.remark = c.s("remark");
                if (c.s("allowMaskPhone") != null) s.allowMaskPhone = c.body.get("allowMaskPhone").getAsBoolean();
                return 1;
            }
            case "GET /api/brand/build/v1/app/b/page": return Store.page(floorsOf(store.shop(c.me, c.qNeed("brandUuid")).uuid), 1, 1000);
            case "POST /api/brand/build/v1/app/b/update": return updateFloor(c);
            case "POST /api/brand/build/v1/app/b/delete": {
                Store.Floor f = store.floor(c.me, c.qNeed("brandBuildUuid"));
                for (Store.Goods g : store.goods.values()) {
                    if (f.uuid.equals(g.buildLabelUuid)) throw new BackendServer.ApiError(-1, "该楼层下还有空间，不能删除");
                }
                store.deleteImages(f.uuid, new ArrayList<>(store.images.keySet()));
                store.floors.remove(f.uuid);
                return null;
            }
            case "POST /api/brand/build/v1/app/b/updateSort": {
                String shop = store.shop(c.me, c.qNeed("brandUuid")).uuid;
                for (JsonElement e : c.array("sorts")) {
                    Store.Floor f = store.floors.get(e.getAsJsonObject().get("uuid").getAsString());
                    if (f == null || !f.brandUuid.equals(shop)) throw new BackendServer.ApiError(-1, "楼层不存在");
                    f.sort = e.getAsJsonObject().get("sort").getAsInt();
                }
                return null;
            }
            case "POST /api/brand/build/img/v1/app/b/addPic": {
                Store.Floor f = store.floor(c.me, c.need("brandBuildUuid"));
                return store.addImages(f.uuid, f.uuid, infos(c));
            }
            case "GET /api/brand/build/img/v1/app/b/getImgList": return store.imagesOf(store.floor(c.me, c.qNeed("brandBuildUuid")).uuid);
            case "POST /api/brand/build/img/v1/app/b/delete":
                return store.deleteImages(store.floor(c.me, c.qNeed("brandBuildUuid")).uuid, c.list("uuidList"));
            case "POST /api/brand/build/img/v1/app/b/updatePicSort": {
                String floor = store.floor(c.me, c.qNeed("brandBuildUuid")).uuid;
                for (JsonElement e : c.array("imageSorts")) {
                    Store.Image i = store.images.get(e.getAsJsonObject().get("uuid").getAsString());
                    if (i == null || !floor.equals(i.ownerUuid)) throw new BackendServer.ApiError(-1, "图片不存在");
                    i.sort = e.getAsJsonObject().get("sort").getAsInt();
                }
                return null;
            }
            default: return UNKNOWN;
        }
    }

    /** "001" gives the provinces; a province gives its cities (with districts in list when isAll); a city gives its districts. */
    private List<Map<String, Object>> areaList(String parent, boolean all) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : areas.values()) {
            if (!parent.equals(a.get("parentCode"))) continue;
            Map<String, Object> copy = new LinkedHashMap<>(a);
            if (all && (Integer) a.get("level") == 2) copy.put("list", areaList((String) a.get("code"), false));
            list.add(copy);
        }
        return list;
    }

    private Object addShop(BackendServer.Call c) {
        Store.Company co = store.company(c.me, c.need("companyUuid"));
        Map<String, Object> province = areas.get(c.need("provinceCode"));
        Map<String, Object> city = areas.get(c.need("cityCode"));
        Map<String, Object> district = areas.get(c.need("districtCode"));
        if (province == null || city == null || district == null || !province.get("code").equals(city.get("parentCode"))
                || !city.get("code").equals(district.get("parentCode")) || (Integer) province.get("level") != 1) {
            throw new BackendServer.ApiError(-1, "所在地区不正确");
        }
        Store.Shop s = new Store.Shop();
        s.uuid = Store.newId();
        s.created = store.stamp();
        s.companyUuid = co.uuid;
        s.name = c.need("name");
        s.buildingName = c.need("buildingName");
        s.address = c.need("address");
        s.regionCode = Store.empty(c.s("regionCode")) ? "001" : c.s("regionCode");
        s.region = "中国";
        s.provinceCode = (String) province.get("code");
        s.province = (String) province.get("name");
        s.cityCode = (String) city.get("code");
        s.city = (String) city.get("name");
        s.districtCode = (String) district.get("code");
        s.district = (String) district.get("name");
        s.contactPhone = Store.empty(c.s("contactPhone")) ? c.me.phone : c.s("contactPhone");
        s.remark = c.s("remark");
        if (c.s("allowMaskPhone") != null) s.allowMaskPhone = c.body.get("allowMaskPhone").getAsBoolean();
        // a spot near the city centre, so each shop gets its own map marker
        String[] ll = centre.get(s.cityCode).split(",");
        s.lng = String.format(Locale.ROOT, "%.6f", Double.parseDouble(ll[0]) + (Store.RANDOM.nextDouble() - 0.5) * 0.08);
        s.lat = String.format(Locale.ROOT, "%.6f", Double.parseDouble(ll[1]) + (Store.RANDOM.nextDouble() - 0.5) * 0.08);
        s.buildingUuid = Store.newId();
        store.shops.put(s.uuid, s);
        return shopVO(s);
    }

    /** ShopVO with buildLabel = the visible floors' labels. */
    Store.Shop shopVO(Store.Shop s) {
        StringBuilder labels = new StringBuilder();
        for (Store.Floor f : floorsOf(s.uuid)) if (f.visible) labels.append(labels.length() > 0 ? "、" : "").append(f.buildLabel);
        s.buildLabel = labels.length() > 0 ? labels.toString() : null;
        return s;
    }

    /** BrandBuildVOs of the shop in sort order, with room and image counts and the images. */
    List<Store.Floor> floorsOf(String shopUuid) {
        List<Store.Floor> list = new ArrayList<>();
        for (Store.Floor f : store.floors.values()) {
            if (!f.brandUuid.equals(shopUuid)) continue;
            int rooms = 0;
            for (Store.Goods g : store.goods.values()) if (f.uuid.equals(g.buildLabelUuid)) rooms++;
            f.roomNumber = rooms;
            f.imageList = store.imagesOf(f.uuid);
            f.imageNumber = f.imageList.size();
            list.add(f);
        }
        list.sort((a, b) -> a.sort.equals(b.sort) ? Long.compare(a.created, b.created) : Integer.compare(a.sort, b.sort));
        return list;
    }

    private Object updateFloor(BackendServer.Call c) {
        Store.Floor f = store.floor(c.me, c.need("uuid"));
        if (c.q("brandUuid") != null && !c.q("brandUuid").equals(f.brandUuid)) throw new BackendServer.ApiError(-1, "楼层不存在");
        String label = c.s("buildLabel");
        if (label != null) {
            if (Store.empty(label)) throw new BackendServer.ApiError(-1, "楼层名称不能为空");
            for (Store.Floor o : store.floors.values()) {
                if (o != f && o.brandUuid.equals(f.brandUuid) && o.buildLabel.equals(label.trim())) {
                    throw new BackendServer.ApiError(-2, "楼层名称已存在");
                }
            }
            f.buildLabel = label.trim();
        }
        if (c.s("visible") != null) f.visible = c.body.get("visible").getAsBoolean();
        if (c.s("sort") != null) f.sort = c.body.get("sort").getAsInt();
        if (c.s("url") != null) f.url = c.s("url");
        return null;
    }
}
