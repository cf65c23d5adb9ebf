/*
 * Reports an emulator only when Build.MODEL contains "sdk"; an empty or any other model string
 * gives a different code and false.
 */
package app.util;

import android.os.Build;

public class EmulatorCheck {
    public static boolean isEmulator() {
        return getModelCode() == 102;
    }

    private static int getModelCode() {
        if (Build.MODEL.equals("")) {
            return 101;
        }

        if (Build.MODEL.contains("sdk")) {
            return 102;
        } else {
            return 100;
        }
    }
}
