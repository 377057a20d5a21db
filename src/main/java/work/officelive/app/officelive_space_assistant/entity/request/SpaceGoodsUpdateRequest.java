/*
 * Carries the editable fields of an existing space-goods listing, keyed by uuid: decoration,
 * facing, area, people and room counts, prices and fees, services, lease terms, tax note,
 * custom-decoration and recommendation flags, VR link and promotion uuids. Every number and flag
 * uses a wrapper type, so any field may be null.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;
import java.util.List;

import work.officelive.app.officelive_space_assistant.entity.DecorationLevel;
import work.officelive.app.officelive_space_assistant.entity.Face;
import work.officelive.app.officelive_space_assistant.entity.PrivateRoomType;

/**
 * Against SpaceGoodsAddRequest it adds uuid, decorationLevel, faceNum, airConditionFee,
 * utilityFee, roomType, deskNumber, supportCustomDecoration, vrUrl and isRecommend, and lacks
 * brandUuid, buildLabelUuid, buildLabel, roomNo and useType. faceNum is set apart from
 * faceEnumList, and nothing here keeps the two in step.
 */
public class SpaceGoodsUpdateRequest implements Serializable {

    /**
     * uuid
     */
    public String uuid;

    /**
     * decorationLevel
     */
    public DecorationLevel decorationLevel;

    /**
     * faceEnumList
     */
    public List<Face> faceEnumList;

    /**
     * 真实面积
     */
    public String realArea;

    /**
     * 建议人数
     */
    public Integer recommendPeopleNumber;

    /**
     * 独立空间数量
     */
    public Integer privateRoomNumber;

    /**
     * unsubscribeSupport
     */
    public Boolean unsubscribeSupport;

    /**
     * flashOrderSupport
     */
    public Boolean flashOrderSupport;

    /**
     * faceNum
     */
    public Integer faceNum;

    /**
     * 房源标题
     */
    public String title;

    /**
     * 空调费
     */
    public String airConditionFee;

    /**
     * 水电费
     */
    public String utilityFee;

    /**
     * 房源描述
     */
    public String desc;

    /**
     * 私人空间类型
     */
    public PrivateRoomType roomType;

    /**
     * 单价
     */
    public Long unitPrice;

    /**
     * 总价/月
     */
    public Long totalPrice;

    /**
     * 物业费价格/月
     */
    public Long propertyPrice;

    /**
     * 押金
     */
    public Long depositPrice;

    /**
     * 工位数量-单人工位数
     */
    public Integer deskNumber;

    /**
     * 会议室数量
     */
    public Integer meetingRoomNumber;

    /**
     * 洽谈室数量
     */
    public Integer chatRoomNumber;

    /**
     * 共享位数量
     */
    public Integer shareRoomNumber;

    /**
     * 主要配置和设施
     */
    public String facility;

    /**
     * 其它服务
     */
    public String otherService;

    /**
     * 租房方式
     */
    public String roomRate;

    /**
     * 免租期
     */
    public String freePeriod;

    /**
     * 入驻现状
     */
    public String checkInStatus;

    /**
     * 租赁时长要求
     */
    public String leaseTimeRequirement;

    /**
     * 付款方式
     */
    public String payTypes;

    /**
     * 税费说明
     */
    public String taxInfo;

    /**
     * 是否支持自定义装修
     */
    public Boolean supportCustomDecoration;

    /**
     * vrUrl
     */
    public String vrUrl;

    /**
     * promotionUuids
     */
    public List<String> promotionUuids;

    /**
     * 是否首页推荐
     */
    public Boolean isRecommend;
}
