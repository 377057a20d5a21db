/*
 * Shows a centred modal with two buttons that each close the dialog and then call an optional
 * caller-supplied callback. The constructor builds the Dialog and its view once, so show and close
 * can be called many times on the same instance. Listeners can be set at any time before a click,
 * because the button handlers read the fields only when clicked.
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

import work.officelive.app.officelive_space_assistant.R;

public class ChoosePictureDialog {

    private Dialog dialog;
    private Context context;

    private Button btnLocal;
    private Button btnCamera;

    /**
     * Either listener may stay null; the click handlers check for that before calling it.
     */
    private OnLocalListener onLocalListener;
    private OnCameraListener onCameraListener;


    public interface OnLocalListener {
        void onLocal();
    }

    public interface OnCameraListener {
        void onCamera();
    }

    public ChoosePictureDialog(Context context) {
        this.context = context;
        // The Dialog must exist before init runs, because init sets its content and window
        // attributes.
        dialog = new Dialog(context, R.style.custom_dialog);
        init();
    }

    private void init() {
        // The layout is inflated with a null parent, so the dialog window, not the layout, decides
        // the final size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_choose_pictrue, null);
        btnLocal = (Button) contentView.findViewById(R.id.btnLocal);
        btnLocal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the callback runs, so a callback that opens
                // another screen finds this dialog already dismissed.
                closeChoosePictureDialog();
                if (onLocalListener != null) {
                    onLocalListener.onLocal();
                }
            }
        });
        btnCamera = (Button) contentView.findViewById(R.id.btnCamera);
        btnCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeChoosePictureDialog();
                if (onCameraListener != null) {
                    onCameraListener.onCamera();
                }
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        // The user can dismiss with the back key or by touching outside, and then neither callback
        // runs.
        dialog.setCanceledOnTouchOutside(true);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is three quarters of the screen width in pixels, using integer math: a
        // 1080-pixel screen gives 810.
        lp.width = dm.widthPixels * 75 / 100;
        dialogWindow.setAttributes(lp);
    }

    public void closeChoosePictureDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public void showChoosePictureDialog() {
        // The isShowing check makes repeated calls harmless while the dialog is already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setOnLocalListener(OnLocalListener onLocalListener) {
        this.onLocalListener = onLocalListener;
    }

    public void setOnCameraListener(OnCameraListener onCameraListener) {
        this.onCameraListener = onCameraListener;
    }
}
