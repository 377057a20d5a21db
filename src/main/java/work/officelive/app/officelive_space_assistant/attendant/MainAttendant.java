/*
 * Backs the main activity: keeps which main fragment was shown last in persisted context under one
 * cache key. It also holds an in-memory exit flag that prePareExit raises and a delayed task
 * lowers again.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.os.Handler;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.CacheKey;
import work.officelive.app.officelive_space_assistant.page.activity.MainActivity;

public class MainAttendant extends BaseAttendant {

    private MainActivity context;
    private UserBiz userBiz;
    private ContextBiz contextBiz;


    private boolean prepareExit;


    public MainAttendant(MainActivity context) {
        super(context);
        this.context = context;
        this.userBiz = new UserBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);
    }

    /**
     * Returns 0 when no fragment id has been saved yet.
     */
    public int getLastFragmentId() {
        return contextBiz.getInt(CacheKey.LAST_MAIN_FRAGMENT_ID, 0);
    }

    public void saveLastFragment(int fragmentId) {
        contextBiz.save(CacheKey.LAST_MAIN_FRAGMENT_ID, fragmentId);
    }


    public boolean isPrepareExit() {
        return prepareExit;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one. Each call posts its own reset. Calling with 2000 at 0 ms and again at 1500 ms
     * clears the flag at 2000 ms, from the first post.
     */
    public void prePareExit(long delay) {
        prepareExit = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareExit = false;
            }
        }, delay);
    }

}
