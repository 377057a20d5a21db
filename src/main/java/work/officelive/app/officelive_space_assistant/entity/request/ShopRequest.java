/*
 * Carries a shop's details: its uuid and owning company, name, building, address, contact phone
 * with a masking flag, remark, and province, city, district and region codes.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class ShopRequest implements Serializable {
    public String uuid;
    public String companyUuid;
    public String name;
    public String buildingName;
    public String address;
    public String contactPhone;
    public Boolean allowMaskPhone;
    public String remark;
    public String provinceCode;
    public String cityCode;
    public String districtCode;
    public String regionCode;
}
