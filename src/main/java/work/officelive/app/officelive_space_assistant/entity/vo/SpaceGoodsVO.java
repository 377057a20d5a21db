/*
 * Holds the summary of a space listing or room: title, room number, usage, prices, promotion,
 * check-in status, cover image and status. It can be passed as a Parcelable or through Java
 * serialization. The Parcelable path writes fourteen fields in a fixed order that differs from the
 * declaration order, and the Parcel constructor reads them back in that order.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import work.officelive.app.officelive_space_assistant.entity.SpaceGoodsStatus;
import work.officelive.app.officelive_space_assistant.entity.UseType;

/**
 * @Description 商品或寓所VO
 */
public class SpaceGoodsVO implements Serializable, Parcelable {

    /**
     * 项目uuid
     */
    public String uuid;

    /**
     * 寓所项目名称（当前活动名称）
     */
    public String title;

    /**
     * 房号
     */
    public String roomNo;

    public Integer faceNum;

    public String faceInfo;

    /**
     * 用途
     */
    public UseType useType;

    /**
     * 推荐人数
     */
    public Integer recommendPeopleNumber;

    /**
     * 总价
     */
    public Long totalPrice;

    /**
     * 单价
     */
    public Long unitPrice;

    /**
     * 参与优惠
     */
    public Boolean inPromotion;

    /**
     * 参与优惠的优惠uuid
     */
    public String promotionUuids;

    /**
     * 可入住状态
     */
    public String checkInStatus;

    /**
     * 轮播图
     */
    public String coverImage;

    /**
     * 申报状态
     */
    public SpaceGoodsStatus roomGoodsStatus;

    public SpaceGoodsVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.title);
        // useType is written third, as its ordinal or as -1 when null; an enum with ordinal 1
        // travels as 1 and is rebuilt from UseType.values()[1].
        dest.writeInt(this.useType == null ? -1 : this.useType.ordinal());
        dest.writeValue(this.recommendPeopleNumber);
        dest.writeString(this.roomNo);
        dest.writeValue(this.totalPrice);
        dest.writeValue(this.unitPrice);
        dest.writeValue(this.inPromotion);
        dest.writeString(this.promotionUuids);
        dest.writeString(this.checkInStatus);
        dest.writeString(this.coverImage);
        dest.writeValue(this.faceNum);
        dest.writeString(this.faceInfo);
        // roomGoodsStatus closes the sequence with the same -1-for-null ordinal encoding.
        dest.writeInt(this.roomGoodsStatus == null ? -1 : this.roomGoodsStatus.ordinal());
    }

    /**
     * Reads in writeToParcel's order, not declaration order; for example, roomNo comes fifth,
     * after recommendPeopleNumber.
     */
    protected SpaceGoodsVO(Parcel in) {
        this.uuid = in.readString();
        this.title = in.readString();
        int useTypeIndex = in.readInt();
        // -1 is checked before indexing values(), since a negative index would throw; any other
        // value must be a valid ordinal of the same UseType.
        this.useType = useTypeIndex == -1 ? null : UseType.values()[useTypeIndex];
        // readValue restores a null Integer as null; the cast must match the Integer written at
        // this position.
        this.recommendPeopleNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.roomNo = in.readString();
        this.totalPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.unitPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.inPromotion = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.promotionUuids = in.readString();
        this.checkInStatus = in.readString();
        this.coverImage = in.readString();
        this.faceNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.faceInfo = in.readString();
        int roomGoodsStatusIndex = in.readInt();
        this.roomGoodsStatus = roomGoodsStatusIndex == -1 ? null : SpaceGoodsStatus.values()[roomGoodsStatusIndex];
    }

    public static final Creator<SpaceGoodsVO> CREATOR = new Creator<SpaceGoodsVO>() {
        @Override
        public SpaceGoodsVO createFromParcel(Parcel source) {
            return new SpaceGoodsVO(source);
        }

        @Override
        public SpaceGoodsVO[] newArray(int size) {
            return new SpaceGoodsVO[size];
        }
    };
}
