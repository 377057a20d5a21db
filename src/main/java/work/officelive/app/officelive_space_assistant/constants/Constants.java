/*
 * Holds app-wide string constants: the agreement page address and three broadcast action names
 * that tell the login, personal-auth and organisation-auth activities to finish.
 */
package work.officelive.app.officelive_space_assistant.constants;

/**
 * A broadcast only reaches a receiver whose filter names the exact same action string, so renaming
 * one of these breaks the finish signal for that activity.
 */
public class Constants {

    // 协议
    public static final String URL_AGREEMENT = "https://www.agreement-host.example/Bprotocol.html";

    // 通知finish掉登录页面的activity
    public static final String FINISH_ACTIVITY_BROADCAST_FILTER_LOGIN = "work.officelive.app.officelive_space_assistant.broadcast.finish.activity.LOGIN";

    // 通知finish掉身份认证的activity
    public static final String FINISH_ACTIVITY_BROADCAST_FILTER_PERSON_AUTH = "work.officelive.app.officelive_space_assistant.broadcast.finish.activity.PERSON_AUTH";

    // 通知finish掉机构认证的activity
    public static final String FINISH_ACTIVITY_BROADCAST_FILTER_ORG_AUTH = "work.officelive.app.officelive_space_assistant.broadcast.finish.activity.ORG_AUTH";
}
