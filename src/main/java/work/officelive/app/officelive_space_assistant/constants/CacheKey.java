/*
 * Collects the string keys under which the app saves the login token, session user info, last
 * opened shop, last shown main and purse fragments, and the logged-in merchant.
 */
package work.officelive.app.officelive_space_assistant.constants;

public class CacheKey {

    /**
     * Shared by every key here, so changing it means values saved under the old keys are no longer
     * found.
     */
    private static final String PREFIX = "cache_";

    /**
     * 登录后返回的token
     */
    public static final String TOKEN = PREFIX + "TOKEN";

    /**
     * sessionUserInfo
     */
    public static final String SESSION = PREFIX + "SESSION";

    /**
     * 保存的最后一次打开过的商铺的数据
     */
    public static final String SHOP = PREFIX + "SHOP";

    /**
     * 保存的最后一次打开的商家主页的fragment
     */
    public static final String LAST_MAIN_FRAGMENT_ID = PREFIX + "LAST_MAIN_FRAGMENT_ID";

    /**
     * 保存的最后一次打开的钱包页的fragment
     */
    public static final String LAST_PURSE_FRAGMENT_ID = PREFIX + "LAST_PURSE_FRAGMENT_ID";

    /**
     * 登录的商家信息
     */
    public static final String LOGIN_MERCHANT = PREFIX + "LOGIN_MERCHANT";
}
