/*
 * Represents a merchant account with its record status, personal identity images and an embedded
 * company. It travels between Android components as a Parcelable and can also be Java-serialized.
 * Most fields are plain strings, but the company goes through Java serialization inside the
 * Parcel, the status goes as an ordinal and certification goes as a tagged value.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import work.officelive.app.officelive_space_assistant.entity.RecordStatus;

public class MerchantVO implements Serializable, Parcelable {
    public String uuid;
    public RecordStatus recordStatus;
    public CompanyVO company;
    public String nickname;
    public String realName;
    public String contact;
    public String avatar;
    public String avatarUrl;
    public Boolean certification;
    public String idCardFront;
    public String idCardFrontUrl;
    public String idCardBack;
    public String idCardBackUrl;
    public String idNo;

    public MerchantVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        // -1 stands for a null recordStatus; any other value indexes RecordStatus.values(), so the
        // constant order must agree on both sides.
        dest.writeInt(this.recordStatus == null ? -1 : this.recordStatus.ordinal());
        // CompanyVO is Serializable rather than Parcelable, so writeSerializable stores it with
        // Java serialization, including all of its fields. A null company reads back as null.
        dest.writeSerializable(this.company);
        dest.writeString(this.nickname);
        dest.writeString(this.realName);
        dest.writeString(this.contact);
        dest.writeString(this.avatar);
        dest.writeString(this.avatarUrl);
        // certification is a Boolean, so writeValue keeps null distinct from false, unlike
        // CompanyVO's own primitive certification flag.
        dest.writeValue(this.certification);
        dest.writeString(this.idCardFront);
        dest.writeString(this.idCardFrontUrl);
        dest.writeString(this.idCardBack);
        dest.writeString(this.idCardBackUrl);
        dest.writeString(this.idNo);
    }

    protected MerchantVO(Parcel in) {
        this.uuid = in.readString();
        int tmpRecordStatus = in.readInt();
        this.recordStatus = tmpRecordStatus == -1 ? null : RecordStatus.values()[tmpRecordStatus];
        // The cast is needed because readSerializable returns Serializable, and it matches
        // whatever writeSerializable stored at this same position.
        this.company = (CompanyVO) in.readSerializable();
        this.nickname = in.readString();
        this.realName = in.readString();
        this.contact = in.readString();
        this.avatar = in.readString();
        this.avatarUrl = in.readString();
        this.certification = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.idCardFront = in.readString();
        this.idCardFrontUrl = in.readString();
        this.idCardBack = in.readString();
        this.idCardBackUrl = in.readString();
        this.idNo = in.readString();
    }

    public static final Parcelable.Creator<MerchantVO> CREATOR = new Parcelable.Creator<MerchantVO>() {
        @Override
        public MerchantVO createFromParcel(Parcel source) {
            return new MerchantVO(source);
        }

        @Override
        public MerchantVO[] newArray(int size) {
            return new MerchantVO[size];
        }
    };
}
