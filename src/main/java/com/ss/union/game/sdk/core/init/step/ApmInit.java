/*
 * Starts APM reporting during init, tagging it with the SDK's common params plus a channel, unless
 * the remote service config disables APM. finish() is called in both cases, so the init flow
 * advances whether or not APM started.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;
import com.ss.union.game.sdk.core.apm.ApmReporter;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.HashMap;
import java.util.Map;

public class ApmInit extends FlowItem {

    @Override
    public void doIt() {

        String channel = ConfigManager.AppConfig.appChannel();

        Map<String, String> customMap = new HashMap<>();
        // Copies common params entry by entry; an exception stops the copying but keeps what was
        // already added, so customMap may be partial or empty while init still proceeds.
        try {
            Map<String, String> params = LGSDKParam.commonParam();
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry != null) {
                        customMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            //特殊化适配丹钧虚拟，加入真实的虚拟来源
            customMap.put("GameEnv", "vapp");
            // The real channel is stored before channel is overwritten; for example, channel "x"
            // becomes GameRealChannel "x" and the reported channel becomes "vapp".
            customMap.put("GameRealChannel", channel);
            channel = "vapp";
        }
        //配置判断是否线上关闭APM
        if (SdkServiceConfig.getDefault().serviceComponentConfig.apmDisabled) {
            // When APM is disabled, only this log line is written and ApmReporter.init is not
            // called.
            LogDevKitUtils.log("code = 200004" + "---msg = 线上关闭APM");
        } else {
            ApmReporter.init(
                    GlobalApplicationUtils.getContext(),
                    AppIdManager.apAppID(),
                    AppIdManager.sdkAid(),
                    SDKVersion.LG_SDK_VERSION_CODE,
                    SDKVersion.LG_SDK_VERSION_NAME,
                    channel,
                    customMap);
        }
        finish();
    }


    @Override
    public String toString() {
        return "ApmInit";
    }
}
