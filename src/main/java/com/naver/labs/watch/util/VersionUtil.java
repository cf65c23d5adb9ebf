/*
 * Platform and version checks: whether MediaMuxer's API level 18 is available, and whether a
 * dotted version string reaches a fixed target.
 */
package com.naver.labs.watch.util;

import android.os.Build;
import android.text.TextUtils;

public class VersionUtil {

  public static boolean isMuxerSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  }

  public static boolean isVersionAtLeast(String version) {
    boolean result = false;
    String targetVersion = "1.21.18.0";

    targetVersion = targetVersion.replace(".", "");
    int nowVersion = 0;
    if (!TextUtils.isEmpty(version)) {
      version = version.replace(".", "");
      nowVersion = Integer.parseInt(version);
      int target = Integer.parseInt(targetVersion);

      if (nowVersion >= target) {
        result = true;
      }
    }
    return result;
  }
}
