/*
 * Runs the screen that fills in a new shop's location before saving it. The shop name comes from
 * the launching intent, and the province, city and area codes arrive through the three setters.
 * loadProvince and loadCity fetch area lists for the activity's pickers, and saveShop sends the
 * name, codes, company uuid, building name and address in one request. Each success callback hides
 * the loading indicator first. It then shows a generic toast for an empty body or the server's
 * message for a non-success code, and otherwise hands the data back to the activity.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.AreaBiz;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ShopBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.CacheKey;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.AreaVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopInfoActivity;

public class CreateShopInfoAttendant extends BaseAttendant {

    private CreateShopInfoActivity context;
    private ShopBiz shopBiz;
    private UserBiz userBiz;
    private ContextBiz contextBiz;
    private AreaBiz areaBiz;
    /**
     * Read once in the constructor and never changed afterwards; saveShop sends it unchanged.
     */
    private String shopName;
    /**
     * The three codes stay null until the matching setter runs, and saveShop sends whatever they
     * hold at that moment, null included.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;

    public CreateShopInfoAttendant(CreateShopInfoActivity context) {
        super(context);

        this.context = context;
        shopBiz = new ShopBiz(this.context);
        userBiz = new UserBiz(this.context);
        contextBiz = new ContextBiz(this.context);
        areaBiz = new AreaBiz(this.context);
        // getStringExtra returns null when the intent carries no such extra, so shopName can be
        // null here.
        shopName = this.context.getIntent().getStringExtra(ExtraKey.SHOP_NAME);
    }

    /**
     * Only checks presence: TextUtils.isEmpty treats both null and "" as empty, so a building name
     * of " " passes. saveShop does not call this itself, and the location codes are not checked at
     * all.
     */
    public boolean checkParam() {

        String buildingName = this.context.getBuildingName();
        if (TextUtils.isEmpty(buildingName)) {
            return false;
        }

        String address = this.context.getAddress();
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        return true;
    }

    public void saveShop() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // Requires a logged-in merchant that has a company, because merchant.company.uuid is read
        // below without a null check.
        MerchantVO merchant = userBiz.getLoginedUserModel();

        context.showLoadingProgress("正在保存...");

        String companyUuid = merchant.company.uuid;
        String buildingName = this.context.getBuildingName();
        String address = this.context.getAddress();

        // The literal "001" is the same fixed value that loadProvince passes to loadArea.
        shopBiz.saveShop(session, token, shopName, "001", provinceCode, cityCode, areaCode, companyUuid, buildingName, address)
                .subscribe(getSaveShopConsumer(), getErrorConsumer(null));
    }

    /**
     * Retrofit gives a null body for non-2xx responses, which takes the generic-toast branch. A
     * success whose data is null leaves the screen where it is, and only a non-null ShopVO moves
     * on to the main page.
     */
    private Consumer<? super Response<ResponseVO<ShopVO>>> getSaveShopConsumer() {
        return new Consumer<Response<ResponseVO<ShopVO>>>() {
            @Override
            public void accept(Response<ResponseVO<ShopVO>> response) throws Exception {
                ResponseVO<ShopVO> rvo = response.body();
                context.hideLoadingProgress();
                if (rvo == null) {
                    context.showToast("出故障了，请联系管理员");
                    return;
                }

                if (rvo.code != ResponseVO.SUCCESS) {
                    context.showToast(rvo.message);
                    return;
                }
                ShopVO data = rvo.data;
                if (data != null) {
                    context.toMain();
                }
            }
        };
    }

    public void loadProvince() {
        context.showLoadingProgress("正在获取数据...");
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // Unlike loadCity, this call passes the fixed "001" and false rather than a
        // caller-supplied value and true.
        areaBiz.loadArea(session, token, "001", false).subscribe(getLoadProvinceConsumer(), getErrorConsumer(null));
    }

    /**
     * Same reply handling as the save consumer, but a non-null list goes to setProvinces.
     */
    private Consumer<? super Response<ResponseVO<ArrayList<AreaVO>>>> getLoadProvinceConsumer() {
        return new Consumer<Response<ResponseVO<ArrayList<AreaVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<ArrayList<AreaVO>>> response) throws Exception {
                ResponseVO<ArrayList<AreaVO>> rvo = response.body();
                context.hideLoadingProgress();
                if (rvo == null) {
                    context.showToast("出故障了，请联系管理员");
                    return;
                }

                if (rvo.code != ResponseVO.SUCCESS) {
                    context.showToast(rvo.message);
                    return;
                }
                ArrayList<AreaVO> data = rvo.data;
                if (data != null) {
                    context.setProvinces(data);
                }
            }
        };
    }

    /**
     * The argument goes to loadArea unchanged with the flag set to true, and the resulting list
     * reaches the activity through setCity.
     */
    public void loadCity(String areaType) {
        context.showLoadingProgress("正在获取数据...");
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        areaBiz.loadArea(session, token, areaType, true).subscribe(getLoadCityConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<ArrayList<AreaVO>>>> getLoadCityConsumer() {
        return new Consumer<Response<ResponseVO<ArrayList<AreaVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<ArrayList<AreaVO>>> response) throws Exception {
                context.hideLoadingProgress();
                ResponseVO<ArrayList<AreaVO>> rvo = response.body();
                if (rvo == null) {
                    context.showToast("出故障了，请联系管理员");
                    return;
                }

                if (rvo.code != ResponseVO.SUCCESS) {
                    context.showToast(rvo.message);
                    return;
                }
                ArrayList<AreaVO> data = rvo.data;
                if (data != null) {
                    context.setCity(data);
                }
            }
        };
    }

    /**
     * Each setter overwrites only its own field. Choosing a new province therefore leaves the
     * previously stored city and area codes in place until they are set again.
     */
    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Stores the int id in the context cache under LAST_MAIN_FRAGMENT_ID, where any later reader
     * of that key will find it.
     */
    public void saveLastFragment(int id) {
        contextBiz.save(CacheKey.LAST_MAIN_FRAGMENT_ID, id);
    }
}
