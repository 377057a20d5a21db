/*
 * Common base for the app's screens. It implements BasePage so attendants can show toasts, show or
 * hide a loading dialog and get a Context, and it inherits RxAppCompatActivity's lifecycle
 * binding. Subclasses must call super.onCreate before any loading call, because that is where the
 * ProgressDialog is created.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import work.officelive.app.officelive_space_assistant.page.BasePage;
import work.officelive.app.officelive_space_assistant.utils.Logger;
import work.officelive.app.officelive_space_assistant.view.ProgressDialog;

public abstract class BaseActivity extends RxAppCompatActivity implements BasePage {

    protected Toast toast;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);

        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // setSystemUiVisibility replaces all flags with this single one, which asks for dark
        // status-bar icons on a light background.
        decorView.setSystemUiVisibility(option);
    }

    @Override
    public void showToast(String msg) {
        // Cancelling the previous toast makes a new message replace it immediately instead of
        // queuing behind it.
        if (toast != null) {
            toast.cancel();
        }
        // A null message shows a generic unknown-error text instead.
        toast = Toast.makeText(this, msg == null ? "未知错误" : msg, Toast.LENGTH_SHORT);
        toast.show();
        dismissToast(toast);
    }

    @Override
    public void showToast(int res) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, res, Toast.LENGTH_SHORT);
        toast.show();
        dismissToast(toast);
    }

    /**
     * The toast is passed in rather than read from the field. The delayed cancel therefore hits
     * this exact toast, even if a newer one has since replaced the field.
     */
    private void dismissToast(final Toast toast) {
        // new Handler() binds to the calling thread's looper, so showToast must be called on a
        // thread that has one, normally the main thread.
        Handler handler = new Handler();
        // After 2100 ms the toast is cancelled, whether or not its LENGTH_SHORT display has ended.
        long delay = 2100;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, delay);
    }

    @Override
    public void showLoadingProgress(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.showDialog();
    }

    @Override
    public void showLoadingProgress(int res) {
        progressDialog.setMessage(res);
        progressDialog.showDialog();
    }

    @Override
    public void hideLoadingProgress() {
        progressDialog.closeDialog();
    }

    public void toAppDetail() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme Uri of this app's own package name points the system settings screen
        // at this app.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Finishes the activity when a broadcast arrives for any registration that uses this receiver.
     */
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("==========> onReceive");
            BaseActivity.this.finish();
        }
    };

    @Override
    public Context getContext() {
        return this;
    }
}
