/*
 * Backs the personal-info input screen, checking that the activity's name and ID number fields are
 * filled before continuing.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.text.TextUtils;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthInputInfoActivity;

public class PersonalAuthInputInfoAttendant extends BaseAttendant {

    private PersonalAuthInputInfoActivity context;
    private UserBiz userBiz;
    private ContextBiz contextBiz;

    public PersonalAuthInputInfoAttendant(PersonalAuthInputInfoActivity context) {
        super(context);
        this.context = context;

        userBiz = new UserBiz(this.context);
        contextBiz = new ContextBiz(this.context);
    }

    /**
     * 检查用户输入的参数
     */
    public boolean checkParam() {
        // TextUtils.isEmpty fails null and "" alike, while whitespace-only text passes. Either
        // empty field returns false.
        if (TextUtils.isEmpty(context.getName())) {
            return false;
        }

        if (TextUtils.isEmpty(context.getIdCardNo())) {
            return false;
        }

        return true;
    }

}
