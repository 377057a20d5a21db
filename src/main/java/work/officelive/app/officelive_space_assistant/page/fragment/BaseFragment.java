/*
 * Base for the app's fragments: it owns one replaceable toast and a progress dialog that the
 * subclasses and their attendants drive through the page methods. The dialog is built in onCreate,
 * so the loading methods work only after that callback has run. Each toast replaces the one before
 * it and is cancelled by a timer.
 */
package work.officelive.app.officelive_space_assistant.page.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.trello.rxlifecycle3.components.support.RxFragment;

import work.officelive.app.officelive_space_assistant.page.BasePage;
import work.officelive.app.officelive_space_assistant.view.ProgressDialog;

public class BaseFragment extends RxFragment implements BasePage {

    /**
     * Holds the last toast shown, so the next call can cancel it and only one message is on screen
     * at a time.
     */
    protected Toast toast;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, so showLoadingProgress and hideLoadingProgress called before onCreate would
        // find this field null.
        progressDialog = new ProgressDialog(getActivity());
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showToast(String msg) {
        if (null != toast) {
            toast.cancel();
        }
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so the message is dropped instead of building a
        // toast on null.
        if (null != activity) {
            toast = Toast.makeText(activity, msg == null ? "未知错误" : msg, Toast.LENGTH_SHORT);
            toast.show();
            dismissToast(toast);
        }
    }

    @Override
    public void showToast(int resId) {
        if (null != toast) {
            toast.cancel();
        }
        FragmentActivity activity = getActivity();
        if (null != activity) {
            toast = Toast.makeText(activity, resId, Toast.LENGTH_SHORT);
            toast.show();
            dismissToast(toast);
        }
    }

    private void dismissToast(final Toast toast) {
        // The Handler binds to the looper of the calling thread, so the cancel runs on that thread
        // after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 2100); // 2.1s 后取消
    }

    @Override
    public void showLoadingProgress(final String loadingMsg) {
        progressDialog.setMessage(loadingMsg);
        progressDialog.showDialog();
    }

    @Override
    public void showLoadingProgress(final int loadingMsgId) {
        progressDialog.setMessage(loadingMsgId);
        progressDialog.showDialog();
    }

    @Override
    public void hideLoadingProgress() {
        progressDialog.closeDialog();
    }

    public interface OnBackPressed {
        boolean onBackPressed();
    }

    /**
     * Returns false by default, meaning the back press was not consumed; subclasses override this
     * to return true when they handle it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
