/*
 * Names the string keys under which screens hand values to one another: the fragment to show, a
 * back flag, pay-password code id and code, a lead, the auth result, floor uuid and images,
 * space-goods uuid and data, uploaded images and their paths, identity and company details, the
 * bank card list, balance, order and shop name.
 */
package work.officelive.app.officelive_space_assistant.constants;

/**
 * Every key is a compile-time constant built from the prefix and an upper-case name, so callers
 * get the value inlined and must be recompiled if one changes.
 */
public class ExtraKey {

    /**
     * Differs from the cache_ prefix in CacheKey, so an extra key and a cache key built from the
     * same name never share a string.
     */
    private static final String PREFIX = "extra_";

    /**
     * fragment 标识
     */
    public static final String FRAGMENT_ID = PREFIX + "FRAGMENT_ID";


    /**
     * entrust activity back flag
     */
    public static final String BACK = PREFIX + "BACK";

    /**
     * pay password code id
     */
    public static final String CODE_ID = PREFIX + "CODE_ID";

    /**
     * pay password code
     */
    public static final String CODE = PREFIX + "CODE";

    /**
     * lead
     */
    public static final String LEAD = PREFIX + "LEAD";

    /**
     * 认证结果
     */
    public static final String AUTH_RESULT = PREFIX + "AUTH_RESULT";

    /**
     * floor uuid
     */
    public static final String FLOOR_UUID = PREFIX + "FLOOR_UUID";

    /**
     * 楼层图片
     */
    public static final String FLOOR_IMAGES = PREFIX + "FLOOR_IMAGES";

    /**
     * 空间商品uuid
     */
    public static final String SPACE_GOODS_UUID = PREFIX + "SPACE_GOODS_UUID";

    /**
     * 空间商品信息
     */
    public static final String SPACE_GOODS = PREFIX + "SPACE_GOODS";

    /**
     * 已上传的图片
     */
    public static final String UPLOADED_IMAGES = PREFIX + "UPLOADED_IMAGES";

    /**
     * 已上传的图片路径
     */
    public static final String UPLOADED_IMAGE_PATHS = PREFIX + "UPLOADED_IMAGE_PATHS";

    /**
     * 手机号
     */
    public static final String MOBILE = PREFIX + "MOBILE";

    /**
     * ID card no
     */
    public static final String ID_CARD_NO = PREFIX + "ID_CARD_NO";

    /**
     * name
     */
    public static final String NAME = PREFIX + "NAME";

    /**
     * license key
     */
    public static final String LICENSE_KEY = PREFIX + "LICENSE_KEY";

    /**
     * company name
     */
    public static final String COMPANY_NAME = PREFIX + "COMPANY_NAME";

    /**
     * license no
     */
    public static final String LICENSE_NO = PREFIX + "LICENSE_NO";

    /**
     * legal name
     */
    public static final String LEGAL_NAME = PREFIX + "LEGAL_NAME";

    /**
     * bankCardsInfo - BankCardInfo列表
     */
    public static final String BANK_CARD_LIST = PREFIX + "BANK_CARD_LIST";

    /**
     * 资产
     */
    public static final String BALANCE = PREFIX + "BALANCE";

    /**
     * 订单信息
     */
    public static final String ORDER = PREFIX + "ORDER";

    /**
     * 商家名
     */
    public static final String SHOP_NAME = PREFIX + "SHOP_NAME";
}
