/*
 * Wraps one page of Parcelable records so it can be passed between Android components, either as a
 * Parcelable or through Java serialization. writeToParcel packs the list into a Bundle under the
 * key "records", and the Parcel constructor reads that Bundle back, so both sides must use the
 * same key.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description 分页VO
 */
public class PageVO<T extends Parcelable> implements Serializable, Parcelable {

    public ArrayList<T> records;

    public PageVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("records", records);
        dest.writeBundle(bundle);
    }

    protected PageVO(Parcel in) {
        // The app's class loader lets the bundle find the record classes when it is unparcelled.
        Bundle bundle = in.readBundle(PageVO.class.getClassLoader());
        // The key must match the one written in writeToParcel; an unknown key gives back null, as
        // does a list that was null when written.
        this.records = bundle.getParcelableArrayList("records");
    }

    public static final Parcelable.Creator<PageVO> CREATOR = new Parcelable.Creator<PageVO>() {
        @Override
        public PageVO createFromParcel(Parcel source) {
            return new PageVO(source);
        }

        @Override
        public PageVO[] newArray(int size) {
            return new PageVO[size];
        }
    };
}
