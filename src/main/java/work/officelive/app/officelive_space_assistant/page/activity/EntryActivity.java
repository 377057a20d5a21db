/*
 * Splash screen that asks for the permissions EntryAttendant lists and then lets the attendant
 * choose where to go. Each route method waits 1800 ms on a shared handler, then starts its screen
 * and finishes this one.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.EntryAttendant;

public class EntryActivity extends BaseActivity {
    private final static int REQUEST_PERMISSION = 1;
    private EntryActivity context;
    private EntryAttendant entryAttendant;
    /**
     * Holds the delayed route, so leaving the splash before it runs drops it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        entryAttendant = new EntryAttendant(this);
        // The answer arrives in onRequestPermissionsResult, which never reads the grant results,
        // so launch runs whether or not anything was granted.
        ActivityCompat.requestPermissions(this, entryAttendant.getAllPermissions(), REQUEST_PERMISSION);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback on this handler, whichever route posted it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                entryAttendant.launch();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void toLogin() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(EntryActivity.this, LoginInputMobileActivity.class);
                startActivity(intent);
                // Finishing removes the splash, so pressing back from the next screen does not
                // return to it.
                finish();
            }
        }, 1800);
    }

    public void toMain() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(EntryActivity.this, MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in the task
                // instead of stacking another one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }, 1800);
    }

    public void toCreateCompany() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(EntryActivity.this, CreateCompanyActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1800);
    }
}
