/*
 * Drives a fragment that lists a company's shops and their space listings. It loads the shops,
 * then selects and caches the first one. It then loads that shop's units and floors as filter
 * options, then the first page of listings, and adds further pages on demand. Each request goes
 * through a biz object with the session and token from ContextBiz, and each response consumer
 * unpacks the ResponseVO and pushes records or a message into the fragment. The shared state is
 * shopVO and currentPage; loadSpace, loadMoreSpace and loadUnitAndFloor read shopVO.uuid, so a
 * shop must be set first by loadShop's success path or by setCurrentShop.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.AppContext;
import work.officelive.app.officelive_space_assistant.biz.BuildBiz;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ShopBiz;
import work.officelive.app.officelive_space_assistant.biz.SpaceGoodsBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.DecorationLevel;
import work.officelive.app.officelive_space_assistant.entity.PrivateRoomType;
import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.fragment.SpaceListFragment;

/**
 * getErrorConsumer and ErrorCallback are not defined here and come from the BaseAttendant side;
 * every request here passes its failures to getErrorConsumer.
 */
public class SpaceListAttendant extends BaseAttendant {
    private SpaceListFragment context;
    private ShopBiz shopBiz;
    private SpaceGoodsBiz spaceGoodsBiz;
    private UserBiz userBiz;
    private ContextBiz contextBiz;
    private BuildBiz buildBiz;

    /**
     * Shop whose floors and listings are loaded; it stays null until loadShop gets at least one
     * record or setCurrentShop is called.
     */
    private ShopVO shopVO;
    /**
     * One-based page number of the listings last requested: loadSpace resets it to 1 and
     * loadMoreSpace moves it forward by one.
     */
    private int currentPage;

    /**
     * Every biz object is built around the same fragment, so all requests and UI updates are bound
     * to it.
     */
    public SpaceListAttendant(SpaceListFragment context) {
        super(context);
        this.context = context;
        this.shopBiz = new ShopBiz(this.context);
        this.spaceGoodsBiz = new SpaceGoodsBiz(this.context);
        this.userBiz = new UserBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);
        this.buildBiz = new BuildBiz(this.context);
    }

    public void loadShop() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        // Assumes a logged-in user whose company is set; shops are fetched for that company's
        // uuid.
        String companyUuid = userBiz.getLoginedUserModel().company.uuid;
        shopBiz.loadShop(session, token, companyUuid)
                .subscribe(getLoadShopConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<PageVO<ShopVO>>>> getLoadShopConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<ShopVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<ShopVO>>> responseVOResponse) {
                // Retrofit's body() is null for unsuccessful HTTP responses, which falls through
                // to the final else and its fixed fallback toast.
                ResponseVO<PageVO<ShopVO>> responseVO = responseVOResponse.body();
                if (responseVO != null) {
                    switch (responseVO.code) {
                        case ResponseVO.SUCCESS:
                            // If data or records is null, nothing is shown, neither a shop nor the
                            // empty state, and no further loading starts.
                            if (responseVO.data != null && responseVO.data.records != null) {
                                if (responseVO.data.records.size() > 0) {
                                    // The first record becomes the selected shop. It is shown,
                                    // marked selected and cached before loadUnitAndFloor runs,
                                    // because that call reads shopVO.uuid.
                                    shopVO = responseVO.data.records.get(0);
                                    context.setData(responseVO.data.records);
                                    context.setSelected(shopVO);
                                    context.showShop(shopVO);
                                    contextBiz.cacheShop(shopVO);
                                    loadUnitAndFloor();
                                } else {
                                    context.showEmptyShop();
                                }
                            }
                            break;
                        default:
                            context.showToast(responseVO.message);
                            break;
                        // Both token errors log the user out: the cached context and the static
                        // AppContext login fields are cleared, then the app's own launch intent is
                        // started with CLEAR_TOP and the hosting activity is finished.
                        case ResponseVO.INVALID_TOKEN:
                        case ResponseVO.NO_TOKEN:
                            context.showToast(responseVO.message);
                            contextBiz.clear();
                            AppContext.loginedMerchant = null;
                            AppContext.session = null;
                            AppContext.token = null;
                            Intent intent = context.getActivity().getPackageManager().getLaunchIntentForPackage(
                                    context.getActivity().getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            context.getActivity().finish();
                            break;
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void loadSpace() {
        // A fresh load always starts at page 1 with 20 records per page, filtered by the building
        // label chosen in the fragment; the two remaining filter arguments are passed as null.
        currentPage = 1;
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        String uuid = context.getBuildLabelUuid();

        spaceGoodsBiz.loadSpaceGoods(session, token, shopVO.uuid, uuid, null, null, currentPage, 20)
                .subscribe(getLoadSpaceGoodsConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<PageVO<SpaceGoodsDetailVO>>>> getLoadSpaceGoodsConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<SpaceGoodsDetailVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<SpaceGoodsDetailVO>>> responseVOResponse) {
                ResponseVO<PageVO<SpaceGoodsDetailVO>> responseVO = responseVOResponse.body();
                // The shop switcher is hidden before the body is examined, so it closes even when
                // the response carries an error code or no body.
                context.hideSwapShop();
                if (responseVO != null) {
                    switch (responseVO.code) {
                        case ResponseVO.SUCCESS:
                            // An empty first page shows the empty-space state instead of the list;
                            // a null data or records leaves the screen unchanged.
                            if (responseVO.data != null && responseVO.data.records != null) {
                                if (responseVO.data.records.size() > 0) {
                                    context.showSpaceGoods(responseVO.data.records);
                                } else {
                                    context.showEmptySpace();
                                }
                            }
                            break;
                        default:
                            context.showToast(responseVO.message);
                            break;
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void loadMoreSpace() {
        // The page is advanced before the request is made and rolled back on failure, so the next
        // call asks for the failed page again. Example: page 2 fails, so the next call asks for
        // page 2.
        currentPage += 1;
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        String uuid = context.getBuildLabelUuid();

        spaceGoodsBiz.loadSpaceGoods(session, token, shopVO.uuid, uuid, null, null, currentPage, 20)
                .subscribe(getLoadMoreSpaceGoodsConsumer(), getErrorConsumer(new ErrorCallback() {
                    @Override
                    public void callback() {
                        currentPage -= 1;
                    }
                }));
    }

    private Consumer<? super Response<ResponseVO<PageVO<SpaceGoodsDetailVO>>>> getLoadMoreSpaceGoodsConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<SpaceGoodsDetailVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<SpaceGoodsDetailVO>>> responseVOResponse) {
                ResponseVO<PageVO<SpaceGoodsDetailVO>> responseVO = responseVOResponse.body();
                if (responseVO != null) {
                    switch (responseVO.code) {
                        case ResponseVO.SUCCESS:
                            // An empty page appends nothing and leaves currentPage at its
                            // incremented value.
                            if (responseVO.data != null && responseVO.data.records != null && responseVO.data.records.size() > 0) {
                                context.showMoreSpaceGoods(responseVO.data.records);
                            }
                            break;
                        default:
                            // Error codes and missing bodies also undo the increment, like the
                            // error-consumer callback, so the same page is retried next time.
                            currentPage -= 1;
                            context.showToast(responseVO.message);
                            break;
                    }
                } else {
                    currentPage -= 1;
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public ShopVO getShop() {
        return shopVO;
    }

    /**
     * Decides whether a listing has every field needed to skip the publish form. It runs all
     * checks without returning early and yields true only if none of them fails. For example,
     * decorationLevel SHIMIZU_ROOM skips the room checks entirely. INDEPENDENT_OFFICE needs only
     * deskNumber, and INDEPENDENT_SUIT needs all four room counts. A null roomType on a
     * non-SHIMIZU_ROOM listing fails.
     */
    public boolean complete(SpaceGoodsDetailVO spaceGoodsDetailVO) {
        boolean isComplete = true;
        // TextUtils.isEmpty treats both null and an empty string as missing area.
        if (TextUtils.isEmpty(spaceGoodsDetailVO.realArea)) {
            isComplete = false;
        }
        if (spaceGoodsDetailVO.decorationLevel == null) {
            isComplete = false;
        } else if (spaceGoodsDetailVO.decorationLevel != DecorationLevel.SHIMIZU_ROOM) {
            if (spaceGoodsDetailVO.roomType != null) {
                if (spaceGoodsDetailVO.roomType == PrivateRoomType.INDEPENDENT_SUIT) {
                    if (spaceGoodsDetailVO.privateRoomNumber == null) {
                        isComplete = false;
                    }
                    if (spaceGoodsDetailVO.shareRoomNumber == null) {
                        isComplete = false;
                    }
                    if (spaceGoodsDetailVO.meetingRoomNumber == null) {
                        isComplete = false;
                    }
                    if (spaceGoodsDetailVO.chatRoomNumber == null) {
                        isComplete = false;
                    }
                } else if (spaceGoodsDetailVO.roomType == PrivateRoomType.INDEPENDENT_OFFICE) {
                    if (spaceGoodsDetailVO.deskNumber == null) {
                        isComplete = false;
                    }
                }
            } else {
                isComplete = false;
            }
        }
        // The fields from here on are required whatever the decoration level or room type.
        if (spaceGoodsDetailVO.recommendPeopleNumber == null) {
            isComplete = false;
        }
        if (spaceGoodsDetailVO.faceNum == null) {
            isComplete = false;
        }
        if (spaceGoodsDetailVO.supportCustomDecoration == null) {
            isComplete = false;
        }
        if (spaceGoodsDetailVO.title == null) {
            isComplete = false;
        }
        // A listing with zero images counts as incomplete just like one with imageNum unset.
        if (spaceGoodsDetailVO.imageNum == null || spaceGoodsDetailVO.imageNum == 0) {
            isComplete = false;
        }
        if (spaceGoodsDetailVO.checkInStatus == null) {
            isComplete = false;
        }
        if (spaceGoodsDetailVO.flashOrderSupport == null) {
            isComplete = false;
        }
        if (spaceGoodsDetailVO.totalPrice == null) {
            isComplete = false;
        }
        if (spaceGoodsDetailVO.propertyPrice == null) {
            isComplete = false;
        }
        if (spaceGoodsDetailVO.freePeriod == null) {
            isComplete = false;
        }
        if (spaceGoodsDetailVO.payTypes == null) {
            isComplete = false;
        }
        if (spaceGoodsDetailVO.leaseTimeRequirement == null) {
            isComplete = false;
        }
        if (spaceGoodsDetailVO.taxInfo == null) {
            isComplete = false;
        }
        return isComplete;
    }

    public void loadUnitAndFloor() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        // Needs shopVO already set, because its uuid is read without a null check.
        buildBiz.loadUnitAndFloor(session, token, shopVO.uuid)
                .subscribe(getLoadUnitAndFloorConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<PageVO<BrandBuildVO>>>> getLoadUnitAndFloorConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<BrandBuildVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<BrandBuildVO>>> responseVOResponse) {
                ResponseVO<PageVO<BrandBuildVO>> responseVO = responseVOResponse.body();

                if (responseVO != null) {
                    switch (responseVO.code) {
                        case ResponseVO.SUCCESS:
                            if (responseVO.data != null && responseVO.data.records != null) {
                                // The options list starts with a catch-all entry that has only a
                                // display label, with key and value left unset; each building then
                                // adds one entry keyed by its uuid.
                                ArrayList<ConditionVO<BrandBuildVO>> data = new ArrayList<>();
                                ConditionVO<BrandBuildVO> all = new ConditionVO<>();
                                all.display = "全部楼层";
                                data.add(all);
                                for (BrandBuildVO brandBuildVO : responseVO.data.records) {
                                    ConditionVO<BrandBuildVO> conditionVO = new ConditionVO<>();
                                    conditionVO.key = brandBuildVO.uuid;
                                    conditionVO.display = brandBuildVO.buildLabel;
                                    conditionVO.value = brandBuildVO;
                                    data.add(conditionVO);
                                }
                                context.showUnitAndFloor(data);
                            }
                            // On success, listings are loaded even when data or records is null,
                            // so the first page follows the filter options; error codes and
                            // missing bodies stop the chain here.
                            loadSpace();
                            break;
                        default:
                            context.showToast(responseVO.message);
                            break;
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Only stores and caches the shop; nothing is reloaded here, so callers must trigger
     * loadUnitAndFloor or loadSpace themselves.
     */
    public void setCurrentShop(ShopVO shopVO) {
        this.shopVO = shopVO;
        contextBiz.cacheShop(shopVO);
    }

    /**
     * Takes a listing off the shelf by uuid; on success the consumer routes the user to preview or
     * publish for that listing.
     */
    public void offList(SpaceGoodsDetailVO spaceGoodsDetailVO) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        spaceGoodsBiz.offList(session, token, spaceGoodsDetailVO.uuid)
                .subscribe(getOffListConsumer(spaceGoodsDetailVO), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Void>>> getOffListConsumer(SpaceGoodsDetailVO spaceGoodsDetailVO) {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> responseVOResponse) {
                ResponseVO<Void> responseVO = responseVOResponse.body();
                if (responseVO != null) {
                    switch (responseVO.code) {
                        case ResponseVO.SUCCESS:
                            // The check uses the object passed in, so it reflects the listing's
                            // fields as they stood before the take-down request. A complete
                            // listing opens preview and any missing field opens the publish form.
                            boolean complete = complete(spaceGoodsDetailVO);
                            if (complete) {
                                context.toPreview(spaceGoodsDetailVO.uuid);
                            } else {
                                context.toPublish(spaceGoodsDetailVO.uuid);
                            }
                            break;
                        default:
                            context.showToast(responseVO.message);
                            break;
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }
}
