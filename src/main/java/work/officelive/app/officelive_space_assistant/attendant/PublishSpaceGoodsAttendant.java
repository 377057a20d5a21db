/*
 * Runs the screen for one space listing. It fetches the listing whose UUID arrived in the
 * launching intent, checks three groups of fields for completeness (survey, info and price), and
 * shows the results on the activity as a status for each section, a preview switch, a rent button
 * and the page title. Each check ANDs its own result into the shared completeInfo flag, so that
 * flag is reset to true before the checks run. del and rent use the UUID of the loaded detail, so
 * a load must have succeeded before either is called. Every request sends the session and token
 * held by ContextBiz.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.SpaceGoodsBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.CacheKey;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.DecorationLevel;
import work.officelive.app.officelive_space_assistant.entity.SpaceGoodsStatus;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.activity.PublishSpaceGoodsActivity;

public class PublishSpaceGoodsAttendant extends BaseAttendant {
    private PublishSpaceGoodsActivity context;
    private SpaceGoodsBiz spaceGoodsBiz;
    private UserBiz userBiz;
    private ContextBiz contextBiz;
    private String spaceGoodsUuid;

    public PublishSpaceGoodsAttendant(PublishSpaceGoodsActivity context) {
        super(context);
        this.context = context;
        this.spaceGoodsBiz = new SpaceGoodsBiz(this.context);
        this.userBiz = new UserBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);

        completeInfo = true;
        // The UUID is read once here and never reassigned, so loadSpaceGoods fetches the same
        // listing for the whole life of this attendant.
        spaceGoodsUuid = this.context.getIntent().getStringExtra(ExtraKey.SPACE_GOODS_UUID);
    }

    public void loadSpaceGoods() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        // Server-side rejections and empty bodies are handled in the success consumer. Request
        // errors go to the inherited error consumer.
        spaceGoodsBiz.loadSpaceGoods(session, token, spaceGoodsUuid)
                .subscribe(getGetSpaceGoodsConsumer(), getErrorConsumer(null));
    }

    /**
     * Builds the handler for the load response. A non-success code shows the server message. A
     * null body shows a fixed error toast. A success code with null data leaves the screen
     * unchanged.
     */
    private Consumer<? super Response<ResponseVO<SpaceGoodsDetailVO>>> getGetSpaceGoodsConsumer() {
        return new Consumer<Response<ResponseVO<SpaceGoodsDetailVO>>>() {
            @Override
            public void accept(Response<ResponseVO<SpaceGoodsDetailVO>> response) throws Exception {

                // Retrofit returns a null body for non-2xx responses, so those fall through to the
                // generic toast branch.
                ResponseVO<SpaceGoodsDetailVO> result = response.body();
                if (result != null) {
                    if (result.code != ResponseVO.SUCCESS) {

                        context.showToast(result.message);

                    } else {

                        if (result.data != null) {

                            // Stored so that del, rent and getSpaceGoodsDetail can use the same
                            // loaded listing.
                            spaceGoodsDetail = result.data;

                            // Reset before the checks because each one only ANDs into the flag.
                            // Without the reset, one incomplete load would keep preview disabled
                            // on later loads even after the fields were filled. For example,
                            // survey true, info false and price true leaves the flag false.
                            completeInfo = true;

                            // All three checks always run, even after one fails, so every section
                            // gets its own status shown.
                            checkSurvey();
                            checkInfo();
                            checkPrice();

                            if (completeInfo) {
                                context.enablePreview();
                            } else {
                                context.disablePreview();
                            }

                            //已下架或已预定时显示出租按钮
                            if(spaceGoodsDetail.roomGoodsStatus == SpaceGoodsStatus.OFF_LIST ||
                                    spaceGoodsDetail.roomGoodsStatus == SpaceGoodsStatus.RESERVED){
                                context.showRentBtn();
                            }else{
                                context.hideRentBtn();
                            }

                            // The room number is used as the page title.
                            context.showPageTitle(spaceGoodsDetail.roomNo);
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * The survey section is complete only when realArea is non-empty text and the other listed
     * fields are non-null. roomType is required only when a decoration level is set and that level
     * is not SHIMIZU_ROOM. For example, with decorationLevel null or SHIMIZU_ROOM, a null roomType
     * still passes.
     */
    private void checkSurvey() {
        boolean isSurveyCompleted = true;
        if (spaceGoodsDetail.supportCustomDecoration == null) {
            isSurveyCompleted = false;
        }
        if (TextUtils.isEmpty(spaceGoodsDetail.realArea)) {
            isSurveyCompleted = false;
        }
        if (spaceGoodsDetail.recommendPeopleNumber == null) {
            isSurveyCompleted = false;
        }
        if (spaceGoodsDetail.faceNum == null) {
            isSurveyCompleted = false;
        }
        if (spaceGoodsDetail.decorationLevel != null &&
                spaceGoodsDetail.decorationLevel != DecorationLevel.SHIMIZU_ROOM) {
            if (spaceGoodsDetail.roomType == null) {
                isSurveyCompleted = false;
            }
        }
        if (spaceGoodsDetail.privateRoomNumber == null) {
            isSurveyCompleted = false;
        }
        if (spaceGoodsDetail.shareRoomNumber == null) {
            isSurveyCompleted = false;
        }
        if (spaceGoodsDetail.meetingRoomNumber == null) {
            isSurveyCompleted = false;
        }
        if (spaceGoodsDetail.chatRoomNumber == null) {
            isSurveyCompleted = false;
        }
        if (spaceGoodsDetail.deskNumber == null) {
            isSurveyCompleted = false;
        }

        // ANDed rather than assigned, so a complete section can never turn the overall flag back
        // to true.
        completeInfo = completeInfo && isSurveyCompleted;
        context.showSurveyStatus(isSurveyCompleted);
    }

    /**
     * The info section needs a non-null title and an imageNum that is neither null nor 0. Only
     * null is tested for the title, so an empty title still counts as present.
     */
    private void checkInfo() {
        boolean isInfoCompleted = true;
        if (spaceGoodsDetail.title == null) {
            isInfoCompleted = false;
        }
        if (spaceGoodsDetail.imageNum == null || spaceGoodsDetail.imageNum == 0) {
            isInfoCompleted = false;
        }

        completeInfo = completeInfo && isInfoCompleted;

        context.showInfoStatus(isInfoCompleted);
    }

    /**
     * The price section requires all eight pricing and lease fields to be non-null. Only presence
     * is tested, not the values.
     */
    private void checkPrice() {
        boolean isPriceCompleted = true;
        if (spaceGoodsDetail.checkInStatus == null) {
            isPriceCompleted = false;
        }
        if (spaceGoodsDetail.flashOrderSupport == null) {
            isPriceCompleted = false;
        }
        if (spaceGoodsDetail.totalPrice == null) {
            isPriceCompleted = false;
        }
        if (spaceGoodsDetail.propertyPrice == null) {
            isPriceCompleted = false;
        }
        if (spaceGoodsDetail.freePeriod == null) {
            isPriceCompleted = false;
        }
        if (spaceGoodsDetail.payTypes == null) {
            isPriceCompleted = false;
        }
        if (spaceGoodsDetail.leaseTimeRequirement == null) {
            isPriceCompleted = false;
        }
        if (spaceGoodsDetail.taxInfo == null) {
            isPriceCompleted = false;
        }

        completeInfo = completeInfo && isPriceCompleted;

        context.showPriceStatus(isPriceCompleted);
    }

    /**
     * Null until the first load that returns data. Only the load consumer writes it.
     */
    private SpaceGoodsDetailVO spaceGoodsDetail;


    /**
     * Returns the most recently loaded detail, or null before any load has returned data.
     */
    public SpaceGoodsDetailVO getSpaceGoodsDetail() {
        return spaceGoodsDetail;
    }

    /**
     * Combined completeness of the survey, info and price sections. It decides whether preview is
     * enabled.
     */
    private boolean completeInfo;


    /**
     * Deletes the loaded listing by its UUID, so spaceGoodsDetail must already be set. On success
     * the activity finishes.
     */
    public void del() {

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        spaceGoodsBiz.del(session, token, spaceGoodsDetail.uuid)
                .subscribe(getDelConsumer(), getErrorConsumer(null));

    }

    private Consumer<? super Response<ResponseVO<Void>>> getDelConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> response) throws Exception {

                ResponseVO<Void> result = response.body();
                if (result != null) {
                    if (result.code != ResponseVO.SUCCESS) {

                        context.showToast(result.message);

                    } else {

                        // The screen is closed because the listing it was showing has just been
                        // deleted.
                        context.finish();
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Has the same precondition as del. On success it goes to the main page instead of only
     * finishing this screen.
     */
    public void rent() {

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        spaceGoodsBiz.rent(session, token, spaceGoodsDetail.uuid)
                .subscribe(getRentConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Void>>> getRentConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> response) throws Exception {

                ResponseVO<Void> result = response.body();
                if (result != null) {
                    if (result.code != ResponseVO.SUCCESS) {

                        context.showToast(result.message);

                    } else {

                        context.toMain();
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Stores under the main-page key, the same one MainAttendant reads back.
     */
    public void saveLastFragment(int id) {
        contextBiz.save(CacheKey.LAST_MAIN_FRAGMENT_ID, id);
    }
}
