/*
 * Opens DiversionActivity on a page URL served by a local HttpServer. Only /file paths have a
 * handler, which returns fixed bytes, so any other path gets the server's not-found answer. Bridge
 * messages are posted straight into the LGJsBridge interface and the main looper is then idled;
 * downloads run elsewhere, so tests poll PageStater events with TestSupport.waitFor. The tests
 * cover the loading and error layouts, reload, back and close, replies that go only to pages on
 * the same host, and downloads and shares that proceed only once storage permission is granted.
 */
package com.ss.union.game.sdk.core.diversion.fragment;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.*;

import com.ss.union.game.sdk.TestSupport;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class DiversionV2FragmentTest {
    private Application app;
    private HttpServer files;
    private String base;
    private DiversionActivity page;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/file", e -> {
            // The declared length 10 matches the 10 bytes of "file-bytes".
            e.sendResponseHeaders(200, 10);
            e.getResponseBody().write("file-bytes".getBytes());
            e.close();
        });
        files.start();
        base = "http://127.0.0.1:" + files.getAddress().getPort();
        page = Robolectric.buildActivity(DiversionActivity.class,
                new Intent(app, DiversionActivity.class).putExtra("key_url", base + "/page")).setup().get();
        web = (WebView) view("web_view");
    }

    @After
    public void tearDown() {
        // Stops the server so each test's port is released.
        files.stop(0);
    }

    private View view(String id) {
        return page.findViewById(ResourceUtils.getIdByName("lg_diversion_v2_" + id));
    }

    private boolean shown(String id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private void js(String type, String payload) {
        ((LGJsBridge) shadowOf(web).getJavascriptInterface("LGJsBridge")).postMessage("{'type':'" + type + "','payload':" + payload + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String events() {
        return PageStater.getEvents().toString();
    }

    @Test
    public void pageLoadsShowsErrorReloadsGoesBackAndCloses() throws Exception {
        assertEquals(base + "/page", shadowOf(web).getLastLoadedUrl());
        assertTrue(shown("loading_layout") && !shown("web_view"));
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        Object provider = ReflectionHelpers.getField(web, "mProvider");
        // Wraps the WebView provider so getProgress always returns 100 and every other call passes
        // through. Page code that reads progress therefore sees a fully loaded page.
        ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebViewProvider.class},
                (p, m, a) -> "getProgress".equals(m.getName()) ? 100 : m.invoke(provider, a)));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // An error for a sub-frame request leaves the error layout hidden. A main-frame error
        // shows it only once the page has finished.
        client.onReceivedError(web, request(false), error());
        assertFalse(shown("load_error"));
        client.onReceivedError(web, request(true), error());
        client.onPageFinished(web, base);
        assertTrue(shown("load_error") && !shown("web_view"));

        // A successful load after reload, followed by idling, shows the web view again and keeps
        // the close button hidden.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        view("reload").performClick();
        assertTrue(shown("loading_layout") && !shown("load_error"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown("web_view") && !shown("close"));

        shadowOf(web).setCanGoBack(true);
        // With history available, back goes back inside the WebView and the activity stays open.
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        view("close").performClick();
        assertTrue(page.isFinishing());
    }

    private WebResourceRequest request(boolean mainFrame) {
        // getUrl returns base; every other method, including isForMainFrame, returns the mainFrame
        // flag.
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(base) : mainFrame);
    }

    private WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        };
    }

    @Test
    public void openGameDownloadsAfterPermissionAndReportsStages() throws Exception {
        // An empty download_url is ignored. The real URL adds the permission fragment, and nothing
        // downloads until permission is granted.
        js("OPEN_GAME", "{'download_url':'','package':'com.demo'}");
        js("OPEN_GAME", "{'download_url':'" + base + "/file/game.apk','package':'com.demo'}");
        Fragment permission = page.getFragmentManager().findFragmentByTag("lg_permission_fragment");
        assertFalse(events().contains("download"));

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Result 0 is PERMISSION_GRANTED, which lets the pending download start.
        permission.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{0});
        TestSupport.waitFor(() -> events().contains("download=finished_com.demo"));
        assertTrue(events().contains("download=start_com.demo"));

        // /missing.apk has no handler on the server, so the download fails and reports failed_
        // with the package.
        js("OPEN_GAME", "{'download_url':'" + base + "/missing.apk','package':'com.other'}");
        TestSupport.waitFor(() -> events().contains("download=failed_com.other"));
    }

    @Test
    public void bridgeRepliesSharesAndCloses() throws Exception {
        js("SHARE_GAME", "{'shared_url':'file:///sdcard/a.png','package':'com.demo'}"); // no web address
        web.loadUrl(base.replace("127.0.0.1", "localhost") + "/page"); // another site's page
        js("GET_COMMON_PARAMS", "{}");
        js("OPEN_GAME", "{'download_url':'" + base + "/file/game.apk','package':'com.demo'}");
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        assertNull(page.getFragmentManager().findFragmentByTag("lg_permission_fragment"));

        // Back on the base host, GET_COMMON_PARAMS is answered through a __REPLY__ script that
        // carries the app id.
        web.loadUrl(base + "/other");
        js("GET_COMMON_PARAMS", "{}");
        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(reply.contains("__REPLY__GET_COMMON_PARAMS") && reply.contains("\"app_id\":\"100001\""));

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // With both storage permissions granted, the image is downloaded, saved, announced by a
        // toast and reported with the target package.
        js("SHARE_GAME", "{'shared_url':'" + base + "/file/share.png','package':'com.demo'}");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存至相册"));
        assertTrue(events().contains("share=download_succeeded") && events().contains("target_package=com.demo"));

        js("CLOSE_WEBVIEW", "{}");
        assertTrue(page.isFinishing());
    }
}
