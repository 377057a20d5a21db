/*
 * Groups the personal authentication status with the list of company statuses and parcels both by
 * delegating to AuthItemStatusVO's own Parcelable code.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuthStatusVO implements Parcelable {
    public AuthItemStatusVO personalAuth;
    public List<AuthItemStatusVO> companyAuth;

    public AuthStatusVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.personalAuth, flags);
        // A null companyAuth is written as a -1 count, and createTypedArrayList then yields null,
        // so readers must handle a null list as well as an empty one.
        dest.writeTypedList(companyAuth);
    }

    protected AuthStatusVO(Parcel in) {
        // readParcelable uses the class loader to locate AuthItemStatusVO, and a null personalAuth
        // reads back as null.
        this.personalAuth = in.readParcelable(AuthItemStatusVO.class.getClassLoader());
        this.companyAuth = in.createTypedArrayList(AuthItemStatusVO.CREATOR);
    }

    public static final Parcelable.Creator<AuthStatusVO> CREATOR = new Parcelable.Creator<AuthStatusVO>() {
        @Override
        public AuthStatusVO createFromParcel(Parcel source) {
            return new AuthStatusVO(source);
        }

        @Override
        public AuthStatusVO[] newArray(int size) {
            return new AuthStatusVO[size];
        }
    };
}
