package com.ss.union.game.sdk.ad.client_bidding.bean;

import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;

/**
 * The rits configured for client bidding.
 */
public class CBAdRitBean {

    /**
     * One rit: its id at the ad network and that network (null when the config names a network
     * this SDK does not know).
     */
    public static class Rit {
        public String adn_rit_id;
        /**
         * Null for a network that find does not know, so creating ads from it needs a check first.
         */
        public CBAdnType adnType;

        @Override
        public String toString() {
            return "Rit{adn_rit_id=" + adn_rit_id + ", adnType=" + adnType + "}";
        }
    }
}
