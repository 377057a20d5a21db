/*
 * Remembers which purse fragment was shown last. It reads and writes a single cache key through
 * ContextBiz and returns 0 when nothing has been saved yet. The purse and purse-account attendants
 * write the same key, so the stored id is whichever of them saved most recently.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.CacheKey;
import work.officelive.app.officelive_space_assistant.page.activity.PurseMainActivity;

public class PurseMainAttendant extends BaseAttendant {

    private PurseMainActivity context;
    private UserBiz userBiz;
    private ContextBiz contextBiz;

    public PurseMainAttendant(PurseMainActivity context) {
        super(context);
        this.context = context;
        this.userBiz = new UserBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);
    }

    private boolean prepareExit;

    public int getLastFragmentId() {
        return contextBiz.getInt(CacheKey.LAST_PURSE_FRAGMENT_ID, 0);
    }

    public void saveLastFragment(int id) {
        contextBiz.save(CacheKey.LAST_PURSE_FRAGMENT_ID, id);
    }

}
