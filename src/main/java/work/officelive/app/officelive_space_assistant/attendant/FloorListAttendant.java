/*
 * Backs the floor list screen for the shop held in the login context. It loads the shop's units
 * and floors, and lets the screen upload images to a chosen floor, flip a floor's visibility,
 * rename a floor or delete it. Each action reads the session and token from ContextBiz and sends
 * one request. On a success code the whole list is reloaded through loadFloors, so the screen
 * shows the server's state. A failure code shows the server's message and an empty body a generic
 * toast. Uploads need setCurrentFloor to have run first, because the target floor uuid comes from
 * that field.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.Manifest;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.BuildBiz;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ImageBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.activity.FloorListActivity;

public class FloorListAttendant extends BaseAttendant {
    /**
     * Floor picked through setCurrentFloor. saveFloorImages reads its uuid, and it stays null
     * until the screen sets a floor.
     */
    private BrandBuildVO brandBuildVO;
    private FloorListActivity context;
    private BuildBiz buildBiz;
    private ImageBiz imageBiz;
    private ContextBiz contextBiz;
    /**
     * Shop read once at construction and used by loadFloors. toggleSeeable and rename read the
     * shop again from ContextBiz on each call instead.
     */
    private ShopVO shopVO;

    public FloorListAttendant(FloorListActivity context) {
        super(context);
        this.context = context;
        buildBiz = new BuildBiz(this.context);
        imageBiz = new ImageBiz(this.context);
        contextBiz = new ContextBiz(this.context);
        shopVO = contextBiz.getShop();
    }

    /**
     * Shows a progress dialog that the load consumer hides once the reply arrives.
     */
    public void loadFloors() {
        context.showLoadingProgress("加载楼层数据...");

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        buildBiz.loadUnitAndFloor(session, token, shopVO.uuid).subscribe(getLoadFloorConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<PageVO<BrandBuildVO>>>> getLoadFloorConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<BrandBuildVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<BrandBuildVO>>> responseVO) {
                ResponseVO<PageVO<BrandBuildVO>> body = responseVO.body();
                context.hideLoadingProgress();

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        // A success whose page or records are null changes nothing on screen. Only
                        // a present list chooses between showFloors for one or more records and
                        // showEmptyFloor for zero records.
                        if (body.data != null && body.data.records != null) {
                            if (body.data.records.size() > 0) {
                                context.showFloors(body.data.records);
                            } else {
                                context.showEmptyFloor();
                            }
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Uploads the given image strings to the floor stored by setCurrentFloor, so that call must
     * come first.
     */
    public void saveFloorImages(ArrayList<String> iamges) {
        context.showToast("保存图片...");

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        imageBiz.addFloorImage(session, token, iamges, brandBuildVO.uuid).subscribe(getSaveFloorImagesConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<ArrayList<ImageVO>>>> getSaveFloorImagesConsumer() {
        return new Consumer<Response<ResponseVO<ArrayList<ImageVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<ArrayList<ImageVO>>> responseVO) {
                ResponseVO<ArrayList<ImageVO>> body = responseVO.body();
                context.hideLoadingProgress();

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        // Reloads the floor list from the server after the upload succeeds.
                        loadFloors();
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Sends the inverse of the floor's current visible flag, so a visible floor is set hidden and
     * a hidden one visible. The vo itself is not changed here; the reload on success brings back
     * the new flag.
     */
    public void toggleSeeable(BrandBuildVO vo) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        ShopVO shopVO = contextBiz.getShop();
        buildBiz.setSeeable(session, token, shopVO.uuid, vo.uuid, !vo.visible).subscribe(getToggleSeeableConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Void>>> getToggleSeeableConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> responseVO) {
                ResponseVO<Void> body = responseVO.body();
                context.hideLoadingProgress();

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        loadFloors();
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * uuid names the floor or unit to rename. The shop uuid is read fresh from ContextBiz and sent
     * with it.
     */
    public void rename(String uuid, String name) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        ShopVO shopVO = contextBiz.getShop();
        buildBiz.rename(session, token, shopVO.uuid, uuid, name).subscribe(getRenameConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Void>>> getRenameConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> responseVO) {
                ResponseVO<Void> body = responseVO.body();
                context.hideLoadingProgress();

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        loadFloors();
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void setCurrentFloor(BrandBuildVO brandBuildVO) {
        this.brandBuildVO = brandBuildVO;
    }

    /**
     * Unlike the visibility and rename calls, deletion passes only the floor uuid, not the shop
     * uuid.
     */
    public void delFloor(BrandBuildVO vo) {
        context.showToast("删除楼层...");
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        buildBiz.delFloor(session, token, vo.uuid).subscribe(getDelConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Void>>> getDelConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> responseVO) {
                ResponseVO<Void> body = responseVO.body();
                context.hideLoadingProgress();

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        loadFloors();
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * True only when ContextBiz reports all three permissions as granted: camera, write external
     * storage and read external storage.
     */
    public boolean hasPermission() {
        return contextBiz.hasEnoughPermission(context, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE});
    }
}
