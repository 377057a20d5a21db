/*
 * Backs the preview page of a shared-space listing. It loads the listing by the UUID from the
 * launching Intent, caches the detail, and lets the user list or delist it, toggle its recommended
 * flag, load its images and shop, place an order or leave the page. Every status change is
 * followed by a fresh loadSpaceGoods so the page shows the server's state. Each response goes
 * through the same checks: a null body shows a generic toast, a non-success code shows the server
 * message, and only a success code acts.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.content.Intent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ImageBiz;
import work.officelive.app.officelive_space_assistant.biz.OrderBiz;
import work.officelive.app.officelive_space_assistant.biz.ShopBiz;
import work.officelive.app.officelive_space_assistant.biz.SpaceGoodsBiz;
import work.officelive.app.officelive_space_assistant.constants.CacheKey;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.SpaceGoodsStatus;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SaveResultVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.activity.PreviewActivity;

/**
 * <p>Title:PreviewAttendant </p>
 * <p>Description:PreviewAttendant </p>
 */
public class PreviewAttendant extends BaseAttendant {
    /**
     * Typed as PreviewActivity so callbacks can call fillData, showImages, fillShopInfo and
     * toMain.
     */
    private PreviewActivity context;
    /**
     * UUID from the Intent, used by loadSpaceGoods and order. The status, recommend and image
     * calls use the loaded detail's uuid instead.
     */
    private String spaceGoodsUuid;

    /**
     * 环境信息业务对象
     */
    private ContextBiz contextBiz;
    /**
     * 共享空间业务对象
     */
    private SpaceGoodsBiz spaceGoodsBiz;
    /**
     * 商家业务对象
     */
    private ShopBiz shopBiz;
    /**
     * 订单业务对象
     */
    private OrderBiz orderBiz;
    /**
     * 图片业务对象
     */
    private ImageBiz imageBiz;

    /**
     * Null until the first successful load, and replaced on each reload. loadImages and loadShop
     * dereference it without a null check.
     */
    private SpaceGoodsDetailVO spaceGoodsDetail;

    /**
     * All biz objects share this activity, and the UUID is read once here, so one attendant serves
     * one listing.
     */
    public PreviewAttendant(PreviewActivity context) {
        super(context);
        this.context = context;
        contextBiz = new ContextBiz(this.context);
        spaceGoodsBiz = new SpaceGoodsBiz(this.context);
        imageBiz = new ImageBiz(this.context);
        shopBiz = new ShopBiz(this.context);
        orderBiz = new OrderBiz(this.context);

        Intent intent = this.context.getIntent();
        spaceGoodsUuid = intent.getStringExtra(ExtraKey.SPACE_GOODS_UUID);
    }

    /**
     * Also called after every successful status or recommend change, so the cached detail and the
     * page refresh together.
     */
    public void loadSpaceGoods() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        spaceGoodsBiz.loadSpaceGoods(session, token, spaceGoodsUuid)
                .subscribe(getGetSpaceGoodsConsumer(), getErrorConsumer(null));
    }

    /**
     * A success code with null data leaves the earlier cached detail and the page unchanged, and
     * shows no toast.
     */
    private Consumer<? super Response<ResponseVO<SpaceGoodsDetailVO>>> getGetSpaceGoodsConsumer() {
        return new Consumer<Response<ResponseVO<SpaceGoodsDetailVO>>>() {
            @Override
            public void accept(Response<ResponseVO<SpaceGoodsDetailVO>> responseVOResponse) {
                ResponseVO<SpaceGoodsDetailVO> responseVO = responseVOResponse.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        if (responseVO.data != null) {
                            // Cached here; loadImages and loadShop need this load to have
                            // finished first. Until it has, changePublishStatus and recommend do
                            // nothing and back just closes the page.
                            spaceGoodsDetail = responseVO.data;
                            context.fillData(spaceGoodsDetail);
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * 改变上架/下架状态
     */
    public void changePublishStatus() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        // Any status other than OFF_LIST or ON_LIST does nothing, and so does a tap before the
        // detail has loaded.
        if (spaceGoodsDetail == null) {
            return;
        }
        // OFF_LIST calls onList and ON_LIST calls offList, so each tap flips between the two
        // states on the server.
        switch (spaceGoodsDetail.roomGoodsStatus) {
            case OFF_LIST:
                spaceGoodsBiz.onList(session, token, spaceGoodsDetail.uuid)
                        .subscribe(getUpdateSpaceGoodsConsumer(), getErrorConsumer(null));
                break;
            case ON_LIST:
                spaceGoodsBiz.offList(session, token, spaceGoodsDetail.uuid)
                        .subscribe(getUpdateSpaceGoodsConsumer(), getErrorConsumer(null));
                break;
        }
    }

    /**
     * 置顶/取消置顶
     */
    public void recommend() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        if (spaceGoodsDetail == null) {
            return;
        }
        // A null flag counts as not recommended. For example, null or false sends true, and true
        // sends false.
        boolean isRecommend = spaceGoodsDetail.isRecommend != null ? !spaceGoodsDetail.isRecommend : true;
        spaceGoodsBiz.recommend(session, token, spaceGoodsDetail.uuid, isRecommend)
                .subscribe(getUpdateSpaceGoodsConsumer(), getErrorConsumer(null));
    }

    /**
     * Shared by onList, offList and recommend. The body carries no data, so success only triggers
     * a reload.
     */
    private Consumer<? super Response<ResponseVO<Void>>> getUpdateSpaceGoodsConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> responseVOResponse) {
                ResponseVO<Void> responseVO = responseVOResponse.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        loadSpaceGoods();
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * 获取空间对象
     */
    public SpaceGoodsDetailVO getSpaceGoods() {
        // Returns the cached detail, which is null before the first successful load.
        return spaceGoodsDetail;
    }

    /**
     * 加载图片列表
     */
    public void loadImages() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // Uses the loaded detail's uuid, so it must run after loadSpaceGoods has filled
        // spaceGoodsDetail.
        imageBiz.loadGoodsImage(session, token, spaceGoodsDetail.uuid)
                .subscribe(getLoadImageConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<ArrayList<ImageVO>>>> getLoadImageConsumer() {
        return new Consumer<Response<ResponseVO<ArrayList<ImageVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<ArrayList<ImageVO>>> responseVOResponse) {
                ResponseVO<ArrayList<ImageVO>> responseVO = responseVOResponse.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        if (responseVO.data != null) {
                            context.showImages(responseVO.data);
                        } else {
                            // A success code with no image list shows the default image, unlike
                            // the load of the detail, which does nothing in that case.
                            context.showDefaultImage();
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * 加载商家信息
     */
    public void loadShop() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // Looks up the shop by the listing's brandUuid, so the listing must be loaded first.
        shopBiz.getShop(session, token, spaceGoodsDetail.brandUuid)
                .subscribe(getGetShopConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<ShopVO>>> getGetShopConsumer() {
        return new Consumer<Response<ResponseVO<ShopVO>>>() {
            @Override
            public void accept(Response<ResponseVO<ShopVO>> responseVOResponse) {
                ResponseVO<ShopVO> responseVO = responseVOResponse.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        // The shop is cached through contextBiz before the page fills it, even if
                        // data is null.
                        contextBiz.cacheShop(responseVO.data);
                        context.fillShopInfo(responseVO.data);
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Orders by the Intent's UUID, so it works even before the detail has loaded.
     */
    public void order(String phone) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        orderBiz.order(session, token, spaceGoodsUuid, phone)
                .subscribe(getOrderConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<SaveResultVO>>> getOrderConsumer() {
        return new Consumer<Response<ResponseVO<SaveResultVO>>>() {
            @Override
            public void accept(Response<ResponseVO<SaveResultVO>> responseVOResponse) {
                ResponseVO<SaveResultVO> responseVO = responseVOResponse.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        // A successful order closes the page.
                        context.finish();
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void back() {
        // A listed item goes back to the main page; any other status, or a detail not loaded,
        // just closes this page.
        if (spaceGoodsDetail != null && spaceGoodsDetail.roomGoodsStatus == SpaceGoodsStatus.ON_LIST) {
            context.toMain();
        } else {
            context.finish();
        }
    }

    /**
     * Stores the given fragment id under LAST_MAIN_FRAGMENT_ID through contextBiz.
     */
    public void saveLastFragment(int fragmentId) {
        contextBiz.save(CacheKey.LAST_MAIN_FRAGMENT_ID, fragmentId);
    }
}
