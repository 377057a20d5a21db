/*
 * Describes one building of a brand with its room and image counts and its image list. It is
 * parcelled field by field, with the images nested as ImageVO parcelables through ImageVO.CREATOR.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BrandBuildVO implements Parcelable {
    /**
     * 记录id
     */
    public String uuid;
    /**
     * 品牌uuid
     */
    public String brandUuid;
    /**
     * 楼栋标识
     */
    public String buildLabel;
    /**
     * 导航链接
     */
    public String url;
    /**
     * 排序
     */
    public Integer sort;
    /**
     * 是否可用
     */
    public Boolean visible;
    /**
     * 楼栋下房间数量统计（只看可用的，有效期内的）
     */
    public Integer roomNumber;
    /**
     * 所有房间图片总数
     */
    public Integer imageNumber;

    public ArrayList<ImageVO> imageList;


    public BrandBuildVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brandUuid);
        dest.writeString(this.buildLabel);
        dest.writeString(this.url);
        // The image list is written as a count followed by each ImageVO's own writeToParcel
        // output. A null list becomes -1 and reads back as null, while an empty list stays empty.
        dest.writeTypedList(this.imageList);
        // The boxed counters, sort and visible all use writeValue, so null stays distinct from 0
        // or false; for example, a missing roomNumber reads back as null, not 0.
        dest.writeValue(this.imageNumber);
        dest.writeValue(this.roomNumber);
        dest.writeValue(this.sort);
        dest.writeString(this.uuid);
        dest.writeValue(this.visible);
    }

    /**
     * Reads in exactly the write order, not the declaration order. Any mismatch shifts every later
     * field, so values would land in the wrong members or fail their casts.
     */
    protected BrandBuildVO(Parcel in) {
        this.brandUuid = in.readString();
        this.buildLabel = in.readString();
        this.url = in.readString();
        this.imageList = in.createTypedArrayList(ImageVO.CREATOR);
        this.imageNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.roomNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sort = (Integer) in.readValue(Integer.class.getClassLoader());
        this.uuid = in.readString();
        this.visible = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<BrandBuildVO> CREATOR = new Parcelable.Creator<BrandBuildVO>() {
        @Override
        public BrandBuildVO createFromParcel(Parcel source) {
            return new BrandBuildVO(source);
        }

        @Override
        public BrandBuildVO[] newArray(int size) {
            return new BrandBuildVO[size];
        }
    };
}
