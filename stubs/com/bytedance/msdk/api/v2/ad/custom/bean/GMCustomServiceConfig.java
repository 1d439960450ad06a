package com.bytedance.msdk.api.v2.ad.custom.bean;

/**
 * Stand-in for the mediation SDK's service config of a custom adapter: the ADN slot id the
 * adapter loads for and the bidding type of that slot (1: the adapter reports its eCPM).
 */
public class GMCustomServiceConfig {
    private final String adnNetworkSlotId;
    private final int biddingType;

    public GMCustomServiceConfig(String adnNetworkSlotId, int biddingType) {
        this.adnNetworkSlotId = adnNetworkSlotId;
        this.biddingType = biddingType;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }

    public int getBiddingType() {
        return biddingType;
    }
}
