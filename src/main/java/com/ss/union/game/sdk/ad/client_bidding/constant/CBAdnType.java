package com.ss.union.game.sdk.ad.client_bidding.constant;

import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;

/**
 * The ad networks behind client bidding. Each creates its network's ads from their class names,
 * or gives null when the game does not ship that network.
 */
public enum CBAdnType {
    /**
     * 本地联调用的广告网络（stubs/ 里的替身）
     */
    STANDIN("standin.adn.StandInAdNetwork$Interstitial", "standin.adn.StandInAdNetwork$FullScreen");

    private final String interstitialClass;
    private final String fullScreenClass;

    CBAdnType(String interstitialClass, String fullScreenClass) {
        this.interstitialClass = interstitialClass;
        this.fullScreenClass = fullScreenClass;
    }

    /**
     * Gives null when the class is missing or cannot be made. The cast fails if the class does not
     * implement the interface.
     */
    public ICBInterstitialAd createInterstitialAd() {
        return (ICBInterstitialAd) create(interstitialClass);
    }

    public ICBFullScreenAd createFullScreenAd() {
        return (ICBFullScreenAd) create(fullScreenClass);
    }

    private Object create(String className) {
        try {
            // Made by name through its no-argument constructor. Any failure, even an Error, is
            // logged and gives null.
            return Class.forName(className).newInstance();
        } catch (Throwable e) {
            CBLog.log("CBAdnType", name(), "can not create " + className + ": " + e);
            return null;
        }
    }

    /**
     * The network the config names (case ignored), or null.
     */
    public static CBAdnType find(String name) {
        for (CBAdnType type : values()) {
            // equalsIgnoreCase takes null as no match, so a missing name gives null; "standin"
            // finds STANDIN.
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
