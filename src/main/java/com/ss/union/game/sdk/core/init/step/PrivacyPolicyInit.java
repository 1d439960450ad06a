/*
 * Runs the privacy step of SDK init. It posts app and SDK identity to the privacy config endpoint,
 * stores the returned protocol URLs and passes the same data object to the service, ad and AB
 * config parsers. It then either finishes directly, or shows the privacy popup and finishes when
 * the popup completes. Each route ends in completeInit, which calls finish() on the main thread,
 * so the flow only advances after that post runs.
 */
package com.ss.union.game.sdk.core.init.step;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

import org.json.JSONObject;

public class PrivacyPolicyInit extends FlowItem {

    @Override
    public void doIt() {
        requestPrivacyConfig();
    }

    /**
     * 请求隐私政策配置
     */
    private void requestPrivacyConfig() {

        // Reports the privacy detection before the request is sent, regardless of how the request
        // turns out.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "隐私弹窗调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        CoreNetClient.post(CoreUrls.Privacy.URL_PRIVACY_POLICY_CONFIG)
                .param("device_platform", "android")    // 平台
                .param("package", ConfigManager.PackageConfig.getPackageName())
                .param("version_name", DeviceUtils.getVersionName())
                .param("version_code", DeviceUtils.getVersionCode())
                .param("sdk_version", String.valueOf(SDKVersion.LG_SDK_VERSION_CODE))
                .param("app_id", AppIdManager.lgAppID())
                .api(new ICoreNetCallback<ACoreRequestPost>() {
                    @Override
                    public void onNetError(ACoreRequestPost post, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(post, response);
                        // Passing false sends a failed request straight to completeInit, whether
                        // or not the user agreed before.
                        handlePrivacyResult(false);
                    }

                    @Override
                    public void onNetSuccess(ACoreRequestPost post, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(post, response);
                        // Stays false when data or privacy_config is missing, or when parsing
                        // throws before it is read, and false leads to no popup.
                        boolean usePrivacyPopup = false;

                        try {
                            JSONObject data = response.data.optJSONObject("data");
                            if (data != null) {

                                JSONObject privacyConfig = data.optJSONObject("privacy_config");
                                if (privacyConfig != null) {
                                    usePrivacyPopup = privacyConfig.optBoolean("use_privacy_popup");
                                    String userProtocol = privacyConfig.optString("user_protocol");
                                    // Empty or absent URLs get no save call.
                                    if (!TextUtils.isEmpty(userProtocol)) {
                                        // 保存服务端配置用户协议url
                                        LGPrivacyPolicyManager.saveServerUserProtocolUrl(userProtocol);
                                    }

                                    String privacyProtocol = privacyConfig.optString("privacy_protocol");
                                    if (!TextUtils.isEmpty(privacyProtocol)) {
                                        LGPrivacyPolicyManager.saveServerPrivacyProtocolUrl(privacyProtocol);
                                    }
                                    String identifyProtocol = privacyConfig.optString("identify_protocol");
                                    if (!TextUtils.isEmpty(identifyProtocol)) {
                                        LGPrivacyPolicyManager.saveServerIdentifyProtocolUrl(identifyProtocol);
                                    }
                                    //是否是新的个人信息保护指引
                                    LGPrivacyPolicyManager.saveIsNewPersonalProtectProtocol(privacyConfig.optBoolean("is_new_personal_protect_protocol", false));

                                }

                                // These three parsers run whenever data exists, even without
                                // privacy_config. An exception in one skips the ones after it, and
                                // the popup flag keeps the value it already had.
                                SdkServiceConfig.getDefault().parse(data);
                                ConfigManager.AdConfig.parse(data);
                                SDKAbConfigManager.getInstance().parse(data);

                            }
                        } catch (Throwable ignored) {
                        }

                        //用户之前已经同意过隐私
                        if (isPrivacyAgreed()) {
                            // A stored agreement takes precedence over the server flag, so a user
                            // who agreed before does not see the popup again.
                            completeInit();
                        } else {
                            // 处理隐私弹窗逻辑
                            handlePrivacyResult(usePrivacyPopup);
                        }
                    }
                });
    }

    /**
     * 处理隐私弹窗结果
     */
    private void handlePrivacyResult(boolean usePrivacyPopup) {
        if (usePrivacyPopup) {
            showPrivacyPolicy();
        } else {
            completeInit();
        }
    }

    /**
     * 显示隐私政策
     */
    public void showPrivacyPolicy() {
        // The fragment needs a top activity; without one, this defers to waitForActivity and tries
        // again once an activity is created.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            waitForActivity();
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                //暂停初始化耗时统计
                InitTime.getInstance().ignoreStart("CoreInit");
                // CoreInit timing is paused here and resumed in onComplete, so the span between
                // covers the user's time on the popup.
                PrivacyPolicyFragment.show(new PrivacyPolicyFragment.PrivacyPolicyCallback() {
                    @Override
                    public void onComplete() {
                        //恢复初始化耗时统计
                        InitTime.getInstance().ignoreEnd("CoreInit");
                        completeInit();
                    }
                });
            }
        });
    }

    private void waitForActivity() {
        ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // Unregisters first so only the first created activity triggers a retry; if there
                // is still no top activity, showPrivacyPolicy registers a new listener.
                ActivityUtils.unregisterActivityLifecycleCallbacks(this);
                showPrivacyPolicy();
            }
        });
    }

    /**
     * 结束当前流程
     */
    private void completeInit() {
        // Always posted, so finish() runs on the main thread whether it is reached from the
        // network callback, the lifecycle listener or the fragment.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                //已完成隐私政策处理步骤
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "隐私弹窗回调成功，检测未通过", LGDetectionConstant.DetectionState.PASS);
                finish();
            }
        });
    }

    /**
     * Reads the stored agreement flag from the lg_init_config preferences; a missing key or any
     * exception yields false, which leaves the decision to the server flag.
     */
    private boolean isPrivacyAgreed() {
        boolean isPrivacyAgreed = false;
        try {
            isPrivacyAgreed = SPUtils.getInstance("lg_init_config").getBoolean("key_is_agree_privacy_policy", false);
        } catch (Throwable ignored) {
        }
        return isPrivacyAgreed;
    }

    @Override
    public String toString() {
        return "PrivacyPolicyInit";
    }
}
