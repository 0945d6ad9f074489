/*
 * Shows the feedback web page, whose address comes from a string resource, in a WebView with
 * JavaScript and DOM storage enabled. Every followed link is loaded into the same view, and the
 * activity's start and stop are reported to analytics.
 */
package top.peldera.moloc.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import stats.Analytics;

import top.peldera.moloc.R;

public class feedBackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_activity);

        WebView webView = findViewById(R.id.feedback_web);
        WebSettings webSettings =webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // DOM storage lets the page keep local and session storage while it is open in this view.
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The base result is discarded; the reload below is what decides where the link
                // opens.
                super.shouldOverrideUrlLoading(view,url);
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(getString(R.string.url_feedback));
    }

    @Override
    protected void onStart() {
        // Start and stop are reported before the superclass calls, in the same way as the other
        // activities.
        Analytics.getInstance().onActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Analytics.getInstance().onActivityStop();
        super.onStop();
    }
}
