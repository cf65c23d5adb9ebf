package com.naver.maps.map.gesture;

final class GestureUtils {
    private GestureUtils() {
    }

    /**
     * Angle in degrees from the line (x1,y1)-(x2,y2) to the line (x3,y3)-(x4,y4).
     */
    static float angleBetweenLines(float x1, float y1, float x2, float y2,
                                   float x3, float y3, float x4, float y4) {
        double first = Math.atan2(y2 - y1, x2 - x1);
        double second = Math.atan2(y4 - y3, x4 - x3);
        return (float) Math.toDegrees(second - first);
    }
}
