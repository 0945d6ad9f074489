/*
 * Drives H5Activity under Robolectric through one page's life: progress, a connect error, reload
 * from the menu, and Back. Callbacks are fed straight into the WebChromeClient and WebViewClient
 * that the activity set on its WebView, read back through ShadowWebView, so nothing is loaded over
 * the network. The steps share one activity and run in order. The reload step starts from the
 * error state the step before it left, and Back relies on the history pushed just before it.
 */
package top.peldera.moloc.ui.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import top.peldera.moloc.R;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {

    @Test
    public void thePageHidesItsLoadingPastEightyPercentTellsItsConnectErrorReloadsAndBackWalksItsHistory() {
        // Passed in the "_url" extra and reused below as the main-frame request URL and as the
        // history entries.
        String url = "http://localhost:8765/static/about.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("_title", "About").putExtra("_url", url);
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        View loading = page.findViewById(R.id.loadingView);
        TextView empty = page.findViewById(R.id.loadEmptyView);

        // 79 and 80 sit on either side of the cutoff: loading stays visible at 79 and is gone at
        // 80, so the cutoff is 80 inclusive.
        shadow.getWebChromeClient().onProgressChanged(web, 79);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 80);
        assertEquals(View.GONE, loading.getVisibility());

        // A hand-built error, so the test controls the code (ERROR_CONNECT) and the description
        // the client receives.
        WebResourceError refused = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "refused";
            }
        };
        // A sub-resource failure comes first: with mainFrame false, the empty view must stay
        // hidden and the WebView shown.
        shadow.getWebViewClient().onReceivedError(web, request("http://localhost:8765/static/logo.png", false), refused);
        assertEquals(View.GONE, empty.getVisibility()); // an image of the page failed, not the page
        assertEquals(View.VISIBLE, web.getVisibility());
        // The same error on the main frame swaps the views: the empty view shows no_data_tip and
        // the WebView is hidden.
        shadow.getWebViewClient().onReceivedError(web, request(url, true), refused);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(page.getString(R.string.no_data_tip), empty.getText().toString());
        assertEquals(View.GONE, web.getVisibility());

        // Reload from the toolbar menu undoes the swap, and the shadow counts exactly one reload
        // call.
        shadowOf(page).clickMenuItem(R.id.action_reload);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(1, shadow.getReloadInvocations());

        shadow.pushEntryToHistory(url); // a link followed on the page
        shadow.pushEntryToHistory(url + "#more");
        // With two history entries the WebView can go back, so Back calls goBack once instead of
        // finishing the activity.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    /** A request the page makes: the page itself (main frame) or one of its parts. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // A dynamic proxy that dispatches on the method name. isForMainFrame returns the flag and
        // getUrl returns the parsed URL. Only these two methods get real answers; every other
        // method returns null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isForMainFrame":
                            return mainFrame;
                        case "getUrl":
                            return Uri.parse(url);
                        default:
                            return null;
                    }
                });
    }
}
