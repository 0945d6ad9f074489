/*
 * Shows a web page in an in-app WebView with a toolbar, a loading indicator and an error view.
 * onCreate reads the URL and title from the launching Intent, binds views, configures the WebView
 * and its two callback clients, then loads the page. The chrome client's progress hides the loader
 * once it reaches 80, while the page client turns main-frame network errors into the empty view.
 * pageLoaded limits the finish step to one run per load, and reload and loadUrl reset it.
 */
package top.peldera.moloc.ui.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import app.device.IntentHelper;
import app.util.NetworkUtils;

import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

import top.peldera.moloc.R;
import top.peldera.moloc.base.BaseActivity;
import top.peldera.ui.widget.LoadingView;
import top.peldera.ui.widget.MyEmptyView;

/**
 * 内置浏览器页面
 */
public class H5Activity extends BaseActivity {
    private LoadingView loadingView;
    private MyEmptyView emptyView;
    protected WebView webView;

    protected String from;
    protected String url;
    protected String title;

    private Intent intent;
    protected Toolbar toolbar;

    /**
     * Set once progress reaches 80 and reset by loadUrl and reload, so onPageFinished acts once
     * per load.
     */
    protected boolean pageLoaded = false;

    private PageWebViewClient pageClient;
    private ProgressChromeClient chromeClient;

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }
    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 从Intent读取参数
     */
    private void readIntent() {
        intent = getIntent();
        // A data URI in the Intent wins over the "_url" extra; start() only sets the extra.
        url = intent.getDataString();
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("_url");
        }
        title = intent.getStringExtra("_title");
        if (TextUtils.isEmpty(title)) {
            // Example: a missing or empty "_title" makes the toolbar show the app name.
            title = getString(R.string.app_name);
        }
        from = intent.getStringExtra("_from");

        Logger.d("打开页面[" + from + "]: " + title + ", url: " + url);
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        webView = findViewById(R.id.webView);
        loadingView = findViewById(R.id.loadingView);
        emptyView = findViewById(R.id.loadEmptyView);
    }

    /**
     * 页面完成前的进度
     * @param newProgress 进度
     */
    private void onProgress(int newProgress) {
        // Progress callbacks arriving after the activity is destroyed are ignored.
        if (isDestroyed()) {
            return;
        }

        // The page counts as done at 80, so the loader hides before the last resources finish.
        // Later updates such as 90 and 100 hit the pageLoaded guard in onPageFinished and change
        // nothing.
        if (newProgress >= 80) {
            onPageFinished();
        }
    }


    private void onPageFinished() {
        if (pageLoaded) {
            return;
        }
        pageLoaded = true;
        hideLoading();
        Logger.d("加载网页成功: " + url);
    }

    private void showError () {
        // Network up gives status 1 and the no-data text; no network gives status 0 and the
        // no-network text.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showEmpty(1);
        } else {
            showEmpty(0);
        }
    }

    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(activity, H5Activity.class);
        intent.putExtra("_title", title);
        intent.putExtra("_url", url);
        activity.startActivity(intent);
    }

    private void showEmpty(int status) {
        emptyView.setVisibility(View.VISIBLE);
        if (status == 0) {
            emptyView.setEmptyText(R.string.no_network_tip);
        } else {
            emptyView.setEmptyText(R.string.no_data_tip);
        }
        // Hiding the WebView leaves only the empty view; reload and loadUrl make it visible again.
        webView.setVisibility(View.GONE);
        hideLoading();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        readIntent();
        setupToolbar();
        bindViews();
        configureWebView();
        loadContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_h5, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    private void releaseWebView() {
        if (webView == null) {
            return;
        }
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        // Detached from its parent before destroy so the view tree no longer holds it.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // Clearing the clients stops further callbacks into this activity during teardown.
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.destroy();
        pageClient = null;
        chromeClient = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 网页可后退时先在webView内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (TextUtils.isEmpty(url)) {
            // With no URL, reload and open-in-browser are skipped and the base class handles the
            // item.
            return super.onOptionsItemSelected(item);
        }
        int id = item.getItemId();
        switch (id) {
            case R.id.action_reload:
                reload();
                break;
            case R.id.action_open_browser:
                // Opens the URL read at launch, not whatever page the WebView has since navigated
                // to.
                IntentHelper.openUrlInBrowser(H5Activity.this, url);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pauses the WebView's extra processing while the activity is in the background; onResume
        // restarts it.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    protected void configureWebView() {
        // 允许JS
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 设置内置的缩放控件。
        webSettings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // 单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //指定页面内容以UTF-8编码方式显示
        webSettings.setDefaultTextEncodingName("UTF-8");
        //允许WebView使用H5的缓存机制
        webSettings.setAppCacheEnabled(true);
        //允许WebView使用H5的DOM Storage
        webSettings.setDomStorageEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);

        //设置是否启用插件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView, so it takes this view.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // File URLs may not read other files or other origins, even though file access itself is
        // on.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //允许http和https混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The clients are created once and reused if a subclass calls configureWebView again.
        if (pageClient == null) {
            pageClient = new PageWebViewClient(this);
        }
        webView.setWebViewClient(pageClient);
        if (chromeClient == null) {
            chromeClient = new ProgressChromeClient(this);
        }
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * 网页加载错误处理
     */
    private static class PageWebViewClient extends WebViewClient {
        /**
         * A weak reference, so the WebView holding this client does not keep a destroyed activity
         * alive; callbacks return early once it is gone.
         */
        WeakReference<H5Activity> activityRef;
        public PageWebViewClient(H5Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        @RequiresApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError error) {
            H5Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            int errorCode = error.getErrorCode();
            Logger.d("onReceivedError: " + (error != null ? error.getDescription() : "--"));
            // Only the page itself failing hides it; a failed image or script does not.
            if(req.isForMainFrame() && (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT)) {
                activity.showError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate problem cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Keeping the default lets the WebView load every link itself, inside this activity.
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * 浏览器进度处理
     */
    private static class ProgressChromeClient extends WebChromeClient {
        WeakReference<H5Activity> activityRef;
        public ProgressChromeClient(H5Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            H5Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Forwards progress so the activity decides when loading is finished.
            activity.onProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.d("onReceivedTitle: [" + title + "]");
        }
    }

    /**
     * 加载内容
     */
    protected void loadContent() {
        // The loader stays up until progress reaches 80 or the error view replaces it.
        showLoading();
        loadUrl();
    }

    protected void reload() {
        // Reset so the next progress reaching 80 hides the loader again. The empty view from a
        // failed load is cleared and the WebView shown again, because showEmpty hid it.
        pageLoaded = false;
        hideEmptyView();
        showLoading();
        webView.setVisibility(View.VISIBLE);
        webView.reload();
    }

    /**
     * loading
     */
    protected void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载地址
     */
    protected void loadUrl() {
        // Cleared here too, so any call path into loadUrl gets a fresh finish step.
        pageLoaded = false;
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
