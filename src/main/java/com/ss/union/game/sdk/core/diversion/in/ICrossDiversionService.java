package com.ss.union.game.sdk.core.diversion.in;

import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionInfoCallback;
import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionShowCallback;

/**
 * Entry points for the first cross-diversion experiment: fetch its config, ask whether to show,
 * and open the hybrid container for the active entrance or the passive popup.
 */
public interface ICrossDiversionService {

    /**
     * 请求导流配置
     *
     * @param callback 对外回调
     */
    void fetchCrossDiversionInfo(LGCrossDiversionInfoCallback callback);

    /**
     * 请求是否展示
     *
     * @param callback         对外回调
     * @param isEntranceButton 是否是主动入口 否表示被动曝光
     */
    void requestShowEntranceIsActive(boolean isEntranceButton, LGCrossDiversionShowCallback callback);


    /**
     * 主动入口hybrid容器显示
     *
     * @param jumpUrl 跳转 url
     */
    void activeShowWebViewWithURL(String jumpUrl);


    /**
     * 被动弹框hybrid展示
     *
     * @param jumpUrl 跳转 url
     */
    void passiveShowWebViewWithURL(String jumpUrl);
}
