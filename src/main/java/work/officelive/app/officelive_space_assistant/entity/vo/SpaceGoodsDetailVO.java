/*
 * Holds the full detail of a space listing or room: prices, promotion, room counts, usage, area,
 * fees, images, VR link, decoration, payment and contract options, labels and status. It moves
 * between Android components as a Parcelable, with writeToParcel and the Parcel constructor
 * handling all 44 fields in one fixed order that differs from the declaration order. Boxed numbers
 * and Booleans go through writeValue so null survives, strings go through writeString, and the
 * four enum fields go as ordinals with -1 standing for null. Any field that is added, removed or
 * reordered must be changed in both methods in step, since the reader has only position to go on.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import work.officelive.app.officelive_space_assistant.entity.DecorationLevel;
import work.officelive.app.officelive_space_assistant.entity.PrivateRoomType;
import work.officelive.app.officelive_space_assistant.entity.SpaceGoodsStatus;
import work.officelive.app.officelive_space_assistant.entity.UseType;

/**
 * @Description 商品或寓所详情VO
 */
public class SpaceGoodsDetailVO<T> implements Parcelable {

    /**
     * 商品列表uuid
     */
    public String uuid;

    /**
     * 标题 = 寓所名称，直接展示
     */
    public String title;

    /**
     * 房号
     */
    public String roomNo;

    /**
     * 总价
     */
    public Long totalPrice;

    /**
     * 单价
     */
    public Long unitPrice;

    /**
     * 物业费
     */
    public Long propertyPrice;

    /**
     * 可入住状态
     */
    public String checkInStatus;

    /**
     * 参与优惠
     */
    public Boolean inPromotion;

    /**
     * 参与优惠的优惠uuid
     */
    public String promotionUuids;

    /**
     * 免租期
     */
    public Integer freePeriod;

    /**
     * 押金（多少“月”），展示带“月”字
     */
    public Long depositPrice;

    /**
     * 单间数（size为0不展示）
     */
    public Integer privateRoomNumber;

    /**
     * 群间数（size为0不展示）
     */
    public Integer shareRoomNumber;

    /**
     * 会议室（size为0不展示）
     */
    public Integer meetingRoomNumber;

    /**
     * 休闲洽谈室（size为0不展示）
     */
    public Integer chatRoomNumber;

    /**
     * 商位（size为0不展示）
     */
    public Integer deskNumber;

    /**
     * 用途
     */
    public UseType useType;

    /**
     * 实际面积
     */
    public String realArea;

    /**
     * 设施
     */
    public String facility;

    /**
     * 推荐人数
     */
    public Integer recommendPeopleNumber;

    /**
     * 描述
     */
    public String desc;

    /**
     * 租约时间要求
     */
    public String leaseTimeRequirement;

    /**
     * 税务信息
     */
    public String taxInfo;

    /**
     * 空调费
     */
    public String airConditionFee;

    /**
     * 水电费
     */
    public String utilityFee;

    public String roomRate;

    public Integer faceNum;

    public String faceInfo;

    /**
     * 其它服务
     */
    public String otherService;

    /**
     * 房型主图
     */
    public String coverImage;

    /**
     * 图片总数
     */
    public Integer imageNum;

    /**
     * 户型VR
     */
    public String vrUrl;

    /**
     * 装修程度
     */
    public DecorationLevel decorationLevel;

    /**
     * 接受支付方式
     */
    public String payTypes;

    /**
     * 是否支持定金下单
     */
    public Boolean flashOrderSupport;

    /**
     * 是否支持意外解约
     */
    public Boolean unsubscribeSupport;

    /**
     * 是否支持定制装修
     */
    public Boolean supportCustomDecoration;

    /**
     * 特色标签
     */
    public String buildLabel;

    /**
     * 特色标签uuid
     */
    public String buildLabelUuid;

    /**
     * 房号是否被签约
     */
    public Boolean signed;

    /**
     * 品牌uuid
     */
    public String brandUuid;

    /**
     * 是否推荐
     */
    public Boolean isRecommend;

    /**
     * 房间类型
     */
    public PrivateRoomType roomType;

    /**
     * 申报状态
     */
    public SpaceGoodsStatus roomGoodsStatus;

    public SpaceGoodsDetailVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.title);
        dest.writeString(this.roomNo);
        // Long prices go through writeValue, which writes a type tag before the value and accepts
        // null; readValue with Long's class loader restores a Long or null.
        dest.writeValue(this.totalPrice);
        dest.writeValue(this.unitPrice);
        dest.writeValue(this.propertyPrice);
        dest.writeString(this.checkInStatus);
        dest.writeValue(this.inPromotion);
        dest.writeString(this.promotionUuids);
        dest.writeValue(this.freePeriod);
        dest.writeValue(this.depositPrice);
        // Room counts may be null as well as zero; writeValue keeps the two apart, so a null count
        // is restored as null rather than 0.
        dest.writeValue(this.privateRoomNumber);
        dest.writeValue(this.shareRoomNumber);
        dest.writeValue(this.meetingRoomNumber);
        dest.writeValue(this.chatRoomNumber);
        dest.writeValue(this.deskNumber);
        // Enums are sent as ordinals: a UseType whose ordinal is 2 is written as 2 and read back
        // as UseType.values()[2], and a null useType is written as -1. The enum's constant order
        // must therefore stay the same for the writer and the reader.
        dest.writeInt(this.useType == null ? -1 : this.useType.ordinal());
        dest.writeString(this.realArea);
        // recommendPeopleNumber is written between realArea and facility, not in declaration
        // order; the constructor follows this sequence.
        dest.writeValue(this.recommendPeopleNumber);
        dest.writeString(this.facility);
        dest.writeString(this.otherService);
        dest.writeValue(this.faceNum);
        dest.writeString(this.faceInfo);
        dest.writeValue(this.flashOrderSupport);
        dest.writeString(this.payTypes);
        dest.writeString(this.leaseTimeRequirement);
        dest.writeString(this.taxInfo);
        dest.writeValue(this.unsubscribeSupport);
        dest.writeString(this.airConditionFee);
        dest.writeString(this.utilityFee);
        dest.writeString(this.roomRate);
        dest.writeString(this.coverImage);
        // Status is written before decoration level, and the constructor reads them in the same
        // order; swapping either side would decode each ordinal against the other enum.
        dest.writeInt(this.roomGoodsStatus == null ? -1 : this.roomGoodsStatus.ordinal());
        dest.writeInt(this.decorationLevel == null ? -1 : this.decorationLevel.ordinal());
        // supportCustomDecoration and imageNum follow the two enum ordinals, and the constructor
        // reads them after decoding decorationLevel.
        dest.writeValue(this.supportCustomDecoration);
        dest.writeValue(this.imageNum);
        dest.writeString(this.vrUrl);
        dest.writeValue(this.isRecommend);
        dest.writeValue(this.signed);
        dest.writeString(this.buildLabel);
        dest.writeString(this.buildLabelUuid);
        dest.writeString(this.brandUuid);
        dest.writeString(this.desc);
        // Uses the same -1-for-null encoding as the other enums, with the condition written the
        // other way round; the constructor reads it last because it is written last.
        dest.writeInt(this.roomType != null ? this.roomType.ordinal() : -1);
    }

    /**
     * Rebuilds the object by reading values strictly in writeToParcel's order; each read consumes
     * the next value in the parcel, so one missing or extra read shifts all later fields.
     */
    protected SpaceGoodsDetailVO(Parcel in) {
        this.uuid = in.readString();
        this.title = in.readString();
        this.roomNo = in.readString();
        // Each cast must match the type written at that position; casting a value written as an
        // Integer to Long would throw a ClassCastException.
        this.totalPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.unitPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.propertyPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.checkInStatus = in.readString();
        // Boolean flags are read back through readValue, so a flag that was never set stays null
        // instead of becoming false.
        this.inPromotion = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.promotionUuids = in.readString();
        this.freePeriod = (Integer) in.readValue(Integer.class.getClassLoader());
        this.depositPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.privateRoomNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shareRoomNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.meetingRoomNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.chatRoomNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deskNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        // The ordinal is read into a local first so that -1 can be turned into null before
        // indexing values(), which would throw for a negative index.
        int useTypeIndex = in.readInt();
        this.useType = useTypeIndex == -1 ? null : UseType.values()[useTypeIndex];
        this.realArea = in.readString();
        this.recommendPeopleNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.facility = in.readString();
        this.otherService = in.readString();
        this.faceNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.faceInfo = in.readString();
        this.flashOrderSupport = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.payTypes = in.readString();
        this.leaseTimeRequirement = in.readString();
        this.taxInfo = in.readString();
        this.unsubscribeSupport = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.airConditionFee = in.readString();
        this.utilityFee = in.readString();
        this.roomRate = in.readString();
        this.coverImage = in.readString();
        int roomGoodsStatusIndex = in.readInt();
        this.roomGoodsStatus = roomGoodsStatusIndex == -1 ? null : SpaceGoodsStatus.values()[roomGoodsStatusIndex];
        int decorationLevelIndex = in.readInt();
        this.decorationLevel = decorationLevelIndex == -1 ? null : DecorationLevel.values()[decorationLevelIndex];
        this.supportCustomDecoration = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.imageNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.vrUrl = in.readString();
        this.isRecommend = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.signed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.buildLabel = in.readString();
        this.buildLabelUuid = in.readString();
        this.brandUuid = in.readString();
        this.desc = in.readString();
        int roomTypeIndex = in.readInt();
        this.roomType = roomTypeIndex == -1 ? null : PrivateRoomType.values()[roomTypeIndex];
    }

    public static final Creator<SpaceGoodsDetailVO> CREATOR = new Creator<SpaceGoodsDetailVO>() {
        @Override
        public SpaceGoodsDetailVO createFromParcel(Parcel source) {
            return new SpaceGoodsDetailVO(source);
        }

        @Override
        public SpaceGoodsDetailVO[] newArray(int size) {
            return new SpaceGoodsDetailVO[size];
        }
    };
}
