/*
 * Displays the service agreement page in a WebView and lets the user accept or decline it.
 * Declining closes the screen. Accepting calls AgreementAttendant.validateCodeLogin, and toMain
 * and toCreateCompany are the two public exits the attendant can route to afterwards.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.AgreementAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;

public class AgreementActivity extends BaseActivity {

    private WebView wvWeb;
    private TextView tvDisagree;
    private TextView tvAgree;
    private AgreementAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initView();
        initListener();
        // The page starts loading before the attendant is created, because only the agree button
        // needs the attendant.
        wvWeb.loadUrl("https://www.company-agreement.example/Bprotocol.html");
        attendant = new AgreementAttendant(this);
    }

    private void initView() {
        wvWeb = findViewById(R.id.wvWeb);
        tvDisagree = findViewById(R.id.tvDisagree);
        tvAgree = findViewById(R.id.tvAgree);
        wvWeb.setWebChromeClient(new WebChromeClient());
        WebSettings settings = wvWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even if it has expired and goes to the
        // network only when no cached copy exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    private void initListener() {
        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attendant.validateCodeLogin();
            }
        });
    }

    public void toMain() {
        sendBroadcast(new Intent(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_LOGIN));
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   //关闭栈中位于目标界面之上的所有界面
        startActivity(intent);
        finish();
    }

    public void toCreateCompany() {
        // Unlike CompanyListActivity, this opens the screen without an extra_BACK extra. This
        // screen then finishes, so pressing back does not return to the agreement.
        sendBroadcast(new Intent(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_LOGIN));
        Intent intent = new Intent(this, CreateCompanyActivity.class);
        startActivity(intent);
        finish();
    }
}
