/*
 * Extends a customer lead with its related orders and parcels them after all of the parent's
 * fields.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CustomerLeadDetailVO extends CustomerLeadVO {
    public ArrayList<RelationOrderVO> relationOrders;

    public CustomerLeadDetailVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields must be written first, because the Parcel constructor calls
        // super(in) before reading relationOrders. Swapping the order would misread both parts.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.relationOrders);
    }

    protected CustomerLeadDetailVO(Parcel in) {
        super(in);
        this.relationOrders = in.createTypedArrayList(RelationOrderVO.CREATOR);
    }

    /**
     * A separate CREATOR is needed so that unparcelling produces the detail subclass rather than a
     * plain CustomerLeadVO.
     */
    public static final Parcelable.Creator<CustomerLeadDetailVO> CREATOR = new Parcelable.Creator<CustomerLeadDetailVO>() {
        @Override
        public CustomerLeadDetailVO createFromParcel(Parcel source) {
            return new CustomerLeadDetailVO(source);
        }

        @Override
        public CustomerLeadDetailVO[] newArray(int size) {
            return new CustomerLeadDetailVO[size];
        }
    };
}
