/*
 * Represents one customer lead, with its contact, owner, type, state, follow-up and expiry data,
 * and moves it across Android components as a Parcelable. Enums travel as ordinals and Dates as
 * epoch milliseconds, each using -1 for null, while Strings are written directly. The Parcel
 * constructor reads everything back in the order writeToParcel writes it. CustomerLeadDetailVO
 * builds on this layout by appending its own fields after calling these methods.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import work.officelive.app.officelive_space_assistant.entity.CustomerLeadsState;
import work.officelive.app.officelive_space_assistant.entity.CustomerLeadsType;

public class CustomerLeadVO<T> implements Parcelable {
    /**
     * 线索id
     */
    public String uuid;
    /**
     * 跟进帐号名称
     */
    public String fromAccountName;
    /**
     * 签到用户昵称
     */
    public String signInName;
    /**
     * 签到用户联系方式
     */
    public String signInPhone;
    /**
     * 企业id
     */
    public String companyUuid;
    /**
     * 所属品牌商id
     */
    public String brandUuid;
    /**
     * 所属品牌商名称
     */
    public String brandName;
    /**
     * 线索类型
     */
    public CustomerLeadsType customerLeadsType;
    /**
     * 客户联系电话
     */
    public String customerPhone;
    /**
     * 客户所属企业名称
     */
    public String customerCompanyName;
    /**
     * 客户需求
     */
    public String customerDemand;
    /**
     * 回访时间
     */
    public Date reversionTime;
    /**
     * 归属人id
     */
    public String fromAccountUuid;
    /**
     * 归属人电话
     */
    public String fromAccountContact;
    /**
     * 线索的签到来源
     */
    public String signInQrUuid;
    /**
     * 线索状态
     */
    public CustomerLeadsState leadsState;
    /**
     * 线索过期时间
     */
    public Date expiredTime;

    public CustomerLeadVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.fromAccountName);
        dest.writeString(this.signInName);
        dest.writeString(this.signInPhone);
        dest.writeString(this.companyUuid);
        dest.writeString(this.brandUuid);
        // A null type is written as -1; otherwise the ordinal is read back through
        // CustomerLeadsType.values(), so the enum's constant order must be the same on both sides.
        dest.writeInt(this.customerLeadsType == null ? -1 : this.customerLeadsType.ordinal());
        dest.writeString(this.customerPhone);
        dest.writeString(this.customerCompanyName);
        dest.writeString(this.customerDemand);
        // The Date is flattened to getTime() milliseconds. A reversionTime of 1000 ms writes 1000
        // and reads back as new Date(1000), while a null writes -1 and reads back as null.
        dest.writeLong(this.reversionTime != null ? this.reversionTime.getTime() : -1);
        dest.writeString(this.fromAccountUuid);
        dest.writeString(this.fromAccountContact);
        // The same -1-for-null ordinal convention as the lead type, applied here to
        // CustomerLeadsState.
        dest.writeInt(this.leadsState != null ? this.leadsState.ordinal() : -1);
        dest.writeLong(this.expiredTime != null ? this.expiredTime.getTime() : -1);
        // signInQrUuid and brandName are written last, out of declaration order, and the
        // constructor also reads them last. New fields must keep both sequences aligned.
        dest.writeString(this.signInQrUuid);
        dest.writeString(this.brandName);
    }

    /**
     * Protected so that CustomerLeadDetailVO can call it and then continue reading its own
     * appended fields from the same Parcel position.
     */
    protected CustomerLeadVO(Parcel in) {
        this.uuid = in.readString();
        this.fromAccountName = in.readString();
        this.signInName = in.readString();
        this.signInPhone = in.readString();
        this.companyUuid = in.readString();
        this.brandUuid = in.readString();
        int tmpCustomerLeadsType = in.readInt();
        this.customerLeadsType = tmpCustomerLeadsType == -1 ? null : CustomerLeadsType.values()[tmpCustomerLeadsType];
        this.customerPhone = in.readString();
        this.customerCompanyName = in.readString();
        this.customerDemand = in.readString();
        long tmpReversionTime = in.readLong();
        this.reversionTime = tmpReversionTime == -1 ? null : new Date(tmpReversionTime);
        this.fromAccountUuid = in.readString();
        this.fromAccountContact = in.readString();
        int tmpLeadsState = in.readInt();
        this.leadsState = tmpLeadsState == -1 ? null : CustomerLeadsState.values()[tmpLeadsState];
        long tmpExpiredTime = in.readLong();
        this.expiredTime = tmpExpiredTime == -1 ? null : new Date(tmpExpiredTime);
        this.signInQrUuid = in.readString();
        this.brandName = in.readString();
    }

    /**
     * Declared with the raw type, so unparcelling through this creator always yields a plain
     * CustomerLeadVO; a subclass needs its own CREATOR to come back as itself.
     */
    public static final Parcelable.Creator<CustomerLeadVO> CREATOR = new Parcelable.Creator<CustomerLeadVO>() {
        @Override
        public CustomerLeadVO createFromParcel(Parcel source) {
            return new CustomerLeadVO(source);
        }

        @Override
        public CustomerLeadVO[] newArray(int size) {
            return new CustomerLeadVO[size];
        }
    };
}
