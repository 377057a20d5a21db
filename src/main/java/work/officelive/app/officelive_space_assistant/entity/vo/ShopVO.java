/*
 * Describes a shop bound to a building, with its location, region codes, coordinates, images and
 * contact settings, and moves it between Android components as a Parcelable. Every field but the
 * last travels as a string; the masking flag goes last through writeValue so that a null Boolean
 * survives. The order used by writeToParcel differs from the declaration order, and the
 * constructor must mirror it field for field.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 绑定的门店VO
 */
public class ShopVO implements Parcelable {

    public String uuid;

    public String name;

    public String companyUuid;

    /**
     * 绑定的楼宇uuid
     */
    public String buildingUuid;

    public String contactPhone;

    public String address;

    public String regionCode;

    public String region;

    public String provinceCode;

    public String province;

    public String districtCode;

    public String district;

    public String city;

    /**
     * Coordinates are held and parcelled as strings; nothing here parses them as numbers.
     */
    public String lng;

    public String lat;

    public String pic;

    public String logo;

    public String buildLabel;

    /**
     * A Boolean object rather than a primitive, so it can hold null; writeValue and readValue
     * carry that null across.
     */
    public Boolean allowMaskPhone;

    public String buildingName;

    public ShopVO() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.regionCode);
        dest.writeString(this.provinceCode);
        dest.writeString(this.districtCode);
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        dest.writeString(this.pic);
        dest.writeString(this.region);
        dest.writeString(this.province);
        dest.writeString(this.district);
        dest.writeString(this.city);
        dest.writeString(this.buildLabel);
        dest.writeString(this.companyUuid);
        dest.writeString(this.buildingName);
        dest.writeString(this.address);
        dest.writeString(this.buildingUuid);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        dest.writeString(this.logo);
        dest.writeString(this.contactPhone);
        dest.writeValue(this.allowMaskPhone);
    }

    /**
     * Reads back in writeToParcel's order, starting with the three region codes; a single mismatch
     * would shift later values, for example putting the uuid into a code field.
     */
    protected ShopVO(Parcel in) {
        this.regionCode = in.readString();
        this.provinceCode = in.readString();
        this.districtCode = in.readString();
        this.uuid = in.readString();
        this.name = in.readString();
        this.pic = in.readString();
        this.region = in.readString();
        this.province = in.readString();
        this.district = in.readString();
        this.city = in.readString();
        this.buildLabel = in.readString();
        this.companyUuid = in.readString();
        this.buildingName = in.readString();
        this.address = in.readString();
        this.buildingUuid = in.readString();
        this.lng = in.readString();
        this.lat = in.readString();
        this.logo = in.readString();
        this.contactPhone = in.readString();
        this.allowMaskPhone = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShopVO> CREATOR = new Parcelable.Creator<ShopVO>() {
        @Override
        public ShopVO createFromParcel(Parcel source) {
            return new ShopVO(source);
        }

        @Override
        public ShopVO[] newArray(int size) {
            return new ShopVO[size];
        }
    };
}
