/*
 * Shows the agreement page in a WebView with JavaScript on and a cache-first policy, and the back
 * arrow just finishes the activity.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import work.officelive.app.officelive_space_assistant.R;

/**
 * 查看协议
 */
public class ViewAgreementActivity extends BaseActivity {

    private WebView wvWeb;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_agreement);
        initView();
        initListener();
        // The page loads after initView, so the WebView's client and settings already apply to
        // this first request. With LOAD_CACHE_ELSE_NETWORK, a cached copy is used even when it is
        // stale.
        wvWeb.loadUrl("https://www.agreement.example/Bprotocol.html");
    }

    private void initView() {
        wvWeb = findViewById(R.id.wvWeb);
        ivBack = findViewById(R.id.ivBack);
        //为webView添加WebChromeClient可以使Web浏览器能够处理JavaScript对话框，获取标题图标，网页加载进度等
        wvWeb.setWebChromeClient(new WebChromeClient());
        WebSettings settings = wvWeb.getSettings();
        //设置支持Js代码
        settings.setJavaScriptEnabled(true);
        //优先使用缓存，否则从网络加载
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
