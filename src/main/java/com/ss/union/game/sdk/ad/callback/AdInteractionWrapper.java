package com.ss.union.game.sdk.ad.callback;

import android.util.Log;

import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BCModuleType;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.data.BCLogEntry;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.data.BCLogRecorder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Gives the game's ad callback back as the same interface: every call is passed on, and a call
 * the game's callback throws from is caught and recorded as an error of the ad's module.
 */
public class AdInteractionWrapper {
    private final Class<?> callbackType;
    private final BCModuleType moduleType;

    AdInteractionWrapper(Class<?> callbackType, BCModuleType moduleType) {
        this.callbackType = callbackType;
        this.moduleType = moduleType;
    }

    /**
     * The proxy implements only callbackType, so the result must be cast to it. A callback that
     * does not implement it fails on every call.
     */
    public Object wrapper(final Object callback) {
        return Proxy.newProxyInstance(callbackType.getClassLoader(), new Class<?>[]{callbackType}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    return method.invoke(callback, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    BCLogRecorder.getInstance().record(new BCLogEntry(moduleType, BCLogEntry.LogLevel.ERROR,
                            new BCLogEntry.Detail(method.getName() + " 回调异常", -1, cause.toString(), Log.getStackTraceString(cause))));
                    // Null is a fit result because the callback methods here return void.
                    return null;
                }
            }
        });
    }
}
