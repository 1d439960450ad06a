package com.ss.union.game.sdk.core.diversion.callback;

import com.ss.union.game.sdk.core.diversion.entity.LGCrossDiversionResultInfo;

public interface LGCrossDiversionInfoCallback {
    /**
     * @param info the entrance info, or null when the experiment is not open
     */
    void result(LGCrossDiversionResultInfo info);
}
