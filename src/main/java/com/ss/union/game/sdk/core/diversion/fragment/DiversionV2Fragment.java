/*
 * Hosts a WebView that loads a URL passed in the fragment arguments, and lets that page trigger
 * native actions through a JS bridge. show builds the fragment with newInstance and displays it.
 * The base class hooks then bind views (initView), configure the WebView (initData), attach
 * listeners (initListener) and load the page (loadData). The screen switches between loading,
 * error and content panes, and the WebView clients read the loadError flag to pick one. Bridge
 * messages from a page whose origin matches the start URL can ask for common parameters, download
 * an APK, save a shared image to external storage, or close the screen.
 */
package com.ss.union.game.sdk.core.diversion.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.download.DownloadManager;
import com.ss.union.game.sdk.common.download.GameDownloadInfo;
import com.ss.union.game.sdk.common.download.GameDownloadManager;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.FileUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.LGExecutor;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.common.webview.SSWebSettings;
import com.ss.union.game.sdk.common.webview.jsbridge.JSBridgeModel;
import com.ss.union.game.sdk.common.webview.jsbridge.JsInvokeNativeListener;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionV2EventReporter;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.diversion.download.DiversionDownloadListener;
import com.ss.union.game.sdk.core.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiversionV2Fragment extends BaseFragment {
    /**
     * Prefix put before a message type to form the reply type sent back to the page, e.g.
     * "GET_COMMON_PARAMS" is answered as "__REPLY__GET_COMMON_PARAMS".
     */
    private static final String REPLY_PREFIX = "__REPLY__";
    /**
     * Message types the page may send over the bridge; registerJsBridge matches each one exactly,
     * case-sensitive.
     */
    private static final String TYPE_OPEN_GAME = "OPEN_GAME";
    private static final String TYPE_SHARE_GAME = "SHARE_GAME";
    private static final String TYPE_CLOSE_WEBVIEW = "CLOSE_WEBVIEW";
    private static final String TYPE_GET_COMMON_PARAMS = "GET_COMMON_PARAMS";
    /**
     * Bundle key under which newInstance stores the target URL and initArgument reads it back.
     */
    private static final String KEY_URL = "key_url";

    /**
     * Builds a fresh fragment for the URL and shows it as cancelable through OperationBuilder.
     */
    public static void show(String targetUrl) {
        new OperationBuilder(newInstance(targetUrl))
                .cancelable(true)
                .show();
    }

    /**
     * The URL goes into the arguments bundle rather than a field, so it survives fragment
     * re-creation and is picked up in initArgument.
     */
    public static DiversionV2Fragment newInstance(String targetUrl) {
        DiversionV2Fragment fragment = new DiversionV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, targetUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    private FrameLayout browserContainer;
    private WebView webView;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private ImageView closeView;
    private TextView reloadView;
    private DiversionDownloadListener downloadListener;

    /**
     * True from a main-frame load error until the next showLoading; onPageFinished checks it so a
     * failed load keeps the error pane instead of revealing the WebView.
     */
    private boolean loadError;
    /**
     * Start URL from the arguments, loaded by loadData and used as the reference origin for bridge
     * messages; stays null when no arguments were given.
     */
    private String url;

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_diversion_v2";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Always returns true, even with null arguments, in which case url stays null.
        if (arguments != null) {
            this.url = arguments.getString(KEY_URL);
        }
        return true;
    }

    @Override
    protected void initView() {
        // These lookups must run before initData, initListener and loadData, which use the views
        // without null checks.
        browserContainer = (FrameLayout) findViewById("lg_diversion_v2_browser_container");
        webView = (WebView) findViewById("lg_diversion_v2_web_view");
        // ARGB colour with alpha 0x33, a translucent black backdrop behind page content.
        webView.setBackgroundColor(Color.parseColor("#33000000"));

        errorLayout = (LinearLayout) findViewById("lg_diversion_v2_load_error");
        closeView = (ImageView) findViewById("lg_diversion_v2_close");
        reloadView = (TextView) findViewById("lg_diversion_v2_reload");
        loadingLayout = (LinearLayout) findViewById("lg_diversion_v2_loading_layout");
    }

    @Override
    protected void initData() {
        setupWebView();
    }

    @Override
    protected void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through back(), which also finishes the hosting activity.
                back();
            }
        });
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload reuses loadData, which clears loadError through showLoading before
                // loading url again.
                loadData();
            }
        });
        // The listener lives as long as the fragment: registered here, given URLs in download,
        // unregistered in onDestroy.
        downloadListener = new DiversionDownloadListener();
        DownloadManager.getInstance().registerDownloadCompletedListener(downloadListener);
    }

    @Override
    protected void loadData() {
        // Hides the WebView behind the loading pane; it reappears only when onPageFinished sees a
        // complete load with no error.
        showLoading();
        webView.loadUrl(url);
    }

    @Override
    protected void back() {
        // After the base handling, finishes the whole activity so closing the page also closes its
        // host.
        super.back();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Returns true when the WebView stepped back in its own history, consuming the key; false
        // leaves the key to the base handling.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        SSWebSettings webSettings = SSWebSettings.with(getActivity())
                .enableHardwareAcceleration(true);
        webSettings.apply(webView);

        WebSettings localSetting = webView.getSettings();
        // Content debugging is a process-wide static switch, turned on here only when the host app
        // is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources on API 21 and
            // later.
            localSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String originUa = webView.getSettings().getUserAgentString();
        // Appends "/ohayoo" to the default agent, so an agent ending "Safari/537.36" becomes
        // "Safari/537.36/ohayoo" in every request.
        webView.getSettings().setUserAgentString(originUa + "/ohayoo");

        // Clients and bridge are installed in setup, before loadData, so even the first load goes
        // through them.
        webView.setWebViewClient(new BrowserViewClient());
        webView.setWebChromeClient(new ChromeClient());
        registerJsBridge(webView);
    }

    private void registerJsBridge(WebView webView) {
        final LGJsBridge bridge = new LGJsBridge();
        // One listener handles every page message, dispatching on jsBridgeModel.type; unknown
        // types are ignored.
        bridge.registerJsHandler(webView, new JsInvokeNativeListener() {
            @Override
            public void onJsMessage(final JSBridgeModel jsBridgeModel) {
                // Only pages of the site this page was opened on may use the bridge.
                if (!origin(url).equals(origin(webView.getUrl()))) {
                    return;
                }
                // GET_COMMON_PARAMS is the only type that gets a reply; the others act natively
                // and send nothing back.
                if (TYPE_GET_COMMON_PARAMS.equals(jsBridgeModel.type)) {
                    sendReply(bridge, jsBridgeModel);
                } else if (TYPE_OPEN_GAME.equals(jsBridgeModel.type)) {
                    // optString returns "" for a missing key, so a message without download_url is
                    // dropped; an empty package is passed on as is.
                    String downloadUrl = jsBridgeModel.payload.optString("download_url");
                    String appPackage = jsBridgeModel.payload.optString("package");
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        download(downloadUrl, appPackage);
                    }
                } else if (TYPE_SHARE_GAME.equals(jsBridgeModel.type)) {
                    String shareUrl = jsBridgeModel.payload.optString("shared_url");
                    String appPackage = jsBridgeModel.payload.optString("package");
                    // Only http or https share URLs pass, since share opens the URL as a network
                    // stream.
                    if (URLUtil.isNetworkUrl(shareUrl)) {
                        share(shareUrl, appPackage);
                    }
                } else if (TYPE_CLOSE_WEBVIEW.equals(jsBridgeModel.type)) {
                    // Acts like the close button and finishes the activity.
                    back();
                }
            }
        });
    }


    private static String origin(String pageUrl) {
        Uri uri = Uri.parse(String.valueOf(pageUrl));
        return uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
    }

    private void sendReply(LGJsBridge bridge, JSBridgeModel reply) {
        sendReply(bridge, reply, null);
    }

    /**
     * Reuses the incoming model as the reply: its payload is replaced, its type prefixed, then it
     * is injected back into the page. Caller params go in first and common URL params after, so a
     * common param with the same key overwrites the caller value; putOpt skips null keys and
     * values.
     */
    private void sendReply(LGJsBridge bridge, JSBridgeModel reply, Map<String, Object> params) {
        reply.payload = new JSONObject();
        try {
            reply.type = REPLY_PREFIX + reply.type;
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    reply.payload.putOpt(entry.getKey(), entry.getValue());
                }
            }

            for (Map.Entry<String, String> entry : CoreNetClient.commonUrlParams().entrySet()) {
                reply.payload.putOpt(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bridge.injectJsByModel(webView, reply);
    }

    /**
     * Without a download component the URL opens in an external browser; otherwise the APK is
     * downloaded in-app once storage permission is granted.
     */
    private void download(final String url, final String packageName) {
        if (!GameDownloadManager.hasDownloadComponent()) {
            LogDevKitUtils.logDiversionV2Download("start go to browser");
            openBrowser(getContext(), url);
        } else {
            // The id comes from the URL hash, so the same URL yields the same id on every call; a
            // hash of -42 gives id 42.
            final long downloadId = Math.abs(url.hashCode());
            GameDownloadInfo downloadInfo = GameDownloadManager.getDownloadInfo(url);
            if (downloadInfo != null) {
                LogUtils.log("downloadStatus: " + downloadInfo.status);
                // A download already running for this URL is left alone, so repeated OPEN_GAME
                // messages do not restart it; any other status starts it again.
                if (downloadInfo.status == GameDownloadInfo.STATUS_DOWNLOADING) {
                    return;
                }
            }
            LogDevKitUtils.logDiversionV2Download("start download apk");

            // Binds id, URL and package before the permission prompt; the later download call
            // refers to them only by id.
            GameDownloadManager.bind(getActivity(), downloadId,
                    url, packageName, "", "", null);

            GameDownloadManager.setAutoInstall(getActivity(), true);
            PermissionFragment.requestPermission(true,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new LGRequestPermissionCallback() {
                        @Override
                        public void onRequestPermissionResult(List<String> onPermission, List<String> onDeniedPermission) {
                            // A null or empty denied list counts as fully granted; any denial
                            // skips the download without a message.
                            if (onDeniedPermission == null || onDeniedPermission.size() <= 0) {
                                // The URL is handed to the completion listener just before the
                                // download starts.
                                downloadListener.addDownloadUrl(url);
                                GameDownloadManager.download(getActivity(),
                                        downloadId,
                                        0L, 0L, -1L, "", packageName);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the image at the URL, saves it to external storage and asks for a media scan, once
     * read and write storage permission are both granted.
     */
    private void share(final String filePath, final String packageName) {
        PermissionFragment.requestPermission(true, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new LGRequestPermissionCallback() {
                    @Override
                    public void onRequestPermissionResult(List<String> onPermission, List<String> onDeniedPermission) {
                        if (onDeniedPermission == null || onDeniedPermission.size() <= 0) {
                            LogDevKitUtils.log("同意读写权限，复制文件到目录");
                            // The network stream and file writes run on a background executor, off
                            // the main thread.
                            LGExecutor.CACHED_EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    InputStream input = null;
                                    try {
                                        URL url = new URL(filePath);
                                        input = url.openStream();
                                        if (input == null) {
                                            LogDevKitUtils.log("inputStream为空");
                                            return;
                                        }
                                        // The target directory is the external storage root
                                        // itself, not a subfolder.
                                        File fileDir = new File(Environment.getExternalStorageDirectory().getPath());
                                        if (!fileDir.exists()) {
                                            fileDir.mkdir();
                                            LogDevKitUtils.log("fileDir不存在，创建新的文件夹");
                                        }
                                        SimpleDateFormat imageNameTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                                        String imageName = imageNameTime.format(new Date());
                                        // Names follow "lg_" + timestamp + "_" + random digits +
                                        // ".png"; the random part keeps two saves in the same
                                        // second apart.
                                        File file = File.createTempFile("lg_" + imageName + "_", ".png", fileDir);

                                        String picturePath = file.getAbsolutePath();
                                        LogDevKitUtils.log("picturePath为:" + picturePath);
                                        boolean successCopy = FileUtils.copyInputStreamToFile(input, new File(picturePath), false);
                                        // The scan broadcast is sent whether or not the copy
                                        // succeeded.
                                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        scannerIntent.setData(Uri.fromFile(file));
                                        GlobalApplicationUtils.getContext().sendBroadcast(scannerIntent);
                                        // Only a successful copy reports the share event and shows
                                        // the success toast.
                                        if (successCopy) {
                                            CrossDiversionV2EventReporter.reportShare(packageName);
                                            ToastUtils.getInstance().toast("图片已保存至相册\n快发送给微信好友或朋友圈吧");
                                        } else {
                                            ToastUtils.getInstance().toast("图片保存失败");
                                        }
                                    } catch (Exception e) {
                                        // Any exception, network or file, ends in the same failure
                                        // toast; finally still closes the stream.
                                        e.printStackTrace();
                                        ToastUtils.getInstance().toast("图片保存失败");
                                    } finally {
                                        if (input != null) {
                                            try {
                                                input.close();
                                            } catch (Exception ignore) {
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initListener so the download manager no longer holds this
        // fragment's listener.
        DownloadManager.getInstance().unRegisterDownloadCompletedListener(downloadListener);
    }

    /**
     * Opens the URL through a chooser of apps that handle ACTION_VIEW; if none resolves, only a
     * toast is shown.
     */
    private void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtils.getInstance().toast("启动浏览器失败");
        }
    }

    /**
     * Each of the three show methods makes exactly one of loading, error or web content visible;
     * the close button shows with every pane except web content.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // Clearing the flag here gives each new load a fresh chance to show content.
        loadError = false;
    }

    private void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadError = true;
    }

    /**
     * Leaves loadError as is; it is already false when reached from onPageFinished.
     */
    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private class BrowserViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return !url.startsWith("http") && !url.startsWith("https");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // From API 23 the request-based overload below reports errors, so this legacy one
            // returns early to avoid handling the same error twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            showError();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Subresource failures such as a missing image are ignored; only a failed main page
            // switches to the error pane.
            if (request.isForMainFrame()) {
                showError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!loadError) {
                // Content is revealed only when progress reports 100; a finish callback at lower
                // progress leaves the loading pane showing.
                if (view.getProgress() == 100) {
                    showWebView();
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }
    }

    private class ChromeClient extends WebChromeClient {
        /**
         * Both overrides only delegate to the base chrome client.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
