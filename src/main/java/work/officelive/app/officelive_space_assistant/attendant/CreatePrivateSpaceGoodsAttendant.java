/*
 * Supports creating a private-room space item in the shop held by ContextBiz. It shows the shop's
 * building name, loads the unit-and-floor choices for that shop, checks that a unit and a space
 * number were entered, and sends them as a create request. On success, the new item's uuid goes to
 * the page so the user can go on to fill in its details. The shop is read once in the constructor
 * and reused by both requests.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.BuildBiz;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.SpaceGoodsBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.UseType;
import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SaveResultVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.activity.CreatePrivateSpaceGoodsActivity;

public class CreatePrivateSpaceGoodsAttendant extends BaseAttendant {
    private CreatePrivateSpaceGoodsActivity context;
    private UserBiz userBiz;
    private ContextBiz contextBiz;
    private SpaceGoodsBiz spaceGoodsBiz;
    private BuildBiz buildBiz;
    private ShopVO shopVO;

    public CreatePrivateSpaceGoodsAttendant(CreatePrivateSpaceGoodsActivity context) {
        super(context);
        this.context = context;
        spaceGoodsBiz = new SpaceGoodsBiz(this.context);
        userBiz = new UserBiz(this.context);
        contextBiz = new ContextBiz(this.context);
        buildBiz = new BuildBiz(this.context);
        // The cached shop must exist here, since its building name is read at once and its uuid is
        // used by both requests.
        shopVO = contextBiz.getShop();
        this.context.setAddress(shopVO.buildingName);
    }

    /**
     * Both the unit-and-floor choice and the space number must be non-empty. No toast is shown;
     * the false result alone tells the page.
     */
    public boolean checkParam() {
        if (TextUtils.isEmpty(context.getUnitAndFloor())) {
            return false;
        }
        if (TextUtils.isEmpty(context.getSpaceNo())) {
            return false;
        }
        return true;
    }

    public void createPrivateSpaceGoods() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        userBiz.getLoginedUserModel();
        String shopUuid = shopVO.uuid;
        String spaceNo = context.getSpaceNo();
        // The unit-and-floor value is sent as the brand uuid. The options built in
        // loadUnitAndFloor carry the brand uuid as their key.
        String brandUuid = context.getUnitAndFloor();

        // UseType.PRIVATE_ROOM fixes the kind of space created.
        spaceGoodsBiz.createPrivateSpaceGoods(session, token, shopUuid, spaceNo, brandUuid, UseType.PRIVATE_ROOM)
                .subscribe(getCreatePrivateSpaceGoodsConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<SaveResultVO>>> getCreatePrivateSpaceGoodsConsumer() {
        return new Consumer<Response<ResponseVO<SaveResultVO>>>() {
            @Override
            public void accept(Response<ResponseVO<SaveResultVO>> response) {
                ResponseVO<SaveResultVO> responseVO = response.body();
                if (null != responseVO) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        if (null != responseVO.data) {
                            // Only the saved record's uuid is passed on; null data ends with no
                            // message.
                            context.toFillGoodsInfo(responseVO.data.uuid);
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void loadUnitAndFloor() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // The shop's uuid is sent as the build uuid for this lookup.
        String buildUuid = shopVO.uuid;

        buildBiz.loadUnitAndFloor(session, token, buildUuid).subscribe(getLoadUnitAndFloorConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<PageVO<BrandBuildVO>>>> getLoadUnitAndFloorConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<BrandBuildVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<BrandBuildVO>>> response) {
                ResponseVO<PageVO<BrandBuildVO>> responseVO = response.body();
                if (null != responseVO) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        // Each record becomes one option, with the brand uuid as key and the build
                        // label as both display and value. For example, a record labelled A-3F
                        // shows A-3F and is keyed by its brand uuid.
                        if (null != responseVO.data && null != responseVO.data.records) {
                            ArrayList<ConditionVO<String>> conditionVOS = new ArrayList<>();
                            for (BrandBuildVO brandBuildVO : responseVO.data.records) {
                                ConditionVO<String> conditionVO = new ConditionVO<>();
                                conditionVO.key = brandBuildVO.brandUuid;
                                conditionVO.display = brandBuildVO.buildLabel;
                                conditionVO.value = brandBuildVO.buildLabel;

                                conditionVOS.add(conditionVO);
                            }

                            // Reached only when records is non-null; an empty records list still
                            // shows an empty option list.
                            context.showUnitAndFloor(conditionVOS);
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }
}
