/*
 * Gives the personal auth result screen the logged-in user from userBiz.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthResultActivity;

public class PersonalAuthResultAttendant extends BaseAttendant {

    private PersonalAuthResultActivity context;
    private UserBiz userBiz;

    public PersonalAuthResultAttendant(PersonalAuthResultActivity context) {
        super(context);
        this.context = context;
        userBiz = new UserBiz(this.context);
    }

    /**
     * Nothing is stored here; each call asks userBiz again, so values cached by earlier steps are
     * returned.
     */
    public MerchantVO getMerchant() {
        return userBiz.getLoginedUserModel();
    }
}
