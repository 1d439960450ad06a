package com.bytedance.msdk.api.v2.ad.custom;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;

import java.util.Map;

/**
 * Stand-in for the mediation SDK's custom adapter base: keeps the service config and the host
 * that the host call hands over, and passes every report of the adapter on to that host.
 */
public abstract class GMCustomBaseAdapter {
    /**
     * The mediation host: receives each report by the name of the call and its value (null when
     * the call has none).
     */
    public interface Host {
        void onAdapterCall(String call, Object value);
    }

    private GMCustomServiceConfig serviceConfig;
    private Host host;

    protected void attach(GMCustomServiceConfig serviceConfig, Host host) {
        this.serviceConfig = serviceConfig;
        this.host = host;
    }

    protected void report(String call, Object value) {
        if (host != null) {
            host.onAdapterCall(call, value);
        }
    }

    public int getBiddingType() {
        return serviceConfig == null ? 0 : serviceConfig.getBiddingType();
    }

    public final void callLoadSuccess() {
        report("callLoadSuccess", null);
    }

    public final void callLoadSuccess(double ecpm) {
        report("callLoadSuccess", ecpm);
    }

    public final void callLoadFail(GMCustomAdError error) {
        report("callLoadFail", error);
    }

    public abstract GMAdConstant.AdIsReadyStatus isReadyStatus();

    /**
     * The host tells the adapter the mediation's bid outcome.
     */
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraDatas) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
