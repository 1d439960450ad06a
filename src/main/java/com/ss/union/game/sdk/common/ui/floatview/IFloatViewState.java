package com.ss.union.game.sdk.common.ui.floatview;

/**
 * Keeps a float view's place across view instances.
 */
public interface IFloatViewState {
    /**
     * Called on every window update, including each animation frame.
     */
    void saveX(int x);

    void saveY(int y);

    int getX();

    int getY();
}
