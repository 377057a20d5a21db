/*
 * Backs the floor reordering screen. loadFloors fetches the shop's floors, keeps the fetched list
 * as the baseline order and shows it, and updateFloorSort sends a new order for the shop.
 * isFloorChange compares a proposed order with that baseline, so it needs a completed load first.
 * After each successful save the list is fetched again, which also resets the baseline to the
 * saved order.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.BuildBiz;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.activity.FloorSortListActivity;

public class FloorSortListAttendant extends BaseAttendant {
    private FloorSortListActivity context;
    private BuildBiz buildBiz;
    /**
     * Last order fetched from the server. It is null until the first load succeeds with records.
     */
    private ArrayList<BrandBuildVO> orginalList;
    private ShopVO shopVO;
    private ContextBiz contextBiz;

    public FloorSortListAttendant(FloorSortListActivity context) {
        super(context);
        this.context = context;
        buildBiz = new BuildBiz(this.context);
        contextBiz = new ContextBiz(this.context);
        shopVO = contextBiz.getShop();
    }

    /**
     * No progress dialog is shown before this load, unlike on the floor list screen.
     */
    public void loadFloors() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        buildBiz.loadUnitAndFloor(session, token, shopVO.uuid).subscribe(getLoadFloorConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<PageVO<BrandBuildVO>>>> getLoadFloorConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<BrandBuildVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<BrandBuildVO>>> responseVO) {
                ResponseVO<PageVO<BrandBuildVO>> body = responseVO.body();

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        if (body.data != null && body.data.records != null) {
                            // The same list object is kept as the baseline and passed to
                            // showFloors.
                            orginalList = body.data.records;
                            context.showFloors(body.data.records);
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void updateFloorSort(ArrayList<BrandBuildVO> floors) {
        context.showToast("更新排序...");

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // The shop is read again from ContextBiz here instead of using the field set at
        // construction.
        ShopVO shop = contextBiz.getShop();
        buildBiz.updateSort(session, token, shop.uuid, floors).subscribe(
                getUpdateSortConsumer(),
                getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Void>>> getUpdateSortConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> responseVO) {
                ResponseVO<Void> body = responseVO.body();
                context.hideLoadingProgress();

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        context.showToast("保存成功");
                        // Reloads after saving, so the baseline becomes the saved order and
                        // isFloorChange returns false until a floor is moved again.
                        loadFloors();
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Walks the baseline's length and returns true at the first index whose uuids differ. For
     * example, baseline [F1,F2] against [F2,F1] returns true at index 0. It needs loadFloors to
     * have set the baseline and a passed list at least that long.
     */
    public boolean isFloorChange(ArrayList<BrandBuildVO> floorVOs) {
        boolean isChange = false;
        int size = this.orginalList.size();
        for (int i = 0; i < size; i++) {
            BrandBuildVO originalFloor = this.orginalList.get(i);
            BrandBuildVO floor = floorVOs.get(i);
            if (!originalFloor.uuid.equals(floor.uuid)) {
                isChange = true;
                break;
            }
        }

        return isChange;
    }
}
