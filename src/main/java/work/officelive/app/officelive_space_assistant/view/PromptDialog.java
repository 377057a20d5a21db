/*
 * Wraps a centred confirmation dialog with a title, a message and no and yes buttons. Each button
 * first calls its optional listener and then cancels the dialog. Text setters take either a string
 * or a resource id and write straight into the views built by the constructor. The generic data
 * field and the int and boolean fields are stored and returned unchanged for the caller's own use;
 * the dialog itself never reads them.
 */
package work.officelive.app.officelive_space_assistant.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;

public class PromptDialog<T> {

    private Dialog dialog;
    private Context context;
    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnNo;
    private Button btnYes;
    private OnNoListener onNoClickListener;
    private OnYesListener onYesClickListener;
    /**
     * This must be set before init runs, because init reads it to decide whether a touch outside
     * dismisses the dialog.
     */
    private boolean allow;
    private T data;
    private int inData;
    /**
     * data, inData and booleanData are not used by the dialog's own logic; they only hold values
     * the caller attaches through the getters and setters.
     */
    private boolean booleanData;

    public interface OnNoListener {
        void onClick();
    }

    public interface OnYesListener {
        void onClick();
    }

    public PromptDialog(Context context) {
        this.context = context;
        allow = true;
        dialog = new Dialog(context, R.style.custom_dialog);
        init();
    }

    private void init() {
        // The layout is inflated with no parent; the window width set below controls the size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
        tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
        btnNo = (Button) contentView.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before the dialog is cancelled, so it can still read the
                // dialog's views and stored data while the dialog is open.
                if (onNoClickListener != null) {
                    onNoClickListener.onClick();
                }
                closeDialog();
            }
        });
        btnYes = (Button) contentView.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onYesClickListener != null) {
                    onYesClickListener.onClick();
                }
                closeDialog();
            }
        });
        dialog.setContentView(contentView);
        // By default the dialog can be dismissed with back or an outside touch, which calls
        // neither listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(allow);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is 80 percent of the screen width in integer pixels: a 1080-pixel screen gives
        // 864.
        lp.width = dm.widthPixels * 80 / 100;
        dialogWindow.setAttributes(lp);
    }

    /**
     * This changes only outside-touch dismissal; back-key cancelling stays as set before.
     */
    public void setCanceledOnTouchOutside(boolean allow) {
        dialog.setCanceledOnTouchOutside(allow);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int id) {
        // The int overloads pass the value to TextView.setText(int), so it must be a string
        // resource id, not a number to display.
        tvTitle.setText(id);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setMessage(int id) {
        tvMessage.setText(id);
    }

    public void setNoBtnText(String text) {
        btnNo.setText(text);
    }

    public void setNoBtnText(int id) {
        btnNo.setText(id);
    }

    public void setYesBtnText(String text) {
        btnYes.setText(text);
    }

    public void setYesBtnText(int id) {
        btnYes.setText(id);
    }

    /**
     * One flag controls both back-key and outside-touch dismissal; passing false forces the user
     * to pick a button.
     */
    public void setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public void showDialog() {
        // Calling this while the dialog is already showing does nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setOnNoClickListener(OnNoListener mOnNoListener) {
        this.onNoClickListener = mOnNoListener;
    }

    public void setOnYesClickListener(OnYesListener mOnYesListener) {
        this.onYesClickListener = mOnYesListener;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return this.data;
    }

    public int getInData() {
        return inData;
    }

    public void setInData(int mInData) {
        this.inData = mInData;
    }

    public boolean isBooleanData() {
        return booleanData;
    }

    public void setBooleanData(boolean mBooleanData) {
        this.booleanData = mBooleanData;
    }

}
