/*
 * Describes one image of a building, with its sort order and room-image type. BrandBuildVO nests a
 * list of these through CREATOR.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import work.officelive.app.officelive_space_assistant.entity.RoomImgType;

public class ImageVO implements Parcelable {
    /**
     * 记录id
     */
    public String uuid;
    /**
     * 所属楼栋
     */
    public String brandBuildUuid;
    /**
     * 图片地址
     */
    public String image;
    /**
     * 图片标题（描述）
     */
    public String remark;
    /**
     * 排序
     */
    public Integer sort;
    /**
     * 类型
     */
    public RoomImgType type;

    public ImageVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.image);
        // sort is boxed, so writeValue keeps null apart from 0.
        dest.writeValue(this.sort);
        // type is written as its ordinal, or -1 for null, and rebuilt from RoomImgType.values();
        // ordinal 1 becomes values()[1], so the enum order must match on both sides.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        // brandBuildUuid and remark come after type in both the write and the read order, unlike
        // their declaration order. The Parcel constructor must keep that sequence.
        dest.writeString(this.brandBuildUuid);
        dest.writeString(this.remark);
    }

    protected ImageVO(Parcel in) {
        this.uuid = in.readString();
        this.image = in.readString();
        this.sort = (Integer) in.readValue(Integer.class.getClassLoader());
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : RoomImgType.values()[tmpType];
        this.brandBuildUuid = in.readString();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<ImageVO> CREATOR = new Parcelable.Creator<ImageVO>() {
        @Override
        public ImageVO createFromParcel(Parcel source) {
            return new ImageVO(source);
        }

        @Override
        public ImageVO[] newArray(int size) {
            return new ImageVO[size];
        }
    };
}
