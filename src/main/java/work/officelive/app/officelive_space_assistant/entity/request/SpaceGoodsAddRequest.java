/*
 * Carries the fields for creating a space-goods listing: brand and building label, room number and
 * area, facing directions, room counts, prices, services, lease terms, use type, title,
 * description, tax note and promotion uuids.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;
import java.util.List;

import work.officelive.app.officelive_space_assistant.entity.Face;
import work.officelive.app.officelive_space_assistant.entity.UseType;

public class SpaceGoodsAddRequest implements Serializable {
    public String brandUuid;
    public String buildLabelUuid;
    public String buildLabel;
    public String roomNo;
    public String realArea;
    /**
     * Counts, prices and flags use wrapper types, so an unset field stays null and can be told
     * apart from zero or false.
     */
    public Integer recommendPeopleNumber;
    public List<Face> faceEnumList;
    public String roomRate;
    public Integer privateRoomNumber;
    public Integer meetingRoomNumber;
    public Integer chatRoomNumber;
    public Integer shareRoomNumber;
    /**
     * Prices are Long values while realArea and roomRate are free-form strings.
     */
    public Long unitPrice;
    public Long totalPrice;
    public Long depositPrice;
    public String facility;
    public String otherService;

    public Boolean unsubscribeSupport;
    public Boolean flashOrderSupport;
    public String leaseTimeRequirement;
    public String freePeriod;
    public String checkInStatus;
    public String payTypes;

    public Long propertyPrice;
    public UseType useType;

    public String title;
    public String desc;
    public String taxInfo;
    public List<String> promotionUuids;
}
