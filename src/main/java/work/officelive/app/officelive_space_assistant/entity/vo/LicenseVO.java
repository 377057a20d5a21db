/*
 * Holds the name, certificate number and legal representative taken from a business licence, and
 * can be passed on as Serializable or as Parcelable.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LicenseVO implements Serializable, Parcelable {
    public String name;
    public String certNo;
    public String legalRepName;

    public LicenseVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these three strings back in this exact order. A new field
        // must be added at the same position in both methods, or later values land in the wrong
        // field.
        dest.writeString(this.name);
        dest.writeString(this.certNo);
        dest.writeString(this.legalRepName);
    }

    protected LicenseVO(Parcel in) {
        this.name = in.readString();
        this.certNo = in.readString();
        this.legalRepName = in.readString();
    }

    public static final Parcelable.Creator<LicenseVO> CREATOR = new Parcelable.Creator<LicenseVO>() {
        @Override
        public LicenseVO createFromParcel(Parcel source) {
            return new LicenseVO(source);
        }

        @Override
        public LicenseVO[] newArray(int size) {
            return new LicenseVO[size];
        }
    };
}
