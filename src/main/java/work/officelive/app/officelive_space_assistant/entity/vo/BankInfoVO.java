/*
 * Carries a bank branch's details and can be handed on either as a Parcelable or as Serializable;
 * the two encodings are independent of each other.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BankInfoVO implements Parcelable, Serializable {
    /**
     * 大额行号
     */
    public String cnapsCode;
    public String bank;
    public String city;
    public String province;
    public String fullBankName;

    public BankInfoVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (fullBankName, bank, cnapsCode, city, province) differs from the
        // declaration order and must match the Parcel constructor exactly. A new field has to be
        // added at the same position in both methods, or every later string shifts into the wrong
        // field.
        dest.writeString(this.fullBankName);
        dest.writeString(this.bank);
        dest.writeString(this.cnapsCode);
        dest.writeString(this.city);
        dest.writeString(this.province);
    }

    protected BankInfoVO(Parcel in) {
        this.fullBankName = in.readString();
        this.bank = in.readString();
        this.cnapsCode = in.readString();
        this.city = in.readString();
        this.province = in.readString();
    }

    public static final Parcelable.Creator<BankInfoVO> CREATOR = new Parcelable.Creator<BankInfoVO>() {
        @Override
        public BankInfoVO createFromParcel(Parcel source) {
            return new BankInfoVO(source);
        }

        @Override
        public BankInfoVO[] newArray(int size) {
            return new BankInfoVO[size];
        }
    };
}
