/*
 * Implements the cross-diversion service as a lazily created singleton. It reads the
 * cross-diversion experiment config and reports its group. It asks a requester whether an entry
 * button or popup should show. It opens a web page fragment whose URL is tagged with where it was
 * opened from.
 */
package com.ss.union.game.sdk.core.diversion.impl;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.AbConfigEntity;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentStatus;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentType;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionEventReporter;
import com.ss.union.game.sdk.core.diversion.request.DiversionShowRequester;
import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionInfoCallback;
import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionShowCallback;
import com.ss.union.game.sdk.core.diversion.entity.LGCrossDiversionResultInfo;
import com.ss.union.game.sdk.core.diversion.fragment.DiversionV2Fragment;
import com.ss.union.game.sdk.core.diversion.in.ICrossDiversionService;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;

public class CrossDiversionServiceImpl implements ICrossDiversionService {

    /**
     * Volatile makes the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile CrossDiversionServiceImpl instance;

    private CrossDiversionServiceImpl() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static CrossDiversionServiceImpl getInstance() {
        if (instance == null) {
            synchronized (CrossDiversionServiceImpl.class) {
                if (instance == null) {
                    instance = new CrossDiversionServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Static pass-through to the game option setting; no instance state is read.
     */
    public static boolean enableSkipCoupon() {
        return GameOptionConfig.GameOption.OtherConfig.enableSkipCoupon();
    }

    @Override
    public void fetchCrossDiversionInfo(LGCrossDiversionInfoCallback callback) {
        // The group name is reported before the status check, so it is sent whether or not the
        // experiment is open; appending "" turns a null name into the text "null".
        AbConfigEntity abConfig = SDKAbConfigManager.getInstance().getAbConfig(ExperimentType.CROSS_DIVERSION_EXPERIMENT);

        //埋点-上报测试组
        CrossDiversionEventReporter.reportTestGroup(abConfig.diversion_group_name+"");

        // The callback is answered once on each path: with parsed activity_point data when the
        // status is OPEN, otherwise with null plus a log line.
        if (abConfig.status == ExperimentStatus.OPEN) {
            LGCrossDiversionResultInfo resultInfo = new LGCrossDiversionResultInfo();
            resultInfo.parse(abConfig.activity_point);
            callback.result(resultInfo);
        } else {
            callback.result(null);
            LogUtils.log("导流实验未开启");
        }

    }

    @Override
    public void requestShowEntranceIsActive(boolean isEntranceButton, LGCrossDiversionShowCallback callback) {
        // Maps the flag to the text sent by the requester: true gives "entry_button", false gives
        // "popup"; the callback is passed on unchanged.
        DiversionShowRequester.request(isEntranceButton ? "entry_button" : "popup", callback);
    }


    @Override
    public void activeShowWebViewWithURL(String jumpUrl) {
        // A null or empty URL is ignored and no fragment is shown.
        if(!TextUtils.isEmpty(jumpUrl)){
            StringBuilder url = new StringBuilder();
            url.append(jumpUrl);
            // Joins the marker as a new query or an extra parameter: "page" becomes
            // "page?activityPoint=entry_button", while "page?id=1" becomes
            // "page?id=1&activityPoint=entry_button".
            url.append(jumpUrl.contains("?") ? "&" : "?").append("activityPoint=entry_button");
            DiversionV2Fragment.show(url.toString());
        }
    }

    @Override
    public void passiveShowWebViewWithURL(String jumpUrl) {
        if(!TextUtils.isEmpty(jumpUrl)){
            StringBuilder url = new StringBuilder();
            url.append(jumpUrl);
            // Same joining as the active path, differing only in the popup tag.
            url.append(jumpUrl.contains("?") ? "&" : "?").append("activityPoint=popup");
            DiversionV2Fragment.show(url.toString());
        }
    }
}
