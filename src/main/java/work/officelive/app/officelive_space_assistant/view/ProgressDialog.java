package work.officelive.app.officelive_space_assistant.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;

/**
 * Modal loading dialog (spinner plus message), built once per page. Showing it again while visible
 * and closing it while hidden are both no-ops.
 */
public class ProgressDialog {

    private Dialog dialog;
    private Context context;
    private TextView tvMessage;

    public ProgressDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.custom_dialog);
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
        dialog.setContentView(contentView);
        // A request in flight is not cancelled by the user; the page closes the dialog itself.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * Takes a string resource id.
     */
    public void setMessage(int id) {
        tvMessage.setText(id);
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
