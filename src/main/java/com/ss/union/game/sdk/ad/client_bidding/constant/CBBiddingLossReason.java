package com.ss.union.game.sdk.ad.client_bidding.constant;

/**
 * Why a child ad lost the client bidding, as the number its network is told.
 */
public enum CBBiddingLossReason {
    LOW_PRICE(1),
    NO_AD(2),
    TIME_OUT(3);

    /**
     * The value sent to the network as loseReason in receiveBidResult.
     */
    private final int lossReason;

    CBBiddingLossReason(int lossReason) {
        this.lossReason = lossReason;
    }

    public int getLossReason() {
        return lossReason;
    }
}
