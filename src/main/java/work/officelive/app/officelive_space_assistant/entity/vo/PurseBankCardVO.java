/*
 * Holds one bank card bound to a wallet account, with its account, company, holder, contact and
 * verification details, and moves it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the same seventeen fields in one fixed order, which differs from
 * the declaration order. The reader relies on that order alone, so any field that is added,
 * removed or moved must be changed in both methods together.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 钱包银行卡电话VO
 */
public class PurseBankCardVO<T> implements  Parcelable {

    /**
     * 账户uuid
     */
    public String accountUuid;

    /**
     * 银行账号
     */
    public String bankNo;

    /**
     * 银行代码
     */
    public String bankCode;

    /**
     * 0对公  1只能对私
     */
    public Integer type;

    /**
     * 联系手机号
     */
    public String phone;

    /**
     * 开户名
     */
    public String fullName;

    /**
     *  银行卡uuid
     */
    public String uuid;

    /**
     * 卡验证码
     */
    public String cvv2;

    /**
     * 卡到期时间
     */
    public String validDate;

    /**
     * 公司uuid
     */
    public String companyUuid;

    /**
     * 备注
     */
    public String remarks;

    /**
     * 支行名称
     */
    public String branchAddress;

    /**
     * 银行名称
     */
    public String bankName;

    /**
     * 是否是默认提现账号
     */
    public Integer isBinding;

    /**
     * 账户类型（0个人钱包；1公司钱包）
     */
    public Integer accountType;

    /**
     * 卡待验证状态
     */
    public Integer state;

    public String orderId;

    public PurseBankCardVO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; one read out of place would
     * shift every later value into the wrong field.
     */
    protected PurseBankCardVO(Parcel in) {
        this.uuid = in.readString();
        this.accountUuid = in.readString();
        this.companyUuid = in.readString();
        // Integer fields go through readValue rather than readInt, so a null written by writeValue
        // comes back as null; readInt has no way to represent it.
        this.accountType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bankNo = in.readString();
        this.fullName = in.readString();
        this.phone = in.readString();
        this.bankCode = in.readString();
        this.type = (Integer)in.readValue(Integer.class.getClassLoader());
        this.state = (Integer)in.readValue(Integer.class.getClassLoader());
        this.cvv2 = in.readString();
        this.validDate = in.readString();
        this.remarks = in.readString();
        this.branchAddress = in.readString();
        this.bankName = in.readString();
        this.orderId = in.readString();
        this.isBinding = (Integer)in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.accountUuid);
        dest.writeString(this.companyUuid);
        // writeValue tags the value with its type and can write null, whereas unboxing a null
        // Integer for writeInt would throw.
        dest.writeValue(this.accountType);
        dest.writeString(this.bankNo);
        dest.writeString(this.fullName);
        dest.writeString(this.phone);
        dest.writeString(this.bankCode);
        dest.writeValue(this.type);
        dest.writeValue(state);
        dest.writeString(this.cvv2);
        dest.writeString(this.validDate);
        dest.writeString(this.remarks);
        dest.writeString(this.branchAddress);
        dest.writeString(bankName);
        dest.writeString(orderId);
        dest.writeValue(isBinding);
    }

    public static final Creator<PurseBankCardVO> CREATOR = new Creator<PurseBankCardVO>() {
        @Override
        public PurseBankCardVO createFromParcel(Parcel source) {
            return new PurseBankCardVO(source);
        }

        @Override
        public PurseBankCardVO[] newArray(int size) {
            return new PurseBankCardVO[size];
        }
    };
}
