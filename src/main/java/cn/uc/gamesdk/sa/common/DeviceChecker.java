/*
 * Compares the free memory that ActivityManager reports against a threshold in megabytes;
 * SdkContext.appContext must be set before the first call, or the lookup on it fails.
 */
package cn.uc.gamesdk.sa.common;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 设备检查
 */
public class DeviceChecker {

    /**
     * 可用内存是否达到megabytes兆
     */
    public static boolean checkMemory(int megabytes) {
        ActivityManager am = (ActivityManager) SdkContext.appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // The long factors keep the product from overflowing int: 3000 MB becomes 3145728000
        // bytes.
        return info.availMem >= megabytes * 1024L * 1024L;
    }
}
