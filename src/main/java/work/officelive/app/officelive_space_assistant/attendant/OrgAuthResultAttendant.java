/*
 * Gives the organisation-auth result screen the cached logged-in merchant, read from UserBiz on
 * each call so it reflects the latest cached company.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthResultActivity;

public class OrgAuthResultAttendant extends BaseAttendant {

    private OrgAuthResultActivity context;

    private UserBiz userBiz;

    public OrgAuthResultAttendant(OrgAuthResultActivity context) {
        super(context);
        this.context = context;

        userBiz = new UserBiz(this.context);
    }


    public MerchantVO getMerchant() {
        return userBiz.getLoginedUserModel();
    }
}
