/*
 * Carries a wallet's balances and related amounts for an account and company, and moves them
 * between Android components as a Parcelable. The BigDecimal amounts cross as serialized objects
 * and the creation time as a plain long. writeToParcel and the Parcel constructor use one shared
 * field order.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * @Description 钱包信息VO
 */
public class PurseInfoVO implements Parcelable {


    /**
     * 钱包uuid
     */
    public String accountUuid;

    /**
     * 公司uuid
     */
    public String companyUuid;

    /**
     * 总金额
     */
    public BigDecimal amount;

    /**
     * 余额
     */
    public BigDecimal balance;

    /**
     * 可用余额
     */
    public BigDecimal avlBal;

    /**
     * 冻结余额
     */
    public BigDecimal assBal;

    public BigDecimal depositAmount;

    public BigDecimal liquidationAmount;

    public BigDecimal frozenAmount;

    /**
     * Primitive long, so an unset value is 0 rather than null, and it is always written with
     * writeLong.
     */
    public long createTime;

    public PurseInfoVO() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountUuid);
        dest.writeString(this.companyUuid);
        // writeSerializable keeps the full BigDecimal value, scale included, and accepts null,
        // which readSerializable returns as null.
        dest.writeSerializable(this.amount);
        dest.writeSerializable(this.balance);
        dest.writeSerializable(this.avlBal);
        dest.writeSerializable(this.assBal);
        dest.writeSerializable(this.depositAmount);
        dest.writeSerializable(this.liquidationAmount);
        dest.writeSerializable(this.frozenAmount);
        dest.writeLong(this.createTime);
    }

    protected PurseInfoVO(Parcel in) {
        this.accountUuid = in.readString();
        this.companyUuid = in.readString();
        // Each readSerializable result is cast to BigDecimal in the same order the amounts were
        // written.
        this.amount = (BigDecimal) in.readSerializable();
        this.balance = (BigDecimal) in.readSerializable();
        this.avlBal = (BigDecimal) in.readSerializable();
        this.assBal = (BigDecimal) in.readSerializable();
        this.depositAmount = (BigDecimal) in.readSerializable();
        this.liquidationAmount = (BigDecimal) in.readSerializable();
        this.frozenAmount = (BigDecimal) in.readSerializable();
        this.createTime = in.readLong();
    }

    public static final Parcelable.Creator<PurseInfoVO> CREATOR = new Parcelable.Creator<PurseInfoVO>() {
        @Override
        public PurseInfoVO createFromParcel(Parcel source) {
            return new PurseInfoVO(source);
        }

        @Override
        public PurseInfoVO[] newArray(int size) {
            return new PurseInfoVO[size];
        }
    };
}
