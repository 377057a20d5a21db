package work.officelive.app.officelive_space_assistant.entity.vo;

import java.io.Serializable;

/**
 * @Description 返回VO
 */
public class ResponseVO<T> implements Serializable {

    /**
     * 正常
     */
    public static final int SUCCESS = 1;

    /**
     * 异常
     */
    public static final int ERROR = -1;

    /**
     * 幂等
     */
    public static final int REPEAT = -2;

    /**
     * 没有token
     */
    public static final int NO_TOKEN = -3;

    /**
     * 无效token
     */
    public static final int INVALID_TOKEN = -4;

    /**
     * 用户未实名
     */
    public static final int USER_IS_NOT_AUTH = -5;

    /**
     * 公司未实名
     */
    public static final int COMPANY_IS_NOT_AUTH = -6;

    /**
     * 账户与公司不匹配
     */
    public static final int COMPANY_ACCOUNT_ERROR = -7;

    /**
     * 账户类型错误
     */
    public static final int ACCOUNT_TYPE_ERROR = -8;

    /**
     * 状态码（1为正常，其它为异常）
     */
    public int code;

    /**
     * 错误提示
     */
    public String message;

    /**
     * 返回实体
     */
    public T data;
}
