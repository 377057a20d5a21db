package work.officelive.app.officelive_space_assistant.page;

import android.content.Context;

/**
 * View contract that attendants rely on: a Context, toasts and the loading dialog. BaseActivity
 * and BaseFragment implement it.
 */
public interface BasePage {

    Context getContext();

    void showToast(String msg);

    /**
     * Takes a string resource id.
     */
    void showToast(int resId);

    void showLoadingProgress(String msg);

    void showLoadingProgress(int resId);

    /**
     * Safe to call when nothing is showing.
     */
    void hideLoadingProgress();
}
