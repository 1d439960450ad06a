/*
 * Names the detection types and states passed to LGDetectionManager.detection.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

public class LGDetectionConstant {

    public static class DetectionType {
        public static final String PRIVACY = "privacy";
    }

    public static class DetectionState {
        /**
         * State code for a check that passed.
         */
        public static final int PASS = 0;
    }
}
