/*
 * Returns the uuid of a newly saved record and carries that single string between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor each handle only that one
 * field, and because writeString accepts null, a null uuid comes back as null.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 返回VO
 */
public class SaveResultVO implements Parcelable {

    /**
     * 新增的数据uuid
     */
    public String uuid;


    public SaveResultVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
    }

    protected SaveResultVO(Parcel in) {
        this.uuid = in.readString();
    }

    public static final Parcelable.Creator<SaveResultVO> CREATOR = new Parcelable.Creator<SaveResultVO>() {
        @Override
        public SaveResultVO createFromParcel(Parcel source) {
            return new SaveResultVO(source);
        }

        @Override
        public SaveResultVO[] newArray(int size) {
            return new SaveResultVO[size];
        }
    };
}
