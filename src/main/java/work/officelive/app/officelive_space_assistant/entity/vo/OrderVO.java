/*
 * Represents a room order with its account, room, pricing, payment status, timing and contract
 * flags, and parcels it for hand-off between Android components. Nullable numbers and flags travel
 * as tagged values, dates as epoch milliseconds with -1 for null, and payStatus as an ordinal with
 * -1 for null. The Parcel constructor reads every field in the same sequence that writeToParcel
 * writes them, and here that sequence follows declaration order.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import work.officelive.app.officelive_space_assistant.entity.PayStatus;

public class OrderVO<T> implements Parcelable {
    /**
     * 账户id
     */
    public String accountUuid;
    /**
     * 绑定的手机
     */
    public String accountPhone;
    /**
     * 订单号
     */
    public String orderId;
    /**
     * 房间id
     */
    public String roomGoodsUuid;
    /**
     * 归属品牌商
     */
    public String brandUuid;
    public String brandName;
    /**
     * 房间号名称
     */
    public String roomNo;
    /**
     * 房间标题
     */
    public String title;
    /**
     * 订单金额-总价
     */
    public Long totalPrice;
    /**
     * 订单金额-单价
     */
    public Long unitPrice;
    /**
     * 物业费
     */
    public Long propertyPrice;
    /**
     * 支持的支付方式
     */
    public String payTypes;
    /**
     * 租期要求
     */
    public String leaseTimeRequirement;
    /**
     * 是否支持退租
     */
    public Boolean unsubscribeSupport;
    /**
     * 押金费用
     */
    public Long depositPrice;
    /**
     * 下单时间
     */
    public Date createTime;
    /**
     * 订单支付状态
     */
    public PayStatus payStatus;
    /**
     * 订单过期时间
     */
    public Date expireTime;
    /**
     * 支付时间
     */
    public Date payTime;
    /**
     * 订单封面图
     */
    public String coverImage;
    /**
     * 订单免租时长
     */
    public Integer freePeriod;
    /**
     * 合同是否已签
     */
    public Boolean signed;

    public OrderVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountUuid);
        dest.writeString(this.accountPhone);
        dest.writeString(this.orderId);
        dest.writeString(this.roomGoodsUuid);
        dest.writeString(this.brandUuid);
        dest.writeString(this.brandName);
        dest.writeString(this.roomNo);
        dest.writeString(this.title);
        // The prices are boxed Longs, so writeValue writes a type tag before each value, and a
        // null price reads back as null rather than 0.
        dest.writeValue(this.totalPrice);
        dest.writeValue(this.unitPrice);
        dest.writeValue(this.propertyPrice);
        dest.writeString(this.payTypes);
        dest.writeString(this.leaseTimeRequirement);
        dest.writeValue(this.unsubscribeSupport);
        dest.writeValue(this.depositPrice);
        // Each date becomes its getTime() milliseconds. A createTime of 1500 ms writes 1500 and is
        // rebuilt as new Date(1500), while a null createTime writes -1 and reads back as null.
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        // A null payStatus writes -1; otherwise its ordinal is looked up in PayStatus.values().
        // Both sides must share one constant order, and an out-of-range number would throw
        // ArrayIndexOutOfBoundsException.
        dest.writeInt(this.payStatus == null ? -1 : this.payStatus.ordinal());
        dest.writeLong(this.expireTime != null ? this.expireTime.getTime() : -1);
        dest.writeLong(this.payTime != null ? this.payTime.getTime() : -1);
        dest.writeString(this.coverImage);
        // freePeriod and signed are boxed, so writeValue keeps null distinct from 0 and from
        // false.
        dest.writeValue(this.freePeriod);
        dest.writeValue(this.signed);
    }

    protected OrderVO(Parcel in) {
        this.accountUuid = in.readString();
        this.accountPhone = in.readString();
        this.orderId = in.readString();
        this.roomGoodsUuid = in.readString();
        this.brandUuid = in.readString();
        this.brandName = in.readString();
        this.roomNo = in.readString();
        this.title = in.readString();
        // The Long cast matches the writeValue call at the same position. Reading a different type
        // or in a different order would throw ClassCastException or mix up the fields.
        this.totalPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.unitPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.propertyPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.payTypes = in.readString();
        this.leaseTimeRequirement = in.readString();
        this.unsubscribeSupport = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.depositPrice = (Long) in.readValue(Long.class.getClassLoader());
        // -1 is the null marker written for a missing createTime; any other number is rebuilt as a
        // Date with those milliseconds. expireTime and payTime below follow the same rule.
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        int tmpPayStatus = in.readInt();
        this.payStatus = tmpPayStatus == -1 ? null : PayStatus.values()[tmpPayStatus];
        long tmpExpireTime = in.readLong();
        this.expireTime = tmpExpireTime == -1 ? null : new Date(tmpExpireTime);
        long tmpPayTime = in.readLong();
        this.payTime = tmpPayTime == -1 ? null : new Date(tmpPayTime);
        this.coverImage = in.readString();
        this.freePeriod = (Integer) in.readValue(Integer.class.getClassLoader());
        this.signed = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Declared with the raw Creator type, so unparcelling always yields a plain OrderVO instance.
     */
    public static final Parcelable.Creator<OrderVO> CREATOR = new Parcelable.Creator<OrderVO>() {
        @Override
        public OrderVO createFromParcel(Parcel source) {
            return new OrderVO(source);
        }

        @Override
        public OrderVO[] newArray(int size) {
            return new OrderVO[size];
        }
    };
}
