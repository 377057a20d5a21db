/*
 * Backs the survey editing screen for a space item parcelled in the launching intent. Five room
 * counters start from the item's counts and are stepped by the screen's buttons, and each step
 * pushes the new value back to the view. Faces are kept in a list without duplicates. save gathers
 * decoration, area, people, room, facility and service values from the activity, drops those that
 * do not apply to the chosen decoration level and room type, and sends one update; success closes
 * the screen and a server error shows its message.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.SpaceGoodsBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.DecorationLevel;
import work.officelive.app.officelive_space_assistant.entity.Face;
import work.officelive.app.officelive_space_assistant.entity.PrivateRoomType;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.activity.EditSurveyActivity;

public class EditSurveyAttendant extends BaseAttendant {

    private EditSurveyActivity context;
    private ContextBiz contextBiz;
    private SpaceGoodsBiz spaceGoodsBiz;
    private SpaceGoodsDetailVO spaceGoodsDetailVO;
    /**
     * Keeps insertion order; addFace keeps it free of duplicates, and save sends it as it stands.
     */
    private ArrayList<Face> faceList;
    private int privateRoomNumber;
    private int shareRoomNumber;
    private int meetingRoomNumber;
    private int chatRoomNumber;
    private int deskNumber;

    public EditSurveyAttendant(EditSurveyActivity context) {
        super(context);
        this.context = context;
        contextBiz = new ContextBiz(this.context);
        spaceGoodsBiz = new SpaceGoodsBiz(this.context);
        faceList = new ArrayList<>();
        spaceGoodsDetailVO = context.getIntent().getParcelableExtra(ExtraKey.SPACE_GOODS);
        // The counters step from the loaded item's counts, which fillData shows.
        privateRoomNumber = spaceGoodsDetailVO.privateRoomNumber == null ? 0 : spaceGoodsDetailVO.privateRoomNumber;
        shareRoomNumber = spaceGoodsDetailVO.shareRoomNumber == null ? 0 : spaceGoodsDetailVO.shareRoomNumber;
        meetingRoomNumber = spaceGoodsDetailVO.meetingRoomNumber == null ? 0 : spaceGoodsDetailVO.meetingRoomNumber;
        chatRoomNumber = spaceGoodsDetailVO.chatRoomNumber == null ? 0 : spaceGoodsDetailVO.chatRoomNumber;
        deskNumber = spaceGoodsDetailVO.deskNumber == null ? 0 : spaceGoodsDetailVO.deskNumber;
    }

    /**
     * Decrements privateRoomNumber, stopping at 0; the view is refreshed even when the count is
     * already 0, so it always shows the current value.
     */
    public void reducePublicRoomNumber() {
        if (privateRoomNumber > 0) {
            privateRoomNumber--;
        }
        context.showPublicRoomNumber(String.valueOf(privateRoomNumber));
    }

    public void addPublicRoomNumber() {
        // No upper limit is applied to any of the add counters.
        privateRoomNumber++;
        context.showPublicRoomNumber(String.valueOf(privateRoomNumber));
    }

    public void reduceShareRoomNumber() {
        if (shareRoomNumber > 0) {
            shareRoomNumber--;
        }
        context.showShareRoomNumber(String.valueOf(shareRoomNumber));
    }

    public void addShareRoomNumber() {
        shareRoomNumber++;
        context.showShareRoomNumber(String.valueOf(shareRoomNumber));
    }

    public void reduceMeetingRoomNumber() {
        if (meetingRoomNumber > 0) {
            meetingRoomNumber--;
        }
        context.showMeetingRoomNumber(String.valueOf(meetingRoomNumber));
    }

    public void addMeetingRoomNumber() {
        meetingRoomNumber++;
        context.showMeetingRoomNumber(String.valueOf(meetingRoomNumber));
    }

    public void reduceChatRoomNumber() {
        if (chatRoomNumber > 0) {
            chatRoomNumber--;
        }
        context.showChatRoomNumber(String.valueOf(chatRoomNumber));
    }

    public void addChatRoomNumber() {
        chatRoomNumber++;
        context.showChatRoomNumber(String.valueOf(chatRoomNumber));
    }

    /**
     * Same rule as the other counters: the count stops at 0 and the view is refreshed after every
     * press.
     */
    public void reduceDeskNumber() {
        if (deskNumber > 0) {
            deskNumber--;
        }
        context.showDeskNumber(String.valueOf(deskNumber));
    }

    public void addDeskNumber() {
        deskNumber++;
        context.showDeskNumber(String.valueOf(deskNumber));
    }

    public void save() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        DecorationLevel decorationLevel = context.getDecorationLevel();
        boolean customDecoration = context.supportCustomDecoration();
        String areaStr = context.getArea();
        int peopleCount = context.getPeopleCount();
        // These defaults are what a SHIMIZU_ROOM save sends: no space type, all counts 0, and
        // empty facility and service strings.
        PrivateRoomType spaceType = null;
        int privateRoomTotalNumber = 0;
        int shareRoomTotalNumber = 0;
        int meetingRoomTotalNumber = 0;
        int chatRoomTotalNumber = 0;
        int deskRoomNumber = 0;
        String facilities = "";
        String otherServices = "";
        if (decorationLevel != DecorationLevel.SHIMIZU_ROOM) {
            spaceType = context.getSpaceType();
            ArrayList<String> facilityList = context.getFacilityList();
            StringBuffer buffer = new StringBuffer();
            for (String s : facilityList) {
                buffer.append(",");
                buffer.append(s);
            }
            // Drops the leading comma: ["wifi","printer"] gives "wifi,printer"; an empty list
            // leaves the buffer empty and yields "".
            facilities = buffer.length() > 0 ? buffer.substring(1) : "";
            ArrayList<String> otherServiceList = context.getOtherServiceList();
            buffer = new StringBuffer();
            for (String s : otherServiceList) {
                buffer.append(",");
                buffer.append(s);
            }
            otherServices = buffer.length() > 0 ? buffer.substring(1) : "";
        }
        // Which counts are sent depends on the type: INDEPENDENT_SUIT sends the four room counts,
        // INDEPENDENT_OFFICE only the desk count, and any other type, or null, leaves them all at
        // 0. The values come from the activity's getters.
        if (spaceType != null) {
            if (spaceType == PrivateRoomType.INDEPENDENT_SUIT) {
                privateRoomTotalNumber = context.getPrivateRoomNumber();
                shareRoomTotalNumber = context.getShareRoomNumber();
                meetingRoomTotalNumber = context.getMeetingRoomNumber();
                chatRoomTotalNumber = context.getChatRoomNumber();
            } else if (spaceType == PrivateRoomType.INDEPENDENT_OFFICE) {
                deskRoomNumber = context.getDeskRoomNumber();
            }
        }
        // The privacy level sent is the face count reported by the activity.
        int privacyLevel = context.getFaceNum();
        // The description is always sent empty from this screen.
        String desc = "";
        spaceGoodsBiz.updateSpaceGoodsSurvey(session, token,
                spaceGoodsDetailVO.uuid, decorationLevel, customDecoration,
                areaStr, peopleCount, faceList, privateRoomTotalNumber,
                shareRoomTotalNumber, meetingRoomTotalNumber,
                chatRoomTotalNumber, deskRoomNumber, facilities,
                otherServices, desc, privacyLevel, spaceType).subscribe(getUpdateSpaceGoodsConsumer(),
                getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Void>>> getUpdateSpaceGoodsConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> response) {
                ResponseVO<Void> responseVO = response.body();
                if (responseVO != null) {
                    // A non-success code shows the server's message and keeps the screen open;
                    // success closes it.
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        context.finish();
                    }
                } else {
                    // A missing body, including Retrofit's null body for non-2xx responses, shows
                    // a fixed error toast.
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * contains uses equals, so a face equal to one already in the list is not added a second time.
     */
    public void addFace(Face face) {
        if (!faceList.contains(face)) {
            faceList.add(face);
        }
    }

    public void removeFace(Face face) {
        if (faceList.contains(face)) {
            faceList.remove(face);
        }
    }

    public SpaceGoodsDetailVO getSpaceGoodsDetailVO() {
        return spaceGoodsDetailVO;
    }
}
