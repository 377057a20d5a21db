/*
 * Holds one authentication entry and moves it between Android components as a Parcelable, and
 * AuthStatusVO nests it both singly and in lists. writeToParcel and the Parcel constructor must
 * visit the fields in exactly the same order, and that order starts with authResult rather than
 * following the declaration order.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import work.officelive.app.officelive_space_assistant.entity.AuthMethod;

public class AuthItemStatusVO implements Parcelable {
    public String uuid;
    public String name;
    public boolean authResult;
    public long startAuthTime;
    public long startBalanceTime;
    public AuthMethod authMethod;
    public Boolean defaultCompany;

    public AuthItemStatusVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.authResult ? (byte) 1 : (byte) 0);
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        dest.writeLong(this.startAuthTime);
        dest.writeLong(this.startBalanceTime);
        // The enum travels as its ordinal, with -1 standing for null, and the reader indexes
        // AuthMethod.values() with it. Both sides therefore rely on the same constant order:
        // ordinal 2 reads back as values()[2].
        dest.writeInt(this.authMethod == null ? -1 : this.authMethod.ordinal());
        // writeValue tags the boxed Boolean, so a null defaultCompany survives the round trip,
        // unlike the primitive authResult that is flattened to a single 0 or 1 byte.
        dest.writeValue(this.defaultCompany);
    }

    protected AuthItemStatusVO(Parcel in) {
        this.authResult = in.readByte() != 0;
        this.uuid = in.readString();
        this.name = in.readString();
        this.startAuthTime = in.readLong();
        this.startBalanceTime = in.readLong();
        int tmpAuthMethod = in.readInt();
        this.authMethod = tmpAuthMethod == -1 ? null : AuthMethod.values()[tmpAuthMethod];
        this.defaultCompany = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AuthItemStatusVO> CREATOR = new Parcelable.Creator<AuthItemStatusVO>() {
        @Override
        public AuthItemStatusVO createFromParcel(Parcel source) {
            return new AuthItemStatusVO(source);
        }

        @Override
        public AuthItemStatusVO[] newArray(int size) {
            return new AuthItemStatusVO[size];
        }
    };
}
