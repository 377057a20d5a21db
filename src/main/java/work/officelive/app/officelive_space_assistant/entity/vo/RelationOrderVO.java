/*
 * Describes an order linked to a room, with its brand, payment status, payment time and signing
 * flag, and moves it between Android components as a Parcelable. The enum and the date are
 * flattened to numbers, with -1 standing for null. The constructor decodes them in the order
 * writeToParcel wrote them.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import work.officelive.app.officelive_space_assistant.entity.PayStatus;

/**
 * @Description 寓所的关联订单VO
 */
public class RelationOrderVO implements Parcelable {

    public String uuid;

    public String roomGoodsUuid;

    public String roomNo;

    public String brandUuid;

    public String brandName;

    public PayStatus payStatus;

    public Date payTime;

    public Boolean signed;

    public RelationOrderVO() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.roomGoodsUuid);
        dest.writeString(this.roomNo);
        dest.writeString(this.brandUuid);
        dest.writeString(this.brandName);
        // The status travels as its ordinal, so the enum's constant order must match on both
        // sides; for example, the third constant is written as 2 and read back as
        // PayStatus.values()[2].
        dest.writeInt(this.payStatus == null ? -1 : this.payStatus.ordinal());
        // The date travels as epoch milliseconds, with -1 marking a missing time.
        dest.writeLong(this.payTime != null ? this.payTime.getTime() : -1);
        dest.writeValue(this.signed);
    }

    protected RelationOrderVO(Parcel in) {
        this.uuid = in.readString();
        this.roomGoodsUuid = in.readString();
        this.roomNo = in.readString();
        this.brandUuid = in.readString();
        this.brandName = in.readString();
        int tmpPayStatus = in.readInt();
        this.payStatus = tmpPayStatus == -1? null : PayStatus.values()[tmpPayStatus]; // 枚举为空报错问题
        long tmpPayTime = in.readLong();
        this.payTime = tmpPayTime == -1 ? null : new Date(tmpPayTime);
        this.signed = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<RelationOrderVO> CREATOR = new Parcelable.Creator<RelationOrderVO>() {
        @Override
        public RelationOrderVO createFromParcel(Parcel source) {
            return new RelationOrderVO(source);
        }

        @Override
        public RelationOrderVO[] newArray(int size) {
            return new RelationOrderVO[size];
        }
    };
}
