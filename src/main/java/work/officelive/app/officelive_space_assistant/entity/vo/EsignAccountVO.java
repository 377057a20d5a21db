/*
 * Pairs a merchant account uuid with its e-signature user id, so the pair can pass between
 * components either serialized or parcelled.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EsignAccountVO implements Serializable, Parcelable {
    private String accountUuid;//商家账户uuid
    private String esignId;//e签宝用户Id

    public EsignAccountVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings are written in declaration order, and a null value is written and read
        // back as null.
        dest.writeString(this.accountUuid);
        dest.writeString(this.esignId);
    }

    /**
     * Reads the two strings in the same order writeToParcel wrote them; reversing either side
     * would swap accountUuid and esignId.
     */
    protected EsignAccountVO(Parcel in) {
        this.accountUuid = in.readString();
        this.esignId = in.readString();
    }

    public static final Parcelable.Creator<EsignAccountVO> CREATOR = new Parcelable.Creator<EsignAccountVO>() {
        @Override
        public EsignAccountVO createFromParcel(Parcel source) {
            return new EsignAccountVO(source);
        }

        @Override
        public EsignAccountVO[] newArray(int size) {
            return new EsignAccountVO[size];
        }
    };
}
