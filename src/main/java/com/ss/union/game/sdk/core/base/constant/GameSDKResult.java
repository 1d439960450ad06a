/*
 * Holds the outcome of an SDK call as an error code, an optional explicit error message and a
 * success message. Each instance carries a code-to-message table, which getErrMsg uses when no
 * message has been set.
 */
package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK结果类
 */
public class GameSDKResult {
    public static final int ERRNO_SUCCESS = 0;
    public static final String ERRMSG_SUCCESS = "成功";

    public static final int ERRNO_USER_CANCEL = -1004;
    public static final String ERRMSG_USER_CANCEL = "您好，您已取消操作";

    public static final int ERRNO_UNKNOWN = -202;
    public static final String ERRMSG_UNKNOWN = "系统错误，请稍后再试";

    public static final int ERRNO_PARAMS_ERROR = -203;
    public static final String ERRMSG_PARAMS_ERROR = "参数错误";

    public static final int ERRNO_SDK_HAS_NOT_INITIALIZED = -204;
    public static final String ERRMSG_SDK_HAS_NOT_INITIALIZED = "SDK还未初始化完成";

    /**
     * Defaults to 0, which is ERRNO_SUCCESS, until setErrno is called.
     */
    private int errNo;
    private String errMsg;

    private String sucMsg;
    /**
     * Protected and filled per instance in the constructor, so subclasses can add their own codes
     * after calling super.
     */
    protected Map<Integer, String> map = new HashMap<>();

    public GameSDKResult() {
        map.put(ERRNO_SUCCESS, ERRMSG_SUCCESS);
        map.put(ERRNO_USER_CANCEL, ERRMSG_USER_CANCEL);
        map.put(ERRNO_UNKNOWN, ERRMSG_UNKNOWN);
        map.put(ERRNO_PARAMS_ERROR, ERRMSG_PARAMS_ERROR);
        map.put(ERRNO_SDK_HAS_NOT_INITIALIZED, ERRMSG_SDK_HAS_NOT_INITIALIZED);
    }

    public void setSucMsg(String sucMsg) {
        this.sucMsg = sucMsg;
    }

    /**
     * 获取成功消息
     */
    public String getSucMsg() {
        return sucMsg;
    }

    /**
     * 设置错误码
     */
    public void setErrno(int errno) {
        this.errNo = errno;
    }

    /**
     * 设置错误消息
     */
    public void setErrMsg(String errorMsg) {
        this.errMsg = errorMsg;
    }

    /**
     * 获取错误码
     */
    public int getErrNo() {
        return errNo;
    }

    /**
     * 获取错误消息
     */
    public String getErrMsg() {
        // An explicit message wins, and an empty one counts as unset. Otherwise the table is
        // consulted: code -203 gives ERRMSG_PARAMS_ERROR, and an unmapped code such as -999 falls
        // back to ERRMSG_UNKNOWN.
        if (!TextUtils.isEmpty(this.errMsg)) {
            return this.errMsg;
        } else {
            return this.map.get(this.errNo) == null ? ERRMSG_UNKNOWN : this.map.get(this.errNo);
        }
    }
}
