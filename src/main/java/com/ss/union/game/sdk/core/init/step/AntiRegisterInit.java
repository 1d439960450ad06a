/*
 * Holds back the cross-diversion float until two conditions hold: the SDK init reported success,
 * and in no-user-login mode an anti-addiction result of 1 arrived (in other modes that condition
 * counts as met at once). The two flags are set from separate callbacks, and each callback calls
 * showFloatIfReady, so whichever arrives last triggers DiversionV2FloatController.show. finish()
 * runs right after the callbacks are registered, so the flow continues without waiting for either.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

public class AntiRegisterInit extends FlowItem {

    private boolean sdkInitialized;
    private boolean antiAddictionPassed;
    private static final String TAG = "AntiRegister";

    @Override
    public void doIt() {
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            LGSDKDevKit.setLGAntiAddictionResultCallback(new LGAntiAddictionResultCallback() {
                @Override
                public void onTriggerAntiAddictionResult(int result) {
                    LogDevKitUtils.logAntiAddiction(TAG + " result = "+ result );
                    // Only result 1 sets the flag; any other result leaves the float hidden.
                    if (result == 1) {
                        antiAddictionPassed = true;
                        showFloatIfReady();
                    }
                }
            });
        }else{
            antiAddictionPassed = true;
            showFloatIfReady();
        }

        SDKInitController.addSdkInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String lgAppId, String apAppId, String sdkAid, String channel) {
                sdkInitialized = true;
                showFloatIfReady();
            }

            @Override
            public void onInitFailed(int code, String message) {
                sdkInitialized = false;
            }
        });

        finish();


    }

    private void showFloatIfReady() {
        // Both flags must be true; a failed init leaves sdkInitialized false, so the float is not
        // shown from here.
        if (antiAddictionPassed && sdkInitialized) {
            DiversionV2FloatController.getInstance().show();
        }
    }


    @Override
    public String toString() {
        return TAG;
    }
}
