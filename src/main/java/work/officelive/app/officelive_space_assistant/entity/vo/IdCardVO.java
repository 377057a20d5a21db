/*
 * Holds the name, number and validity period taken from an identity card, and can be passed on as
 * Serializable or as Parcelable.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IdCardVO implements Serializable, Parcelable {
    public String name;
    public String idNo;
    public String validityPeriod;

    public IdCardVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in declaration order, and the Parcel constructor must read
        // them in that same order. Null values round-trip as null.
        dest.writeString(this.name);
        dest.writeString(this.idNo);
        dest.writeString(this.validityPeriod);
    }

    protected IdCardVO(Parcel in) {
        this.name = in.readString();
        this.idNo = in.readString();
        this.validityPeriod = in.readString();
    }

    public static final Parcelable.Creator<IdCardVO> CREATOR = new Parcelable.Creator<IdCardVO>() {
        @Override
        public IdCardVO createFromParcel(Parcel source) {
            return new IdCardVO(source);
        }

        @Override
        public IdCardVO[] newArray(int size) {
            return new IdCardVO[size];
        }
    };
}
