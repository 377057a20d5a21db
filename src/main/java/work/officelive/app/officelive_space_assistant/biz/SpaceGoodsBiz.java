/*
 * Wraps the space-goods service calls for a screen. Each public method either copies its arguments
 * into a request object or passes them straight through. It then calls the matching
 * SpaceGoodsService method with the session and token, and passes the returned Flowable through
 * the transformer that HttpClientUtils builds from the inherited lifecycle provider. The service
 * proxy is created once per instance and shared by every method, and no method here depends on
 * another having run first. Three update methods send the same SpaceGoodsUpdateRequest type to one
 * service call, each filling a different group of fields.
 */
package work.officelive.app.officelive_space_assistant.biz;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.DecorationLevel;
import work.officelive.app.officelive_space_assistant.entity.Face;
import work.officelive.app.officelive_space_assistant.entity.PrivateRoomType;
import work.officelive.app.officelive_space_assistant.entity.UseType;
import work.officelive.app.officelive_space_assistant.entity.request.RoomGoodsSoldRequest;
import work.officelive.app.officelive_space_assistant.entity.request.SpaceGoodsAddRequest;
import work.officelive.app.officelive_space_assistant.entity.request.SpaceGoodsRecommendRequest;
import work.officelive.app.officelive_space_assistant.entity.request.SpaceGoodsUpdateRequest;
import work.officelive.app.officelive_space_assistant.entity.request.UuidListRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SaveResultVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.service.SpaceGoodsService;

/**
 * Relies on createApi and getLifecycleProvider, which it inherits rather than defines, so every
 * call below goes through whatever the BaseBiz side set up from the constructor arguments.
 */
public class SpaceGoodsBiz extends BaseBiz {

    /**
     * Field initializers run after the super(...) call returns, so whatever BaseBiz sets from the
     * context and owner is already in place when createApi runs here.
     */
    private SpaceGoodsService spaceGoodsService = createApi(SpaceGoodsService.class);

    /**
     * The two constructors let either an activity or a fragment own the instance; each hands its
     * context and itself up to BaseBiz.
     */
    public SpaceGoodsBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
    }

    public SpaceGoodsBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
    }

    /**
     * Paged list query. brandUuid and buildLabelUuid are sent as strings, and inPromotion and
     * faceNum are boxed, so either one may be passed as null.
     */
    public Flowable<Response<ResponseVO<PageVO<SpaceGoodsDetailVO>>>> loadSpaceGoods(String session,
                                                                                     String token,
                                                                                     String brandUuid,
                                                                                     String buildLabelUuid,
                                                                                     Boolean inPromotion,
                                                                                     Integer faceNum,
                                                                                     int pageNo, int pageSize) {
        // pageNo and pageSize are primitives, so they are always sent with a value, while the
        // nullable filters are forwarded exactly as given.
        return spaceGoodsService.getSpaceGoodsList(session, token, brandUuid, buildLabelUuid, inPromotion, faceNum, pageNo, pageSize)
                .compose(HttpClientUtils.<Response<ResponseVO<PageVO<SpaceGoodsDetailVO>>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * Creates a private space item from four caller-supplied fields; the answer comes back wrapped
     * as a SaveResultVO instead of Void, unlike the update calls.
     */
    public Flowable<Response<ResponseVO<SaveResultVO>>> createPrivateSpaceGoods(String session,
                                                                                String token,
                                                                                String brandUuid,
                                                                                String roomNo,
                                                                                String buildLabel,
                                                                                UseType useType) {
        // Only brandUuid, roomNo, buildLabel and useType are filled; any other field of the add
        // request stays as a newly constructed object holds it.
        SpaceGoodsAddRequest request = new SpaceGoodsAddRequest();
        request.brandUuid = brandUuid;
        request.roomNo = roomNo;
        request.buildLabel = buildLabel;
        request.useType = useType;
        return spaceGoodsService.createPrivateSpaceGoods(session, token, request)
                .compose(HttpClientUtils.<Response<ResponseVO<SaveResultVO>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * Overload of the paged query above, told apart only by its parameters; this one fetches a
     * single item by uuid and yields one SpaceGoodsDetailVO instead of a PageVO.
     */
    public Flowable<Response<ResponseVO<SpaceGoodsDetailVO>>> loadSpaceGoods(String session,
                                                              String token,
                                                              String uuid) {
        return spaceGoodsService.getSpaceGoods(session, token, uuid)
                .compose(HttpClientUtils.<Response<ResponseVO<SpaceGoodsDetailVO>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * Sends the layout and facility part of an item, keyed by uuid, through the shared update
     * call.
     */
    public Flowable<Response<ResponseVO<Void>>> updateSpaceGoodsSurvey(String session,
                                                                       String token,
                                                                       String uuid,
                                                                       DecorationLevel decorationLevel,
                                                                       boolean supportCustomDecoration,
                                                                       String realArea,
                                                                       int recommendPeopleNumber,
                                                                       ArrayList<Face> faceEnumList,
                                                                       int privateRoomNumber,
                                                                       int shareRoomNumber,
                                                                       int meetingRoomNumber,
                                                                       int chatRoomNumber,
                                                                       int deskNumber,
                                                                       String facility,
                                                                       String otherService,
                                                                       String roomRate,
                                                                       int faceNum,
                                                                       PrivateRoomType roomType) {
        // A fresh request per call, so values from an earlier update never leak into this one; the
        // title, vrUrl and price fields stay at the new object's defaults.
        SpaceGoodsUpdateRequest request = new SpaceGoodsUpdateRequest();
        request.uuid = uuid;
        request.decorationLevel = decorationLevel;
        request.supportCustomDecoration = supportCustomDecoration;
        request.realArea = realArea;
        request.recommendPeopleNumber = recommendPeopleNumber;
        // The caller's list is stored by reference, not copied, so the request holds the same
        // ArrayList instance the caller passed.
        request.faceEnumList = faceEnumList;
        request.privateRoomNumber = privateRoomNumber;
        request.shareRoomNumber = shareRoomNumber;
        request.meetingRoomNumber = meetingRoomNumber;
        request.chatRoomNumber = chatRoomNumber;
        request.deskNumber = deskNumber;
        request.facility = facility;
        // faceNum is set here among the string fields; these are plain field assignments, so their
        // order has no effect on the request.
        request.faceNum = faceNum;
        request.otherService = otherService;
        request.roomRate = roomRate;
        request.roomType = roomType;
        return spaceGoodsService.updateSpaceGoods(session, token, request)
                .compose(HttpClientUtils.<Response<ResponseVO<Void>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * Sends only the title and VR link for the item named by uuid, through the same update call
     * the survey and price methods use.
     */
    public Flowable<Response<ResponseVO<Void>>> updateSpaceGoodsInfo(String session,
                                                                     String token,
                                                                     String uuid,
                                                                     String title,
                                                                     String vrUrl) {
        // Only uuid, title and vrUrl are filled; every survey and price field keeps the default of
        // a newly built request.
        SpaceGoodsUpdateRequest request = new SpaceGoodsUpdateRequest();
        request.uuid = uuid;
        request.title = title;
        request.vrUrl = vrUrl;
        return spaceGoodsService.updateSpaceGoods(session, token, request)
                .compose(HttpClientUtils.<Response<ResponseVO<Void>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * Sends the pricing and lease terms for the item named by uuid, again through the shared
     * update call.
     */
    public Flowable<Response<ResponseVO<Void>>> updateSpaceGoodsPrice(String session,
                                                                      String token,
                                                                      String uuid,
                                                                      String checkInStatus,
                                                                      boolean flashOrderSupport,
                                                                      long totalPrice,
                                                                      long unitPrice,
                                                                      long propertyPrice,
                                                                      long depositPrice,
                                                                      String freePeriod,
                                                                      ArrayList<String> promotionUuids,
                                                                      String payTypes,
                                                                      String leaseTimeRequirement,
                                                                      String taxInfo,
                                                                      String airConditionFee,
                                                                      String utilityFee,
                                                                      String desc) {
        // The long prices and the flashOrderSupport flag are primitives, so they always carry a
        // value; the string terms may be null and are forwarded as given.
        SpaceGoodsUpdateRequest request = new SpaceGoodsUpdateRequest();
        request.uuid = uuid;
        request.checkInStatus = checkInStatus;
        request.depositPrice = depositPrice;
        request.flashOrderSupport = flashOrderSupport;
        request.totalPrice = totalPrice;
        request.unitPrice = unitPrice;
        request.propertyPrice = propertyPrice;
        request.freePeriod = freePeriod;
        // The promotion list is stored by reference, just like faceEnumList in the survey update.
        request.promotionUuids = promotionUuids;
        request.payTypes = payTypes;
        request.leaseTimeRequirement = leaseTimeRequirement;
        request.taxInfo = taxInfo;
        request.airConditionFee = airConditionFee;
        request.utilityFee = utilityFee;
        request.desc = desc;
        return spaceGoodsService.updateSpaceGoods(session, token, request)
                .compose(HttpClientUtils.<Response<ResponseVO<Void>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * Marks an item through its own request type, RoomGoodsSoldRequest, rather than the update
     * request, carrying only the uuid.
     */
    public Flowable<Response<ResponseVO<Void>>> rent(String session,
                                                     String token,
                                                     String uuid) {
        RoomGoodsSoldRequest request = new RoomGoodsSoldRequest();
        request.uuid = uuid;
        return spaceGoodsService.rent(session, token, request)
                .compose(HttpClientUtils.<Response<ResponseVO<Void>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * The service takes a list of uuids, but this method lists one item at a time.
     */
    public Flowable<Response<ResponseVO<Void>>> onList(String session,
                                                       String token,
                                                       String uuid) {
        // Wraps the single uuid in a one-element list: "abc" becomes uuidList ["abc"]. A null uuid
        // still yields a one-element list holding null, since ArrayList accepts null.
        ArrayList<String> list = new ArrayList<>();
        list.add(uuid);
        UuidListRequest request = new UuidListRequest();
        request.uuidList = list;
        return spaceGoodsService.onList(session, token, request)
                .compose(HttpClientUtils.<Response<ResponseVO<Void>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * Mirrors onList with the same one-element list, but calls the service's offList method.
     */
    public Flowable<Response<ResponseVO<Void>>> offList(String session,
                                                        String token,
                                                        String uuid) {
        ArrayList<String> list = new ArrayList<>();
        list.add(uuid);
        UuidListRequest request = new UuidListRequest();
        request.uuidList = list;
        return spaceGoodsService.offList(session, token, request)
                .compose(HttpClientUtils.<Response<ResponseVO<Void>>>getTransformer(getLifecycleProvider()));
    }

    /**
     * Setting and clearing the recommendation both go through this one call, chosen by the
     * boolean.
     */
    public Flowable<Response<ResponseVO<Void>>> recommend(String session,
                                               String token,
                                               String uuid,
                                               boolean recommend) {
        SpaceGoodsRecommendRequest request = new SpaceGoodsRecommendRequest();
        request.uuid = uuid;
        request.recommend = recommend;
        return spaceGoodsService.recommend(session, token, request)
                .compose(HttpClientUtils.<Response<ResponseVO<Void>>>getTransformer(getLifecycleProvider()));
    }


    /**
     * The uuid goes to the service directly as an argument, with no request object built around
     * it.
     */
    public Flowable<Response<ResponseVO<Void>>> del(String session, String token, String uuid) {
        return spaceGoodsService.del(session, token, uuid)
                .compose(HttpClientUtils.<Response<ResponseVO<Void>>>getTransformer(getLifecycleProvider()));
    }
}
